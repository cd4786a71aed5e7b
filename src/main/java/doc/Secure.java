package doc;

import java.io.File;

/**
 * File and system calls that a security manager may refuse.
 */
public class Secure {

	/**
	 * Create the directory and its parents.
	 */
	public static void createDirs(String path) {
		if (path == null) {
			return;
		}
		try {
			new File(path).mkdirs();
		} catch (SecurityException e) {
			System.err.println("Secure.createDirs(" + path + ") refused: " + e);
		}
	}

	/**
	 * A system property, or null when it may not be read.
	 */
	public static String getSystemProperty(String key) {
		try {
			return System.getProperty(key);
		} catch (SecurityException e) {
			System.err.println("Secure.getSystemProperty(" + key + ") refused: " + e);
			return null;
		}
	}
}
