package view;

import javax.swing.JButton;

/**
 * A button of the client's own menu bar; the widgets treat it apart from the
 * buttons of the screen.
 */
public class MenuButton extends JButton
{
	private static final long serialVersionUID = -4585001519372936925L;
}
