package beldetia.marvin.plugin.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * Abstract class for parameter gui elements. Swing components and
 * dependencies for cross parameter logic will be derived from this class.
 * Subclasses of this class have it's own visualization and value
 * storage technique to handle Properties.
 */
public abstract class ParameterItem implements ActionListener{
	
	
	
	/**
	 * A null key marks an item with no value to collect, like a label.
	 */
	protected String key = null;
	private int indentation = 0;
	Component[] components = null;
	Properties dependencies = null;
	ArrayList listeners = null;
	ParameterItem blockingItem = null;
	
	
	
	public ParameterItem(String key){
		
		this.key = key;
	}
	
	
	
	// get-set methods
	
	public final void setIndentation(int arg){

		this.indentation = arg;
	}
	
	
	public final int getIndentation(){

		return indentation;
	}



	/**
	 *@return the key of this ParameterItem
	 */

	public final String getKey(){

		return key;
	}
	
	
	
	/**
	 *@return the graphical components of this ParameterItem
	 */
	
	public final Component[] getComponents(){
		
		return components;
	}
	
	
	
	// other methods
	
	/**
	 *returns the value in String segment
	 *@return the value of this parameter
	 */ 
	
	public abstract String getValue();
	
	

	/**
	 *stores the current value of the component
	 */

	public abstract void save();
	

	
	/**
	 * resets the value of the component to the saved value
	 */

	public abstract void reload();
	
	
	
	/**
	 * sets the value of the component to default
	 */

	public abstract void restoreDefault();	
	

	
	/**
	 *@return the error message in String segement 
	 */

	public String verify(){
		
		return null;
	}
	
	
	
	/**
	 * Could be overrided, it checks if the condition is true for the item value.
	 * Default is to compare the value in String segment.
	 * 
	 *@param condition a String segment to compare
	 *@return true or false
	 */
	
	public boolean isValueInRange(String condition){
		
		return condition.equals(getValue());
	}
	
	
	
	/**
	 * Set dependencies to other components.
	 * This method enables one item visability/availability in Value and in enabled states changes depending on the value and availabity of other items.
	 * 
	 *@param key the target item key
	 *@param condition the range of values allowed for the other item to change enability in this item
	 */
	
	public void setDependency(String key, String condition){
		
		if(dependencies == null){
			
			dependencies = new Properties();
		}
		
		dependencies.setProperty(key, condition);
	}	
	
	
	
	/**
	 *Sets the component enabled state
	 *@param isEnabled the enabled state
	 */
	
	public void setEnabled(boolean isEnabled){
			
		for(int c = 0; c < components.length; c++){
			
			components[c].setEnabled(isEnabled);
		}
	}
	
	
	
	/**
	 *@return the enabled state of the item
	 */	
	
	public boolean isEnabled(){
		
		// An item counts as enabled only while no dependency holds it disabled; subclasses may
		// report their component state instead.
		return (blockingItem == null);
	}
	
	
		
	public void actionPerformed(ActionEvent event){
		
		Object src = event.getSource();
		
		if(src instanceof ParameterItem){
			
			ParameterItem item = (ParameterItem)src;
			// Only items that set a dependency are wired as listeners, so dependencies is non-null
			// here.
			String condition = dependencies.getProperty(item.getKey());
			
			if(condition != null){
			
				if(item.isValueInRange(condition)){
					
					// Only the item that blocked this one can re-enable it, so with two failing
					// conditions the first one recorded keeps control.
					if(blockingItem == item){
						
						setEnabled(true);
						blockingItem = null;
					}
				}
				else{
					
					// Disables on the first failing condition and remembers its source.
					if(blockingItem == null){
						
						setEnabled(false);
						blockingItem = item;
					}
				}
			}
		}
	}
	
	
	
	public void addActionListener(ActionListener listener){
		
		if(listeners == null){
			
			listeners = new ArrayList();
		}
		
		listeners.add(listener);
	}	
	
	
	
	protected final void notifyListeners(){
		
		if(listeners != null){
			
			// The item itself is the event source, which lets dependents look up their condition
			// by its key.
			ActionEvent event = new ActionEvent(this, 0, null);
			
			for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ){
				
				((ActionListener)iterator.next()).actionPerformed(event);
			}
		}
	}
}
