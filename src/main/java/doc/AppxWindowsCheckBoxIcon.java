package doc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.plaf.UIResource;

/**
 * The check box icon of the windows look: a white box with a dark frame
 * and a check mark when selected.
 */
public class AppxWindowsCheckBoxIcon implements Icon, UIResource {
	private static final int SIZE = 13;

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(c.isEnabled() ? Color.white : Color.lightGray);
		g.fillRect(x, y, SIZE, SIZE);
		g.setColor(Color.darkGray);
		g.drawRect(x, y, SIZE - 1, SIZE - 1);
		if (c instanceof AbstractButton && ((AbstractButton) c).isSelected()) {
			g.drawLine(x + 3, y + 6, x + 5, y + 8);
			g.drawLine(x + 5, y + 8, x + 9, y + 4);
			g.drawLine(x + 3, y + 7, x + 5, y + 9);
			g.drawLine(x + 5, y + 9, x + 9, y + 5);
		}
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
