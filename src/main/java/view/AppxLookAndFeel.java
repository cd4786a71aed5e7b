package view;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The client's own look, "appx": the Java look under its own name.
 */
public class AppxLookAndFeel extends MetalLookAndFeel
{
	private static final long serialVersionUID = -8131305626470924497L;

	@Override
	public String getName()
	{
		return "APPX";
	}

	@Override
	public String getID()
	{
		return "APPX";
	}

	@Override
	public String getDescription()
	{
		return "The APPX client look";
	}
}
