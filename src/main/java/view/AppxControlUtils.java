package view;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/**
 * What the controls of the screen share: the keys they leave to the screen,
 * whether the screen's fields were changed, and their margins.
 */
public final class AppxControlUtils
{
	private static boolean touched = false;

	private AppxControlUtils()
	{
	}

	/**
	 * A control of the display gained the focus: the display becomes the
	 * box that the cursor moves in.
	 */
	public static void focusGained(final Display parent)
	{
		parent.getView().currentBox = parent;
	}

	/**
	 * @return true when the control should handle the key itself; while the
	 * screen waits for the server the key is dropped.
	 */
	public static boolean keyPressed(final KeyEvent evt, final Display parent)
	{
		return takeKey(evt, parent);
	}

	public static boolean keyTyped(final KeyEvent evt, final Display parent)
	{
		return takeKey(evt, parent);
	}

	public static void keyReleased(final KeyEvent evt, final Display parent)
	{
		takeKey(evt, parent);
	}

	private static boolean takeKey(final KeyEvent evt, final Display parent)
	{
		if (parent.isScreenLocked())
		{
			evt.consume();
			return false;
		}
		return true;
	}

	/**
	 * Whether the screen's fields were changed since the screen was shown.
	 */
	public static boolean isTouched()
	{
		return touched;
	}

	public static void setTouched(final boolean newTouched)
	{
		touched = newTouched;
	}

	public static void setMargin(final Component c, final Insets insets)
	{
		if (c instanceof AppxTextArea)
		{
			((AppxTextArea) c).getTextWidget().setMargin(insets);
		} else if (c instanceof JTextComponent)
		{
			((JTextComponent) c).setMargin(insets);
		}
	}
}
