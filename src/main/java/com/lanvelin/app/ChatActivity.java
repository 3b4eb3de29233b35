/*
 * Opens a private-message conversation with the user whose id arrives as the "uid" intent extra,
 * pages its history from the API and sends new messages. loadChatPage starts an HttpTask whose
 * ChatMessageCallback reply comes back to handleMessage as a ChatPage, which either replaces
 * chatList (page 1) or puts the older page in front of it. The list is shared with the adapter, so
 * every change is followed by a refresh or a posted runnable. The static helpers give listener
 * classes access to private state such as refreshing and loadChatPage.
 */
package com.lanvelin.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvelin.app.widget.FacePanelView;
import com.lanvelin.app.widget.PullDownView;
import com.lanrimex.app.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import unnamed.ChatMessageCallback;
import unnamed.ChatRefreshTask;
import unnamed.ChatMessageAdapter;
import unnamed.FaceButtonClickListener;
import unnamed.InputTouchListener;
import unnamed.SendClickListener;
import unnamed.ChatListTouchListener;
import unnamed.InputTextWatcher;
import unnamed.ChatAdapter;
import unnamed.ScrollToBottomRunnable;
import unnamed.ChatFaceListener;
import unnamed.ChatKeyboardToggle;
import unnamed.ChatPagingListener;
import unnamed.SpannedItem;
import unnamed.ChatPage;
import unnamed.ChatSendCallback;
import unnamed.HttpTask;
import unnamed.JsonResponseParser;
import unnamed.MessageCache;
import unnamed.SessionManager;
import unnamed.PrefsStore;
import unnamed.ShortTapTouchListener;
import unnamed.PullDownListener;
import unnamed.ChatInfoClickListener;
import unnamed.ChatSendListener;
import unnamed.ApiUrls;
import unnamed.TitleBar;
import unnamed.TitleBarBuilder;

public class ChatActivity extends BaseActivity {

	/**
	 * Stays -1 when the intent has no "uid", in which case onCreate shows a toast and finishes
	 * without building the screen.
	 */
	public int userId = -1;

	private String userName;

	/**
	 * This same instance is handed to the adapter, so it is refilled in place and never replaced.
	 */
	private LinkedList<SpannedItem> chatList = new LinkedList<SpannedItem>();

	public PullDownView pullDownView;

	public ListView listView;
	public ImageView faceButton;
	public EditText inputEdit;
	public Button sendButton;
	public FacePanelView facePanel;

	public ChatAdapter adapter;

	/**
	 * Set only from a parsed reply: pageNo becomes the page just received and pageCount the
	 * server's totalPages.
	 */
	public int pageNo = 1;
	public int pageCount = 1;

	/**
	 * Read and written only through the static isRefreshing and setRefreshing helpers.
	 */
	private boolean refreshing = false;

