/*
 * Handler bound to the looper of the thread that creates it. It passes each message's what code to
 * PostActivityView.applyStateChanged for its view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelin.app.widget.PostActivityView;

public final class PostActivityHandler extends Handler {
    private PostActivityView activityView;

    public PostActivityHandler(PostActivityView activityView) {
        super();
        this.activityView = activityView;
    }

    @Override
    public final void handleMessage(Message message) {
        PostActivityView.applyStateChanged(activityView, message.what);
    }
}
