/*
 * Shows a scrollable vertical column of check boxes, one per choice string, and exposes the
 * selection either by position or by label. The order of checkBoxes matches the order of choices,
 * and every index-based method relies on that.
 */
package beldetia.marvin.plugin.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CheckList extends JPanel{
	
	
	private JCheckBox[] checkBoxes = null;
	
	// creates CheckList object:
	// top-level container for checkBoxes

	CheckList(String[] choices){
		
		// A single-cell grid lets the scroll pane fill the whole panel.
		setLayout(new GridLayout(1,1));
		
		JPanel checkBoxPanel = new JPanel();
		JScrollPane pane = new JScrollPane(checkBoxPanel);
		add(pane);
		checkBoxPanel.setBackground(Color.white);
		checkBoxPanel.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();		
		gbc.gridx = 0;
		gbc.gridy = 0;	
		gbc.anchor = GridBagConstraints.NORTHWEST;
				
		checkBoxes = new JCheckBox[choices.length];
		
		for(int i=0; i < choices.length; i++){
			
			checkBoxes[i] = new JCheckBox(choices[i]);
			checkBoxes[i].setBackground(Color.white);
			checkBoxPanel.add(checkBoxes[i], gbc);
			// Each box goes one row lower in column 0, so the choices stack top to bottom in array
			// order.
			gbc.gridy++;
		}
		
		Dimension psize = pane.getPreferredSize();
		// Adds 10 pixels in each direction to the scroll pane's preferred size.
		pane.setPreferredSize(new Dimension(psize.width+10, psize.height+10));
	}
	
	
	
	public void addSelectionListener(ActionListener listener){
		
		for(int i = 0; i < checkBoxes.length; i++){

			checkBoxes[i].addActionListener(listener);
		}
	}
		
	
	
	public void setEnabled(boolean isEnabled){

		super.setEnabled(isEnabled);
		
		for(int i = 0; i < checkBoxes.length; i++){
			
			checkBoxes[i].setEnabled(isEnabled);
		}
	}
		
	
	
	public void setSelectedIndices(int[] indices){
		
		// set checkBoxes unselected
		
		for(int i = 0; i < checkBoxes.length; i++){
		
			checkBoxes[i].setSelected(false);
		}
		
		// set checkBoxes selected		
		
		for(int i = 0; i < indices.length; i++){
			
			// Indices must lie in 0..length-1; an index outside that range throws
			// ArrayIndexOutOfBoundsException, and by then every box has already been cleared.
			checkBoxes[indices[i]].setSelected(true);	
		}
	}
	
	
	
	public int[] getSelectedIndices(){
		
		// get number of selected checkBoxes
		
		int numberSelected = 0;
			
		// The first pass counts selections so the result array can be sized exactly. The second
		// pass fills it in ascending order, so boxes 0 and 2 checked give {0, 2}.
		for(int i = 0; i < checkBoxes.length; i++){

			if(checkBoxes[i].isSelected()){
				
				numberSelected += 1;
			}
		}
		
		// save selected checkBox indices
		
		int[] indices = new int[numberSelected];
		int counter = 0;
		
		for(int i = 0; i < checkBoxes.length; i++){
			
			if(checkBoxes[i].isSelected()){
				
				indices[counter++] = i;
			}
		}

		return indices;
	}
	
	
	
	public Object[] getSelectedValues(){
		
		int[] indices = getSelectedIndices();
		Object[] values = new Object[indices.length];
		 
		for(int i=0; i < indices.length; i++){
			
			values[i] = checkBoxes[indices[i]].getText();
		}
		
		return values;
	}
	
	
	
	protected JCheckBox getCheckBox(String text){
		
		for(int i = 0; i < checkBoxes.length; i++){
			
			if(checkBoxes[i].getText().equals(text)){
				
				// Returns the first box whose label equals text exactly; later boxes with the same
				// label are never found.
				return checkBoxes[i];
			}
		}
		
		// no match
		
		return null;
	}

}
