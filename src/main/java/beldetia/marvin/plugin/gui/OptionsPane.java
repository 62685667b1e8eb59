/*
 * Dialog that places a ParameterPanelHandler's component above OK, Cancel and Restore Defaults
 * buttons, with all three routed to actionPerformed. OK verifies the handler's parameters, saves
 * them, disables the buttons and forwards the event to the listener given at construction. Cancel,
 * or closing the window, reloads the saved parameters and hides the dialog, while Restore Defaults
 * only resets the handler. After OK the buttons stay disabled until setActionsEnabled(true) is
 * called.
 */
package beldetia.marvin.plugin.gui;

import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.plugin.ParameterPanelHandler;
import beldetia.marvin.plugin.PluginException;
import beldetia.marvin.swing.ActionButton;
import beldetia.marvin.swing.MAction;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class OptionsPane extends JDialog implements ActionListener, WindowListener{
	
	
	static{
		
		// enable button focus shift
		
		UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
	}
	
	
	
	/**
	 * Holds the parameter components; every button action ends in one of its verify, save, reload
	 * or restore methods.
	 */
	private ParameterPanelHandler handler = null;
	/**
	 * Receives the OK event after the parameters are saved; when it is null, OK only saves.
	 */
	private ActionListener listener = null;
	/**
	 * Plugin key, which also forms the OK command "plugin_" + key.
	 */
	private String key = null;
	private String dialogName = null;
	
	private ActionButton okButton = null;
	private ActionButton cancelButton = null;
	private ActionButton restoreButton = null;



	// constructors
	
	public OptionsPane(String key, String name, ParameterPanelHandler handler, ActionListener listener) throws PluginException{
		
		initialize(key, name, handler, listener);
	}
	
	
	public OptionsPane(Dialog owner, String key, String name, ParameterPanelHandler handler, ActionListener listener) throws PluginException{
		
		super(owner);
		initialize(key, name, handler, listener);
	}
	
	
	public OptionsPane(Frame owner, String key, String name, ParameterPanelHandler handler, ActionListener listener) throws PluginException{
		
		super(owner);
		initialize(key, name, handler, listener);
	}
	
	
	
	/**
	 * Shared by all three constructors. The handler must be stored before createContentPanel runs,
	 * because that method asks it for its component.
	 */
	private void initialize(String key, String name, ParameterPanelHandler handler, ActionListener listener) throws PluginException{
		
		// set window			
		
		this.dialogName = name;
		setTitle(name + " Options");
		
		// save arguments
		
		this.key = key;
		this.handler = handler;
		this.listener = listener;
		
		// set up main window layout
				
		GridBagLayout gbl = new GridBagLayout();
		getContentPane().setLayout(gbl);

		// set gridBagLayout constraints for contentPanel
		
		JPanel contentPanel = createContentPanel();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// Leaves a 5-pixel margin on every side of the content.
		gbc.insets.top = gbc.insets.left = gbc.insets.right = gbc.insets.bottom = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(contentPanel, gbc);
		getContentPane().add(contentPanel);
		
		// set WindowListener
		
		addWindowListener(this);

		// not resizable
		
		setResizable(false);

		// pack window
		
		pack();
	}
	
	
				
	private JPanel createContentPanel() throws PluginException{
		
		JPanel cPanel = new JPanel();
		
		cPanel.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		
		// gridy starts at GridBagConstraints.RELATIVE (-1), so this increment puts the handler's
		// component in row 0 and the next one puts the buttons in row 1.
		gbc.gridy += 1;
		cPanel.add(handler.getComponent(), gbc);
		
		gbc.gridy += 1;
		// Zero weights give all spare space to the parameter component, and the button row fills
		// only horizontally.
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		cPanel.add(createButtonPanel(), gbc);
		
		return cPanel;
	}
	
	
	
	private JPanel createButtonPanel(){
		
		// The OK command carries the key, and actionPerformed recognizes it by the "plugin_"
		// prefix rather than by the full string.
		MAction okAction = new MAction("plugin_" + key, MolPanel.GRESOURCES.getString("ok"));
		okAction.addActionListener(this);
		
		MAction cancelAction = new MAction("cancel", MolPanel.GRESOURCES.getString("cancel"));
		cancelAction.addActionListener(this);
		
		MAction restoreAction = new MAction("restoreDefaults", MolPanel.GRESOURCES.getString("restoreDefaults"));
		restoreAction.addActionListener(this);
		
		JPanel bPanel = new JPanel();
		bPanel.add(okButton = new ActionButton(okAction));
		bPanel.add(cancelButton = new ActionButton(cancelAction));
		bPanel.add(restoreButton = new ActionButton(restoreAction));		
		
		// Enter presses OK; because of the static UIManager setting, the default button follows
		// focus.
		getRootPane().setDefaultButton(okButton);
			
		return bPanel;
	}
	
	

	//  returns the key of the plugin whose options they display

	public String getKey(){

		return key;
	}
	
	
	
	public void getParameters(Properties properties){
		
		handler.getParameters(properties);
	}	
	
	
	public void actionPerformed(ActionEvent event){
		
		// Only events whose source is an MAction are handled; any other event is ignored.
		if(event.getSource() instanceof MAction){

			String actionCommand = event.getActionCommand();
			
			if(actionCommand != null){
				
				if(actionCommand.startsWith("plugin_")){
					
					if(!handler.verifyParameters()){
						
						// When verification fails, nothing is saved and the dialog stays open.
						return;
					}
					
					// The buttons are disabled and a wait cursor is shown before saving; nothing
					// in this class turns them back on.
					setActionsEnabled(false);
					
					handler.saveParameters();
					
					if(listener != null){
						
						listener.actionPerformed(event);
					}			
				}
				else if(actionCommand.equals("cancel")){
					
					cancel();
				}
				else if(actionCommand.equals("restoreDefaults")){
					
					handler.restoreDefaultParameters();
				}
			}
		}
	}
	
	
				
	private void cancel(){
		
		// Reloading first discards unsaved edits, so reopening the dialog shows the last saved
		// values; the dialog is then hidden, not disposed.
		handler.reloadParameters();
		disposeOwnedWindows();
		setVisible(false);
	}
	
	
	
	public void setActionsEnabled(boolean arg){
		
		setCursor(Cursor.getPredefinedCursor(arg ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
		okButton.setEnabled(arg);
		cancelButton.setEnabled(arg);
		restoreButton.setEnabled(arg);
	}
	
	
	public void windowOpened (WindowEvent event){}
	
	
	public void windowClosing(WindowEvent event){

		// Closing the window through its frame acts like Cancel.
		cancel();
	}
	
	
	public void windowClosed(WindowEvent event){}
	public void windowIconified(WindowEvent event){}
	public void windowDeiconified(WindowEvent event){}
	public void windowActivated(WindowEvent event){}
	public void windowDeactivated(WindowEvent event){}
	
	
	
	private void disposeOwnedWindows(){
		
		// Disposes every window this dialog currently owns before the dialog is hidden.
		Window[] windows = getOwnedWindows();
		
		for(int i=0; i < windows.length; i++){
			
			windows[i].dispose();
		}
	}

}
