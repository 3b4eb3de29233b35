/*
 * Turns the outcome of a poll request into a code sent to the PostPollView's handler. Only a
 * result of true sends 1. A false result, a timeout, an error and a cancellation each send 0.
 */
package unnamed;

import com.lanvelin.app.widget.PostPollView;

public final class PostPollCallback implements TaskListener {
    private PostPollView pollView;

    public PostPollCallback(PostPollView pollView) {
        this.pollView = pollView;
    }

    @Override
    public final void onTimeout() {
        this.pollView.handler.sendEmptyMessage(0);
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a Boolean; the cast fails for any other type.
        Boolean success = (Boolean) result;
        if (success) {
            this.pollView.handler.sendEmptyMessage(1);
        } else {
            this.pollView.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public final void onError(Throwable error) {
        this.pollView.handler.sendEmptyMessage(0);
    }

    @Override
    public final void onCancel() {
        this.pollView.handler.sendEmptyMessage(0);
    }
}
