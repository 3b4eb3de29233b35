package unnamed;

import android.view.View;

import com.lanvelin.app.MessageActivity;

/**
 * Retry just restarts the pull-down view's refresh.
 */
public final class MessageRetryListener implements View.OnClickListener {

    private MessageActivity activity;

    public MessageRetryListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pullDownView.refresh();
    }
}
