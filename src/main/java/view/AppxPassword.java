/*
 * A password field that sits on a character-cell grid and also acts as a combo box editor. bounds
 * holds the field's cell position and size, and getLocation and getPreferredSize turn it into
 * pixels using CharView.charWidth and CharView.charHeight plus a pixel offset. initControl has to
 * run before the field is shown or focused, because it sets parent, bounds and the
 * FixedLengthPlainDocument. setMaxLen and setUpperCaseOnly cast that document to
 * FixedLengthPlainDocument. Every document edit marks the field touched. Key, focus and mouse
 * events go to AppxControlUtils and to the shared CharView.view.
 */
package view;

import doc.AppxToolkit;
import doc.Globals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AppxPassword extends JPasswordField implements ComboBoxEditor,
		AppxControl, AppxControlCache, AppxControlItem, FocusListener,
		KeyListener, DocumentListener
{
	private static final long serialVersionUID = -1570683780498768685L;

	/**
	 * Position and size in grid cells, not pixels; it is replaced as a whole by setCellBounds.
	 */
	Rectangle bounds;

	Display parent;

	private boolean touched = false;

	/**
	 * Caret position at which Right arrow leaves the field in non-GUI mode; setMaxLen keeps it
	 * equal to the document's limit.
	 */
	private int maxLen;

	/**
	 * Pixel adjustment added to the computed location and size. The setOffset methods change this
	 * object in place, so getOffset returns the live rectangle.
	 */
	private Rectangle offset = new Rectangle(0, 0, 0, 0);

	private AppxControlItemObj appxControlItemObj = new AppxControlItemObj();

	public void changedUpdate(final DocumentEvent evt)
	{
		setTouched(true);
	}

	public boolean containsCell(final int x, final int y)
	{
		if (bounds.contains(new Point(x, y)))
		{
			return true;
		}
		return false;
	}

	public void focusGained(final FocusEvent evt)
	{
		AppxControlUtils.focusGained(parent);
		parent.getView().currentComponent = this;
		// The focus border is drawn only when the field is enabled and lies inside the scroller
		// area.
		if (parent.scrollerContains(bounds.x, bounds.y) && isEnabled())
		{
			setBorder(BorderFactory.createLineBorder(Color.black));
			repaint();
		}
		if (!parent.isScreenLocked())
		{
			// While the screen is locked, the grid cursor is not moved to the field's origin cell.
			parent.getView().putCursor(getCellBounds().x, getCellBounds().y);
		}
		if (Globals.getOptionValueBoolean("autoSelect"))
		{
			/*
			 * Highlight all characters in the text field.
			 */
			selectAll();
		} else
		{
			// Places the caret at the end with nothing selected; with 5 characters the selection
			// becomes 5..5.
			int len = getPassword().length;
			setSelectionStart(len);
			setSelectionEnd(len);
		}
	}

	public void focusLost(final FocusEvent evt)
	{
		parent.getView().currentComponent = null;
		if (parent.scrollerContains(bounds.x, bounds.y) && isEnabled())
		{
			setBorder(BorderFactory.createLineBorder(Color.lightGray));
			repaint();
		}
		// Leaving the field clears any selection.
		setSelectionStart(0);
		setSelectionEnd(0);
	}

	public String getAppxText()
	{
		return new String(getPassword());
	}

	public Rectangle getCellBounds()
	{
		return bounds;
	}

	public Component getEditorComponent()
	{
		return this;
	}

	public Object getItem()
	{
		return getPassword();
	}

	public Point getLocation()
	{
		// Example with charWidth 8, charHeight 16, cell (10, 2) and zero offset: the scroller or
		// web-look branch gives (78, 35), the other gives (80, 32).
		if (AppxToolkit.isWebLook() || parent.scrollerContains(bounds.x, bounds.y))
		{
			return new Point(bounds.x * CharView.charWidth - 2 + offset.x, bounds.y * CharView.charHeight + 3 + offset.y);
		}
		return new Point(bounds.x * CharView.charWidth + offset.x, bounds.y * CharView.charHeight + offset.y);
	}

	public Rectangle getOffset()
	{
		return offset;
	}

	public Dimension getPreferredSize()
	{
		if (AppxToolkit.isWebLook() || parent.scrollerContains(bounds.x, bounds.y))
		{
			// Example with a 10x1 cell field, 8x16 cells and zero offset: this branch gives 83x13,
			// the other gives 85x16.
			return new Dimension(bounds.width * CharView.charWidth + 4 + offset.width - 1, bounds.height * CharView.charHeight - 2 + offset.height - 1);
		}
		return new Dimension(bounds.width * CharView.charWidth + 5 + offset.width, bounds.height * CharView.charHeight + offset.height);
	}

	public int getTabable()
	{
		return appxControlItemObj.getTabable(parent);
	}

	public void setFontSize(int size)
	{
	}

	public void initControl(final Display disp, final int x, final int y, final int w, final int h, final boolean ucs)
	{
		// The document is replaced first so that the listener attaches to the new one; w becomes
		// the maximum character count.
		setDocument(new FixedLengthPlainDocument(w, ucs, this, disp));
		getDocument().addDocumentListener(this);
		offset = new Rectangle(0, 0, 0, 0);
		maxLen = w;
		parent = disp;
		setCellBounds(x, y, w, h);
		setOpaque(true);
		setFont(parent.getStdFont());
		if (AppxToolkit.isWebLook())
		{
			setBorder(BorderFactory.createLineBorder(Color.darkGray));
		}
		// When an Aqua inset border exists it overrides the web-look border set just above.
		if (UIManager.getBorder("InsetBorder.aquaVariant") != null)
		{
			setBorder(new AppxAquaTextFieldBorder());
		}
	}

	public void insertUpdate(final DocumentEvent evt)
	{
		setTouched(true);
	}

	public boolean isFocusable()
	{
		// A disabled field passes false to the shared focusable check whatever Swing reports.
		return appxControlItemObj.isFocusable(isEnabled() ? super.isFocusable() : false);
	}

	public boolean isManagingFocus()
	{
		return false;
	}

	public boolean isTouched()
	{
		return touched;
	}

	public void keyPressed(final KeyEvent evt)
	{
		// In non-GUI mode, Right at the limit moves the grid cursor just past the field and
		// consumes the key; with maxLen 8 the cursor goes to cell x+8.
		if (!Globals.getOptionValueBoolean("guiInterface") && evt.getKeyCode() == KeyEvent.VK_RIGHT)
		{
			if (getCaretPosition() == maxLen)
			{
				parent.getView().putCursor(getCellBounds().x + getCaretPosition(), getCellBounds().y, true);
				evt.consume();
			}
		} else if (!Globals.getOptionValueBoolean("guiInterface") && evt.getKeyCode() == KeyEvent.VK_LEFT)
		{
			if (getCaretPosition() == 0)
			{
				// Left at caret 0 moves the grid cursor to the cell before the field.
				parent.getView().putCursor(getCellBounds().x + getCaretPosition() - 1, getCellBounds().y, true);
				evt.consume();
			}
		} else if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Enter clicks the view's default button if it has one, otherwise it queues an action
			// with command "304".
			JButton jb = parent.getView().getDefaultButton();
			if (jb != null)
			{
				jb.doClick();
			} else
			{
				parent.getView().bufferAppxEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "304"));
			}
			evt.consume();
		} else
		{
			if (!Globals.getOptionValueBoolean("guiInterface"))
			{
				// In non-GUI mode, the grid cursor follows the caret for any other key.
				parent.getView().putCursor(getCellBounds().x + getCaretPosition(), getCellBounds().y);
			}
			if (AppxControlUtils.keyPressed(evt, parent))
			{
				if (evt.getKeyCode() == KeyEvent.VK_RIGHT)
				{
					// After the shared handler accepts the key, Right at the end of the text
					// collapses the selection to the end and consumes the key.
					if (getCaretPosition() == getPassword().length)
					{
						setSelectionStart(getPassword().length);
						setSelectionEnd(getPassword().length);
						evt.consume();
					}
				}
			}
		}
	}

	public void keyReleased(final KeyEvent evt)
	{
		AppxControlUtils.keyReleased(evt, parent);
	}

	public void keyTyped(final KeyEvent evt)
	{
		AppxControlUtils.keyTyped(evt, parent);
	}

	public void removeUpdate(final DocumentEvent evt)
	{
		setTouched(true);
	}

	public void setAppxText(final String txt)
	{
		setText(txt);
		// The caret returns to the start after new text is set.
		setCaretPosition(0);
	}

	public void setCellBounds(final int x, final int y, final int width, final int height)
	{
		bounds = new Rectangle(x, y, width, height);
	}

	public void setItem(final Object anObject)
	{
		if (anObject instanceof char[])
		{
			setText(new String((char[]) anObject));
		} else if (anObject != null)
		{
			setText(anObject.toString());
		} else
		{
			setText("");
		}
	}

	public void setMaxLen(final int len)
	{
		// Keeps the local limit and the document limit in step; the cast requires the document
		// that initControl installed.
		maxLen = len;
		((FixedLengthPlainDocument) getDocument()).setMaxLength(len);
	}

	public void setOffset(final int x, final int y, final int width, final int height)
	{
		offset.x = x;
		offset.y = y;
		offset.width = width;
		offset.height = height;
	}

	public void setOffset(final Rectangle rect)
	{
		if (rect == null)
		{
			// A null rectangle resets the offset to zero.
			setOffset(0, 0, 0, 0);
		} else
		{
			setOffset(rect.x, rect.y, rect.width, rect.height);
		}
	}

	public void setTabable(final int tab)
	{
		appxControlItemObj.setTabable(tab);
	}

	public void setTabable(final boolean tab)
	{
		appxControlItemObj.setTabable(tab);
	}

	public void setTouched(final boolean newTouched)
	{
		// AppxControlUtils is told only about real changes of state, not about repeated equal
		// values.
		if (touched != newTouched)
		{
			AppxControlUtils.setTouched(newTouched);
		}
		touched = newTouched;
	}

	public void setUpperCaseOnly(final boolean ucs)
	{
		((FixedLengthPlainDocument) getDocument()).setUpperCaseOnly(ucs);
	}

	public void updateOptions(final AppxControlCache options)
	{
		// Copies state from another AppxPassword; anything else fails the cast. setText fires
		// document events that set touched, so the later setTouched restores the source's flag.
		// setOffset copies values, so the two fields never share one offset object.
		AppxPassword op = (AppxPassword) options;
		setToolTipText(op.getToolTipText());
		setBackground(op.getBackground());
		setForeground(op.getForeground());
		setFont(op.getFont());
		setText(new String(op.getPassword()));
		setBorder(op.getBorder());
		setEnabled(op.isEnabled());
		setOpaque(op.isOpaque());
		setHorizontalAlignment(op.getHorizontalAlignment());
		setMargin(op.getMargin());
		setOffset(op.getOffset());
		setTouched(op.isTouched());
		setMovable(op.isMovable());
	}

	public AppxPassword()
	{
		super();
		addFocusListener(this);
		addKeyListener(this);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(final MouseEvent e)
			{
				// Mouse presses and motion go to the shared view so that grid-level mouse handling
				// also sees them.
				CharView.view.mousePressed(e);
			}
		});
		addMouseMotionListener(CharView.view);
	}

	@Override
	public void paintImmediately(final int x, final int y, final int w, final int h)
	{
		// Painting is skipped while the screen is locked.
		if (!parent.isScreenLocked())
		{
			super.paintImmediately(x, y, w, h);
		}
	}

	private boolean movable = false;

	public boolean isMovable()
	{
		return movable;
	}

	public void setMovable(boolean value)
	{
		movable = value;
	}

	/**
	 * Moves the offset only, keeping its width and height.
	 */
	public void setOffsetLocation(int x, int y)
	{
		offset.x = x;
		offset.y = y;
	}

	@Override
	public void addScanButton(boolean add)
	{
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Under Aqua, a disabled field takes the panel background.
		if (!enabled && UIManager.getBorder("InsetBorder.aquaVariant") != null)
		{
			this.setBackground(UIManager.getColor("Panel.background"));
		}
	}

}
