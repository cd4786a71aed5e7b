package view;

import javax.swing.JComboBox;

/**
 * A list box widget whose choices may come with the widget itself.
 */
public class AppxComboBox extends JComboBox<String>
{
	private static final long serialVersionUID = -2110766522347245796L;

	/**
	 * Replace the choices by the widget's local list, its values separated by tabs.
	 */
	public void setAppxLocalList(final String list)
	{
		removeAllItems();
		for (String item : list.split("\t"))
		{
			addItem(item);
		}
	}
}
