package view;

import javax.swing.JCheckBox;

/**
 * A check box widget; like a button it keeps its own font size.
 */
public class AppxCheckBox extends JCheckBox
{
	private static final long serialVersionUID = 6003839573452451047L;
}
