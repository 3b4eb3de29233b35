package unnamed;

import android.content.Intent;

/**
 * Broadcasts the total unread count and saves each count separately.
 */
final class UnreadSummaryUpdater implements Runnable {
    private UnreadSummaryCallback onData;
    private Counters data;

    UnreadSummaryUpdater(UnreadSummaryCallback unreadSummaryCallback, Counters counters) {
        this.onData = unreadSummaryCallback;
        this.data = counters;
    }

    @Override
    public final void run() {
        SessionManager sessionManager = SessionManager.getInstance(this.onData.activity);
        // The broadcast total is the sum of three counters, e.g. 2 + 3 + 1 = 6.
        int msgCount = this.data.notpostCount + this.data.postCount + this.data.pmCount;
        Intent intent;
        (intent = new Intent("com.bfd.app.action.msgnew")).putExtra("msgcount", msgCount);
        sessionManager.context.sendBroadcast(intent);
        SessionManager.getInstance(this.onData.activity).saveUnreadCount(this.data.notpostCount, this.data.postCount, this.data.pmCount);
    }
}
