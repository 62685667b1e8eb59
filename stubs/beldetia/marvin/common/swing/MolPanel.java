package beldetia.marvin.common.swing;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Stand-in for the host application's molecule panel: only its bundle of general labels, with the
 * keys the options dialog reads.
 */
public class MolPanel {

	public static final ResourceBundle GRESOURCES = new ListResourceBundle() {
		protected Object[][] getContents() {
			return new Object[][] {
				{"ok", "OK"},
				{"cancel", "Cancel"},
				{"restoreDefaults", "Restore Defaults"}
			};
		}
	};
}
