package view;

/**
 * A widget that shows an image at a scale.
 */
public interface AppxScaledResource
{
	/**
	 * @param percent the image's scale in percent
	 */
	public void setImageScale(int percent);
}
