package view;

/**
 * A control that holds the text of a field of the screen.
 */
public interface AppxControl
{
	public String getAppxText();

	public void setAppxText(String txt);

	public boolean containsCell(int x, int y);

	public void setTouched(boolean touched);

	public void addScanButton(boolean add);
}
