package com.lanvelin.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelin.app.widget.PullDownView;
import com.lanvelin.app.widget.TitleItemTabView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.TitleBar;
import unnamed.BfdMessage;
import unnamed.HttpTask;
import unnamed.MessageActionClickListener;
import unnamed.MessageCache;
import unnamed.MessageListAdapter;
import unnamed.BaseMessageListAdapter;
import unnamed.MessageLoadCallback;
import unnamed.NoticeLoadCallback;
import unnamed.MessageRefreshHandler;
import unnamed.MessageRetryListener;
import unnamed.MessageSegmentOneClickListener;
import unnamed.MessageSegmentTwoClickListener;
import unnamed.MessageTabChangeListener;
import unnamed.MessageTabRefresher;
import unnamed.FriendAddCallback;
import unnamed.PageInfo;
import unnamed.PullDownListener;
import unnamed.PermissionConfig;
import unnamed.PrefsStore;
import unnamed.JsonResponseParser;
import unnamed.ScrollPositionSaver;
import unnamed.SessionManager;
import unnamed.MessagePage;
import unnamed.TitleBarBuilder;
import unnamed.UnreadMessageReceiver;
import unnamed.ValueParser;

public class MessageActivity extends BaseActivity
{
	public static MessageActivity instance;

	
	public static void refreshUnread(MessageActivity activity)
	{	
		activity.updateUnreadBadges();
	}
	
	private static final String[] tabNames = new String[] {"at", "comment", "notification", "msgpublic", "msgprivate" };
	
	public static void switchTab(MessageActivity activity, int tabIndex)
	{
		if (activity.currentTab != tabIndex)
		{
			activity.currentTab = tabIndex;
			String tabName = tabNames[tabIndex];
			HttpTask currentRequestTask = activity.requestMap.get(tabName);
			if (currentRequestTask != null)
			{
				
				// Finished means the request was either cancelled or completed; only then are the
				// pull-down spinners stopped, since a still-running request will stop them itself
				// when it ends.
				final boolean hasFinished = !(!currentRequestTask.cancelled && !currentRequestTask.completed);
				if (hasFinished)
				{
					activity.pullDownView.finishRefresh();
					activity.pullDownView.finishLoadMore();
				}
				activity.attachRequest(currentRequestTask);
				
			}
			else
			{
				activity.pullDownView.finishRefresh();
				activity.pullDownView.finishLoadMore();
				if (activity.progressDialog != null && activity.progressDialog.isShowing())
				{
					try
					{
						activity.progressDialog.dismiss();
					}
					catch (Exception e)
					{
					}
				}
				activity.pullDownView.refresh();
			}
			
			// Every tab shares the same pullDownView as its list container, so hiding it here
			// hides the list for all tabs. The loop below then hides the error views of the other
			// tabs.
			if (activity.tabErrorShown[tabIndex])
			{
				activity.tabErrorViews[tabIndex].setVisibility(View.VISIBLE);
				activity.tabListContainers[tabIndex].setVisibility(View.GONE);
			}
			else
			{
				activity.tabErrorViews[tabIndex].setVisibility(View.GONE);
				activity.tabListContainers[tabIndex].setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < activity.tabErrorViews.length; i++)
			{
				if (i != tabIndex || !activity.tabErrorShown[tabIndex])
				{
					activity.tabErrorViews[i].setVisibility(View.GONE);
				}
			}
			
			// Tabs 3 and 4 are the public and private message tabs. They share the top segment
			// bar, and its two buttons mark which one is selected.
			if (tabIndex == 3 || tabIndex == 4)
			{
				activity.topSpanView.setVisibility(View.VISIBLE);
				if (tabIndex == 3)
				{
					activity.pubButton.setSelected(true);
					activity.priButton.setSelected(false);
				}
				else
				{
					activity.pubButton.setSelected(false);
					activity.priButton.setSelected(true);
				}
			}
			else
			{
				activity.topSpanView.setVisibility(View.GONE);
			}
			
			// The shared adapter is pointed at the new tab's list before the saved scroll position
			// is restored. The restore uses PageInfo.page as the row position and pageSize as the
			// top offset.
			activity.messageAdapter.setMessages(activity.tabLists[tabIndex]);
			activity.msgListView.scrollTo(0, 0);
			
			final PageInfo pageInfo = activity.tabScrollPositions[tabIndex];
			activity.msgListView.setSelectionFromTop(pageInfo.page, pageInfo.pageSize);
			// Load-more stays enabled while the current page is below the total page count. With
			// the default 1 and 1 it stays off.
			if (activity.tabCurrentPages[tabIndex] < activity.tabTotalPages[tabIndex])
			{
				activity.pullDownView.setMore(true);
			}
			else
			{
				activity.pullDownView.setMore(false);
			}
			
		}
	}
	
