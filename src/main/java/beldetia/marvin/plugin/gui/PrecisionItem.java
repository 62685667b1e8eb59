/*
 * Single-selection item whose fixed choices are the precisions 0 to 6 and inf; the constructor
 * flags the current and default entries before handing the array to
 * SingleSelectionItem.setChoices, which reads those flags to set its indices.
 */
package beldetia.marvin.plugin.gui;

public class PrecisionItem extends SingleSelectionItem {

	Choice[] precisionChoices = new Choice[] {
		new Choice("0",   "0",   false, false), 
		new Choice("1",   "1",   false, false), 
		new Choice("2",   "2",   false, false), 
		new Choice("3",   "3",   false, false), 
		new Choice("4",   "4",   false, false), 
		new Choice("5",   "5",   false, false), 
		new Choice("6",   "6",   false, false), 
		new Choice("inf", "inf", false, false), 
	};

	PrecisionItem(String key, String label, String value, String defvalue) {
		super(key, label);

		// Mark the current and the default precision

		int precision = parseIndex(value, 2);
		precisionChoices[precision].selected = true;

		int defval = parseIndex(defvalue, 2);
		precisionChoices[defval].defaultSelected = true;
		setChoices(precisionChoices);
	}

	/**
	 * A null value gives the default index 2 and a non-numeric one such as inf the last index;
	 * numbers are used as indices directly, so only 0 to 6 fit the list.
	 */
	private int parseIndex(String value, int defval) {
		int ret = defval;
		if (value != null) {
			try {
				ret = Integer.parseInt(value);
			} catch (NumberFormatException ex) {
				ret = precisionChoices.length - 1;
			}
		}
		return ret;
	}
}
