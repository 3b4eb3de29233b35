/*
 * Delivers load-more results for user posts. Success sends the Comment result with its page under
 * code 2. Timeout, error and cancel send code -1, -2 or -3 and then post a list refresh.
 */
package unnamed;

import com.lanvelin.app.UserPostActivity;

/**
 * 加载更多的数据回调
 * 
 */

public final class UserPostMoreCallback implements TaskListener {
    private UserPostActivity activity;
    private int page;

    public UserPostMoreCallback(UserPostActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onTimeout() {
        activity.handler.sendMessage(activity.handler.obtainMessage(-1, -1, 1));
        UserPostActivity.postListRefresh(activity);
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a Comment, or the cast throws.
        Comment data = (Comment) result;
        // Unlike the other outcomes, success posts no list refresh.
        activity.handler.sendMessage(activity.handler.obtainMessage(2, page, 1,
                data));
    }

    @Override
    public final void onError(Throwable error) {
        activity.handler.sendMessage(activity.handler.obtainMessage(-2, -1, 1, error));
        UserPostActivity.postListRefresh(activity);
    }

    @Override
    public final void onCancel() {
        activity.handler.sendMessage(activity.handler.obtainMessage(-3, -1, 1));
        UserPostActivity.postListRefresh(activity);
    }
}
