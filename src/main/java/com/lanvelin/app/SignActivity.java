/*
 * Runs a daily sign-in screen: on create it asks the server for the user's sign-in state, and the
 * reply arrives in handleMessage as a message with what 0 carrying a PostInfo. Depending on that
 * reply's errorCode it shows an error, an already-signed summary, or a mood grid with an optional
 * words field. Pressing sign sends the selected mood and words back. Parameter names for that
 * second request come from the first reply, so a submit depends on a successful load. The static
 * helpers take the activity as an argument so other classes can reach its private members.
 */
package com.lanvelin.app;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrimex.app.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.TitleBar;
import unnamed.Bookmark;
import unnamed.BaseAlertDialog;
import unnamed.DetailedException;
import unnamed.FeelIconAdapter;
import unnamed.HttpTask;
import unnamed.ParseException;
import unnamed.PostInfo;
import unnamed.PrefsStore;
import unnamed.JsonResponseParser;
import unnamed.SessionManager;
import unnamed.SignCancelListener;
import unnamed.SignCloseDialogListener;
import unnamed.SignFinishRunnable;
import unnamed.SignFocusChangeListener;
import unnamed.SignItemClickListener;
import unnamed.SignLoginDialogListener;
import unnamed.SignMessageCallback;
import unnamed.SignRequestCallback;
import unnamed.SignSubmitClickListener;
import unnamed.StringRecord;
import unnamed.ApiUrls;
import unnamed.TitleBarBuilder;

public class SignActivity extends BaseActivity implements View.OnClickListener {
	private ScrollView contentScroll;
	private GridView feelWall;
	private ViewGroup saySpan;
	private ViewGroup signSpan;
	public FeelIconAdapter wallAdapter;
	/**
	 * Stays -1 until a load reply is parsed, then mirrors errorCode: 0 not open yet, 1 can sign, 2
	 * already signed.
	 */
	public int signStatus = -1;
	/**
	 * Server-supplied request parameter names, copied from the load reply and used as keys in the
	 * submit request; empty until code 1 arrives.
	 */
	private String signKey = "";
	private String sayKey = "";
	/**
	 * Taken from the load reply; shown as the input hint and sent when the user types nothing.
	 */
	public String defaultSayWords = "";
	public EditText sayWordsInput;
	private ViewGroup successSpan;
	private TextView tipView;
	private ViewGroup userInfoSpan;
	private TextView daysView;
	private TextView lastDaysView;
	private TextView levelView;
	public HttpTask signRequest;
	/**
	 * Same list instance the grid adapter wraps, so changes made here change what the grid shows;
	 * an item's required flag marks it as the selected mood.
	 */
	public List feelItems = new ArrayList();
	private String selectedFeel;
	private String sayWords;

