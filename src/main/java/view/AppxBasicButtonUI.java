package view;

import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The basic button look, shared by the buttons whose colors or borders the
 * Windows XP look would not paint.
 */
public class AppxBasicButtonUI extends BasicButtonUI
{
	private static final AppxBasicButtonUI instance = new AppxBasicButtonUI();

	public static AppxBasicButtonUI getInstance()
	{
		return instance;
	}
}
