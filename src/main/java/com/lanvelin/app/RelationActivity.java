/*
 * Shows the followers and following lists for the uid in the intent, with one adapter that
 * loadPage points at lists[tab] on each tab switch. All per-tab state sits in two-element arrays
 * indexed by tab. requestPage sends a request, RelationRequestCallback returns message 0, and
 * handleMessage merges the page and then posts RelationListUpdater through clearLoading. The error
 * view covers the list only while the current tab is empty, and a click on it goes to reloadPage.
 * If the uid is -1, onCreate finishes before registering the friend-list receiver, and onDestroy
 * checks the same condition before unregistering.
 */
package com.lanvelin.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvelin.app.widget.PullDownView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.TitleBar;
import unnamed.FriendListAdapter;
import unnamed.HttpTask;
import unnamed.PrefsStore;
import unnamed.RelationFriendChangeReceiver;
import unnamed.RelationListUpdater;
import unnamed.RelationPageListener;
import unnamed.RelationPagingListener;
import unnamed.RelationReloadClickListener;
import unnamed.RelationRequestCallback;
import unnamed.RelationUserClickListener;
import unnamed.Reply;
import unnamed.JsonResponseParser;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;
import unnamed.UserProfile;

/**
 * A user's followers (tab 0) and following (tab 1) lists, each paged, in one pull-down container.
 */
public class RelationActivity extends BaseActivity {
    /**
     * The user the lists belong to (uid, username).
     */
    public UserProfile userInfo;
    /**
     * The tab shown: 0 followers, 1 following.
     */
    public int currentIndex = 0;
    /**
     * Indexed by tab, like every array below.
     */
    public boolean[] loadingFlags = new boolean[2];
    public boolean[] loadingMoreFlags = new boolean[2];
    /**
     * pageNumbers holds the last loaded page and totalPageCounts the reply's count. Both start at
     * 1, so setMore gives false until a reply arrives.
     */
    public int[] pageNumbers = { 1, 1 };
    public int[] totalPageCounts = { 1, 1 };
    public PullDownView pagingView;
    public FriendListAdapter friendAdapter;
    /**
     * Row data per tab. The adapter shows whichever list loadPage gave it.
     */
    private List[] lists = { new ArrayList(), new ArrayList() };
    /**
     * Whether each tab has loaded its first page.
     */
    private boolean[] loaded = new boolean[2];
    /**
     * Built together with the activity, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver friendReceiver = new RelationFriendChangeReceiver(this);

    /**
     * Switches tabs; a tab not loaded yet refreshes its first page first.
     */
    public static void loadPage(RelationActivity activity, int tab) {
        activity.currentIndex = tab;
        // Must come before refresh, so rows that arrive land in the list being shown.
        activity.friendAdapter.setFriends(activity.lists[tab]);
        activity.showContent();
        // A tab that is not loaded refreshes through the RefreshListener set in onCreate. A loaded
        // tab only updates "more": for example, page 2 of 3 gives true and page 3 of 3 gives
        // false.
        if (!activity.loaded[tab]) {
            activity.pagingView.refresh();
        } else {
            activity.pagingView.setMore(activity.pageNumbers[tab] < activity.totalPageCounts[tab]);
        }
    }

    /**
     * Requests a tab's page: followers mod=follower (parse type 10), following mod=following (11).
     */
    public static void requestPage(RelationActivity activity, int tab, int page) {
        Map<String, String> params = new HashMap<String, String>();
        // Tab 0 asks for followers; any other value asks for following.
        params.put("mod", tab == 0 ? "follower" : "following");
        params.put("uid", activity.userInfo.uid + "");
        params.put("page", page + "");
        // Sends an empty token when none is stored.
        params.put("token", new PrefsStore(SessionManager.getInstance(activity).context).prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.getUserGroupsUrl(), params, 1, new JsonResponseParser(tab == 0 ? 10 : 11));
        // The callback carries tab and page, which come back as arg1 and arg2 in handleMessage.
        task.listeners.add(new RelationRequestCallback(activity, tab, page));
        task.execute();
        // The key "relation0" or "relation1" binds each tab's request on its own.
        activity.bindRequest("relation" + tab, task, true);
    }

