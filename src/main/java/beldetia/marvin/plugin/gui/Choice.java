package beldetia.marvin.plugin.gui;

/**
 * One entry of a selection: value is reported by the item, text is shown; selected marks the
 * current choice and defaultSelected the one restored by Restore Defaults.
 */
public class Choice {

	/**
	 * Package-private and not final, so code in this package can change a choice in place.
	 */
	String value = null;
	String text = null;
	boolean selected = false;
	boolean defaultSelected = false;

	Choice(String value, String text, boolean selected, boolean defaultSelected) {
		this.value = value;
		this.text = text;
		this.selected = selected;
		this.defaultSelected = defaultSelected;
	}
}
