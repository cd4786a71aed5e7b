package view;

/**
 * Whether tabbing reaches a control: 1 it does, 0 it does not.
 */
public class AppxControlItemObj
{
	private int tabable = 1;

	public int getTabable(Display parent)
	{
		return tabable;
	}

	/**
	 * A control that tabbing does not reach takes no focus.
	 */
	public boolean isFocusable(boolean focusable)
	{
		return focusable && tabable != 0;
	}

	public void setTabable(int tab)
	{
		tabable = tab;
	}

	public void setTabable(boolean tab)
	{
		tabable = tab ? 1 : 0;
	}
}
