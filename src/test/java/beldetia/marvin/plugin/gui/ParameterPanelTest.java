/*
 * Builds parameter panels from XML strings and checks them through the Swing components they lay
 * out. The tests cover the values reported, rejected descriptions, dependent items that enable and
 * disable, verification, save, reload and restore, and the options dialog buttons. The helpers
 * find components by type in layout order, so an index into the check boxes or text fields follows
 * the order of elements in each description. A timer closes the error dialogs while the call under
 * test runs.
 */
package beldetia.marvin.plugin.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import beldetia.marvin.io.PositionedInputStream;
import beldetia.marvin.plugin.ParameterPanelHandler;
import beldetia.marvin.plugin.PluginException;
import beldetia.marvin.swing.MAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.Test;

public class ParameterPanelTest {

	private static ParameterPanelHandler panel(String xml, Properties proto) throws PluginException {
		// The panel is built under the name "test", and a null prototype leaves every item at its
		// Value.
		return new ParameterPanelCreator().createPanel("test", null,
				new PositionedInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), proto);
	}

	private static Properties parameters(ParameterPanelHandler handler, boolean stored) {
		Properties properties = new Properties();
		// Stored parameters include disabled items; the plain ones hold only enabled items.
		if (stored) {
			handler.getStoredParameters(properties);
		} else {
			handler.getParameters(properties);
		}
		return properties;
	}

	private static Properties properties(String... keysAndValues) {
		Properties properties = new Properties();
		// The arguments are taken as key and value pairs, so an odd count throws on the missing
		// value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		return properties;
	}

	/** The components of a type under root, in the order they were laid out. */
	private static <T> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The root is counted before its children and the walk goes depth first, so index 0 is the
		// first component laid out.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	private static <T> T find(ParameterPanelHandler handler, Class<T> type, int index) {
		// Throws IndexOutOfBoundsException when the panel has fewer components of that type than
		// the index asks for.
		return all(handler.getComponent(), type).get(index);
	}

	private static AbstractButton button(Component root, String text) {
		for (AbstractButton button : all(root, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Runs the action, closing each error dialog it shows; returns how many it showed. */
	private static int errorDialogs(Runnable action) {
		final int[] shown = {0};
		// Every 50 ms this counts and disposes each showing dialog titled "Error". A modal dialog
		// blocks action.run, so closing it lets the call return.
		Timer closer = new Timer(50, e -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && "Error".equals(((JDialog) window).getTitle())) {
					shown[0]++;
					window.dispose();
				}
			}
		});
		closer.start();
		action.run();
		// Stopping here keeps the timer from closing dialogs that later tests open.
		closer.stop();
		return shown[0];
	}

	/** Runs verifyParameters, which shows one error dialog when it fails. */
	private static boolean verify(ParameterPanelHandler handler) {
		final boolean[] valid = {false};
		int shown = errorDialogs(() -> valid[0] = handler.verifyParameters());
		// A failed check must show exactly one dialog and a passing check none.
		assertEquals(valid[0] ? 0 : 1, shown);
		return valid[0];
	}

	@Test
	public void buildsEveryElementFromPrototypeOrDefault() throws Exception {
		String xml = "<?xml version=\"1.0\"?><!-- options --><Parameters>"
				+ "<Tab Title=\"First\"><Group Title=\"Numbers\">"
				+ "<Text Key=\"t\" Label=\"Text\" Value=\"a &amp; b\" Indent=\"1\"/>"
				+ "<Number Key=\"n\" Label=\"Number\" Type=\"int\" Range=\"[0,10]\" Value=\"5\"/>"
				+ "<Label Text=\"Note\"/><Separator/>"
				+ "<Boolean Key=\"b\" Label=\"Check\" Value=\"true\"/>"
				+ "<Precision Key=\"p\" Label=\"Precision\" Value=\"3\"/>"
				+ "</Group></Tab>"
				+ "<Group Title=\"Selections\">"
				+ "<ColorPalette Key=\"c\" Label=\"Palette\" Value=\"rainbow\"/>"
				+ "<SingleSelection Key=\"s\" Label=\"Single\">"
				+ "<Choice Value=\"x\" Text=\"X\" Selected=\"true\"/><Choice Value=\"y\" Text=\"Y\"/></SingleSelection>"
				+ "<MultipleSelection Key=\"m\" Label=\"Multiple\"><Choice Value=\"a\" Text=\"A\"/>"
				+ "<Choice Value=\"b\" Text=\"B\" Selected=\"true\"/><Choice Value=\"c\" Text=\"C\"/></MultipleSelection>"
				+ "<RadioButtonGroup Key=\"r\" Title=\"Radio\">"
				+ "<Choice Value=\"u\" Text=\"U\"/><Choice Value=\"v\" Text=\"V\" Selected=\"true\"/></RadioButtonGroup>"
				+ "</Group></Parameters>";
		// Prototype values override defaults: n becomes 7 instead of 5, s becomes y instead of the
		// selected x, and m becomes a and c instead of b. The empty prototype for t falls back to
		// its Value, with &amp; decoded. Label and Separator give no key.
		ParameterPanelHandler handler = panel(xml, properties("t", "", "n", "7", "s", "y", "m", "a,c"));
		// The palette name is reported as the built-in "Rainbow". A multiple selection is written
		// with a leading and a trailing comma, as in ",a,c,".
		assertEquals(properties("t", "a & b", "n", "7", "b", "true", "p", "3", "c", "Rainbow", "s", "y",
				"m", ",a,c,", "r", "v"), parameters(handler, false));
		// The radio group's Title is shown as a label.
		assertTrue(all(handler.getComponent(), JLabel.class).stream().anyMatch(label -> "Radio".equals(label.getText())));
	}

	@Test
	public void rejectsBadDescriptions() {
		// A null message accepts any PluginException. The last case is malformed XML because its
		// Text tag is never closed.
		String[][] cases = {
			{"<P><Number Label=\"N\"/></P>", "Key attribute is mandatory for element: Number"},
			{"<P><SingleSelection Key=\"s\"/></P>", "Selection element should have Item subnodes: SingleSelection"},
			{"<P><Item Key=\"a\" Range=\"1\"/></P>", "Dependency items should be subnodes of item elements: Item"},
			{"<P><SingleSelection Key=\"s\"><Choice Value=\"1\" Text=\"1\"></Choice></SingleSelection></P>",
				"Item element should not have subnodes: Choice"},
			{"<P><Text Key=\"t\"></P>", null},
		};
		for (String[] c : cases) {
			try {
				panel(c[0], null);
				fail(c[0]);
			} catch (PluginException ex) {
				if (c[1] != null) {
					assertEquals(c[1], ex.getMessage());
				}
			}
		}
	}

	@Test
	public void dependentsFollowTheirSources() throws Exception {
		// Each dependent text field watches a different kind of source: a check box, a text field,
		// a combo box and a radio group.
		String xml = "<P><Boolean Key=\"b\" Label=\"B\"/><Text Key=\"t\" Label=\"T\"/>"
				+ "<SingleSelection Key=\"s\" Label=\"S\"><Choice Value=\"1\" Text=\"1\"/><Choice Value=\"2\" Text=\"2\"/>"
				+ "</SingleSelection><RadioButtonGroup Key=\"r\" Title=\"R\"><Choice Value=\"1\" Text=\"one\" Selected=\"true\"/>"
				+ "<Choice Value=\"12\" Text=\"twelve\"/></RadioButtonGroup>"
				+ "<Text Key=\"d1\" Label=\"D1\"><Dependencies><Item Key=\"b\" Range=\"true\"/></Dependencies></Text>"
				+ "<Text Key=\"d2\" Label=\"D2\"><Dependencies><Item Key=\"t\" Range=\"go\"/></Dependencies></Text>"
				+ "<Text Key=\"d3\" Label=\"D3\"><Dependencies><Item Key=\"s\" Range=\"2,3\"/></Dependencies></Text>"
				+ "<Text Key=\"d4\" Label=\"D4\"><Dependencies><Item Key=\"r\" Range=\"2,12\"/></Dependencies></Text></P>";
		ParameterPanelHandler handler = panel(xml, null);
		Properties enabled = parameters(handler, false);
		// At the start each dependent is disabled, yet it still appears among the stored
		// parameters.
		for (String key : new String[] {"d1", "d2", "d3", "d4"}) {
			assertFalse(key, enabled.containsKey(key));
			assertTrue(key, parameters(handler, true).containsKey(key));
		}
		find(handler, JCheckBox.class, 0).doClick();
		assertTrue(parameters(handler, false).containsKey("d1"));
		// Text field 0 belongs to t, and "go" matches d2's Range exactly.
		find(handler, JTextField.class, 0).setText("go");
		assertTrue(parameters(handler, false).containsKey("d2"));
		// Index 1 selects value "2", which is in the list "2,3".
		find(handler, JComboBox.class, 0).setSelectedIndex(1);
		assertTrue(parameters(handler, false).containsKey("d3"));
		find(handler, JRadioButton.class, 1).doClick();
		assertTrue(parameters(handler, false).containsKey("d4"));
		// Value "1" occurs inside "12" and inside "2,12", but d4 is disabled again. The Range is
		// therefore matched as whole list entries.
		find(handler, JRadioButton.class, 0).doClick();
		assertFalse(parameters(handler, false).containsKey("d4"));
	}

	@Test
	public void verifiesEnabledItems() throws Exception {
		String xml = "<P><Number Key=\"r\" Label=\"R\" Range=\"[0,10]\" Value=\"5\"/>"
				+ "<Number Key=\"i\" Label=\"I\" Type=\"int\" Value=\"1\"/>"
				+ "<MultipleSelection Key=\"m\" Label=\"M\"><Choice Value=\"a\" Text=\"A\" Selected=\"true\"/></MultipleSelection>"
				+ "<Boolean Key=\"b\" Label=\"B\" Value=\"true\"/>"
				+ "<MultipleSelection Key=\"o\" Label=\"O\" Verify=\"false\"><Choice Value=\"a\" Text=\"A\"/></MultipleSelection>"
				+ "<Number Key=\"d\" Label=\"D\" Range=\"[0,1]\" Value=\"0\"><Dependencies><Item Key=\"b\" Range=\"true\"/>"
				+ "</Dependencies></Number></P>";
		ParameterPanelHandler handler = panel(xml, null);
		// The text fields of r, i and d come in that order. Check box 0 is m's only choice and
		// check box 1 is b.
		JTextField real = find(handler, JTextField.class, 0);
		JTextField integer = find(handler, JTextField.class, 1);
		JCheckBox choice = find(handler, JCheckBox.class, 0);
		assertTrue(verify(handler));
		// 10.5 lies outside [0,10], while 10 passes, so the closed bracket includes its end.
		real.setText("10.5");
		assertFalse(verify(handler));
		real.setText("10");
		// An int type rejects 1.5. -3 then passes because i has no Range.
		integer.setText("1.5");
		assertFalse(verify(handler));
		integer.setText("-3");
		// Clearing m's only choice fails, while o passes with nothing selected because it has
		// Verify="false".
		choice.doClick();
		assertFalse(verify(handler));
		choice.doClick();
		// 5 lies outside d's [0,1]. This fails only while b, still checked, keeps d enabled.
		find(handler, JTextField.class, 2).setText("5");
		assertFalse(verify(handler));
		// Unchecking b disables d, so its bad value no longer counts.
		find(handler, JCheckBox.class, 1).doClick();
		assertTrue(verify(handler));
	}

	@Test
	public void savesReloadsAndRestoresDefaults() throws Exception {
		String xml = "<P><Boolean Key=\"b\" Label=\"B\" Value=\"false\"/>"
				+ "<Text Key=\"t\" Label=\"T\" Value=\"dt\"><Dependencies><Item Key=\"b\" Range=\"true\"/></Dependencies></Text>"
				+ "<RadioButtonGroup Key=\"r\" Title=\"R\"><Choice Value=\"u\" Text=\"U\" Selected=\"true\"/>"
				+ "<Choice Value=\"v\" Text=\"V\"/></RadioButtonGroup>"
				+ "<SingleSelection Key=\"s\" Label=\"S\"><Choice Value=\"x\" Text=\"X\"/><Choice Value=\"y\" Text=\"Y\"/></SingleSelection>"
				+ "<MultipleSelection Key=\"m\" Label=\"M\"><Choice Value=\"a\" Text=\"A\" Selected=\"true\"/>"
				+ "<Choice Value=\"c\" Text=\"C\"/></MultipleSelection></P>";
		ParameterPanelHandler handler = panel(xml, null);
		JCheckBox check = find(handler, JCheckBox.class, 0);
		JTextField text = find(handler, JTextField.class, 0);
		JComboBox<?> combo = find(handler, JComboBox.class, 0);
		// Every item is changed before the save, so the saved values differ from the defaults.
		check.doClick();
		text.setText("one");
		find(handler, JRadioButton.class, 1).doClick();
		combo.setSelectedIndex(1);
		find(handler, JCheckBox.class, 2).doClick();
		handler.saveParameters();
		Properties saved = properties("b", "true", "t", "one", "r", "v", "s", "y", "m", ",a,c,");
		assertEquals(saved, parameters(handler, false));

		// The changes after the save are discarded by reload.
		check.doClick();
		text.setText("two");
		find(handler, JRadioButton.class, 0).doClick();
		combo.setSelectedIndex(0);
		find(handler, JCheckBox.class, 1).doClick();
		handler.reloadParameters();
		assertEquals(saved, parameters(handler, false));

		handler.restoreDefaultParameters();
		// Restoring b to false disables t, so t is absent here. The SingleSelection has no
		// Selected choice and falls back to its first one, x.
		assertEquals(properties("b", "false", "r", "u", "s", "x", "m", ",a,"), parameters(handler, false));
		// The disabled t still holds its default among the stored parameters.
		assertEquals("dt", parameters(handler, true).getProperty("t"));

		// A radio group with no choice selected reads empty, and reload brings that back.
		handler = panel("<P><RadioButtonGroup Key=\"n\" Title=\"N\"><Choice Value=\"p\" Text=\"P\"/></RadioButtonGroup></P>", null);
		// The save is taken while no radio choice is selected, so reload clears the selection made
		// afterwards.
		handler.saveParameters();
		find(handler, JRadioButton.class, 0).doClick();
		handler.reloadParameters();
		assertEquals(properties("n", ""), parameters(handler, false));
	}

	@Test
	public void optionsDialogButtons() throws Exception {
		ParameterPanelHandler handler = panel("<P><Number Key=\"n\" Label=\"N\" Range=\"[0,10]\" Value=\"5\"/></P>", null);
		List<ActionEvent> events = new ArrayList<ActionEvent>();
		// The listener records every event the dialog fires.
		OptionsPane pane = new OptionsPane("calc", "Calc", handler, events::add);
		pane.setVisible(true);
		JTextField field = find(handler, JTextField.class, 0);
		AbstractButton ok = button(pane, "OK");

		field.setText("7");
		assertEquals(0, errorDialogs(ok::doClick));
		assertEquals(1, events.size());
		// The command is "plugin_" followed by the first argument given to the pane, and the
		// source is the MAction.
		assertEquals("plugin_calc", events.get(0).getActionCommand());
		assertTrue(events.get(0).getSource() instanceof MAction);
		// OK stays disabled after firing until setActionsEnabled(true).
		assertFalse(ok.isEnabled());
		pane.setActionsEnabled(true);

		field.setText("11");
		// 11 lies outside [0,10], so OK shows one error and fires no event.
		assertEquals(1, errorDialogs(ok::doClick));
		assertEquals(1, events.size());

		field.setText("3");
		button(pane, "Cancel").doClick();
		// Cancel brings back 7, the last value accepted by OK, not the default 5.
		assertEquals("7", field.getText());
		assertFalse(pane.isVisible());

		pane.setVisible(true);
		field.setText("4");
		// Closing the window acts like Cancel.
		pane.dispatchEvent(new WindowEvent(pane, WindowEvent.WINDOW_CLOSING));
		assertEquals("7", field.getText());
		assertFalse(pane.isVisible());

		button(pane, "Restore Defaults").doClick();
		// Restore Defaults brings back the Value 5 from the description.
		assertEquals("5", field.getText());
		pane.dispose();
	}

	@Test
	public void viewerItemsStartDisabled() throws Exception {
		ParameterPanelHandler handler = panel("<P><Boolean Key=\"mspace\" Label=\"3D\" Value=\"true\"/></P>", null);
		// An item keyed "mspace" starts disabled: it is missing from the enabled parameters but
		// kept among the stored ones.
		assertEquals(properties(), parameters(handler, false));
		assertEquals(properties("mspace", "true"), parameters(handler, true));
	}

	@Test
	public void precisionAndOpenRanges() throws Exception {
		String xml = "<P><Precision Key=\"p\" Label=\"P\" Value=\"inf\"/><Precision Key=\"q\" Label=\"Q\"/>"
				+ "<Number Key=\"n\" Label=\"N\" Range=\"[0,\" Value=\"1000000\"/></P>";
		ParameterPanelHandler handler = panel(xml, null);
		// "inf" is passed through as given, and a Precision with no Value reports "2".
		assertEquals("inf", parameters(handler, false).getProperty("p"));
		assertEquals("2", parameters(handler, false).getProperty("q"));
		// "[0," has no upper bound, so 1000000 passes, while -1 below the bound and the non-number
		// "many" both fail.
		assertTrue(verify(handler));
		find(handler, JTextField.class, 0).setText("-1");
		assertFalse(verify(handler));
		find(handler, JTextField.class, 0).setText("many");
		assertFalse(verify(handler));
	}
}
