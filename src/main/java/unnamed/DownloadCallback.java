/*
 * Receives the download events for an update and hands them to the service. Prepare, start,
 * progress, error and success are posted as tasks to the service handler, so notification and
 * toast work runs there. Timeout and cancel act directly and stop the service. The prepare task is
 * what creates updateTaskContext, so an event that arrives before it finds the field null and
 * skips the notification work.
 */
package unnamed;

import com.lanvelin.app.UpdateService;

/**
 * 更新下载进度处理
 * 
 */
public final class DownloadCallback implements DownloadTaskListener {

	final UpdateService service;

	public DownloadCallback(UpdateService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onTimeout() {
		if (service.updateTaskContext != null) {
			DownloadNotification notifier = service.updateTaskContext;
			UpdateService.getDownloadUrl(service);
			notifier.showDownloadFailed();
		}
		service.stopSelf();
	}

	@Override
	public final void onCancel() {
		if (service.updateTaskContext != null) {
			// Cancels with the same fixed id that the setup, progress and finish tasks use to post
			// the download notification.
			service.updateTaskContext.notificationManager.cancel(33333333);
		}
		service.stopSelf();
	}

	@Override
	public final void onPrepare() {
		service.handler.post(new NotificationSetupTask(this));
	}

	@Override
	public final void onStart(long current, long total) {
		// 刷新进度
		service.handler.post(new ProgressRefreshTask(this, current, total));
	}

	@Override
	public final void onProgress(long current, long total) {
		service.handler.post(new ProgressUpdateTask(this, current, total));
	}

	@Override
	public final void onError(Throwable error) {
		Logger.infoWithThrowable("UPDATE", "download error", error);
		service.handler.post(new DownloadErrorTask(this, error));
	}

	@Override
	public final void onSuccess(Object result) {
		Logger.info("UPDATE", "download finish");
		service.handler.post(new DownloadFinishTask(this));
	}
}
