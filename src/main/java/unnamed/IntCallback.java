package unnamed;

/**
 * Integer choice callback: passes back the chosen position when a title drop-down item, menu item
 * or tab is chosen.
 */
public interface IntCallback
{
    /**
     * @param index the chosen position
     */
    void onSelected(int index);
}
