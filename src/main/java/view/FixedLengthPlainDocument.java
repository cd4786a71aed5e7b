package view;

import java.awt.Component;

/**
 * The document of a field of a fixed length: it takes no more than the
 * field's length and beeps on the field when a text does not fit.
 */
public class FixedLengthPlainDocument extends LimitedPlainDocument
{
	private static final long serialVersionUID = -2262541377913357453L;

	public FixedLengthPlainDocument(final int length, final boolean upperCase, final Component c, final Display disp)
	{
		super(length, upperCase);
		feedback = c;
	}

	public void setMaxLength(final int length)
	{
		setMaxCharacters(length);
	}

	public void setUpperCaseOnly(final boolean ucs)
	{
		setUpperCase(ucs);
	}
}