	public static int getCurrentTab(MessageActivity activity)
	{
		return activity.currentTab;
	}
	
	public static PageInfo[] getScrollPositions(MessageActivity messageActivity)
	{
		return messageActivity.tabScrollPositions;
	}
	
	public static void loadTabPage(MessageActivity activity, int tabIndex, int pageIndex)
	{
		switch (tabIndex)
		{
			case 0:
			case 1:
			case 2:
			{
				String tabName = tabNames[tabIndex];
				MessageCache messageCache = MessageCache.getInstance(activity);
				String filter = activity.tabFilters[tabIndex];
				String url = ApiUrls.getNoticeUrl();
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("mod", "space_notice");
				params.put("type", filter);
				params.put("page", "" + pageIndex);
				// The page size is fixed at 20 for tabs 0–2. The tabs 3–4 request sends no page
				// parameter, so pageIndex is used only by its callback.
				params.put("pagesize", "20");
				
				PrefsStore prefsStore = new PrefsStore(SessionManager.getInstance(messageCache.context).context);
				params.put("token", prefsStore.prefs.getString("token", ""));
				
				HttpTask httpTask = new HttpTask(url, params, 1, new JsonResponseParser(13));
				httpTask.listeners.add(new NoticeLoadCallback(activity, tabIndex, pageIndex));
				httpTask.execute();
				
				// Binding under the tab name lets switchTab find this request again and reattach
				// it when the user comes back to the tab.
				activity.bindRequest(tabName, httpTask, true);
				break;
			}
			case 3:
			case 4:
			{
				String tabName = tabNames[tabIndex];
				MessageCache messageCache = MessageCache.getInstance(activity);
				String filter = activity.tabFilters[tabIndex];
				String url = ApiUrls.getTipUrl();
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("mod", "space_pm");
				params.put("filter", filter);
				
				PrefsStore prefsStore = new PrefsStore(SessionManager.getInstance(messageCache.context).context);
				params.put("token", prefsStore.prefs.getString("token", ""));

				// The parser id depends on the filter, so tab 3 ("announcepm") and tab 4
				// ("privatepm") parse their replies differently.
				final JsonResponseParser parser = new JsonResponseParser("announcepm".equals(filter) ? 37 : 38);
				
				HttpTask httpTask = new HttpTask(url, params, 1, parser);
				httpTask.listeners.add(new MessageLoadCallback(activity, tabIndex, pageIndex));
				httpTask.execute();
				
				
				activity.bindRequest(tabName, httpTask, true);
				break;
			}
		}
		
		switch (tabIndex)
		{
			case 1:
				((BFDApplication)activity.getApplication()).logAction("replymsg", null);
				break;
			case 2:
				((BFDApplication)activity.getApplication()).logAction("notice", null);
				break;
			default:
				break;
		}
	}
	
	public static void addFriend(MessageActivity activity, String targetId)
	{
		SessionManager sessionManager = SessionManager.getInstance(activity);
		String tabName = "allow";
		
		HttpTask httpTask = sessionManager.setUserFriend(Integer.valueOf(targetId), "add", new FriendAddCallback(activity, targetId));
		activity.bindRequest(tabName, httpTask, false);	
		
		Toast.makeText(activity, "已向服务器发送请求", Toast.LENGTH_SHORT).show();
		
		((BFDApplication)activity.getApplication()).logAction("addfriend", targetId);
	}
	

	public static void postTabRefresh(MessageActivity activity, int tabIndex)
	{
		activity.handler.post(new MessageTabRefresher(activity, tabIndex));
	}
	
	/**
	 * Friend requests are found by text match on the note markup: type="5" together with href
	 * equal to the uid. Only the first match is removed.
	 */
	public static void removeFriendRequest(MessageActivity activity, String uid)
	{
		BfdMessage foundMessage = null;
		
		for (BfdMessage message : activity.notificationList)
		{
			if (message.note.contains("type=\"5\""))
			{
				if (message.note.contains("href=\"" + uid + "\""))
				{
					foundMessage = message;
					break;
				}
			}
		}
		
		if (foundMessage != null)
		{
			activity.notificationList.remove(foundMessage);
			if (activity.currentTab == 2)
			{
				activity.messageAdapter.notifyDataSetChanged();
			}
		}
		
		MessageCache messageCache = MessageCache.getInstance(activity);
		// tabLists[2] is notificationList, so the cache is rewritten even when no message was
		// found.
		messageCache.saveMessages(2, activity.tabLists[2]);
	}
	
