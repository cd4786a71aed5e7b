/*
 * A multi-line text control placed on the character grid. It is a scroll pane around an inner
 * JTextArea that a LimitedPlainDocument caps at rows*cols characters. getTextWidget creates that
 * inner area lazily, and most appearance setters, mouse listeners and focus requests are passed on
 * to it. Border calls go to the viewport border instead. Unless the view reports feature 2097152,
 * line breaks are swapped for char 182 on the way out and swapped back on the way in. Enter either
 * submits the screen or inserts a newline, depending on the textReverseEnterKey option and on Ctrl
 * or Shift.
 */
package view;

import doc.AppxToolkit;
import doc.Globals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class AppxTextArea extends JScrollPane implements AppxControl,
		AppxControlItem, FocusListener, KeyListener, DocumentListener
{
	private static final long serialVersionUID = -6066270189758613058L;

	private AppxControlItemObj appxControlItemObj = new AppxControlItemObj();

	/**
	 * Background saved when the control is disabled and put back when it is enabled again.
	 */
	private Color backgroundSave = null;

	Rectangle bounds;

	/**
	 * Character limit given to the document; the first constructor sets it to rows*cols.
	 */
	int maxSize;

	private Rectangle offset = new Rectangle(0, 0, 0, 0);

	Display parent;

	private boolean resizable = true;

	JTextArea text;

	private boolean touched = false;

	/**
	 * Set from the inner text area's focus events, because the focus listeners sit on the inner
	 * area and not on this pane.
	 */
	private boolean hasfocus = false;

	private boolean upperCase = false;

	/**
	 * Listeners go to the inner text area; a call made before that area exists is dropped.
	 */
	@Override
	public void addMouseListener(MouseListener l)
	{
		if (text != null)
			text.addMouseListener(l);
	}

	public AppxTextArea(final Display disp, final int rows, final int cols, final boolean ucs)
	{
		super();
		parent = disp;
		maxSize = rows * cols;
		upperCase = ucs;
		hasfocus = false;
		// setMaxLen goes through getTextWidget, so text exists before it is used below. The
		// JScrollPane constructor's updateUI may already have created it while maxSize was still
		// 0, so this call sets the real limit, for example 4 rows x 20 cols = 80.
		setMaxLen(maxSize);
		if (upperCase)
		{
			((LimitedPlainDocument) text.getDocument()).setUpperCase();
		}
		text.setRows(rows);
		text.setColumns(cols);
		setViewportView(text);
		// The pane and viewport are marked non-focusable; the key, focus and document listeners
		// are attached to the inner text area below.
		setFocusable(false);
		getViewport().setFocusable(false);
		setViewportBorder(null);
		// Because setBorder is overridden, these borders land on the viewport border, replacing
		// the null set just above.
		if (UIManager.getBorder("InsetBorder.aquaVariant") != null)
		{
			setBorder(new AppxAquaTextFieldBorder());
		} else
		{
			setBorder(UIManager.getBorder("TextField.border"));
		}
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setFont(parent.getStdFont());
		text.addFocusListener(this);
		text.addKeyListener(this);
		text.getDocument().addDocumentListener(this);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(final MouseEvent e)
			{
				CharView.view.mousePressed(e);
			}
		});
		addMouseMotionListener(CharView.view);
	}

	public AppxTextArea(final Display disp, final int x, final int y, final int width, final int height, final boolean ucs)
	{
		// Width is passed as the column count and height as the row count.
		this(disp, height, width, ucs);
		setCellBounds(x, y, width, height);
	}

	public boolean hasFocus()
	{
		return hasfocus;
	}

	@Override
	public void setBorder(final Border b)
	{
		// Every border change, including the focus borders, applies to the viewport border; the
		// pane's own border is left alone.
		setViewportBorder(b);
	}

	@Override
	public Border getBorder()
	{
		return getViewportBorder();
	}

	public void actionPerformed(final ActionEvent evt)
	{
	}

	public void addScanButton(final boolean add)
	{
	}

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
		hasfocus = true;
		// The current border is painted at once through a temporary Graphics, which is then
		// disposed.
		Graphics g = getGraphics();
		if (g != null)
		{
			paintBorder(g);
			g.dispose();
		}
		if (parent.scrollerContains(bounds.x, bounds.y) && isEnabled())
		{
			setBorder(BorderFactory.createLineBorder(Color.black));
			repaint();
		} else if (parent.scrollerContains(bounds.x, bounds.y) && isFocusable())
		{
			setBorder(new ImageEditorBorder());
			repaint();
		}
		// If the window is inactive, only the border is updated; the cursor and the selection stay
		// as they are.
		if (!parent.getView().isWindowActive())
		{
			return;
		}
		AppxControlUtils.focusGained(parent);
		parent.getView().putCursor(bounds.x, bounds.y);
		getTextWidget();
		if (Globals.getOptionValueBoolean("autoSelect"))
		{
			/*
			 * Highlight all characters in the text field.
			 */
			text.selectAll();
		}
	}

	public void focusLost(final FocusEvent evt)
	{
		hasfocus = false;
		Graphics g = getGraphics();
		if (g != null)
		{
			paintBorder(g);
			g.dispose();
		}
		if (parent.scrollerContains(bounds.x, bounds.y) && isEnabled())
		{
			setBorder(BorderFactory.createLineBorder(Color.lightGray));
			repaint();
		} else if (parent.scrollerContains(bounds.x, bounds.y) && isFocusable())
		{
			setBorder(BorderFactory.createLineBorder(Color.white));
			repaint();
		}
	}

	public String getAppxText()
	{
		return getText();
	}

	public Rectangle getCellBounds()
	{
		return bounds;
	}

	public Font getFont()
	{
		getTextWidget();
		return text.getFont();
	}

	/**
	 * One shared instance is returned to every caller, so it must not be modified.
	 */
	private static Insets fixedInsets = new Insets(1, 0, 0, 0);

	public Insets getInsets()
	{
		return fixedInsets;
	}

	public Point getLocation()
	{
		if (AppxToolkit.isWebLook() || parent.scrollerContains(bounds.x, bounds.y))
		{
			// Same formula as the other grid controls; with 8x16 cells, cell (10, 2) and zero
			// offset this gives (78, 35), and (80, 32) otherwise.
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
			// Example with a 20x4 cell area, 8x16 cells and zero offset: this branch gives 163x61,
			// the other gives 165x64.
			return new Dimension(bounds.width * CharView.charWidth + 4 + offset.width - 1, bounds.height * CharView.charHeight - 2 + offset.height - 1);
		}
		return new Dimension(bounds.width * CharView.charWidth + 5 + offset.width, bounds.height * CharView.charHeight + offset.height);
	}

	protected String getPropertyPrefix()
	{
		return "TextArea";
	}

	public int getTabable()
	{
		return appxControlItemObj.getTabable(parent);
	}

	public String getText()
	{
		getTextWidget();
		// Example without the feature: the text "a\nb" is returned as "a", char 182, "b".
		if (parent.getView().checkForFeature(2097152))
		{
			return text.getText();
		} else
		{
			// Line breaks are passed on as pilcrow characters
			return text.getText().replace('\n', (char) 182);
		}
	}

	public JTextArea getTextWidget()
	{
		if (text == null)
		{
			// The limit and the upper-case flag are read at creation time; later changes go
			// through setMaxLen.
			text = new JTextArea(new LimitedPlainDocument(maxSize, upperCase))
			{
				private static final long serialVersionUID = 1750238306395475856L;

				@Override
				public boolean isManagingFocus()
				{
					return false;
				}
			};
			// The super versions change only the pane, since the overridden setters would also
			// change the text area.
			super.setOpaque(true);
			super.setBackground(text.getBackground());
			getViewport().setOpaque(true);
			getViewport().setBackground(text.getBackground());
		}
		return text;
	}

	public void insertUpdate(final DocumentEvent evt)
	{
		setTouched(true);
	}

	public boolean isFocusable()
	{
		// Depends only on the enabled state, so the setFocusable(false) made in the constructor
		// has no effect here.
		return isEnabled();
	}

	public boolean isResizable()
	{
		return resizable;
	}

	public boolean isTouched()
	{
		return touched;
	}

	public void keyPressed(final KeyEvent evt)
	{
		// Page Up and Page Down bypass the shared handler and are not consumed.
		if ((evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN || evt.getKeyCode() == KeyEvent.VK_PAGE_UP))
		{
			return;
		}
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// With textReverseEnterKey set, Ctrl+Enter or Shift+Enter submits and plain Enter is
			// left to insert a newline. Without it, Ctrl or Shift is stripped so that Enter
			// inserts a newline, and plain Enter submits. Submitting clicks the default button or
			// queues command "304".
			if (Globals.getOptionValueBoolean("textReverseEnterKey"))
			{
				if (evt.isControlDown() || evt.isShiftDown())
				{
					if (parent.defaultButton != null)
					{
						parent.defaultButton.doClick();
					} else
					{
						parent.getView().bufferAppxEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "304"));
					}
					evt.consume();
				}
			} else
			{
				if (evt.isControlDown())
				{
					evt.setModifiers(evt.getModifiers() & ~InputEvent.CTRL_MASK);
				} else if (evt.isShiftDown())
				{
					evt.setModifiers(evt.getModifiers() & ~InputEvent.SHIFT_MASK);
				} else
				{
					if (parent.defaultButton != null)
					{
						parent.defaultButton.doClick();
					} else
					{
						parent.getView().bufferAppxEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "304"));
					}
					evt.consume();
				}
			}
		} else
		{
			AppxControlUtils.keyPressed(evt, parent);
		}
	}

	public void keyReleased(final KeyEvent evt)
	{
		if (evt.getKeyCode() != KeyEvent.VK_PAGE_DOWN && evt.getKeyCode() != KeyEvent.VK_PAGE_UP)
		{
			AppxControlUtils.keyReleased(evt, parent);
		}
	}

	public void keyTyped(final KeyEvent evt)
	{
		if ((evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN || evt.getKeyCode() == KeyEvent.VK_PAGE_UP))
		{
			return;
		} else if (AppxControlUtils.keyTyped(evt, parent))
		{
			// Only after the shared handler accepts the key does this consume the typed '\n' for
			// the combinations that submitted in keyPressed, so no newline is inserted.
			if (Globals.getOptionValueBoolean("textReverseEnterKey"))
			{
				if (evt.getKeyChar() == '\n' && (evt.isControlDown() || evt.isShiftDown()))
				{
					evt.consume();
				}
			} else
			{
				if (evt.getKeyChar() == '\n' && evt.isControlDown())
				{
					evt.setModifiers(evt.getModifiers() & ~InputEvent.CTRL_MASK);
				} else if (evt.getKeyChar() == '\n' && evt.isShiftDown())
				{
					evt.setModifiers(evt.getModifiers() & ~InputEvent.SHIFT_MASK);
				} else if (evt.getKeyChar() == '\n')
				{
					evt.consume();
				}
			}
		}
	}

	public void removeUpdate(final DocumentEvent evt)
	{
		setTouched(true);
	}

	@Override
	public void requestFocus()
	{
		getTextWidget();
		text.requestFocus();
	}

	public void setAppxText(final String txt)
	{
		setText(txt);
		// The caret goes to the start; setText has already cleared touched.
		text.setCaretPosition(0);
	}

	@Override
	public void setBackground(final Color color)
	{
		getTextWidget();
		text.setBackground(color);
		super.setBackground(color);
		// The viewport takes the text area's background so that space around the text shows the
		// same color.
		getViewport().setBackground(text.getBackground());
	}

	public void setBorderPainted(final boolean painted)
	{
	}

	public void setCellBounds(final int x, final int y, final int width, final int height)
	{
		bounds = new Rectangle(x, y, width, height);
	}

	public void setCellLocation(final int x, final int y)
	{
		if (bounds != null)
		{
			// The location is relative to the parent's cell origin; with the parent at (5, 3), the
			// arguments (2, 1) give (7, 4). Nothing happens before bounds is set.
			bounds.x = x + parent.getCellBounds().x;
			bounds.y = y + parent.getCellBounds().y;
		}
	}

	public void setCellSize(final int width, final int height)
	{
		if (bounds != null)
		{
			bounds.width = width;
			bounds.height = height;
		}
	}

	@Override
	public void setEnabled(final boolean enabled)
	{
		// The background is swapped only when the state really changes, so a repeated disable does
		// not overwrite the saved color.
		if (enabled != isEnabled())
		{
			super.setEnabled(enabled);
			if (!enabled)
			{
				backgroundSave = getBackground();
				if (UIManager.getBorder("InsetBorder.aquaVariant") != null)
				{
					this.setBackground((Color) UIManager.get("Panel.background"));
				} else
				{
					this.setBackground((Color) UIManager.get("ComboBox.disabledBackground"));
				}
			} else
			{
				this.setBackground(backgroundSave);
				backgroundSave = null;
			}
		}
		getTextWidget();
		// The inner area's enabled state is always set, even when the pane's state did not change.
		text.setEnabled(enabled);
	}

	@Override
	public void setFont(final Font font)
	{
		getTextWidget();
		text.setFont(font);
	}

	public void setFontSize(final int size)
	{
	}

	@Override
	public void setForeground(final Color color)
	{
		getTextWidget();
		text.setForeground(color);
		// Disabled text keeps the normal foreground color.
		text.setDisabledTextColor(color);
	}

	public void setMaxLen(final int max)
	{
		maxSize = max;
		Document doc = this.getTextWidget().getDocument();
		if (doc instanceof LimitedPlainDocument)
			((LimitedPlainDocument) doc).setMaxCharacters(max);
	}

	public void setOffset(final Rectangle rect)
	{
		// Keeps a reference to the caller's rectangle, which setOffsetLocation later changes in
		// place. It must not be null, since getLocation and getPreferredSize read its fields.
		offset = rect;
	}

	@Override
	public void setOpaque(final boolean opaque)
	{
		getTextWidget();
		text.setOpaque(opaque);
		super.setOpaque(opaque);
		getViewport().setOpaque(opaque);
	}

	public void setResizable(final boolean value)
	{
		resizable = value;
	}

	public void setTabable(final boolean tab)
	{
		appxControlItemObj.setTabable(tab);
	}

	public void setTabable(final int tab)
	{
		appxControlItemObj.setTabable(tab);
	}

	public void setText(final String txt)
	{
		getTextWidget();
		if (txt != null)
		{
			if (parent.getView().checkForFeature(2097152))
			{
				text.setText(txt);
			} else
			{
				text.setText(txt.replace((char) 182, '\n'));
			}
		}
		// Document events fired by text.setText set touched, so it is cleared afterwards. A null
		// argument leaves the text unchanged but still clears touched.
		setTouched(false);
	}

	@Override
	public void setToolTipText(final String tip)
	{
		getTextWidget();
		text.setToolTipText(tip);
	}

	public void setTouched(final boolean newTouched)
	{
		if (touched != newTouched)
		{
			AppxControlUtils.setTouched(newTouched);
		}
		touched = newTouched;
	}

	public void updateOptions(final AppxControl options)
	{
		// options must be an AppxTextArea. The copied text arrives untouched, because setText
		// clears the flag, and the touched state itself is not copied.
		AppxTextArea op = (AppxTextArea) options;
		setToolTipText(op.getToolTipText());
		setBackground(op.getBackground());
		setForeground(op.getForeground());
		setFont(op.getFont());
		setText(op.getText());
		setBorder(op.getBorder());
		setEnabled(op.isEnabled());
		setTabable(op.getTabable());
	}

	public void updateUI()
	{
		super.updateUI();
		// The inner area also gets the new look and feel; getTextWidget creates it if needed.
		this.getTextWidget().updateUI();
	}

	public void setMargin(final Insets insets)
	{
		AppxControlUtils.setMargin(this, insets);
	}

	@Override
	public void paintImmediately(final int x, final int y, final int w, final int h)
	{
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

	public void setOffsetLocation(int x, int y)
	{
		// This changes the rectangle last passed to setOffset, which the caller may still hold.
		offset.x = x;
		offset.y = y;
	}

}
