/*
 * Downloads an update apk for one version code into downloadDir, resuming a partial file when one
 * exists. startUpdate puts the VersionInfo on the CommonUtils singleton and starts the service
 * with extras, and onStart reads both back. onStart then checks local files: if a downloaded apk's
 * MD5 matches, it launches the installer and stops. Otherwise it opens a temp file in append mode
 * and submits the download and a watcher to TaskContext's shared executor. The static apkFileName
 * is written by scanLocalFiles, openTempFile and markDownloadComplete and read by
 * buildInstallIntent. downloadDir is only set in onCreate.
 */
package com.lanvelin.app;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.lanrimex.app.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import unnamed.CommonUtils;
import unnamed.DownloadCallback;
import unnamed.DownloadFutureWatcher;
import unnamed.DownloadNotification;
import unnamed.DownloadTaskListener;
import unnamed.DownloadTask;
import unnamed.FileMd5;
import unnamed.Logger;
import unnamed.TaskContext;
import unnamed.UpdateFileFilter;
import unnamed.VersionInfo;

public class UpdateService extends Service {
	/**
	 * Holds the current file name, ending in "$TEMP" while downloading until markDownloadComplete
	 * strips it.
	 */
	private static String apkFileName;
	public static File downloadDir;
	private String downloadUrl;
	private DownloadTaskListener downloadListener = new DownloadCallback(this);
	public Handler handler = new Handler();
	public DownloadNotification updateTaskContext;
	public VersionInfo updateInfo;
	private DownloadTask downloadTask;

	/**
	 * Any parse failure, including null, gives -1; "57" gives 57 and "5a" gives -1.
	 */
	private static int parseIntOrDefault(String text) {
		int value;
		try {
			value = Integer.valueOf(text).intValue();
		} catch (Exception e) {
			value = -1;
		}

		return value;
	}

	// Returns the length of a partial download to resume, or -1 if a verified apk already exists
	private long scanLocalFiles(int versionCode) {
		// Stays 0 when nothing usable is found, so the download starts from offset 0.
		long result = 0L;
		if (downloadDir.exists()) {
			// Each filtered file is either kept as a resumable temp file, kept as a verified apk,
			// or deleted.
			for (File file : downloadDir.listFiles(new UpdateFileFilter())) {
				if (file.getName().endsWith("$TEMP")) {
					String tempName = file.getName();
					// The version is the text between the first "_" and the first ".", so
					// "UPDATE_57.apk$TEMP" yields 57.
					int tempVersion = parseIntOrDefault(tempName.substring(tempName.indexOf("_") + 1, tempName.indexOf(".")));
					if (versionCode == tempVersion) {
						Logger.info("UPDATE", "find exist temp file");
						// The temp file's length becomes the resume offset, and continue keeps it
						// from being deleted.
						result = file.length();
						continue;
					}
				}

				if (file.getName().endsWith(".apk")) {
					String apkName = file.getName();
					int apkVersion = parseIntOrDefault(apkName.substring(apkName.indexOf("_") + 1, apkName.indexOf(".")));
					if (versionCode == apkVersion) {
						Logger.info("UPDATE", "find exist apk file");
						apkFileName = file.getName();

						try {
							// Compared ignoring case against the expected MD5; an IOException
							// leaves result unchanged, so the file is deleted below.
							if (FileMd5.compute(file).equalsIgnoreCase(this.updateInfo.md5)) {
								Logger.info("UPDATE", "find exist ok apk file");
								result = -1L;
							}
						} catch (IOException e) {
						}

						if (result != -1L) {
							file.delete();
						}
						continue;
					}
				}

				// Files of other versions or other suffixes are removed.
				file.delete();
			}
		}
		return result;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the intent may be started from the service rather
	 * than an activity.
	 */
	public static Intent buildInstallIntent(Context context) {
		String path = CommonUtils.getUpdateDir(context).getAbsolutePath() + "/" + apkFileName;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		return intent;
	}

	public static String getApkFileName() {
		return apkFileName;
	}

	public static String getDownloadUrl(UpdateService service) {
		return service.downloadUrl;
	}

	public static void startUpdate(Activity activity, VersionInfo versionInfo) {
		CommonUtils.getInstance().requestQueue = versionInfo;
		Intent intent = new Intent(activity, UpdateService.class);
		intent.putExtra("todo", "downloadupdate");
		intent.putExtra("udpate_url", versionInfo.url);
		intent.putExtra("version_code", versionInfo.minVersion);
		activity.startService(intent);
	}

	/**
	 * For version 57 the file is "UPDATE_57.apk$TEMP"; append mode lets new bytes follow the
	 * resumed length. Returns null if the file cannot be opened.
	 */
	private static FileOutputStream openTempFile(int versionCode) {
		apkFileName = "UPDATE_$VERSION.apk$TEMP".replace("$VERSION", versionCode + "");
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}

		File file = new File(downloadDir, apkFileName);
		FileOutputStream stream = null;

		try {
			stream = new FileOutputStream(file, true);
			return stream;
		} catch (FileNotFoundException e) {
			return stream;
		}
	}

