package view;

import javax.swing.JPanel;

/**
 * A box widget drawn on the screen; it is transparent unless its widget
 * gives it a background color.
 */
public class AppxBox extends JPanel
{
	private static final long serialVersionUID = 2698843116226386420L;

	public AppxBox()
	{
		setOpaque(false);
	}
}
