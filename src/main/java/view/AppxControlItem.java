package view;

import java.awt.Rectangle;

/**
 * A control placed at its cells, that the user may drag when it is movable.
 */
public interface AppxControlItem
{
	public Rectangle getOffset();

	public boolean isMovable();

	public void setOffsetLocation(int x, int y);
}
