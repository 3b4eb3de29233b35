package unnamed;

import android.widget.Toast;

import com.lanvelin.app.ChatActivity;

/**
 * Loads the next history page when the panel is shown, unless a load is already in progress.
 */
public final class ChatPagingListener implements PanelVisibilityListener {
    private ChatActivity activity;

    public ChatPagingListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        if (ChatActivity.isLoadingHistory(activity)) {
            Toast.makeText(activity, "正在加载历史记录", Toast.LENGTH_SHORT).show();
        } else {
            // The page is advanced before loading, so the load fetches the new page.
            ChatActivity.setHistoryPage(this.activity, this.activity.historyPage + 1);
            ChatActivity.loadHistory(this.activity, true);
        }
    }

    @Override
    public final void onHide() {
    }


}