    /**
     * Click on the error page: refreshes the current tab when no request is running.
     */
    public static void reloadPage(RelationActivity activity) {
        HttpTask task = activity.getCurrentRequest();
        // Refreshes only when no request is running, so clicking during a load does not start a
        // second one.
        if (task == null || task.cancelled || task.completed) {
            activity.pagingView.refresh();
        }
    }

    public static void clearLoading(RelationActivity activity, int tab) {
        activity.handler.post(new RelationListUpdater(activity, tab));
    }

    /**
     * what 0: arg1 is the tab, arg2 the page, obj a Reply (count is the page total).
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            int tab = msg.arg1;
            int page = msg.arg2;
            Reply reply = (Reply)msg.obj;
            dismissProgress();
            if (reply.isOk) {
                loaded[tab] = true;
                pageNumbers[tab] = page;
                totalPageCounts[tab] = reply.count;
                // Page 1 replaces the list and later pages append; for example, page 2's items
                // follow page 1's.
                if (page == 1) {
                    lists[tab].clear();
                }
                lists[tab].addAll(reply.items);
                // Replies for the hidden tab are stored but not drawn until that tab is shown.
                if (tab == currentIndex) {
                    showContent();
                    friendAdapter.notifyDataSetChanged();
                    if (lists[tab].isEmpty()) {
                        showError("列表为空，点击刷新");
                    }
                }
            } else if (tab == currentIndex) {
                // A failed parse leaves loaded false, so switching back to that tab refreshes it
                // again.
                showError("解析失败，点击重试");
            }
            // Runs after success and after failure alike.
            clearLoading(this, tab);
        }
    }

    /**
     * On timeout and error arg1 is the tab; shown only on the current tab.
     */
    @Override
    protected void onRequestMessage(int tab, String message) {
        // Timeouts and errors for the hidden tab are dropped.
        if (tab == currentIndex) {
            showError(message);
        }
    }

    @Override
    protected final void showError(String message) {
        super.showError(message);
        // Rows that are already shown stay visible; the error page covers only an empty list.
        if (lists[currentIndex].isEmpty()) {
            contentView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorTipView.setText(message);
            errorView.setOnClickListener(new RelationReloadClickListener(this));
            showingError = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlist);
        userInfo = new UserProfile();
        // -1 is the value used when the extra is missing.
        userInfo.uid = getIntent().getIntExtra("uid", -1);
        userInfo.username = getIntent().getStringExtra("name");
        if (userInfo.uid == -1) {
            Toast.makeText(this, "不存在的uid uid=" + userInfo.uid, Toast.LENGTH_SHORT).show();
            finish();
            // Returns before the receiver is registered, which is why onDestroy checks uid.
            return;
        }
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this);
        titleBarBuilder.showBack = true;
        // Item order matches the tab indexes: 0 followers, 1 following.
        titleBarBuilder.items = new String[] { "粉丝", "关注" };
        titleBarBuilder.style = TitleBar.listTitleStyle;
        titleBarBuilder.itemCallback = new RelationPageListener(this);
        titleBarBuilder.setRightButton(0, "主页", new RelationUserClickListener(this));
        titleBarBuilder.build();

        pagingView = (PullDownView)findViewById(R.id.pull_container);
        pagingView.setRefreshListener(new RelationPagingListener(this));
        ListView listView = (ListView)findViewById(R.id.relationList);
        friendAdapter = new FriendListAdapter(this, lists[0]);
        listView.setAdapter(friendAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_friendlistchanged");
        registerReceiver(friendReceiver, filter);
        loadPage(this, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same condition as the early return in onCreate, so unregisterReceiver runs only after
        // registerReceiver.
        if (userInfo != null && userInfo.uid != -1) {
            unregisterReceiver(friendReceiver);
        }
    }
}
