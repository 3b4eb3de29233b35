/*
 * Shows a user's detailed profile: the name, a group line and two key/value sections, built from a
 * single request. onCreate checks the uid, builds the title bar, finds the views and calls
 * requestUserInfo. requestUserInfo sends a user_detail request carrying the uid and the stored
 * token, and binds the task as "userinfo". handleMessage case 0 receives a ConfigMap; the first
 * enabled result fills the views, and later results only switch back to the content. A result that
 * fails to parse shows a tappable error view, and loadInfo lets other classes rerun the request.
 */
package com.lanvelin.app;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelin.app.widget.UserInfoItemView;
import com.lanrimex.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.TitleBar;
import unnamed.ApiUrls;
import unnamed.ConfigMap;
import unnamed.HttpTask;
import unnamed.PrefsStore;
import unnamed.JsonResponseParser;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;
import unnamed.UserInfoClickListener;
import unnamed.UserInfoRequestCallback;

/**
 * UserInfoDetailActivity 显示用户的详细资料。
 */
public class UserInfoDetailActivity extends BaseActivity {
	/**
	 * 在屏幕上显示此用户的名字。
	 */
	private TextView usernameView;
	/**
	 * 显示此用户所属的组。
	 */
	private TextView groupNameView;
	/**
	 * 扩展信息的容器。
	 */
	private ViewGroup extSpan;
	/**
	 * 显示个人分类信息的对象
	 */
	private ViewGroup proSpan;
	/**
	 * 扩展信息的外框，没有扩展信息时隐藏。
	 */
	private ViewGroup extSpanBorder;
	/**
	 * 从前一个Activity传入的用户id，存在才进行详细信息搜索。
	 */
	private int userId = -1;
	/**
	 * 已加载的用户详细信息。
	 */
	private ConfigMap userInfo;

	/**
	 * 读取用户详细信息。
	 * @param activity 当前用户信息查看Activity
	 */
	public static void loadInfo(UserInfoDetailActivity activity) {
		activity.requestUserInfo();
	}

	/**
	 * 请求用户详细信息。
	 */
	private void requestUserInfo() {
		SessionManager vc = SessionManager.getInstance(this);
		int userId = this.userId;
		UserInfoRequestCallback callback =
				new UserInfoRequestCallback(this);
		Map<String, String> params = new LinkedHashMap();
		params.put("mod", "user_detail");
		params.put("uid", userId + "");
		// The token is read from preferences and is empty if none is stored.
		String token = new PrefsStore(vc.context).prefs.getString("token", "");
		params.put("token", token);
		// The callback is attached before execute starts the task. The task is then bound as
		// "userinfo" for the base activity.
		HttpTask task = new HttpTask(ApiUrls.getUserSpaceUrl(), params,
				1, new JsonResponseParser(39));
		task.listeners.add(callback);
		task.execute();
		bindRequest("userinfo", task, true);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			ConfigMap info = (ConfigMap) msg.obj;
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
				}
			}
			//解析用户信息情况
			do {
				// A result that is not enabled counts as a parse failure.
				if (info.enabled) {
					// Only the first successful result builds rows. A later reload shows the
					// content again without appending duplicate rows to extSpan or proSpan.
					if (userInfo == null) {
						userInfo = info;
						usernameView.setText(info.title);
						groupNameView.setText(info.desc);
						// The bordered settings section is hidden when the map is empty.
						if (!info.settings.isEmpty()) {
							extSpanBorder.setVisibility(View.VISIBLE);
							int idx = 0;
							for (Map.Entry<String, String> entry : info.settings
									.entrySet()) {
								UserInfoItemView itemView = new UserInfoItemView(
										this);
								// The row type encodes position: 1 for a lone row, 0 for the
								// first, 2 for the last and 3 for a middle row. With three
								// settings the types are 0, 3, 2.
								int type = 3;
								if (info.settings.size() == 1) {
									type = 1;
								} else if (idx == 0) {
									type = 0;
								} else if (idx == info.settings.size() - 1) {
									type = 2;
								}
								itemView.setKeyValue(entry.getKey(),
										entry.getValue(), type);
								extSpan.addView(itemView);
								idx++;
							}
						} else {
							extSpanBorder.setVisibility(View.GONE);
						}
						// The extra section has no border to hide, so an empty map just adds no
						// rows.
						if (!info.extra.isEmpty()) {
							int idx = 0;
							for (Map.Entry<String, String> entry : info.extra
									.entrySet()) {
								UserInfoItemView itemView = new UserInfoItemView(
										this);
								int type = 3;
								if (info.extra.size() == 1) {
									type = 1;
								} else if (idx == 0) {
									type = 0;
								} else if (idx == info.extra.size() - 1) {
									type = 2;
								}
								itemView.setKeyValue(entry.getKey(),
										entry.getValue(), type);
								proSpan.addView(itemView);
								idx++;
							}
						}
					}
					showContent();
				} else {
					showError("解析失败，点击重试。");
				}
			} while (false);
		}
	}

	@Override
	protected final void showError(String message) {
		super.showError(message);
		// Unlike the space screen, errors here always replace the content, even after a successful
		// load.
		contentView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorTipView.setText(message);
		errorView.setOnClickListener(new UserInfoClickListener(
				this));
		showingError = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		// A missing uid finishes the activity before any view or request is set up.
		userId = getIntent().getIntExtra("uid", -1);
		if (userId == -1) {
			Toast.makeText(this, "不存在的用户uid,uid=" + userId, Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		TitleBarBuilder tb = new TitleBarBuilder(this);
		tb.showBack = true;
		tb.title = "详细资料";
		tb.style = TitleBar.getTitleStyle();
		tb.build();

		usernameView = (TextView) this.findViewById(R.id.username);
		groupNameView = (TextView) this.findViewById(R.id.groupname);
		extSpan = (ViewGroup) findViewById(R.id.extSpan);
		proSpan = (ViewGroup) findViewById(R.id.proSpan);
		extSpanBorder = (ViewGroup) findViewById(R.id.extSpanBorder);
		this.requestUserInfo();
	}
}