	public static void refreshPullDown(MessageActivity activity)
	{
		activity.pullDownView.refresh();
	}
	
	public static void sendFriendListChanged(MessageActivity activity)
	{
		Intent friendListChangedIntent = new Intent("action_friendlistchanged");
		activity.sendBroadcast(friendListChangedIntent);
	}
	
	public static String[] getTabNames()
	{
		return tabNames;
	}
	
	public PullDownView pullDownView;
	private ListView msgListView;
	public BaseMessageListAdapter messageAdapter;
	private TitleItemTabView titleTabView;
	private BroadcastReceiver unreadReceiver = new UnreadMessageReceiver(this);
	private int currentTab = 1;
	
	private List<BfdMessage> atList = new ArrayList<BfdMessage>();
	private List<BfdMessage> commentList = new ArrayList<BfdMessage>();
	private List<BfdMessage> notificationList = new ArrayList<BfdMessage>();
	private List<BfdMessage> msgPublicList = new ArrayList<BfdMessage>();
	private List<BfdMessage> msgPrivateList = new ArrayList<BfdMessage>();
	
	private List<BfdMessage>[] tabLists = new List[] { atList, commentList, notificationList, msgPublicList, msgPrivateList };
	public int[] tabCurrentPages = new int[] {1, 1, 1, 1, 1};
	public int[] tabTotalPages = new int[] {1, 1, 1, 1, 1};
	private String[] tabFilters = new String[] {"at", "post", "", "announcepm", "privatepm"};
	public boolean[] tabLoading = new boolean[] {false, false, false, false, false};
	public boolean[] tabLoaded = new boolean[] {false, false, false, false, false};
	private PullDownListener refreshListener = new MessageRefreshHandler(this);
	
	private ViewGroup[] tabListContainers = new ViewGroup[] { null, null, null, null, null };
	private ViewGroup[] tabErrorViews = new ViewGroup[] { null, null, null, null, null };
	private TextView[] tabErrorTips = new TextView[] { null, null, null, null, null };
	private boolean[] tabErrorShown = new boolean[] {false, false, false, false, false};
	private PageInfo[] tabScrollPositions = new PageInfo[] { new PageInfo(), new PageInfo(), new PageInfo(), new PageInfo(), new PageInfo() };
	private Button pubButton;
	private Button priButton;
	private ViewGroup topSpanView;
	private AbsListView.OnScrollListener scrollListener = new ScrollPositionSaver(this);

	private void updateUnreadBadges()
	{
		SessionManager sessionManager = SessionManager.getInstance(this);
		PrefsStore prefsStore = new PrefsStore(sessionManager.context);
		String unreadmsgCount = prefsStore.prefs.getString("unreadmsgcount", "");
		
		if (TextUtils.isEmpty(unreadmsgCount))
		{
			// When no unread string is stored, every badge is cleared.
			for (int i = 0; i < this.titleTabView.getItemCount(); i++)
			{
				this.titleTabView.setRTIconText(i, "");
			}
			return;
		}
		
		String[] unreadnums = unreadmsgCount.split("_");
		// The loop stops at the shorter of the tab count and the number of parts. Counts above 99
		// show as "99+", and zero, negative or unparseable values show as nothing.
		for (int i = 0; i < this.titleTabView.getItemCount() && unreadnums.length > i; i++)
		{
			int nunreadCount = ValueParser.parseInt(unreadnums[i], 0);
			
			String dispString = "";
			if (nunreadCount <= 0)
			{
				dispString = "";
			}
			else
			{
				if (nunreadCount > 99)
				{
					dispString = "99+";
				}
				else
				{
					dispString = "" + nunreadCount;
				}
			}
			
			this.titleTabView.setRTIconText(i, dispString);
		}
	}
	
