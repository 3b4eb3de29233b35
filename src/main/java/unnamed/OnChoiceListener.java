package unnamed;

/**
 * Choice callback of ListChoiceDialog: passes back the position of the item clicked.
 */
public interface OnChoiceListener
{
    /**
     * The position is the index of the clicked item in the dialog's list.
     */
    void onMenuItemSelected(int position);
}
