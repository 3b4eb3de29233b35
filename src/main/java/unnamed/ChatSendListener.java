package unnamed;

import android.view.View;

import com.lanvelin.app.ChatActivity;

/**
 * Error-view retry: reloads the current chat page unless a request is in flight.
 */
public final class ChatSendListener implements View.OnClickListener {
    private ChatActivity activity;

    public ChatSendListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.getCurrentRequest() != null) {
            HttpTask request = activity.getCurrentRequest();
            // Ignore the click while the current request is still running.
            if ((!request.cancelled && !request.completed ? 1 : 0) != 0) {
                return;
            }
        }
        // With no current request, or one that is finished or cancelled, it reloads.
        ChatActivity.loadPageOf(activity, activity.pageNo);
    }
}
