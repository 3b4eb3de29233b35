/*
 * Relays a search request's outcome to the activity's handler. Error, cancel and timeout each call
 * finishRequest right after posting their message.
 */
package unnamed;

import com.lanvelin.app.SearchActivity;

public final class SearchRequestCallback implements TaskListener {
    private SearchActivity activity;
    private int index;

    public SearchRequestCallback(SearchActivity activity, int index) {
        super();
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onError(Throwable error) {
        // Failures send arg1 -1 and arg2 1, with the Throwable as obj.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, -1, 1, error));
        SearchActivity.finishRequest(this.activity);
    }

    @Override
    public final void onCancel() {
        // what -3 marks the cancel and -1 the timeout.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, -1, 1));
        SearchActivity.finishRequest(this.activity);
    }

    @Override
    public final void onTimeout() {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, -1, 1));
        SearchActivity.finishRequest(this.activity);
    }

    @Override
    public final void onSuccess(Object result) {
        ForumFilter filter = (ForumFilter) result;
        // Success sends the ForumFilter with what 0, arg1 -1 and this request's index in arg2.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, -1, this.index, filter));
    }
}
