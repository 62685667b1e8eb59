/*
 * Lays out parameter items from an optional default tab and any number of titled tabs, keeps them
 * all in one flat array, and implements the handler operations over that array. After layout,
 * wireDependencies registers each item as a listener of the items its conditions name. It then
 * fires one round of notifications so every dependent item starts with the right enabled state.
 * Reload and restore notify after each item so dependents re-evaluate.
 */
package beldetia.marvin.plugin.gui;

import beldetia.marvin.plugin.ParameterPanelHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ParameterPanel extends JPanel implements ParameterPanelHandler{
	
	
	private ParameterItem[] items = null;
	
	
	public ParameterPanel(ParameterTab defaultTab, ParameterTab[] tabs){

		setLayout(new BorderLayout());
		
		ArrayList allItemsVector = new ArrayList();

		if(defaultTab != null){

			JPanel tabPanel = new JPanel();
			addTabContent(tabPanel, defaultTab, allItemsVector);
			// When tabs are present the default tab sits below them; on its own it fills the
			// center.
			add(tabPanel, (tabs != null) ? BorderLayout.SOUTH : BorderLayout.CENTER);
		}

		if(tabs != null){

			JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);

			for(int t = 0; t < tabs.length; t++){

				JPanel tabPanel = new JPanel();
				addTabContent(tabPanel, tabs[t], allItemsVector);
				tabbedPane.add(tabs[t].title, tabPanel);
			}
			
			Dimension tSize = tabbedPane.getPreferredSize();
			// Reserves at least 80 pixels per tab, so 4 tabs get a width of at least 320.
			int tWidth = Math.max(tabs.length * 80, tSize.width);			
			tabbedPane.setPreferredSize(new Dimension(tWidth, tSize.height));

			add(tabbedPane, BorderLayout.CENTER);
		}

		// copy items from vector to array

		items = new ParameterItem[allItemsVector.size()];
		// Items are ordered default tab first, then each tab in turn and each group within it, all
		// in declaration order.
		allItemsVector.toArray(items);
		
		// set dependencies
		
		wireDependencies();
	}
	
	
	
	private void addTabContent(JPanel tabPanel, ParameterTab tab, ArrayList allItemsVector){
		
		tabPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
			
		// add groups to tabPanel
		// collect all items in allItemsVector
		
		for(int g = 0; g < tab.groups.length; g++){

			// collect tab items

			allItemsVector.addAll(Arrays.asList(tab.groups[g].items));


			// create and add item groups

			gbc.gridy += 1;

			JPanel groupPanel = new JPanel();
			addGroupContent(groupPanel, tab.groups[g]);
			tabPanel.add(groupPanel, gbc);
		}
	}


	
	private void addGroupContent(JPanel groupPanel, ParameterGroup group){

		// draw border to group panel

		if(group.title != null){

			TitledBorder titledBorder = BorderFactory.createTitledBorder(group.title);
			groupPanel.setBorder(titledBorder);
		}

		groupPanel.setLayout(new GridBagLayout());

		GridBagConstraints egbc = new GridBagConstraints();

		egbc.insets.top = 5;
		egbc.insets.right = 5;
		egbc.insets.bottom = 0;
		egbc.anchor = GridBagConstraints.NORTHWEST;
		egbc.fill = GridBagConstraints.HORIZONTAL;


		// add items in order to groupPanel

		ParameterItem[] items = group.items;

		for(int i=0; i < items.length; i++){

			// Each indentation step adds 5 pixels, so indentation 2 gives a left inset of 15.
			egbc.insets.left = 5 * (1 + items[i].getIndentation());

			Component[] itemComponents = items[i].getComponents();

			for(int c=0; c < itemComponents.length; c++){
				
				// The last component of an item ends the row, so the next item starts on a new
				// line.
				egbc.gridwidth = (c == (itemComponents.length - 1)) ? GridBagConstraints.REMAINDER : 1;
				
				if(items[i] instanceof SeparatorItem){
					
					egbc.fill = GridBagConstraints.HORIZONTAL;
				}
				else{
					
					// This is true only when the component's runtime class is JTextField or a
					// superclass of it. Plain text fields therefore stretch horizontally, while a
					// JTextField subclass keeps its natural width.
					egbc.fill = (itemComponents[c].getClass().isAssignableFrom(JTextField.class)) ? 
								GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
				}
				
				// The weight equals the component's position, so a label at 0 takes no spare width
				// and the component after it, at 1, takes it.
				egbc.weightx = c;
				groupPanel.add(itemComponents[c], egbc);
			}
		}	
	}
	
	
	
	private void collectParameters(Properties properties, boolean getAll){
		
		// Existing entries are removed, so afterwards properties holds only this panel's values.
		properties.clear();
		
		for(int i=0; i < items.length; i++){
			
			// Items without a key never appear; disabled items are skipped unless getAll is set.
			if((getAll || items[i].isEnabled()) && (items[i].getKey() != null)){
			
				properties.put(items[i].getKey(), items[i].getValue());
			}
		}
	}
	
	
	
	private void wireDependencies(){
	
		// connect ParameterItems with their dependencies
		
		for(int i=0; i < items.length; i++){

			if(items[i].dependencies != null){

				Enumeration en = items[i].dependencies.keys();

				while(en.hasMoreElements()){

					String key = (String)en.nextElement();

					for(int a=0; a < items.length; a++){

						if(key.equals(items[a].getKey())){

							// Only the first item with the matching key gets this listener, and a
							// key that matches no item is ignored.
							items[a].addActionListener(items[i]);
							break;
						}
					}
				}
			}
		}
		
		// traverse all elements to set Enabled
		
		for(int i = items.length - 1; i >= 0; i--){

			// Each item broadcasts once so its dependents apply their conditions. An item disabled
			// by a failed condition stays disabled until that same item reports a value in range.
			items[i].notifyListeners();
		}
	}

	
	
	public Component getComponent(){
		
		return this;
	}
	
	
	
	public void getParameters(Properties properties){
		
		collectParameters(properties, false);
	}
	
	
	
	public void getStoredParameters(Properties properties){
		
		collectParameters(properties, true);
	}
	
	
	
	public void saveParameters(){
		
		for(int i = 0; i < items.length; i++){
						
			items[i].save();
		}
	}
	
	
	
	public void reloadParameters(){
		
		for(int i=0; i < items.length; i++){
						
			items[i].reload();
			items[i].notifyListeners();
		}
	}
	
	
	
	public void restoreDefaultParameters(){
		
		for(int i=0; i < items.length; i++){
						
			items[i].restoreDefault();
			items[i].notifyListeners();
		}
	}
	
	
	
	public boolean verifyParameters(){
		
		String errorMessage = null;
		
		for(int i=0; i < items.length; i++){
			
			// Disabled items are not verified; messages from the other items are joined with
			// newlines into one error dialog.
			if(items[i].isEnabled()){
				
				String err = items[i].verify();
				
				if(err != null){
					
					errorMessage = (errorMessage == null) ? err : errorMessage + "\n" + err;
				}
			}
		}
		
		if(errorMessage != null){
			
			JOptionPane.showMessageDialog(this, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
			
			return false;
		}
		
		return true;
	}

}
