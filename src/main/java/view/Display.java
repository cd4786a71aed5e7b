package view;

import doc.Document;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A box of the screen: it holds the controls at their cells. The top box is
 * the screen itself; a box widget of the screen is a box inside it.
 */
public class Display extends JPanel
{
	private static final long serialVersionUID = -3094751766613374711L;

	/** The button that the Enter key clicks, if any. */
	public JButton defaultButton;

	private CharView view;

	private Rectangle cells;

	private Icon icon;

	private String title;

	private boolean titleVisible = false;

	public Display(final CharView view, final int x, final int y, final int width, final int height)
	{
		super(null);
		this.view = view;
		cells = new Rectangle(x, y, width, height);
		setOpaque(false);
	}

	public CharView getView()
	{
		return view;
	}

	public Font getStdFont()
	{
		return CharView.normalFont;
	}

	/**
	 * Whether the cell lies in a scrolling region of the box: the screens
	 * of this client have none.
	 */
	public boolean scrollerContains(final int x, final int y)
	{
		return false;
	}

	/**
	 * The screen is locked while a server transaction runs.
	 */
	public boolean isScreenLocked()
	{
		return Document.isLocked();
	}

	/**
	 * Whether the box shows a printed form in the printer's aspect: the boxes
	 * of this client show the screen's.
	 */
	public boolean isPrinterAspect()
	{
		return false;
	}

	public Rectangle getCellBounds()
	{
		return cells;
	}

	public void setCellLocation(final int x, final int y)
	{
		cells.x = x;
		cells.y = y;
		revalidate();
	}

	public void setIcon(final Icon icon)
	{
		this.icon = icon;
		repaint();
	}

	public Icon getIcon()
	{
		return icon;
	}

	/**
	 * The title of the box, its widget's label.
	 */
	public void setText(final String text)
	{
		title = text;
		repaint();
	}

	public void setTitleVisible(final boolean visible)
	{
		titleVisible = visible;
		repaint();
	}

	public void setFontSize(final int size)
	{
		setFont(getFont().deriveFont((float) size));
	}

	/**
	 * The control of this box at the cell, if any.
	 */
	public Component getControlAt(final int x, final int y)
	{
		for (Component c : getComponents())
		{
			if (c instanceof AppxControl && ((AppxControl) c).containsCell(x, y))
			{
				return c;
			}
		}
		return null;
	}

	/**
	 * The texts of the box's fields, in the order they were added.
	 */
	public Vector<String> getFieldTexts()
	{
		Vector<String> texts = new Vector<String>();
		for (Component c : getComponents())
		{
			if (c instanceof AppxControl)
			{
				texts.add(((AppxControl) c).getAppxText());
			}
		}
		return texts;
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(cells.width * CharView.charWidth, cells.height * CharView.charHeight);
	}

	/**
	 * Each control stands where its cells and offsets put it, a box at its cells.
	 */
	@Override
	public void doLayout()
	{
		for (Component c : getComponents())
		{
			if (c instanceof Display)
			{
				Rectangle r = ((Display) c).getCellBounds();
				c.setBounds(r.x * CharView.charWidth, r.y * CharView.charHeight, r.width * CharView.charWidth, r.height * CharView.charHeight);
			} else
			{
				c.setBounds(new Rectangle(c.getLocation(), c.getPreferredSize()));
			}
		}
	}

	@Override
	protected void paintComponent(final Graphics g)
	{
		super.paintComponent(g);
		if (icon != null)
		{
			icon.paintIcon(this, g, (getWidth() - icon.getIconWidth()) / 2, (getHeight() - icon.getIconHeight()) / 2);
		}
		if (titleVisible && title != null)
		{
			g.setColor(getForeground());
			g.setFont(getFont());
			g.drawString(title, getInsets().left + 2, getInsets().top + g.getFontMetrics().getAscent());
		}
	}
}
