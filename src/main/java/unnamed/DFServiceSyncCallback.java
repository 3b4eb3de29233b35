package unnamed;

import com.lanvelin.app.DFService;

/**
 * 新消息检测请求的回调：取到消息列表后，在服务的 handler 上显示其中 msgid 最大的一条通知。
 */
public final class DFServiceSyncCallback implements TaskListener {
    final DFService service;

    public DFServiceSyncCallback(DFService service) {
        this.service = service;
    }

    @Override
    public final void onTimeout() {
    }

    @Override
    public final void onSuccess(Object data) {
        final VoteInfo voteInfo = (VoteInfo) data;
        this.service.handler.post(new Runnable() {
            @Override
            public void run() {
                DFService.showNotification(service, DFService.findMaxUidStatus(voteInfo));
            }
        });
    }

    @Override
    public final void onError(Throwable error) {
        Logger.infoWithThrowable("DFService", "message sync error", error);
    }

    @Override
    public final void onCancel() {
    }
}
