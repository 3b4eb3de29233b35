/*
 * Handles a failed update download on the service handler. It marks the notification as failed,
 * shows a failure toast only when the app process is not in the foreground, and then stops the
 * service. Both the download callback's error event and the finish task's checksum failure post
 * it.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import com.lanvelin.app.UpdateService;
import com.lanrimex.app.R;

import java.util.Iterator;
import java.util.List;

/**
 * 下载失败
 *
 */
final class DownloadErrorTask implements Runnable {

	private DownloadCallback callback;
	private Throwable error;
	DownloadErrorTask(DownloadCallback callback, Throwable error) {
		this.callback = callback;
		this.error = error;
	}
	
	@Override
	public void run() {
		if (callback.service.updateTaskContext != null) {
			DownloadNotification notifier = callback.service.updateTaskContext;
			UpdateService.getDownloadUrl(callback.service);
			notifier.showDownloadFailed();
		}
		if (error instanceof DataException) {
			error.getMessage();
		}
		ActivityRegistry registry = ActivityRegistry.getInstance(callback.service);
		Context context;
		// Uses the application context when there is one, and falls back to the registry's own
		// context otherwise.
		if (registry.context.getApplicationContext() == null) {
			context = registry.context;
		} else {
			context = registry.context.getApplicationContext();
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
		String packageName = context.getPackageName();
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// 应用处于前台时不显示Toast
		boolean appRunning = false;
		if (processes != null) {
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo info = iterator.next();
				// Importance 100 is the platform's foreground value, so the loop stops at the
				// first process with this package name that is in the foreground.
				if (info.processName.equals(packageName) && info.importance == 100) {
					appRunning = true;
					break;
				}
			}
		}
		if (!appRunning) {
			Toast.makeText(callback.service,
					callback.service.getString(R.string.Failed_download_updates_txt),
					Toast.LENGTH_SHORT).show();
		}
		callback.service.stopSelf();
	}
}
