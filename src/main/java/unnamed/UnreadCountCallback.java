package unnamed;

import android.content.Intent;

import com.lanvelin.app.DFService;

/**
 * 未读私信数量请求的回调：在服务的 handler 上广播新消息数并保存未读数，同 UnreadSummaryUpdater。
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
                int msgCount = counters.min + counters.max + counters.total;
                Intent intent = new Intent("com.bfd.app.action.msgnew");
                intent.putExtra("msgcount", msgCount);
                sessionManager.context.sendBroadcast(intent);
                sessionManager.saveUnreadCount(counters.min, counters.max, counters.total);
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
