package unnamed;

import android.view.View;

import com.lanvelin.app.MessageActivity;

public final class MessageActionClickListener implements View.OnClickListener {

    private MessageActivity activity;

    public MessageActionClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // ignore the click while the current tab's request is still running
        if (this.activity.getRequest(MessageActivity.getTabNames()[MessageActivity.getCurrentTab(this.activity)]) != null) {
            HttpTask request = this.activity.getRequest(MessageActivity.getTabNames()[MessageActivity.getCurrentTab(this.activity)]);
            if (!request.cancelled && !request.completed) {
                return;
            }
        }
        // Otherwise a new pull-down refresh starts for the current tab.
        MessageActivity.refreshPullDown(this.activity);

    }
}
