package view;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * The border of a data entry field under the Aqua look: a thin rounded line.
 */
public class AppxAquaTextFieldBorder extends LineBorder
{
	private static final long serialVersionUID = 5381370207224306093L;

	public AppxAquaTextFieldBorder()
	{
		super(Color.gray, 1, true);
	}
}
