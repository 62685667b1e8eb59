/*
 * Wraps one check box as a parameter item: getValue reports the box as it is now, save copies it
 * into value, reload puts value back and restoreDefault applies defaultValue. Every click calls
 * notifyListeners so dependent items can re-check their conditions.
 */
package beldetia.marvin.plugin.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class BooleanItem extends ParameterItem{

	
	JCheckBox checkBox = null;
	boolean value = false;
	boolean defaultValue = false;
	
	
	BooleanItem(String key, String name, boolean isSelected, boolean defaultValue){
		
		super(key);

		this.value = isSelected;
		this.defaultValue = defaultValue;
		this.checkBox = new JCheckBox(name, isSelected);
		this.components = new Component[]{checkBox};
		
		checkBox.addActionListener(
			new ActionListener(){
				 
				public void actionPerformed(ActionEvent event) {
					BooleanItem.this.notifyListeners();
				}
			}
		);					
	}
	
	
	
	public String getValue(){
		
		// Reads the live box, so an unsaved click already changes the reported value.
		return (checkBox.isSelected()) ? "true" : "false";
	}
	
	
	
	public void save(){
		
		value = checkBox.isSelected();
	}
		
	
	
	public void reload(){
		
		checkBox.setSelected(value);
	}
	
	
	
	public void restoreDefault(){
		
		checkBox.setSelected(defaultValue);
	}
	
	
	
	public boolean isEnabled(){
		
		return checkBox.isEnabled();
	}
}
