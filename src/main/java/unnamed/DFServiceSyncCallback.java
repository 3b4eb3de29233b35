package unnamed;

import com.lanvelin.app.DFService;

/**
 * Callback of the new-message check: once the message list arrives, shows a notification for the
 * one with the highest msgid on the service's handler.
 */
public final class DFServiceSyncCallback implements TaskListener {
    final DFService service;

    public DFServiceSyncCallback(DFService service) {
        this.service = service;
    }

    /**
     * Timeouts and cancels are ignored, so no notification is shown.
     */
    @Override
    public final void onTimeout() {
    }

    @Override
    public final void onSuccess(Object data) {
        // The result must be a VoteInfo, or the cast throws here, on the calling thread, before
        // anything is posted.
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
