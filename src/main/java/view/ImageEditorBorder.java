package view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * The border of a control in the image editor: a dashed line.
 */
public class ImageEditorBorder extends AbstractBorder
{
	private static final long serialVersionUID = -5066394245466843013L;

	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(Color.gray);
		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 2, 2 }, 0));
		g2.drawRect(x, y, width - 1, height - 1);
		g2.dispose();
	}

	@Override
	public Insets getBorderInsets(final Component c)
	{
		return new Insets(1, 1, 1, 1);
	}
}
