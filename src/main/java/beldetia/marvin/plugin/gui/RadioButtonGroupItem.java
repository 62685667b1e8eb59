/*
 * Radio-button parameter item: a title label plus a one-column panel of mutually exclusive buttons
 * built by setChoices, which must run before the other methods because the buttons and
 * components[1] exist only afterwards. selectedIndex is the saved state that save and reload copy
 * between the buttons and itself, and defaultIndex is what restoreDefault selects.
 */
package beldetia.marvin.plugin.gui;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RadioButtonGroupItem extends ParameterItem {

	public static final char DELIMITER = ',';

	JRadioButton[] buttons = null;
	ButtonGroup buttonGroup = new ButtonGroup();
	JPanel panel = new JPanel(new GridLayout(0, 1));
	Choice[] choices = null;
	int selectedIndex = 0;
	int defaultIndex = 0;


	RadioButtonGroupItem(String key, String title) {
		super(key);
		components = new Component[] {
			new JLabel(title), null
		};
	}

	void setChoices(Choice[] choices) {
		this.choices = choices;
		buttons = new JRadioButton[choices.length];
		for (int i = 0; i < choices.length; i++) {
			buttons[i] = new JRadioButton(choices[i].text);
			// Only user clicks fire this action event; selections made through setSelected in
			// setChoices, reload or restoreDefault do not notify listeners.
			buttons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					notifyListeners();
				}
			});
			if (choices[i].selected) {
				buttons[i].setSelected(true);
				selectedIndex = i;
			}
			if (choices[i].defaultSelected) {
				defaultIndex = i;
			}
			buttonGroup.add(buttons[i]);
			panel.add(buttons[i]);
		}
		components[1] = panel;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setEnabled(enabled);
		}
	}

	public int getSelectedIndex() {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isSelected()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public String getValue() {
		int index = getSelectedIndex();
		return (index < 0) ? "" : choices[index].value;
	}

	@Override
	public void save() {
		selectedIndex = getSelectedIndex();
	}

	@Override
	public void reload() {
		// -1 means no button was selected at save time, which clearSelection reproduces.
		if (selectedIndex < 0) {
			buttonGroup.clearSelection();
		} else {
			buttons[selectedIndex].setSelected(true);
		}
	}

	@Override
	public void restoreDefault() {
		buttons[defaultIndex].setSelected(true);
	}

	@Override
	public boolean isValueInRange(String range) {
		// Repeat the range so that every element is enclosed by delimiters

		String list = DELIMITER + getValue() + DELIMITER;
		// With range a,b the text becomes a,b,a,b, and value a is found as ,a, at the join, while
		// b is found after the first a.
		range = range + DELIMITER + range + DELIMITER;
		return range.indexOf(list) != -1;
	}
}
