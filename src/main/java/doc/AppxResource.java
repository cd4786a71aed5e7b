package doc;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The client's own images. Their art is missing: each is a blank placeholder.
 */
public class AppxResource {

	public enum Gfx {
		ERROR_ICON, WARNING_ICON, INFO_ICON, QUESTION_ICON;

		private Icon icon;

		public synchronized Icon icon() {
			if (icon == null) {
				icon = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
			}
			return icon;
		}
	}
}
