package view;

import java.awt.Component;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that takes no more than its number of characters (none: no
 * limit) and, when asked, only upper case.
 */
public class LimitedPlainDocument extends PlainDocument
{
	private static final long serialVersionUID = 4113285310385926761L;

	private int maxCharacters;

	private boolean upperCase;

	/** The component that beeps when a text does not fit, if any. */
	Component feedback;

	public LimitedPlainDocument(final int maxCharacters, final boolean upperCase)
	{
		this.maxCharacters = maxCharacters;
		this.upperCase = upperCase;
	}

	@Override
	public void insertString(final int offs, String str, final AttributeSet a) throws BadLocationException
	{
		if (str == null)
		{
			return;
		}
		if (upperCase)
		{
			str = str.toUpperCase();
		}
		if (maxCharacters > 0 && getLength() + str.length() > maxCharacters)
		{
			str = str.substring(0, Math.max(0, maxCharacters - getLength()));
			if (feedback != null)
			{
				UIManager.getLookAndFeel().provideErrorFeedback(feedback);
			}
		}
		super.insertString(offs, str, a);
	}

	public void setUpperCase()
	{
		upperCase = true;
	}

	public void setUpperCase(final boolean ucs)
	{
		upperCase = ucs;
	}

	public void setMaxCharacters(final int max)
	{
		maxCharacters = max;
	}
}
