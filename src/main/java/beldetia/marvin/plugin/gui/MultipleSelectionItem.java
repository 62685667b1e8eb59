package beldetia.marvin.plugin.gui;

import beldetia.util.IntVector;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

public class MultipleSelectionItem extends ParameterItem{
	
	
	/**
	 * Values are wrapped in this character on both ends, so a match in a condition string never
	 * hits a partial name.
	 */
	public static final char DELIMITER = ',';
	
	String label = null;
	CheckList checkList = null;
	Choice[] choices = null;
	int[] selectedIndices = null;
	int[] defaultIndices = null;
	
	boolean required = true;
	
	
	MultipleSelectionItem(String key, String text){
		
		super(key);
		
		this.label = text;
		JLabel jlabel = new JLabel(text);
		// The second slot stays null until setChoices() supplies the check list, and it must be
		// called before the item is laid out.
		components = new Component[] {jlabel, null};
	}	
	
	
	
	void setRequired(boolean isRequired){
		
		this.required = isRequired;
	}	
	
	
	
	void setChoices(Choice[] theChoices){
		
		this.choices = theChoices;		
		
		String[] labels = new String[choices.length];
		IntVector selectedIndexVector = new IntVector(choices.length);
		IntVector defaultIndexVector = new IntVector(choices.length);
		
		for(int i=0; i < choices.length; i++){
			
			// Field text is the shown label, selected marks current selection, defaultSelected
			// marks default; field value is the value reported by getValue.
			labels[i] = choices[i].text;
			
			if(choices[i].selected){
				
				selectedIndexVector.add(i);
			}
			if(choices[i].defaultSelected){
				
				defaultIndexVector.add(i);
			}			
		}
		
		selectedIndices = selectedIndexVector.toArray();
		defaultIndices = defaultIndexVector.toArray();		
			
		checkList = new CheckList(labels);
		checkList.setSelectedIndices(selectedIndices);
		components[1] = checkList;
		
		checkList.addSelectionListener(
			new ActionListener(){
					
				public void actionPerformed(ActionEvent event){
					
					MultipleSelectionItem.this.notifyListeners();
				}
			}
		);
	}	
	
	
	
	public String getValue(){
		
	
		// listener can parse it in a comma delimited string
		
		
		int[] selectedIndices = checkList.getSelectedIndices();
		
		// Leading and trailing commas: selecting "x" and "y" gives ",x,y,", and no selection gives
		// ",".
		String value = new String(new char[] {DELIMITER});
		
		for(int i=0; i < selectedIndices.length; i++){
			 
			value += choices[selectedIndices[i]].value + DELIMITER;	
		}
		
		return value;
	}
	
	
	
	public void save(){
		
		selectedIndices = checkList.getSelectedIndices();
	}
	
	

	/**
	 * Checks whether any of the selected choices is listed in the condition.
	 * 
	 *@param condition one or more choices - comma delimited
	 *@return true or false
	 */
	
	public boolean isValueInRange(String condition){
		
		
		// Wrapping both sides means condition "a,b" matches the value "b" as ",b," but never a
		// value "ab".
		condition = DELIMITER + condition + DELIMITER;
		
		int[] selectedIndices = checkList.getSelectedIndices();
		
		for(int i=0; i < selectedIndices.length; i++){
			
			String selectedValue = DELIMITER + choices[selectedIndices[i]].value + DELIMITER;	
			
			if(condition.indexOf(selectedValue) != -1){
				
				return true;
			}
		}
		
		return false;
	}
	
	
	
	public void reload(){
		
		checkList.setSelectedIndices(selectedIndices);
	}
	
	
	
	public void restoreDefault(){
		
		checkList.setSelectedIndices(defaultIndices);
	}
	
	
	

	public String verify(){

		// An optional item may be left empty; a required one reports an error naming its label.
		if(required && (checkList.getSelectedIndices().length == 0)){

			return label + ": no selection";
		}

		return null;
	}	

}
