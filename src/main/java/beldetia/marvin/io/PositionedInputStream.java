package beldetia.marvin.io;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The stream an import reads from; closing it closes the underlying stream.
 */
public class PositionedInputStream extends FilterInputStream {

	/**
	 * Adds nothing to the wrapped stream; reads and close pass straight through.
	 */
	public PositionedInputStream(InputStream in) {
		super(in);
	}
}
