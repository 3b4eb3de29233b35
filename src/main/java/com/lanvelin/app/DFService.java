/*
 * Polls the message API in the background and turns a reply into a system notification. An
 * AlarmManager alarm started by ensureAlarm restarts the service every ten minutes with "cmd" 1,
 * and each such start sends the device, user and app version together with the last seen id, and
 * also requests the unread message count. findMaxUidStatus picks the entry with the highest uid,
 * and showNotification posts it and stores that uid as the next "lastid". The service starts
 * itself again from onDestroy.
 */
package com.lanvelin.app;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.widget.RemoteViews;

import com.lanrimex.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UnreadCountCallback;
import unnamed.DFServiceSyncCallback;
import unnamed.LocalBinder;
import unnamed.VoteInfo;
import unnamed.UserStatus;
import unnamed.HttpTask;
import unnamed.JsonResponseParser;
import unnamed.SessionManager;
import unnamed.Logger;
import unnamed.PrefsStore;
import unnamed.ApiUrls;

/**
 * @function 新消息检测服务
 */
public class DFService extends Service {

	/**
	 * The poll in flight; a new "cmd" 1 resets it if it has neither completed nor been cancelled.
	 */
	private HttpTask request;

	private AlarmManager alar;
	private PendingIntent alarmIntent;

