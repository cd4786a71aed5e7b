package view;

/**
 * A control that takes over the options of another control of its kind.
 */
public interface AppxControlCache
{
	public void updateOptions(AppxControlCache options);
}
