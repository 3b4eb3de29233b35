/*
 * Handles the vote button of a PostPollView. When PermissionConfig's check for 8 fails, it marks
 * the poll as submitting, sends the vote and redraws the view. Otherwise it opens LoginActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.LoginActivity;
import com.lanvelin.app.widget.PostPollView;

public final class PollVoteClickListener implements View.OnClickListener {
    private PostPollView pollView;

    public PollVoteClickListener(PostPollView pollView) {
        this.pollView = pollView;
    }

    @Override
    public final void onClick(View v) {
        PermissionConfig config = PermissionConfig.getInstance(this.pollView.context);
        if (!config.checkPermission(8)) {
            // submitting is set before the vote is sent, so PollOptionClickListener ignores option
            // taps while it stays true.
            this.pollView.pollInfo.submitting = true;
            PostPollView.submitVote(this.pollView);
            PostPollView.refreshView(this.pollView);
        } else {
            Intent intent = new Intent(this.pollView.context, LoginActivity.class);
            ValueParser parser = new ValueParser();
            // Before the login screen opens, a ValueParser with loading set is stored as
            // CommonUtils' shared cacheStore.
            parser.loading = true;
            CommonUtils.getInstance().cacheStore = parser;
            this.pollView.context.startActivity(intent);
        }
    }
}
