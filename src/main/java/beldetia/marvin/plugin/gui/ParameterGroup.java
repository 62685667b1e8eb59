/*
 * Pairs an optional title with the items drawn together in one panel; a group with a null title
 * gets no border.
 */
package beldetia.marvin.plugin.gui;

public class ParameterGroup{
	
	
	String title = null;
		
	ParameterItem[] items = null;
	
		
	ParameterGroup(String title){
					
		this.title = title;
	}

}
