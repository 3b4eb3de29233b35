/*
 * Handler created on the current thread's looper. It reports each message's what code to
 * PostPollView.onVoteResult for its view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelin.app.widget.PostPollView;

public final class PostPollHandler extends Handler {
    private PostPollView pollView;

    public PostPollHandler(PostPollView pollView) {
        super();
        this.pollView = pollView;
    }

    @Override
    public final void handleMessage(Message message) {
        PostPollView.onVoteResult(this.pollView, message.what);
    }
}
