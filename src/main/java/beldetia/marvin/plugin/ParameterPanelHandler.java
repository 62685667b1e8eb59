package beldetia.marvin.plugin;

import java.awt.Component;
import java.util.Properties;

/**
 * The parameter panel of a calculator plugin as its options dialog drives it.
 */
public interface ParameterPanelHandler {

	/**
	 * The panel the options dialog shows; the tests find its controls by walking this component.
	 */
	Component getComponent();

	/**
	 * Puts the values of the enabled items into properties.
	 */
	void getParameters(Properties properties);

	/**
	 * Puts the values of all items into properties, disabled ones included.
	 */
	void getStoredParameters(Properties properties);

	/**
	 * reloadParameters brings back the values stored here.
	 */
	void saveParameters();

	void reloadParameters();

	void restoreDefaultParameters();

	/**
	 * @return false after showing the errors of the enabled items, true when there are none
	 */
	boolean verifyParameters();
}
