package beldetia.marvin.plugin;

/**
 * A plugin failed to load or to read its description; the message is the cause's.
 */
public class PluginException extends Exception {

	public PluginException(Throwable cause) {
		// The message comes from the cause, so a null cause throws here.
		super(cause.getMessage(), cause);
	}
}