	@Override
	protected final void onRequestStart(int requestId)
	{
		if (this.tabListContainers[requestId] != null)
		{
			if (this.tabErrorViews[requestId] != null)
			{
				if (this.tabErrorShown[requestId])
				{
					this.tabListContainers[requestId].setVisibility(View.VISIBLE);
					this.tabErrorViews[requestId].setVisibility(View.GONE);
					this.tabErrorShown[requestId] = false;
				}
			}
		}
		int atCount = 0;
		int comCount = 0;
		int notCount = 0;
		SessionManager sessionManager = SessionManager.getInstance(this);
		PrefsStore prefsStore = new PrefsStore(sessionManager.context);
		String unreadmsgCount = prefsStore.prefs.getString("unreadmsgcount", "");
		String[] unreads = unreadmsgCount.split("_");
		// The stored count string is split on underscores and read in the order comment, at,
		// notification: index 0 goes to comCount and index 1 to atCount. With fewer than three
		// parts every count stays 0.
		if (unreads != null && unreads.length >= 3)
		{
			atCount = ValueParser.parseInt(unreads[1], 0);
			// Index 0 is read into comCount and index 1 into atCount, so the stored order differs
			// from the tab order.
			comCount = ValueParser.parseInt(unreads[0], 0);
			notCount = ValueParser.parseInt(unreads[2], 0);
		}
		switch (requestId)
		{
			// This switch is keyed by requestId, the tab being loaded, so a load on tab 1 clears
			// the second count passed to saveUnreadCount and keeps the other two. For example,
			// "4_7_2" on tab 1 saves (7, 0, 2).
			case 1:
			{
				SessionManager.getInstance(this).saveUnreadCount(atCount, 0, notCount);
				break;
			}
			case 2:
			{
				SessionManager.getInstance(this).saveUnreadCount(0, comCount, notCount);
				break;
			}
			case 3:
			case 4:
			{
				SessionManager.getInstance(this).saveUnreadCount(atCount, comCount, 0);
				break;
			}
		}
	}