	public Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	/**
	 * @param context
	 *            start the service.
	 */
	public static void start(Context context) {
		context.startService(new Intent(context, DFService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("DFService", "on df Service onStartCommand.");
		if (intent != null) {
			switch (intent.getIntExtra("cmd", 0)) {
			case 1:
				
				// Recorded before the request so that ensureAlarm leaves the alarm alone for the
				// next ten minutes.
				lastRunTime=System.currentTimeMillis();
				
				if (request != null && !request.completed && !request.cancelled) {
					request.reset();
				}
				request = null;
				SessionManager.getInstance(this);
				String appId = BFDApplication.instance.getAppId();
				// 取不到设备号时改用 IMSI
				String deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
				String mobileId;
				// A null or empty device id is first turned into "unknown", and in that case the
				// subscriber id is used instead. If that is also empty, "unknown" is sent.
				if ((deviceId == null || deviceId.length() == 0 ? "unknown" : deviceId).equals("unknown")) {
					mobileId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
				} else {
					mobileId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
				}
				if (mobileId == null || mobileId.length() == 0) {
					mobileId = "unknown";
				}
				int uid;
				// A stored uid of -1, meaning none, is sent as 0.
				if (new PrefsStore(SessionManager.getInstance(this).context).prefs.getInt("uid", -1) == -1) {
					uid = 0;
				} else {
					uid = new PrefsStore(SessionManager.getInstance(this).context).prefs.getInt("uid", -1);
				}
				String appVersion = BFDApplication.instance.getAppVersion();

				// 0 until showNotification has stored a value.
				int lastId = new PrefsStore(SessionManager.getInstance(this).context, "gloable").prefs.getInt("lastid", 0);

				DFServiceSyncCallback callback = new DFServiceSyncCallback(DFService.this);

				Map<String, String> params = new HashMap<String, String>();
				params.put("appid", appId);
				params.put("mobileid", mobileId);
				params.put("uid", "" + uid);
				params.put("appversion", appVersion);
				params.put("lastid", "" + lastId);
				HttpTask task = new HttpTask(ApiUrls.getMessageUrl(), params, 1, new JsonResponseParser(30));
				task.listeners.add(callback);
				task.execute();
				request = task;
				// 顺便取了未读私信的数量
				SessionManager.getInstance(this).sendTip("pmdetail", new UnreadCountCallback(this));
				break;
			default:
				ensureAlarm();
				break;
			}
		} else {
			ensureAlarm();
		}
		// Returns the default start mode from the superclass.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * For example, if a poll started four minutes ago the alarm is left as it is, and after eleven
	 * minutes it is cancelled and created again. Because lastRunTime starts at 0, the first call
	 * on a new service object always recreates it.
	 */
	private synchronized void ensureAlarm() {
		Logger.info("DFService", "on df Service onStartInit.");

		if (  (System.currentTimeMillis() - lastRunTime) >  10*60*1000) {
			Logger.info("DFService", "on alarm restart.");
			cancelAlarm();
			startAlarm();

		}

	}

	private void startAlarm() {
		Logger.info("DFService", "on df Service startAlarm.");

		Intent intent = new Intent(this, DFService.class);
		intent.putExtra("cmd", 1);

		// Request code 0 and no flags give the same PendingIntent each time, so cancelAlarm can
		// cancel it through the stored reference.
		alarmIntent = PendingIntent.getService(this, 0, intent, 0);
		alar = (AlarmManager) getSystemService(ALARM_SERVICE);
		// 600000 ms, which is ten minutes. The first trigger time is the current elapsed time, so
		// a new alarm also fires a poll at once.
		int triggerTime = 1000 * 60 * 10;
		long startTime = SystemClock.elapsedRealtime();
		//如果设备处于睡眠状态 则继续执行 
		alar.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime, triggerTime, alarmIntent);

	}

	@Override
	public void onDestroy() {
		Logger.info("DFService", "onDestroy");
		cancelAlarm();
		super.onDestroy();
		// Starting the service again right after it is destroyed keeps polling alive.
		start(DFService.this);
	}

	private void cancelAlarm() {
		if (alarmIntent != null) {
			AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarm.cancel(alarmIntent);
			alarmIntent = null;
		}
		if (alar != null) {
			alar = null;
		}
	}

	/**
	 * The avatar field picks the target: "index" opens the main tabs, and "thread" opens the post
	 * detail with the level field as "pid". Any other value, or a null status, posts nothing and
	 * leaves lastid unchanged.
	 */
	public static void showNotification(DFService dfService, UserStatus us) {
		if (null != us) {
			NotificationManager nm = (NotificationManager) dfService.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent mainintent = null;
			if (us.avatar.equals("index")) {
				mainintent = new Intent(dfService, MainTabActivity.class);
			} else if (us.avatar.equals("thread")) {
				mainintent = new Intent(dfService, PostDetailPageActivity.class);

				mainintent.putExtra("pid", us.level);
				mainintent.putExtra("from", "notification");
			}
			if (null != mainintent) {
				Notification ac = new Notification(R.drawable.ic_launcher,
						dfService.getString(R.string.app_name), System.currentTimeMillis());
				ac.defaults = Notification.DEFAULT_ALL;
				ac.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
				ac.icon = R.drawable.ic_launcher;
				String notiMsg = us.name;
				RemoteViews contentView = new RemoteViews(dfService.getPackageName(), R.layout.notification_msg_layout);
				contentView.setImageViewResource(R.id.ivNotiIcon, R.drawable.ic_launcher);
				contentView.setTextViewText(R.id.content, Html.fromHtml(notiMsg));
				ac.contentView = contentView;

				PendingIntent contextIntent = PendingIntent.getActivity(dfService, 0, mainintent, PendingIntent.FLAG_CANCEL_CURRENT);
				ac.contentIntent = contextIntent;
				// The fixed id 1111 makes each new notification replace the previous one.
				nm.notify(1111, ac);
				// Stored only after the notification is posted, and sent as "lastid" by the next
				// poll.
				int lastId = us.uid;
				new PrefsStore(SessionManager.getInstance(dfService).context, "gloable").prefs.edit().putInt("lastid", lastId).commit();
			}
		}
	}

	/**
	 * Returns the status with the largest uid, keeping the first on ties, or null for an empty
	 * list. For example, uids 5, 9, 9 return the first 9.
	 */
	public static UserStatus findMaxUidStatus(VoteInfo voteInfo) {
		UserStatus temp = null;
		for (UserStatus us : (List<UserStatus>) voteInfo.votes) {
			if (temp == null || temp.uid < us.uid) {
				temp = us;
			}
		}
		return temp;
	}

	/**
	 * Starts at 0 so that the first ensureAlarm check always passes.
	 */
	public long lastRunTime=0;
	
}
