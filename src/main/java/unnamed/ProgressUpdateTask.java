/*
 * Posted for each download progress event; it sets the notification's progress bar on a 0 to 100
 * scale, sets the size text, and posts the notification again.
 */
package unnamed;

import com.lanrimex.app.R;

/**
 * 更新下载进度
 *
 */
final class ProgressUpdateTask implements Runnable {
	
	private DownloadCallback callback;
	private long current;
	private long total;
	
	ProgressUpdateTask(DownloadCallback callback, long current, long total) {
		this.callback = callback;
		this.current = current;
		this.total = total;
	}
	
	@Override
	public void run() {
		// Does nothing until NotificationSetupTask has stored the notification.
		if (callback.service.updateTaskContext != null) {
			DownloadNotification notifier = callback.service.updateTaskContext;
			notifier.remoteViews.setProgressBar(R.id.pbProcess, 100,
					DownloadNotification.calculatePercent(Long.valueOf(total), Long.valueOf(current)), false);
			// The size text puts the formatted total before the formatted current count.
			notifier.remoteViews.setTextViewText(R.id.tvState,
					DownloadNotification.formatSize(total) + "/" + DownloadNotification.formatSize(current));
			notifier.notificationManager.notify(33333333, notifier.notification);
		}
	}
}