	/**
	 * "UPDATE_57.apk$TEMP" becomes "UPDATE_57.apk"; apkFileName is updated even when renameTo
	 * fails.
	 */
	public static void markDownloadComplete() {
		String finalName = apkFileName.replace("$TEMP", "");
		(new File(downloadDir, apkFileName)).renameTo(new File(downloadDir, finalName));
		apkFileName = finalName;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadDir = CommonUtils.getUpdateDir(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if ((intent != null) && (intent.getStringExtra("todo") != null) && (intent.getStringExtra("todo").equals("downloadupdate"))) {
			String url = intent.getStringExtra("udpate_url");
			int versionCode = intent.getIntExtra("version_code", -1);
			this.downloadUrl = url;
			Logger.info("UPDATE", "startLoadUpdate");
			this.updateInfo = CommonUtils.getInstance().requestQueue;
			long existingLength = this.scanLocalFiles(versionCode);
			// -1 means a verified apk for this version is already on disk.
			if (existingLength == -1L) {
				Logger.info("UPDATE", "find exist update file");
				this.startActivity(buildInstallIntent(this));
				Toast.makeText(this, this.getString(R.string.ReadytoInstall_txt), Toast.LENGTH_SHORT).show();
				Logger.info("UPDATE", "start install");
				this.stopSelf();
			} else {
				Logger.info("UPDATE", "start download");
				// existingLength is the resume offset and matches the appending stream's current
				// end.
				this.downloadTask = new DownloadTask(url, openTempFile(versionCode), existingLength);
				this.downloadTask.listeners.add(this.downloadListener);
				DownloadTask pendingTask = this.downloadTask;
				// TaskContext.instance must already be set up, or this throws.
				if (TaskContext.instance == null) {
					throw new RuntimeException("taskcontext hasn't init.");
				}
				TaskContext downloadContext = TaskContext.instance;
				Callable callable = pendingTask.callable;
				// The shared executor is created lazily, and again if it has been shut down.
				if (downloadContext.executor == null || downloadContext.executor.isShutdown()) {
					downloadContext.executor = Executors.newCachedThreadPool();
				}
				pendingTask.downloadFuture = downloadContext.executor.submit(callable);
				if (TaskContext.instance == null) {
					throw new RuntimeException("taskcontext hasn't init.");
				}
				TaskContext watchContext = TaskContext.instance;
				DownloadFutureWatcher watcher = new DownloadFutureWatcher(pendingTask, (byte) 0);
				if (watchContext.executor == null || watchContext.executor.isShutdown()) {
					watchContext.executor = Executors.newCachedThreadPool();
				}
				// Submitted after the download so the watcher's task already holds downloadFuture.
				pendingTask.cleanupFuture = watchContext.executor.submit(watcher);
			}
		}

	}
}
