package doc;

/**
 * The screen's document: it is locked while a server transaction runs and
 * unlocked while the user works.
 */
public class Document {
	private static volatile boolean locked = false;

	public static void setLocked(boolean lock) {
		locked = lock;
	}

	public static boolean isLocked() {
		return locked;
	}
}
