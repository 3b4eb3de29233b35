/*
 * Sets the holder's message flag to 2 and only then tells the activity's list adapter to redraw,
 * so rebound rows see the new flag.
 */
package unnamed;

/*
 * 更新状态并刷新列表。
 *
 */
final class RefreshRunnable implements Runnable
{
    private ChatSendCallback holder;

    RefreshRunnable(ChatSendCallback holder)
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        this.holder.message.flags = 2;
        this.holder.activity.adapter.notifyDataSetChanged();
    }
}
