package beldetia.marvin.util;

/**
 * Stand-in for the host application's environment facts. The host's 3D viewer (MSpace) codebase
 * is not part of this build, so it is reported absent.
 */
public class Environment {

	public static boolean isMSpaceEnabled() {
		return false;
	}
}
