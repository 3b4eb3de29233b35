/*
 * Hosts two tabs, each a pull-down list with its own content and error panel. Tab 0 is a paged
 * feed of forum threads and tab 1 is the user's forum groups. Requests are bound under the keys
 * getgroupnews and getmygroups, so switchTab can attach to one that is still running instead of
 * starting another. Results come back through handleMessage as message 1 (a news page) or message
 * 4 (a group folder). The public static helpers let callback and listener classes read and change
 * the private loading flags, paging arrays, lists and methods. News rows are kept in a database
 * table and groups through GroupCache, so cached data shows before any refresh.
 */
package com.lanvelin.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelin.app.widget.BannerView;
import com.lanvelin.app.widget.PullDownView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.TitleBar;
import unnamed.DatabaseHolder;
import unnamed.Folder;
import unnamed.ApiUrls;
import unnamed.Forum;
import unnamed.ForumThreads;
import unnamed.GroupCache;
import unnamed.GroupCreateClickListener;
import unnamed.GroupJoinReceiver;
import unnamed.ForumGroupAdapter;
import unnamed.GroupNewsAdapter;
import unnamed.GroupsCreateClickListener;
import unnamed.GroupsListCallback;
import unnamed.GroupsPagingCallback;
import unnamed.GroupsPageCallback;
import unnamed.GroupsPageSelectListener;
import unnamed.GroupsRefreshCallback;
import unnamed.GroupsRefreshTask;
import unnamed.GroupsRefreshUiTask;
import unnamed.GroupsRetryClickListener;
import unnamed.GroupsSaveThread;
import unnamed.HttpTask;
import unnamed.LoginAwareContextStarter;
import unnamed.PagedResult;
import unnamed.PullDownListener;
import unnamed.PermissionConfig;
import unnamed.PrefsStore;
import unnamed.JsonResponseParser;
import unnamed.SearchLaunchClickListener;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;

