package unnamed;

import android.content.Intent;

import com.lanvelin.app.DFService;

/**
 * Callback of the unread private message count request: on the service's handler broadcasts the new
 * message count and saves the unread count, as UnreadSummaryUpdater does.
 */
public final class UnreadCountCallback implements TaskListener {
    final DFService service;

    public UnreadCountCallback(DFService service) {
        this.service = service;
    }

    @Override
    public final void onTimeout() {
    }

    @Override
    public final void onSuccess(Object data) {
        final Counters counters = (Counters) data;
        this.service.handler.post(new Runnable() {
            @Override
            public void run() {
                SessionManager sessionManager = SessionManager.getInstance(service);
                int msgCount = counters.notpostCount + counters.postCount + counters.pmCount;
                Intent intent = new Intent("com.bfd.app.action.msgnew");
                intent.putExtra("msgcount", msgCount);
                sessionManager.context.sendBroadcast(intent);
                sessionManager.saveUnreadCount(counters.notpostCount, counters.postCount, counters.pmCount);
            }
        });
    }

    @Override
    public final void onError(Throwable error) {
    }

    @Override
    public final void onCancel() {
    }
}
