package beldetia.marvin.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * A named command. Its buttons hand their events to it, and it tells its listeners with itself
 * as the source and the command as the action command.
 */
public class MAction implements ActionListener {

	final String command;
	final String name;
	private final List<ActionListener> listeners = new ArrayList<ActionListener>();

	public MAction(String command, String name) {
		this.command = command;
		this.name = name;
	}

	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	public void actionPerformed(ActionEvent event) {
		// A new event replaces the button's, so listeners see this action as source and its
		// command, not the button's text.
		ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		// Listeners are told in the order they were added.
		for (ActionListener listener : listeners) {
			listener.actionPerformed(actionEvent);
		}
	}
}
