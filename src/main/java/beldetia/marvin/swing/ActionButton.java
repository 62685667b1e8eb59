package beldetia.marvin.swing;

import javax.swing.JButton;

/**
 * A button labelled with the action's name that performs the action when pressed.
 */
public class ActionButton extends JButton {

	public ActionButton(MAction action) {
		super(action.name);
		// Pressing hands the event to the action, which resends it under its own command.
		addActionListener(action);
	}
}
