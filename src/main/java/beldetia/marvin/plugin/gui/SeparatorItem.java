package beldetia.marvin.plugin.gui;

import java.awt.Component;

import javax.swing.JSeparator;

/**
 * A horizontal line between items. It has no key, so it gives no parameter.
 */
public class SeparatorItem extends ParameterItem {

	SeparatorItem() {
		super(null);
		// The line is the only component; there is no label.
		components = new Component[] {new JSeparator()};
	}

	public String getValue() {
		// Always null: a separator reports no value.
		return null;
	}

	/**
	 * It does not have Value to save, reload or restore.
	 */
	public void save() {}

	public void reload() {}

	public void restoreDefault() {}
}
