/*
 * Checks a finished update download against the server MD5. On a match it marks the download
 * complete, turns the notification into a finished one that opens the installer when tapped, and
 * starts the installer directly. A mismatch, or an IOException while hashing, deletes the file and
 * posts DownloadErrorTask, which stops the service.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.widget.Toast;

import com.lanvelin.app.UpdateService;
import com.lanrimex.app.R;

import java.io.File;
import java.io.IOException;

/**
 * 下载完成时，校验文件并启动安装
 *
 */
final class DownloadFinishTask implements Runnable {
	private DownloadCallback callback;
	DownloadFinishTask(DownloadCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		try {
			// The file is hashed once here for the log and once more for the comparison below.
			Logger.info("UPDATE", "file md5:"
					+ FileMd5.compute(new File(UpdateService.downloadDir,
							UpdateService.getApkFileName())) + " servermd5:"
					+ callback.service.updateInfo.md5);
			// The comparison ignores case, so an upper-case server digest still matches; a
			// mismatch deletes the file before the error is reported.
			if (!FileMd5
					.compute(
							new File(UpdateService.downloadDir,
									UpdateService.getApkFileName()))
					.equalsIgnoreCase(
							callback.service.updateInfo.md5)) {
				(new File(UpdateService.downloadDir, UpdateService.getApkFileName()))
						.delete();
				Throwable error = new AppException("md5 not match!");
				Logger.infoWithThrowable("UPDATE", "download error",
						error);
				callback.service.handler.post(new DownloadErrorTask(callback, error));
				return;
			}

		} catch (IOException e) {
			(new File(UpdateService.downloadDir, UpdateService.getApkFileName()))
					.delete();

			Throwable error = new AppException("md5 not match!");
			Logger.infoWithThrowable("UPDATE", "download error", error);
			callback.service.handler.post(new DownloadErrorTask(callback, error));
			return;
		}
		Logger.info("UPDATE", "update file name ");
		UpdateService.markDownloadComplete();
		if (callback.service.updateTaskContext != null) {
			DownloadNotification notifier = callback.service.updateTaskContext;
			notifier.remoteViews.setProgressBar(R.id.pbProcess, 100, 100, false);
			notifier.remoteViews.setTextViewText(R.id.tvState, "下载完成");
			// This assignment replaces any earlier flags; with auto-cancel the notification goes
			// away once tapped, and its content intent opens the installer.
			notifier.notification.flags = Notification.FLAG_AUTO_CANCEL;
			PendingIntent contentIntent = PendingIntent.getActivity(notifier.context, 200,
					UpdateService.buildInstallIntent(notifier.context), PendingIntent.FLAG_CANCEL_CURRENT);
			notifier.notification.contentIntent = contentIntent;
			notifier.notificationManager.notify(33333333, notifier.notification);
		}

		callback.service.startActivity(UpdateService.buildInstallIntent(callback.service));
		Toast.makeText(callback.service,
				callback.service.getString(R.string.ReadytoInstall_txt),
				Toast.LENGTH_SHORT).show();
		Logger.info("UPDATE", "start install");
		callback.service.stopSelf();
	}
}
