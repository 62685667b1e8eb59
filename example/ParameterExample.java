/*
 * Loads a parameter description from the file named by the first argument and shows its options
 * dialog on the Swing event thread. A properties file named by the optional second argument seeds
 * the item values. Each dialog action prints its command and the enabled parameters. Hiding the
 * dialog ends the program.
 */
import beldetia.marvin.io.PositionedInputStream;
import beldetia.marvin.plugin.ParameterPanelHandler;
import beldetia.marvin.plugin.gui.OptionsPane;
import beldetia.marvin.plugin.gui.ParameterPanelCreator;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

/**
 * Shows the options dialog of a parameter description:
 * java -cp target/classes example/ParameterExample.java example/parameters.xml [prototype.properties]
 */
public class ParameterExample {

	public static void main(String[] args) throws Exception {
		Properties proto = new Properties();
		// Without a second argument the prototype stays empty.
		if (args.length > 1) {
			try (InputStream in = new FileInputStream(args[1])) {
				proto.load(in);
			}
		}
		ParameterPanelHandler handler = new ParameterPanelCreator().createPanel(args[0], null,
				new PositionedInputStream(new FileInputStream(args[0])), proto);
		SwingUtilities.invokeLater(() -> {
			try {
				// A one-element array lets the listener reach the pane it is passed to, which a
				// plain local could not do inside its own initializer.
				OptionsPane[] pane = new OptionsPane[1];
				pane[0] = new OptionsPane("example", "Example", handler, event -> {
					Properties parameters = new Properties();
					pane[0].getParameters(parameters);
					// The TreeMap sorts the keys so the printout has a stable order.
					System.out.println(event.getActionCommand() + " " + new TreeMap<>(parameters));
					// OK leaves the actions disabled after firing, so they are turned back on here
					// to allow another press.
					pane[0].setActionsEnabled(true);
				});
				// Cancel and closing the window hide the pane, which ends the program.
				pane[0].addComponentListener(new ComponentAdapter() {
					public void componentHidden(ComponentEvent event) {
						System.exit(0);
					}
				});
				pane[0].setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
				System.exit(1);
			}
		});
	}
}
