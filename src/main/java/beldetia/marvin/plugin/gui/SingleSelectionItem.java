/*
 * Drop-down parameter item: setChoices builds a combo box from the choice texts and records the
 * current and default choice indices, which save, reload and restoreDefault then move the combo
 * selection against.
 */
package beldetia.marvin.plugin.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class SingleSelectionItem extends ParameterItem {

	JComboBox comboBox = null;
	Choice[] choices = null;
	int selectedIndex = 0;
	int defaultIndex = 0;


	SingleSelectionItem(String key, String label) {
		super(key);
		components = new Component[] { new JLabel(label), null };
	}

	void setChoices(Choice[] choices) {
		this.choices = choices;
		String[] labels = new String[choices.length];
		for (int i = 0; i < choices.length; i++) {
			labels[i] = choices[i].text;
			if (choices[i].selected) {
				selectedIndex = i;
			}
			if (choices[i].defaultSelected) {
				defaultIndex = i;
			}
		}
		comboBox = new JComboBox(labels);
		// Selecting before the listener is added keeps construction silent, whereas the
		// setSelectedIndex calls in reload and restoreDefault fire action events and so notify
		// listeners.
		comboBox.setSelectedIndex(selectedIndex);
		components[1] = comboBox;
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				notifyListeners();
			}
		});
	}

	@Override
	public String getValue() {
		int index = comboBox.getSelectedIndex();
		return choices[index].value;
	}

	@Override
	public void save() {
		selectedIndex = comboBox.getSelectedIndex();
	}

	@Override
	public void reload() {
		comboBox.setSelectedIndex(selectedIndex);
	}

	@Override
	public void restoreDefault() {
		comboBox.setSelectedIndex(defaultIndex);
	}

	@Override
	public boolean isValueInRange(String range) {
		// Ranges are split on the MultipleSelectionItem delimiter; with range x and value x, the
		// doubled range holds x wrapped in delimiters at the join.
		final char DELIM = MultipleSelectionItem.DELIMITER;

		// Repeat the range so that every element is enclosed by delimiters

		String list = DELIM + getValue() + DELIM;
		range = range + DELIM + range + DELIM;
		return range.indexOf(list) != -1;
	}
}
