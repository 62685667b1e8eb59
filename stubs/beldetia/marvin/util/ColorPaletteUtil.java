package beldetia.marvin.util;

/**
 * Stand-in for the host application's colour palettes: only the names of its built-in ones.
 */
public class ColorPaletteUtil {

	public static Object[] getBuiltInPalettes() {
		return new String[] {"Default", "Rainbow", "Grayscale"};
	}
}
