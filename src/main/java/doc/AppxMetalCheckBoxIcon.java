package doc;

import javax.swing.plaf.metal.MetalCheckBoxIcon;

/**
 * The check box icon of the appx, java and web looks: the Java look's.
 */
public class AppxMetalCheckBoxIcon extends MetalCheckBoxIcon {
	private static final long serialVersionUID = 2217212009745040539L;
}
