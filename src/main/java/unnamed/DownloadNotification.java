/*
 * Holds one custom download-progress notification built from a RemoteViews layout. The constructor
 * sets the app name, a 0/0 state, an indeterminate progress bar and a no-clear flag, and points a
 * tap at MainTabActivity; callers use the public fields to update and post it. showDownloadFailed
 * rewrites the state text, makes the notice dismissible and posts it, while formatSize and
 * calculatePercent are static helpers for the displayed numbers.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lanvelin.app.MainTabActivity;
import com.lanrimex.app.R;

import java.text.DecimalFormat;

/**
 * 下载进度通知。
 */
public final class DownloadNotification {
    /** 用于显示的 Context 对象 */
    public Context context;
    /** 通知栏显示对象 */
    public Notification notification;
    /** 显示的自定义视图 */
    public RemoteViews remoteViews;
    /** 通知管理器 */
    public NotificationManager notificationManager;

    /**
     * 构造方法。
     *
     * @param context 使用的 Context 对象
     */
    public DownloadNotification(final Context context) {
        Intent intent;
        PendingIntent activity;

        this.context = context;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.download_progress_layout);
        this.remoteViews.setTextViewText(R.id.tvAppName, this.context.getText(R.string.app_name) + ".apk");
        this.remoteViews.setTextViewText(R.id.tvState, "0/0");
        // Max 100 with the indeterminate flag set, so the bar animates without a position until
        // progress is known.
        this.remoteViews.setProgressBar(R.id.pbProcess, 100, 0, true);
        this.notification = new Notification(R.drawable.ic_launcher, "开始下载", System.currentTimeMillis());
        this.notification.icon = R.drawable.ic_launcher;
        // FLAG_NO_CLEAR keeps the progress notification while the download runs.
        this.notification.flags = Notification.FLAG_NO_CLEAR;
        this.notification.contentView = this.remoteViews;
        intent = new Intent(this.context, MainTabActivity.class);
        // Request code 200 is also used in showDownloadFailed.
        activity = PendingIntent.getActivity(this.context, 200, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        this.notification.contentIntent = activity;
    }

    /**
     * 格式化文件大小。
     *
     * @param fileSize 文件字节大小
     * @return 可读的文件大小描述
     */
    public static String formatSize(long fileSize) {
        String size;
        // Sizes over 1024 KB show in MB with one decimal, others as whole KB truncated: 1536 bytes
        // gives 1KB, 3145728 bytes gives 3.0MB, and exactly 1048576 bytes gives 1024KB since the
        // test is strictly greater.
        double ds = fileSize / 1024d;
        DecimalFormat df = new DecimalFormat("0.0");
        if (ds > 1024) {
            size = df.format(ds / 1024) + "MB";
        } else {
            size = ((long) ds) + "KB";
        }
        return size;
    }

    /**
     * 显示下载失败。
     */
    public final void showDownloadFailed() {
        Intent intent;
        PendingIntent startService;

        this.remoteViews.setTextViewText(R.id.tvState, "下载失败");
        // FLAG_AUTO_CANCEL lets the failure notice be dismissed.
        this.notification.flags = Notification.FLAG_AUTO_CANCEL;
        intent = new Intent(this.context, MainTabActivity.class);
        startService = PendingIntent.getService(this.context, 200, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        this.notification.contentIntent = startService;
        // Posting under an id replaces any notification this app already shows with that same id.
        this.notificationManager.notify(33333333, this.notification);
    }

    /**
     * 计算下载进度百分比。
     *
     * @param dl    完成字节数
     * @param total 总字节数
     * @return 百分比数字值
     */
    public static int calculatePercent(Long dl, Long total) {
        int numVal = 0;
        // Null or zero for either argument returns 0 without dividing.
        if (dl != null && total != null && dl != 0 && total != 0) {
            numVal = (int) (Double.longBitsToDouble(dl.longValue()) / Double.longBitsToDouble(total.longValue()) * 100);
        }
        return numVal;
    }
}
