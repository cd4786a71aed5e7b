package view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A raised border with rounded corners; the arc is the corners' size in pixels.
 */
public class AppxOval3DBorder extends AbstractBorder
{
	private static final long serialVersionUID = 1318043542386331460L;

	private int arc = 10;

	public void setArc(final int arc)
	{
		this.arc = arc;
	}

	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height)
	{
		g.setColor(Color.white);
		g.drawRoundRect(x, y, width - 2, height - 2, arc, arc);
		g.setColor(Color.gray);
		g.drawRoundRect(x + 1, y + 1, width - 2, height - 2, arc, arc);
	}

	@Override
	public Insets getBorderInsets(final Component c)
	{
		int inset = arc / 4 + 2;
		return new Insets(inset, inset, inset, inset);
	}
}
