/*
 * Share dialog choice listener that always calls share with type 2, the webpage branch, mapping
 * choice 0 to scene 0 and any other choice to scene 1.
 */
package unnamed;

/*
 * 分享对话框中的选择监听器。
 */
final class ShareChoiceListener implements OnChoiceListener
{
    private WeChatShare owner;
    private int scene;
    private Object data;

    ShareChoiceListener(WeChatShare owner, Object data)
    {
        this.owner = owner;
        this.scene = 2;
        this.data = data;
    }

    @Override
    public final void onMenuItemSelected(int choice)
    {
        this.owner.share(this.scene, choice == 0 ? 0
                : 1, this.data);
    }
}