	/**
	 * Chooses the reaction by exception type: ParseException gets an expired-login dialog,
	 * IllegalAccessException a no-permission dialog, and DetailedException a toast with its
	 * message; any other Throwable is ignored.
	 */
	public static void handleError(SignActivity activity, Throwable error) {
		BaseAlertDialog dialog;
		if (error instanceof ParseException) {
			dialog = (new BaseAlertDialog(activity)).setTitle2("提示");
			dialog.setMessage("抱歉，您的登陆权限已过期，请重新登陆。");
			dialog.setPositiveButton("确定", new SignLoginDialogListener(activity));
			dialog.show();
		} else if (error instanceof IllegalAccessException) {
			dialog = (new BaseAlertDialog(activity)).setTitle2("提示");
			dialog.setMessage("抱歉，您没有访问权限。");
			dialog.setPositiveButton("确定", new SignCloseDialogListener(activity));
			dialog.show();
		} else if (error instanceof DetailedException) {
			Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	public static void refreshSignInfo(SignActivity activity) {
		activity.loadSignInfo();
	}

	/**
	 * Saves state 2, the code handleMessage treats as already signed, fills the success panel from
	 * the record's three fields, then posts SignFinishRunnable to run after 2000 ms.
	 */
	public static void onSignSuccess(SignActivity activity, StringRecord record) {
		SessionManager.getInstance(activity).saveSignState(2);
		activity.showSignSuccess("签到成功！", record.first, record.second, record.third);
		activity.handler.postDelayed(new SignFinishRunnable(activity), 2000L);
	}

	/**
	 * Every period is removed before the empty check, so "." hides its view and "12.5" shows as
	 * "125". The container is hidden only when all three values end up empty.
	 */
	private void showUserInfo(String days, String lastDays, String level) {
		days = days.replace(".", "");
		lastDays = lastDays.replace(".", "");
		level = level.replace(".", "");
		if (!TextUtils.isEmpty(days)) {
			this.daysView.setVisibility(View.VISIBLE);
			this.daysView.setText(days);
		} else {
			this.daysView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(lastDays)) {
			this.lastDaysView.setVisibility(View.VISIBLE);
			this.lastDaysView.setText(lastDays);
		} else {
			this.lastDaysView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(level)) {
			this.levelView.setVisibility(View.VISIBLE);
			this.levelView.setText(level);
		} else {
			this.levelView.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(days) && TextUtils.isEmpty(lastDays) && TextUtils.isEmpty(level)) {
			this.userInfoSpan.setVisibility(View.GONE);
		} else {
			this.userInfoSpan.setVisibility(View.VISIBLE);
		}

	}

	private void showSignSuccess(String tip, String days, String lastDays, String level) {
		this.signSpan.setVisibility(View.GONE);
		this.successSpan.setVisibility(View.VISIBLE);
		this.tipView.setText(tip);
		this.contentScroll.setVisibility(View.VISIBLE);
		this.showUserInfo(days, lastDays, level);
	}

	/**
	 * Builds a request with mod=sign and the stored token, using JSON parser type 26; the callback
	 * is added before execute so no result is missed. The task is then registered on the activity
	 * under the "getSign" key.
	 */
	private void loadSignInfo() {
		SessionManager session = SessionManager.getInstance(this);
		SignMessageCallback callback = new SignMessageCallback(this);
		HashMap params = new HashMap();
		params.put("mod", "sign");
		// An empty token is sent when none is stored.
		params.put("token", (new PrefsStore(session.context)).prefs.getString("token", ""));
		HttpTask task = new HttpTask(ApiUrls.getTipUrl(), params, 1, new JsonResponseParser(26));
		task.listeners.add(callback);
		task.execute();
		this.bindRequest("getSign", task, true);
		((BFDApplication) this.getApplication()).logAction("sign", "index");
	}

	/**
	 * Only what 0 is handled, and it falls through to an empty default. The progress dialog is
	 * closed first and any exception from dismiss is swallowed. On success, errorCode is saved to
	 * the session and to signStatus before branching.
	 */
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 0:
				PostInfo info = (PostInfo) message.obj;
				if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
					try {
						this.progressDialog.dismiss();
					} catch (Exception e) {
					}
				}

				if (info.isSuccess) {
					SessionManager.getInstance(this).saveSignState(info.errorCode);
					this.signStatus = info.errorCode;
					if (info.errorCode == 0) {
						this.showError("抱歉，签到还未开放，请稍后再试。");
					} else if (info.errorCode == 2) {
						// For code 2 the fields info, time and avatar carry days, last days and
						// level.
						this.showSignSuccess("您今天已签到！", info.info, info.time, info.avatar);
					} else if (info.errorCode == 1) {
						// Appends to whatever the list already holds; it is not cleared here.
						this.feelItems.addAll(info.items);
						// Preselect the first mood
						if ((!this.feelItems.isEmpty()) && (this.feelItems.get(0) != null)) {
							((Bookmark) this.feelItems.get(0)).required = true;
						}

						// For code 1 the reply's fields are reused: url holds the default words,
						// message the mood key, name the words key, and isReply shows or hides the
						// words area.
						this.defaultSayWords = info.url;
						this.sayWordsInput.setHint(this.defaultSayWords);
						this.signKey = info.message;
						this.sayKey = info.name;
						if (info.isReply) {
							this.saySpan.setVisibility(View.VISIBLE);
						} else {
							this.saySpan.setVisibility(View.GONE);
						}

						String days = info.info;
						String lastDays = info.time;
						String level = info.avatar;
						this.signSpan.setVisibility(View.VISIBLE);
						this.successSpan.setVisibility(View.GONE);
						this.contentScroll.setVisibility(View.VISIBLE);
						this.showUserInfo(days, lastDays, level);
					} else {
						// signStatus was just set from errorCode, so for a code of 5 the message
						// reads "status=5".
						this.showError("抱歉，未定义的签到标示status=" + this.signStatus + ",点击返回。");
					}
				} else {
					this.showError("解析失败，点击重试。");
				}
			default:
		}
	}

	/**
	 * Marks the error state, swaps the content view for the error view with the message, and gives
	 * the error view a SignSubmitClickListener as its click handler.
	 */
	@Override
	protected final void showError(String message) {
		super.showError(message);
		this.showingError = true;
		this.contentView.setVisibility(View.GONE);
		this.errorView.setVisibility(View.VISIBLE);
		this.errorTipView.setText(message);
		this.errorView.setOnClickListener(new SignSubmitClickListener(this));
	}

	/**
	 * Only the sign button is handled. The first item whose required flag is set supplies the mood
	 * name.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.sign) {
			String feel = null;
			boolean ready = false;
			Iterator iterator = this.feelItems.iterator();

			while (iterator.hasNext()) {
				Bookmark item = (Bookmark) iterator.next();
				if (item.required) {
					feel = item.name;
					break;
				}
			}

			// Covers both no selected item (feel stays null) and a selected item with an empty
			// name.
			if (TextUtils.isEmpty(feel)) {
				Toast.makeText(this, "请选择今天的心情", Toast.LENGTH_SHORT).show();
				ready = false;
			} else {
				this.selectedFeel = feel;
				if (TextUtils.isEmpty(this.sayWordsInput.getText().toString())) {
					// If the default is also empty, words stays empty and the words parameter is
					// left out below.
					this.sayWords = this.defaultSayWords;
				} else {
					this.sayWords = this.sayWordsInput.getText().toString();
				}

				ready = true;
			}

			if (ready) {
				this.hideKeyboard();
				this.showProgress(new SignCancelListener(this));
				SessionManager session = SessionManager.getInstance(this);
				String feelKey = this.signKey;
				String wordsKey = this.sayKey;
				String feelValue = this.selectedFeel;
				String words = this.sayWords;
				SignRequestCallback callback = new SignRequestCallback(this);
				HashMap params = new HashMap();
				params.put("mod", "sign");
				params.put("token", (new PrefsStore(session.context)).prefs.getString("token", ""));
				params.put("operation", "qiandao");
				params.put(feelKey, feelValue);
				if (!TextUtils.isEmpty(words)) {
					// The single-argument encode uses the platform default charset.
					params.put(wordsKey, URLEncoder.encode(words));
				}

				// Uses parser type 27 with operation=qiandao; the mood value goes under the
				// server-supplied signKey.
				HttpTask task = new HttpTask(ApiUrls.getTipUrl(), params, 1, new JsonResponseParser(27));
				task.listeners.add(callback);
				task.execute();
				// Kept so onDestroy can reset it.
				this.signRequest = task;
				((BFDApplication) this.getApplication()).logAction("sign", "post");
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sign);
		TitleBarBuilder titleBar = new TitleBarBuilder(this);
		titleBar.showBack = true;
		titleBar.title = "签到";
		titleBar.style = TitleBar.getTitleStyle();
		titleBar.build();
		this.contentScroll = (ScrollView) this.findViewById(R.id.content);
		this.feelWall = (GridView) this.findViewById(R.id.feelWall);
		this.sayWordsInput = (EditText) this.findViewById(R.id.editSaywords);
		this.findViewById(R.id.sign).setOnClickListener(this);
		// The adapter must hold feelItems before the load reply fills it.
		this.wallAdapter = new FeelIconAdapter(this, this.feelItems);
		this.feelWall.setAdapter(this.wallAdapter);
		this.saySpan = (ViewGroup) this.findViewById(R.id.saySpan);
		this.feelWall.setOnItemClickListener(new SignItemClickListener(this));
		this.successSpan = (ViewGroup) this.findViewById(R.id.successSpan);
		this.tipView = (TextView) this.findViewById(R.id.tip);
		this.sayWordsInput.setOnFocusChangeListener(new SignFocusChangeListener(this));
		this.daysView = (TextView) this.findViewById(R.id.days);
		this.lastDaysView = (TextView) this.findViewById(R.id.lastDays);
		this.levelView = (TextView) this.findViewById(R.id.level);
		this.signSpan = (ViewGroup) this.findViewById(R.id.signSpan);
		this.userInfoSpan = (ViewGroup) this.findViewById(R.id.userInfoSpan);
		// Called last, because the reply handler touches every view looked up above.
		this.loadSignInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.signRequest != null) {
			// Only the sign submit task is reset here.
			this.signRequest.reset();
			this.signRequest = null;
		}

	}
}