	@Override
	protected final void onRequestMessage(int requestId, String text)
	{
		super.onRequestMessage(requestId, text);
		// The error view is used only while the tab has no rows. A failure on a tab that already
		// holds messages keeps the old list and shows nothing here.
		if (this.tabLists[requestId].isEmpty())
		{
			// The error flag and tip are set even when the tab is not visible, so that switchTab
			// can show the error view later.
			if (this.currentTab == requestId)
			{
				this.tabListContainers[requestId].setVisibility(View.GONE);
				this.tabErrorViews[requestId].setVisibility(View.VISIBLE);
			}
			this.tabErrorTips[requestId].setText(text);
			this.tabErrorViews[requestId].setOnClickListener(new MessageRetryListener(this));
			this.tabErrorShown[requestId] = true;
		}
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 1:
			{
				int tabIndex = msg.arg1;
				int pageIndex = msg.arg2;
				MessagePage answer = (MessagePage) msg.obj;
				if (this.currentTab == tabIndex) {
					if (this.progressDialog != null && this.progressDialog.isShowing())
					{
						try
						{
							this.progressDialog.dismiss();
						}
						catch (Exception e)
						{
						}
					}
				}
				if (answer.parsed)
				{
					this.tabCurrentPages[tabIndex] = pageIndex;
					this.tabTotalPages[tabIndex] = answer.totalPages;
					
					if (pageIndex == 1)
					{
						// Page 1 replaces the list and any later page appends to it. A parsed page
						// with no rows therefore leaves an empty list only when it is page 1.
						tabLists[tabIndex].clear();
					}
					
					// This runs after a successful parse so that a tab whose error view was
					// showing switches back to its list before the new rows are added. It also
					// resets this tab's unread count.
					this.onRequestStart(tabIndex);
					
					tabLists[tabIndex].addAll(answer.messages);
					messageAdapter.notifyDataSetChanged();
					
					MessageCache messageCache = MessageCache.getInstance(this);
					messageCache.saveMessages(tabIndex, tabLists[tabIndex]);
					// The empty-list tip is set only after the cache is saved, so an empty result
					// is still written to the cache.
					if (tabLists[tabIndex].isEmpty())
					{
						this.onRequestMessage(tabIndex, "列表为空，点击刷新");
					}
				}
				else
				{
					this.onRequestMessage(tabIndex, "解析失败，点击重试");
				}
				// The list is redrawn only when the reply belongs to the visible tab. Replies for
				// other tabs update their lists quietly and show when that tab is selected.
				if (this.currentTab == tabIndex) {
					handler.post(new MessageTabRefresher(this, tabIndex));
				}
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 100 with RESULT_OK reloads only when the private message tab is showing.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK)
		{
			if (this.currentTab == 4)
			{
				this.pullDownView.refresh();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The permission check returns before setContentView. The views stay null and the receiver
		// is never registered; onResume makes the same check before touching messageAdapter.
		if (PermissionConfig.getInstance(this).checkPermission(10))
		{
			return;
		}
		setContentView(R.layout.activity_msg);
		
		TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this);
		titleBarBuilder.showBack = false;
		int styleId = TitleBar.styleColor;
		titleBarBuilder.menuItems = new String[] { "2130837799", "2130837808", "2130837802" };
		titleBarBuilder.style = styleId;
		titleBarBuilder.showTabs = true;
		titleBarBuilder.menuItemSelectListener = new MessageTabChangeListener(this);
		// The title bar tabs are indexed from zero but cover only tabs 1–3 of the activity, hence
		// the minus one. There are three icon entries to match.
		titleBarBuilder.currentTab = this.currentTab - 1;
		titleBarBuilder.rightButton = titleBarBuilder.addIconButton(R.drawable.bt_refresh, new MessageActionClickListener(this));
		this.titleTabView = titleBarBuilder.build().getTabView();
		updateUnreadBadges();


		pullDownView = (PullDownView) findViewById(R.id.pull_container);
		msgListView = (ListView) findViewById(R.id.msgList);
		pullDownView.setRefreshListener(refreshListener);
		msgListView.setFooterDividersEnabled (true); 
		
		pullDownView.setOnScrollListener(this.scrollListener);
		
		// Restore the cached lists of the first three tabs
		for (int i = 0; i < 3; i++)
		{
			MessageCache messageCache = MessageCache.getInstance(this);
			PrefsStore prefsStore = new PrefsStore(messageCache.context);
			this.tabLists[i].addAll(BfdMessage.fromJson(prefsStore.prefs.getString("msg_" + i, "[]")));
		}
		
		// The adapter starts on the list of currentTab, which is initially 1.
		messageAdapter = new MessageListAdapter(this, this, this.tabLists[currentTab]);
		msgListView.setAdapter(messageAdapter);
		
		tabListContainers[0] = pullDownView;
		tabListContainers[1] = pullDownView;
		tabListContainers[2] = pullDownView;
		tabListContainers[3] = pullDownView;
		tabListContainers[4] = pullDownView;

		tabErrorViews[0] = (ViewGroup) findViewById(R.id.errorAt);
		tabErrorViews[1] = (ViewGroup) findViewById(R.id.errorComment);
		tabErrorViews[2] = (ViewGroup) findViewById(R.id.errorNotification);
		tabErrorViews[3] = (ViewGroup) findViewById(R.id.errorMsgPub);
		tabErrorViews[4] = (ViewGroup) findViewById(R.id.errorMsgPri);

		tabErrorTips[0] = (TextView) tabErrorViews[0].findViewById(R.id.errorTip);
		tabErrorTips[1] = (TextView) tabErrorViews[1].findViewById(R.id.errorTip);
		tabErrorTips[2] = (TextView) tabErrorViews[2].findViewById(R.id.errorTip);
		tabErrorTips[3] = (TextView) tabErrorViews[3].findViewById(R.id.errorTip);
		tabErrorTips[4] = (TextView) tabErrorViews[4].findViewById(R.id.errorTip);
		
		topSpanView = (ViewGroup) findViewById(R.id.msgTopSpan);
		pubButton = (Button) findViewById(R.id.msgpub);
		priButton = (Button) findViewById(R.id.msgpri);
		priButton.setSelected(true);
		pubButton.setOnClickListener(new MessageSegmentOneClickListener(this));
		priButton.setOnClickListener(new MessageSegmentTwoClickListener(this));


		// The first refresh runs only after the error views exist, because onRequestStart and
		// onRequestMessage index into them.
		pullDownView.refresh();
		
		MessageActivity.instance = this;
		
		IntentFilter unreadIntentFilter = new IntentFilter();
		unreadIntentFilter.addAction("com.bfd.app.action.onunreadmsg_changed");
		// The receiver registered here is unregistered in onDestroy. Exceptions there are
		// swallowed, since the receiver may never have been registered.
		registerReceiver(unreadReceiver, unreadIntentFilter);
	}
	
	@Override
	protected void onDestroy()
	{
		try
		{
			if (unreadReceiver != null)
			{
				unregisterReceiver(unreadReceiver);
			}
		}
		catch (Exception e)
		{
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Returning false without calling super keeps Back from doing its default handling in
			// this activity.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (PermissionConfig.getInstance(this).checkPermission(10))
		{
			return;
		}
		
		SessionManager sessionManager = SessionManager.getInstance(MessageActivity.this);
		// A msgcount of 0 is broadcast on each resume, which tells listeners that new messages
		// have been seen.
		Intent unreadChanged = new Intent("com.bfd.app.action.msgnew");
		unreadChanged.putExtra("msgcount", 0);
		sessionManager.context.sendBroadcast(unreadChanged);
		
		messageAdapter.notifyDataSetChanged();
	}
	
}
