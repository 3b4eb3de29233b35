package unnamed;

/**
 * 列表选择框（ListChoiceDialog）的选择回调：回传被点中的菜单项位置。
 */
public interface OnChoiceListener
{
    void onMenuItemSelected(int position);
}