	private PullDownListener pagingListener = new ChatPagingListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userId = getIntent().getIntExtra("uid", -1);
		if (userId != -1) {
			getIntent().getIntExtra("pid", -1);
			userName = getIntent().getStringExtra("uname");
			TitleBarBuilder titleBar = new TitleBarBuilder(this);
			titleBar.showBack = true;
			titleBar.backListener = new ChatInfoClickListener(this);
			titleBar.title = "" + userName;
			titleBar.gradient = TitleBar.getGradient();
			titleBar.build();

			// Both views stay hidden until the first reply, which shows the content view or,
			// through showError, the error view.
			findViewById(R.id.content).setVisibility(View.GONE);
			findViewById(R.id.error).setVisibility(View.GONE);

			pullDownView = (PullDownView) findViewById(R.id.chatRecordContainer);
			pullDownView.setRefreshListener(pagingListener);
			pullDownView.setViewText("下拉加载历史记录", "释放加载历史记录", "正在加载历史记录");
			pullDownView.setCloseDelay(5L);

			listView = (ListView) findViewById(R.id.list_chat);
			adapter = new ChatMessageAdapter(this, this, chatList);
			listView.setAdapter(adapter);

			faceButton = (ImageView) findViewById(R.id.face);
			inputEdit = (EditText) findViewById(R.id.edit);
			sendButton = (Button) findViewById(R.id.send);

			faceButton.setOnClickListener(new FaceButtonClickListener(this));

			inputEdit.setOnTouchListener(new ShortTapTouchListener(new InputTouchListener(this)));

			sendButton.setOnClickListener(new SendClickListener(this));
			sendButton.setEnabled(false);

			// 表情图片放在表情栏
			facePanel = (FacePanelView) findViewById(R.id.facePanel);

			listView.setOnTouchListener(new ChatListTouchListener(this));

			inputEdit.addTextChangedListener(new InputTextWatcher(this));
			// 表情栏表情被选中
			facePanel.setOnFaceSelectedListener(new ChatFaceListener(this));
			// 表情栏弹出事件监听
			facePanel.setOnVisibleChangeListener(new ChatKeyboardToggle(this));
			// The reply to page 1 replaces the whole list and jumps to its last row.
			loadChatPage(1);
		} else {
			Toast.makeText(this, "不存在的用户id,uid=" + userId, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * When true, leaving by the back key or by exitChat returns RESULT_OK to the caller.
	 */
	public boolean needResult = false;

	/**
	 * The callback carries pageNo so the reply handler knows whether to replace or prepend. The
	 * token falls back to an empty string when none is stored. bindRequest registers the task
	 * under the "chatlist" key.
	 */
	private void loadChatPage(int pageNo) {
		MessageCache cache = MessageCache.getInstance(this);
		int toUid = userId;
		ChatMessageCallback callback = new ChatMessageCallback(this, pageNo);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "space_pm");
		params.put("subop", "view");
		params.put("touid", "" + toUid);
		params.put("page", "" + pageNo);
		SessionManager session = SessionManager.getInstance(cache.context);
		params.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
		HttpTask task = new HttpTask(ApiUrls.getApiUrl(), params, 1, new JsonResponseParser(41));
		task.listeners.add(callback);
		task.execute();
		bindRequest("chatlist", task, true);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// arg1 holds the page number the callback was created with.
			int pageNo = msg.arg1;
			ChatPage messageInfo = (ChatPage) msg.obj;
			// When parsed is false the reply is treated as a parse failure and the error view is
			// offered.
			if (messageInfo.parsed) {
				showContent();
				this.pageNo = pageNo;
				pageCount = messageInfo.totalPages;
				findViewById(R.id.content).setVisibility(View.VISIBLE);
				// For example, if 40 messages are shown and page 3 brings 20 older ones, the list
				// becomes those 20 followed by the 40, and ScrollToBottomRunnable runs 25 ms
				// later.
				if (this.pageNo == 1) {
					chatList.clear();
					chatList.addAll(messageInfo.messages);
					adapter.notifyDataSetChanged();
					listView.setSelection(chatList.size());
				} else {
					// 历史记录插到列表前面
					LinkedList<SpannedItem> tempList = new LinkedList<SpannedItem>();
					tempList.addAll(messageInfo.messages);
					tempList.addAll(chatList);
					chatList.clear();
					chatList.addAll(tempList);
					handler.postDelayed(new ScrollToBottomRunnable(this, messageInfo), 25);

				}
			} else {
				showError("解析失败，点击刷新。");
			}
			// Posted whether parsing succeeded or failed.
			handler.post(new ChatRefreshTask(this));
			if (progressDialog != null && progressDialog.isShowing()) {
				// Any exception from dismiss is swallowed, so a dialog whose window is already
				// gone does not crash the reply handler.
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
				}
			}
			break;
		}
	}

	@Override
	protected final void showError(String errorMessage) {
		super.showError(errorMessage);
		// The error view replaces the screen only while no messages are shown, so a failed history
		// page leaves the conversation visible. Tapping the error view is handled by
		// ChatSendListener.
		if (chatList.isEmpty()) {
			contentView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			errorTipView.setText(errorMessage);
			errorView.setOnClickListener(new ChatSendListener(this));
			showingError = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the face panel open, Back only closes the panel, and a second Back leaves the
			// screen.
			if (facePanel.isPanelShowing()) {
				facePanel.hidePanel();
			} else {
				if (needResult)
					setResult(RESULT_OK);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Copies only the message's text field, using android.text.ClipboardManager.
	 */
	public final void copyMessage(SpannedItem message) {
		ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setText(message.text);
		Toast.makeText(this, "消息内容已复制到剪切板", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the value it was given, so it can be used inside an expression.
	 */
	public static boolean setRefreshing(ChatActivity activity, boolean refreshing) {
		activity.refreshing = refreshing;
		return refreshing;
	}

	/**
	 * Adds the message to the list and shows it before any network reply; ChatSendCallback
	 * receives the message so it can act on it when the send request finishes.
	 */
	public static void sendChatMessage(ChatActivity activity, SpannedItem message) {
		// 发送失败的消息重发时移到列表末尾
		if (message.flags != 2) {
			activity.chatList.add(message);
		} else {
			activity.chatList.remove(message);
			activity.chatList.add(message);
		}
		// Set to 1 on every send, including a resend.
		message.flags = 1;
		activity.adapter.notifyDataSetChanged();
		activity.listView.setSelection(activity.chatList.size());
		MessageCache cache = MessageCache.getInstance(activity);
		ChatSendCallback callback = new ChatSendCallback(activity, message);
		Map<String, String> params = new HashMap<String, String>();
		// The "uid" parameter comes from the message's kind field, not from userId.
		params.put("uid", "" + message.kind);
		params.put("message", URLEncoder.encode(message.text));
		SessionManager session = SessionManager.getInstance(cache.context);
		params.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
		HttpTask task = new HttpTask(ApiUrls.getSendPmUrl(), params, 2, new JsonResponseParser(9));
		task.listeners.add(callback);
		task.execute();
	}

	public static boolean isRefreshing(ChatActivity activity) {
		return activity.refreshing;
	}

	public static void scrollToBottom(ChatActivity activity) {
		activity.handler.post(new ChatRefreshTask(activity));
	}

	/**
	 * Only an empty string counts as empty, so input made only of spaces passes; on empty input a
	 * toast is shown and false is returned.
	 */
	public static boolean hasInputText(ChatActivity activity) {
		if (TextUtils.isEmpty(activity.inputEdit.getText().toString())) {
			Toast.makeText(activity, "信息不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Lets listener classes reach the private loadChatPage.
	 */
	public static void loadPageOf(ChatActivity ca, int pageNo) {
		ca.loadChatPage(pageNo);
	}

	public static void exitChat(ChatActivity ca) {
		if (ca.needResult)
			ca.setResult(RESULT_OK);
		ca.finish();
	}
}
