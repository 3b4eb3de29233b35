/*
 * Pull-down listener that loads older chat history into a ChatActivity one page at a time. A pull
 * while a load is already marked as running only shows a short toast saying history is loading.
 * Pulling up to load more does nothing.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.ChatActivity;

public final class ChatPagingListener implements PullDownListener {
    private ChatActivity activity;

    public ChatPagingListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (ChatActivity.isRefreshing(activity)) {
            Toast.makeText(activity, "正在加载历史记录", Toast.LENGTH_SHORT).show();
        } else {
            // Marks the history load as running, then fetches the page after the current one.
            ChatActivity.setRefreshing(this.activity, true);
            ChatActivity.loadPageOf(this.activity, this.activity.pageNo + 1);
        }
    }

    @Override
    public final void onLoadMore() {
    }


}
