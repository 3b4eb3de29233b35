/*
 * Creates the download notification for the update service on its handler. It stores the
 * notification in updateTaskContext for the progress, finish and error tasks, then posts it.
 */
package unnamed;

/**
 * 显示系统消息
 */
final class NotificationSetupTask implements Runnable {
	
	private DownloadCallback callback;
	
	NotificationSetupTask(DownloadCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.service.updateTaskContext = new DownloadNotification(callback.service);
		DownloadNotification notifier = callback.service.updateTaskContext;
		notifier.notificationManager.notify(33333333, notifier.notification);
	}
}