public class GroupsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Shown when the group list is empty, both after a load and after the last group is removed.
     */
    private static String emptyForumTip = "没有发现论坛版块，点击刷新！";

    /**
     * Tab captions for the title bar: index 0 is the news feed and index 1 the group list,
     * matching the which values used in the request callbacks.
     */
    private static final String[] tabNames = new String[]{ "论坛动态", "论坛" };
    /**
     * Static, so the news page number is shared by every instance in the process; only index 0 is
     * ever written, from handleMessage.
     */
    private static final int[] newsPages = new int[]{1, 1};
    /**
     * Page count reported by the server for the news feed, copied from PagedResult.page and
     * exposed through getNewsTotals.
     */
    private static final int[] newsTotals = new int[]{1, 1};
    /**
     * Per-tab flag that the error panel has replaced the content panel, so onRequestStart swaps
     * the views back only when they were swapped out.
     */
    private static final boolean[] tabErrorShown = new boolean[]{false, false};

    private ViewGroup newsContainer;
    public PullDownView newsList;
    private ListView newsListView;
    private GroupNewsAdapter newsAdapter;
    private List newsItems;

    private ViewGroup myGroupsContainer;
    private TextView forumInfoHeader;
    public PullDownView myGroupsList;
    private ListView myGroupsListView;
    private ForumGroupAdapter myGroupsAdapter;
    private List myGroups;

    private ViewGroup newsContent;
    private TextView newsErrorTip;
    private ViewGroup newsError;

    private ViewGroup myGroupsContent;
    private TextView myErrorTip;
    private ViewGroup myGroupsError;

    /**
     * Holds ids added by markGroupSeen and removed by removeGroup. While it is non-empty,
     * switchTab reloads the news feed and onResume reloads the group list. It is cleared whenever
     * a new folder arrives.
     */
    private Map seenGroupIds = new HashMap();

    /**
     * Registered for action_groupjoin in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver joinReceiver = new GroupJoinReceiver(this);

    /**
     * Starts at -1, so the first switchTab call from onCreate never matches the current tab and
     * always runs.
     */
    private int currentTab = -1;
    private int defaultTab = 1;
    private boolean newsLoading = false;
    private boolean myGroupsLoading = false;
    private PullDownListener newsRefreshListener = new GroupsPagingCallback(this);

    private boolean myGroupsRefreshing = false;
    private PullDownListener myRefreshListener = new GroupsRefreshCallback(this);


    /**
     * Restores the content panel of tab which; it does nothing if that tab is not showing its
     * error panel.
     */
    @Override
    protected final void onRequestStart(int which) {
        if(which == 1 && tabErrorShown[which]) {
            myGroupsContent.setVisibility(View.VISIBLE);
            myGroupsError.setVisibility(View.GONE);
            tabErrorShown[1] = false;
        }
        else if(which == 0 && tabErrorShown[which]) {
            newsContent.setVisibility(View.VISIBLE);
            newsError.setVisibility(View.GONE);
            tabErrorShown[0] = false;
        }
    }

    /**
     * Puts message in the tab's error panel only when that tab's list is empty; with data already
     * on screen the message is dropped so the list stays visible. Clicking the panel runs a
     * listener specific to the tab.
     */
    @Override
    protected final void onRequestMessage(int which, String message) {
        switch(which) {
            case 1:
                if(myGroups.isEmpty()) {
                    tabErrorShown[1] = true;
                    myGroupsContent.setVisibility(View.GONE);
                    myGroupsError.setVisibility(View.VISIBLE);
                    myErrorTip.setText(message);
                    myGroupsError.setOnClickListener(new GroupsCreateClickListener(this));
                }
                break;
            case 0:
                if(newsItems.isEmpty()) {
                    tabErrorShown[0] = true;
                    newsContent.setVisibility(View.GONE);
                    newsError.setVisibility(View.VISIBLE);
                    newsErrorTip.setText(message);
                    newsError.setOnClickListener(new GroupsRetryClickListener(this));
                }
                break;
        }
    }

    @Override
    protected final void handleRequestError(int which, Throwable e, boolean shouldShow) {
        // The error text is shown only when the caller sets shouldShow, and even then only over an
        // empty list.
        super.handleRequestError(which, e, shouldShow);
        if(shouldShow)
            onRequestMessage(which, "请求失败，点击刷新");
    }

    @Override
    protected final void handleRequestTimeout(int which, boolean shouldShow) {
        super.handleRequestTimeout(which, shouldShow);
        if(shouldShow)
            onRequestMessage(which, "请求超时，点击刷新");
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // arg1 is the page number that was requested and obj is the parsed page.
            case 1: {
                PagedResult paged = (PagedResult) msg.obj;
                int page = msg.arg1;
                // The dialog is dismissed only while the news tab is current; a failed dismiss is
                // ignored.
                if (currentTab == 0 && progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                // hasMore serves as the success flag; when it is false the page is treated as
                // unparseable.
                if (paged.hasMore) {
                    newsTotals[0] = paged.page;
                    newsPages[0] = page;
                    // Page 1 replaces everything: the in-memory list and the groupnews table are
                    // both cleared before the new rows are appended and saved, so a refresh does
                    // not duplicate stored rows.
                    if(page == 1) {
                        newsItems.clear();
                        DatabaseHolder.getInstance(GroupCache.getInstance(this).context).helper.getWritableDatabase().execSQL("delete from groupnews");
                    }
                    // Posted rather than run inline, so the task runs on the handler after this
                    // message has been handled.
                    handler.post(new GroupsRefreshUiTask(this));
                    onRequestStart(0);
                    newsItems.addAll(paged.list);
                    newsAdapter.notifyDataSetChanged();
                    // The page just received is saved on a separate thread.
                    new GroupsSaveThread(this, paged).start();
                    if(newsItems.isEmpty())
                        onRequestMessage(0, "暂无数据，稍后点击刷新");
                }
                else
                    showError("解析数据失败，点击重试");
                break;
            }
            // Folder result for the group list; selected serves as the success flag.
            case 4:
                Folder folder = (Folder)msg.obj;
                if(currentTab == 1 && progressDialog != null && progressDialog.isShowing()) {
                    try { progressDialog.dismiss(); } catch(Exception e) { }
                }
                if(folder.selected) {
                    // An empty name hides the header and leaves the stored foruminfo unchanged, so
                    // onCreate restores the previous text next time.
                    if(TextUtils.isEmpty(folder.name)) {
                        forumInfoHeader.setVisibility(View.GONE);
                    } else {
                        forumInfoHeader.setVisibility(View.VISIBLE);
                        forumInfoHeader.setText(folder.name);
                        new PrefsStore(GroupCache.getInstance(this).context, "groupservice").prefs.edit().putString("foruminfo", folder.name).commit();
                    }
                    // The folder replaces the whole list and resets the seen ids, which stops
                    // onResume and switchTab from reloading again for groups seen earlier.
                    seenGroupIds.clear();
                    myGroups.clear();
                    handler.post(new GroupsRefreshTask(this));
                    onRequestStart(1);
                    myGroups.addAll(folder.items);
                    myGroupsAdapter.notifyDataSetChanged();
                    GroupCache.getInstance(this).saveMyGroups(myGroups);
                    if(myGroups.isEmpty())
                        onRequestMessage(1, emptyForumTip);
                }
                else
                    onRequestMessage(1, "解析失败，点击重试");
                break;
        }
    }

    /**
     * Loads the cached groups. If the cache has expired, each group's replynum is zeroed; for
     * example, a cached forum with replynum 5 shows 0 until fresh data arrives.
     */
    private void loadJoinedGroups() {
        myGroups = GroupCache.getInstance(this).getMyGroups();
        if(GroupCache.getInstance(this).isCacheExpired()) {
            Iterator<Forum> it = myGroups.iterator();
            while(it.hasNext())
                it.next().replynum = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If checkPermission(2) returns true, setup stops before any layout or adapter exists.
        // onResume repeats the same check, so it never touches the null adapters.
        if(PermissionConfig.getInstance(this).checkPermission(2))
            return;
        setContentView(R.layout.activity_groups);
        TitleBarBuilder title = new TitleBarBuilder(this);
        title.showBack = false;
        title.backgroundColor = TitleBar.defaultColor;
        title.menuItems = tabNames;
        title.menuItemSelectListener = new GroupsPageSelectListener(this);
        title.currentTab = defaultTab;
        title.showTabs = false;
        title.searchButton = title.addIconButton(R.drawable.ic_search, new SearchLaunchClickListener(this));
        if(AppConfig.getInstance().postAll)
            title.postAllButton = title.addIconButton(R.drawable.bg_postall, new GroupCreateClickListener(this));
        title.build();
        // Inflated without a parent. It is added as a list header only when AppConfig.forumInfo is
        // set, but its visibility is still set further down.
        forumInfoHeader = (TextView)LayoutInflater.from(this).inflate(R.layout.header_forumlist, null);
        //初始化动态列表
        newsList = (PullDownView)findViewById(R.id.pull_container_groupnews);
        newsListView = (ListView)findViewById(R.id.groupsNews);
        newsItems = new ArrayList();
        newsAdapter = new GroupNewsAdapter(this, newsItems);
        newsListView.setAdapter(newsAdapter);
        newsList.setRefreshListener(newsRefreshListener);
        newsListView.setOnItemClickListener(this);
        //初始化我加入的小组列表
        myGroupsList = (PullDownView)findViewById(R.id.pull_container_forum);
        myGroupsListView = (ListView)findViewById(R.id.myGroupList);
        // Must run before the adapter is built on myGroups. Later updates clear and refill that
        // same list instance rather than replacing it.
        loadJoinedGroups();
        myGroupsAdapter = new ForumGroupAdapter(this, myGroups);
        // The header is added before setAdapter, which older Android ListView versions require.
        if(AppConfig.getInstance().forumInfo)
            myGroupsListView.addHeaderView(forumInfoHeader);
        myGroupsListView.setAdapter(myGroupsAdapter);
        myGroupsList.setRefreshListener(myRefreshListener);
        //初始化
        newsContainer = (ViewGroup)findViewById(R.id.groupNews);
        // For the news tab, the pull-down list itself is the content panel that the error panel
        // replaces.
        newsContent = newsList;
        newsError = (ViewGroup)newsContainer.findViewById(R.id.groupNewsError);
        newsErrorTip = (TextView)newsContainer.findViewById(R.id.errorTip);
        myGroupsContainer = (ViewGroup)findViewById(R.id.groupMy);
        myGroupsContent = (ViewGroup)myGroupsContainer.findViewById(R.id.content_groupmy);
        myGroupsError = (ViewGroup)myGroupsContainer.findViewById(R.id.groupMyError);
        myErrorTip = (TextView)myGroupsContainer.findViewById(R.id.errorTip);

        bannerView = (BannerView)findViewById(R.id.banner);
        bannerView.loadBanners("forumlist");
        // Restores the last forum name that handleMessage saved in the groupservice preferences.
        if(!TextUtils.isEmpty(new PrefsStore(GroupCache.getInstance(this).context, "groupservice").prefs.getString("foruminfo", null))) {
            forumInfoHeader.setVisibility(View.VISIBLE);
            forumInfoHeader.setText(new PrefsStore(GroupCache.getInstance(this).context, "groupservice").prefs.getString("foruminfo", null));
        }
        else
            forumInfoHeader.setVisibility(View.GONE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_groupjoin");
        registerReceiver(joinReceiver, filter);
        // Runs last, after every view and the receiver are in place, because it may start a
        // request or show the error panel.
        switchTab(defaultTab);
    }

    /**
     * Requests the forum list with the saved session token, or an empty string if there is none.
     * The request is bound under getmygroups so switchTab can find it while it is running.
     */
    private void requestForumList() {
        GroupCache cache = GroupCache.getInstance(this);
        GroupsListCallback listener = new GroupsListCallback(this);
        Map map = new LinkedHashMap();
        map.put("mod", "forum_list");
        SessionManager session = SessionManager.getInstance(cache.context);
        map.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
        HttpTask request = new HttpTask(ApiUrls.getForumUrl(), map, 1, new JsonResponseParser(18));
        request.listeners.add(listener);
        request.execute();
        bindRequest("getmygroups", request, true);
        ((BFDApplication)getApplication()).logAction("forumindex", null);
    }

    @Override
    protected void onDestroy() {
        // Exceptions from unregistering are swallowed. The field is nulled so that a second call
        // skips unregistering.
        try {
            if(joinReceiver != null) {
                unregisterReceiver(joinReceiver);
                joinReceiver = null;
            }
        } catch(Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Static, so listeners can request any page i of the news feed at 20 items per page. It is
     * bound under getgroupnews, the key that switchTab looks up.
     */
    public static void loadGroupNews(GroupsActivity groups, int i) {
        GroupCache cache = GroupCache.getInstance(groups);
        GroupsPageCallback listener = new GroupsPageCallback(groups, i);
        Map map = new LinkedHashMap();
        map.put("mod", "group_index");
        SessionManager session = SessionManager.getInstance(cache.context);
        map.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
        map.put("page", "" + i);
        map.put("pagesize", "20");
        HttpTask request = new HttpTask(ApiUrls.getGroupIndexUrl(), map, 1, new JsonResponseParser(3));
        request.listeners.add(listener);
        request.execute();
        groups.bindRequest("getgroupnews", request, true);
    }

    private void switchTab(int index) {
        if(index == currentTab)
            return;
        currentTab = index;
        if(index == 0) {
            // If no news request is bound, or if groups are marked seen, the list scrolls to the
            // top and starts a pull refresh. Otherwise the activity attaches to the existing
            // request.
            HttpTask request = requestMap.get("getgroupnews");
            if(request == null || !seenGroupIds.isEmpty()) {
                newsListView.setSelection(0);
                newsList.refresh();
            }
            else
                attachRequest(request);
        }
        else
        if(index == 1) {
            HttpTask request = requestMap.get("getmygroups");
            // If no group request is bound, an expired cache triggers a fresh load. A valid but
            // empty cache only shows the empty-forum tip, without any request.
            if(request == null) {
                if(GroupCache.getInstance(this).isCacheExpired())
                    requestForumList();
                else if(myGroups.isEmpty())
                    onRequestMessage(1, emptyForumTip);
            } else {
                attachRequest(request);
            }
        }
        if(index == 0) {
            newsContainer.setVisibility(View.VISIBLE);
            myGroupsContainer.setVisibility(View.GONE);
        } else
        if(index == 1) {
            newsContainer.setVisibility(View.GONE);
            myGroupsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(PermissionConfig.getInstance(this).checkPermission(2))
            return;
        // Coming back to the group tab after groups were marked seen reloads the list from the
        // server.
        if(currentTab == 1 && !seenGroupIds.isEmpty())
            requestForumList();
        newsAdapter.notifyDataSetChanged();
        myGroupsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // position indexes newsItems directly; the news list has no header view, so positions
        // match the data.
        ForumThreads thread = (ForumThreads)newsItems.get(position);
        // Opens the group detail for the thread's fid through the login-aware starter, with
        // request code 3.
        Intent intent = new Intent(this, GroupDetailActivity2.class);
        intent.putExtra("gid", thread.fid);
        intent.putExtra("gname", thread.name);
        new LoginAwareContextStarter(this).startActivityOrLogin(intent, 3);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back, the superclass handler is skipped and false is returned, so this activity
        // leaves the event unconsumed.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * The static helpers from here down give listener and callback classes access to private
     * members and methods.
     */
    public static void reloadMyGroups(GroupsActivity activity) {
        activity.requestForumList();
    }

    public static boolean isMyGroupsLoading(GroupsActivity activity) {
        return activity.myGroupsLoading;
    }

    public static boolean setMyGroupsLoading(GroupsActivity activity, boolean flag) {
        return activity.myGroupsLoading = flag;
    }

    public static boolean isMyGroupsRefreshing(GroupsActivity activity) {
        return activity.myGroupsRefreshing;
    }

    public static boolean setMyGroupsRefreshing(GroupsActivity activity, boolean flag) {
        return activity.myGroupsRefreshing = flag;
    }

    public static boolean isNewsLoading(GroupsActivity activity) {
        return activity.newsLoading;
    }

    public static boolean setNewsLoading(GroupsActivity activity, boolean flag) {
        return activity.newsLoading = flag;
    }

    public static int[] getNewsPages() {
        return newsPages;
    }

    public static int[] getNewsTotals() {
        return newsTotals;
    }

    /**
     * Removes the id from the seen map; the int is boxed to the same Integer key that
     * markGroupSeen stored. Only the first group with that forumId is removed, and the list is
     * then refreshed and saved. A list left empty shows the empty-forum tip.
     */
    public static void removeGroup(GroupsActivity activity, int forumId) {
        activity.seenGroupIds.remove(forumId);
        for(Iterator it = activity.myGroups.iterator(); it.hasNext();) {
            Forum forum = (Forum)it.next();
            if(forumId == forum.forumId) {
                it.remove();
                break;
            }
        }
        activity.myGroupsAdapter.notifyDataSetChanged();
        GroupCache.getInstance(activity).saveMyGroups(activity.myGroups);
        if(activity.myGroups.isEmpty())
            activity.showError(emptyForumTip);
    }

    /**
     * An id of -1 is never recorded; the id serves as both key and value.
     */
    public static void markGroupSeen(GroupsActivity activity, int id) {
        if(id != -1)
            activity.seenGroupIds.put(id, Integer.valueOf(id));
    }

    /**
     * Both helpers post to the handler, so the task runs later on the handler's thread rather than
     * inside the caller.
     */
    public static void postRefreshMyGroups(GroupsActivity activity) {
        activity.handler.post(new GroupsRefreshTask(activity));
    }

    public static void postHideLoading(GroupsActivity activity) {
        activity.handler.post(new GroupsRefreshUiTask(activity));
    }

    public static void switchTabFor(GroupsActivity activity, int tab) {
        activity.switchTab(tab);
    }
}
