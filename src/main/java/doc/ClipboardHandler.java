package doc;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;

/**
 * The clipboard's text. Without a display (headless) the client keeps a
 * clipboard of its own.
 */
public class ClipboardHandler {
	private static Clipboard localClipboard;

	public static synchronized Clipboard getClipboard() {
		if (!GraphicsEnvironment.isHeadless()) {
			return Toolkit.getDefaultToolkit().getSystemClipboard();
		}
		if (localClipboard == null) {
			localClipboard = new Clipboard("APPX");
		}
		return localClipboard;
	}

	/**
	 * @return The clipboard's text, or null when it holds none.
	 */
	public static String getClipboardContents() {
		try {
			return (String) getClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return null;
		}
	}
}
