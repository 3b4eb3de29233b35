/*
 * Shows a three-tab post list (indices 0 to 2) for one group (mode 0) or for all new threads (mode
 * 1), with the mode read from the launching intent. Each tab keeps its own parallel slot in the
 * per-tab arrays: post list, current and total page, saved scroll position, error view and error
 * flag. A tab's HTTP request is stored under its tabKeys entry through bindRequest. switchTab
 * later finds that request and reattaches it or starts a refresh. loadPage builds each request
 * with a GroupDetailLoadCallback for a (tab, page) pair, and handleMessage case 1 takes a Forum
 * whose arg1 is the page and arg2 the tab, then merges its threads into that tab's list.
 */
package com.lanvelin.app;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelin.app.widget.BannerView;
import com.lanvelin.app.widget.PullDownView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.Forum;
import unnamed.GroupDetailLoadCallback;
import unnamed.GroupDetailRefreshTask;
import unnamed.GroupDetailLoadMoreClickListener;
import unnamed.GroupDetailScrollListener;
import unnamed.GroupDetailPostClickListener;
import unnamed.GroupDetailRefreshCallback;
import unnamed.GroupPostAdapter;
import unnamed.GroupDetailDao;
import unnamed.PageInfo;
import unnamed.HttpTask;
import unnamed.JsonResponseParser;
import unnamed.GroupCache;
import unnamed.PostApi;
import unnamed.SessionManager;
import unnamed.PrefsStore;
import unnamed.ApiUrls;
import unnamed.PullDownListener;
import unnamed.TitleBar;
import unnamed.TitleBarBuilder;

public class GroupDetailActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * One flag per tab, indexed like lists; only initialised to false here.
     */
    public boolean[] dataLoaded;
    public boolean[] pending;
    public Forum groupInfo;
    public PullDownView pullDownView;
    private PullDownListener refreshListener;
    private ListView postListView;
    private Button newPostsButton;
    private Button hotPostsButton;
    private Button essentialPostsButton;
    /**
     * All three slots end up pointing at the same pullDownView, so per-tab visibility really
     * toggles one shared list against three separate error views.
     */
    private ViewGroup[] contentViews;
    private ViewGroup[] errorViews;
    private TextView[] errorTips;
    private boolean[] errorShown;
    /**
     * Paired with totalPages: load-more stays enabled only while currentPages[i] < totalPages[i].
     */
    private int[] currentPages;
    private int[] totalPages;
    /**
     * Per-tab saved list position: page is passed as the adapter position and pageSize as the top
     * offset to setSelectionFromTop.
     */
    private PageInfo[] scrollPositions;
    private int groupId;
    private String groupName;
    private GroupPostAdapter threadAdapter;
    /**
     * 0 loads one group's threads by filter, 1 loads index threads by type; any other value makes
     * loadPage send nothing.
     */
    private int mode;
    /**
     * Starts at -1 so the first switchTab(0) from onCreate is not skipped by switchTab's equality
     * check.
     */
    private int currentTab;
    private List newList;
    private List hotList;
    private List essentialList;
    private List[] lists;

    public GroupDetailActivity2()
    {
        refreshListener = new GroupDetailRefreshCallback(this);
        contentViews = (new ViewGroup[] {
            null, null, null
        });
        errorViews = (new ViewGroup[] {
            null, null, null
        });
        errorTips = (new TextView[] {
            null, null, null
        });
        errorShown = (new boolean[] {
            false, false, false
        });
        dataLoaded = (new boolean[] {
            false, false, false
        });
        pending = (new boolean[] {
            false, false, false
        });
        mode = 0;
        currentTab = -1;
        newList = new ArrayList();
        hotList = new ArrayList();
        essentialList = new ArrayList();
        // Holds the same list objects as the three fields, so clearing or filling lists[j] changes
        // the matching field's contents too.
        lists = (new List[] {
            newList, hotList, essentialList
        });
        // Both counters start at 1, so before any load 1 < 1 is false and load-more is off.
        currentPages = (new int[] {
            1, 1, 1
        });
        totalPages = (new int[] {
            1, 1, 1
        });
        scrollPositions = (new PageInfo[] {
            new PageInfo(), new PageInfo(), new PageInfo()
        });
        scrollListener = new GroupDetailScrollListener(this);
    }

    // Static accessors used by the helper listeners and callbacks
    public static int getCurrentTab(GroupDetailActivity2 activity)
    {
        return activity.currentTab;
    }

    public static void postLoad(GroupDetailActivity2 activity, int i)
    {
        activity.handler.post(new GroupDetailRefreshTask(activity, i));
    }

    // Requests page i of tab j, either for one group (mode 0) or for all new threads (mode 1)
    public static void loadPage(GroupDetailActivity2 activity, int i, int j)
    {
        // In mode 0 the query is built from the tab's filter; e.g. tab 2 uses filter "digest",
        // which adds digest=1 instead of an orderby.
        if(activity.mode == 0)
        {
            String s = tabKeys[j];
            GroupCache groupcache = GroupCache.getInstance(activity);
            int k = activity.groupId;
            String s1 = activity.filters[j];
            GroupDetailLoadCallback groupdetailloadcallback = new GroupDetailLoadCallback(activity, j, i);
            Map map = new LinkedHashMap();
            map.put("mod", "group_info");
            // Page number is sent as a string with a fixed page size of 20.
            map.put("page", (new StringBuilder()).append("").append(i).toString());
            map.put("pagesize", "20");
            map.put("fid", (new StringBuilder()).append("").append(k).toString());
            map.put("filter", s1);
            if("lastpost".equals(s1))
                map.put("orderby", "lastpost");
            else
            if("author".equals(s1))
                map.put("orderby", "dateline");
            else
            if("digest".equals(s1))
                map.put("digest", "1");
            SessionManager sessionmanager = SessionManager.getInstance(groupcache.context);
            // The token comes from shared preferences and is sent as an empty string when none is
            // stored.
            map.put("token", new PrefsStore(sessionmanager.context).prefs.getString("token", ""));
            JsonResponseParser responseparser2 = new JsonResponseParser(6);
            HttpTask httptask = new HttpTask(ApiUrls.getFavoriteUrl(), map, 1, responseparser2);
            httptask.listeners.add(groupdetailloadcallback);
            httptask.execute();
            // Registered under the tab key so switchTab can find this request again with
            // requestMap.get(tabKeys[j]).
            activity.bindRequest(s, httptask, true);
            // Logged as "gid,tabKey,page"; e.g. group 12, tab 1, page 3 gives "12,reply,3".
            String s2 = (new StringBuilder()).append(activity.groupId).append(",").append(tabKeys[j]).append(",").append(i).toString();
            ((BFDApplication)activity.getApplication()).logAction("forum", s2);
            return;
        }
        // Mode 1 sends the tab's type name and page but no page size; tab 1's type name is empty
        // in this mode.
        if(activity.mode == 1)
        {
            String s3 = tabKeys[j];
            PostApi postapi = PostApi.getInstance(activity);
            String s4 = activity.typeNames[j];
            GroupDetailLoadCallback groupdetailpagecallback = new GroupDetailLoadCallback(activity, j, i);
            HashMap hashmap = new HashMap();
            hashmap.put("mod", "index_threads");
            hashmap.put("type", s4);
            hashmap.put("page", (new StringBuilder()).append("").append(i).toString());
            SessionManager sessionmanager1 = SessionManager.getInstance(postapi.context);
            hashmap.put("token", new PrefsStore(sessionmanager1.context).prefs.getString("token", ""));
            JsonResponseParser responseparser2_1 = new JsonResponseParser(29);
            HttpTask httptask1 = new HttpTask(ApiUrls.getTipUrl(), hashmap, 1, responseparser2_1);
            httptask1.listeners.add(groupdetailpagecallback);
            httptask1.execute();
            activity.bindRequest(s3, httptask1, true);
            // Logged as "typeKey,page"; e.g. tab 2, page 2 gives "newthread,2".
            String s5 = (new StringBuilder()).append(typeKeys[j]).append(",").append(i).toString();
            ((BFDApplication)activity.getApplication()).logAction("newthread", s5);
        }
    }

    private void switchTab(int i)
    {
        // Selecting the tab already shown changes nothing.
        if(currentTab != i)
        {
            currentTab = i;
            String s = tabKeys[i];
            HttpTask httptask = requestMap.get(s);
            // No request has been made for this tab yet: refresh and load-more indicators left
            // over from the previous tab are ended, the progress dialog is dismissed, and a
            // pull-down refresh starts.
            if(httptask == null)
            {
                pullDownView.finishRefresh();
                pullDownView.finishLoadMore();
                if(progressDialog != null && progressDialog.isShowing())
                    try
                    {
                        progressDialog.dismiss();
                    }
                    catch(Exception exception1) { }
                pullDownView.refresh();
            } else
            {
                boolean flag;
                // flag is true only while the stored request is neither cancelled nor completed;
                // indicators are stopped only for a finished request, and either way the request
                // is reattached.
                if(!httptask.cancelled && !httptask.completed)
                    flag = true;
                else
                    flag = false;
                if(!flag)
                {
                    pullDownView.finishRefresh();
                    pullDownView.finishLoadMore();
                }
                attachRequest(httptask);
            }
            switch(i)
            {
            case 0:
                newPostsButton.setSelected(true);
                hotPostsButton.setSelected(false);
                essentialPostsButton.setSelected(false);
                break;

            case 1:
                newPostsButton.setSelected(false);
                hotPostsButton.setSelected(true);
                essentialPostsButton.setSelected(false);
                break;

            case 2:
                newPostsButton.setSelected(false);
                hotPostsButton.setSelected(false);
                essentialPostsButton.setSelected(true);
                break;

            default:
                break;
            }
            // The shared content view is hidden only when this tab has an error recorded, so an
            // error on another tab cannot hide this tab's posts.
            if(errorShown[i])
            {
                errorViews[i].setVisibility(View.VISIBLE);
                contentViews[i].setVisibility(View.GONE);
            } else
            {
                contentViews[i].setVisibility(View.VISIBLE);
                errorViews[i].setVisibility(View.GONE);
            }
            // Hides every error view except the current one when its error is shown; e.g. with i=1
            // and errorShown[1] true, views 0 and 2 are hidden and view 1 stays.
            for(int j = 0; j < errorViews.length;j++)
                if(j != i || !errorShown[i])
                    errorViews[j].setVisibility(View.GONE);

            // The single adapter is repointed to the selected tab's list, so each tab keeps its
            // own loaded posts between switches.
            threadAdapter.setPosts(lists[i]);
            postListView.scrollTo(0,0);
            PageInfo pageinfo = scrollPositions[i];
            postListView.setSelectionFromTop(pageinfo.page, pageinfo.pageSize);
            // E.g. page 2 of 5 enables load-more; page 5 of 5 disables it.
            if(currentPages[i] < totalPages[i])
                pullDownView.setMore(true);
            else
                pullDownView.setMore(false);
        }
    }

    public static int[] getCurrentPages(GroupDetailActivity2 activity)
    {
        return activity.currentPages;
    }

    public static int[] getTotalPages(GroupDetailActivity2 activity)
    {
        return activity.totalPages;
    }

    public static PageInfo[] getScrollPositions(GroupDetailActivity2 activity)
    {
        return activity.scrollPositions;
    }

    // Stores the current group info in the local database, updating an existing row if present
    private void saveGroupInfo()
    {
        GroupCache groupcache = GroupCache.getInstance(this);
        Forum forum = groupInfo;
        // Does nothing until a group has been received.
        if(forum != null)
        {
            GroupDetailDao groupdetaildao = GroupDetailDao.getInstance(groupcache.context);
            String args[] = {
                (new StringBuilder()).append("").append(forum.forumId).toString()
            };
            // Checks whether a row for this gid exists, then either updates it or inserts it, so
            // there is at most one row per gid from this path.
            Cursor cursor = groupdetaildao.helper.getReadableDatabase().rawQuery("select * from groupdetail where gid=?", args);
            boolean flag;
            if(cursor.getCount() > 0)
                flag = true;
            else
                flag = false;
            cursor.close();

            if(flag)
            {
                // Argument order follows the placeholders: groupinfo, subcategorys (the notices
                // written as thread-types JSON), then gid for the where clause.
                Object updateArgs[] = new Object[3];
                updateArgs[0] = Forum.toJson(forum);
                updateArgs[1] = Forum.toThreadTypesJson(forum.notices);
                updateArgs[2] = forum.forumId;
                groupdetaildao.helper.getWritableDatabase().execSQL("update groupdetail set groupinfo=? , subcategorys=? where gid=?", updateArgs);
            } else
            {
                // Insert order is gid first, unlike the update, to match the column list.
                Object insertArgs[] = new Object[3];
                insertArgs[0] = forum.forumId;
                insertArgs[1] = Forum.toJson(forum);
                insertArgs[2] = Forum.toThreadTypesJson(forum.notices);
                groupdetaildao.helper.getWritableDatabase().execSQL("insert into groupdetail (gid,groupinfo,subcategorys) values(?,?,?)", insertArgs);
            }
        }
    }

    @Override
    protected final void onRequestStart(int i)
    {
        // Turns an error state back into content; the null checks make this a no-op before
        // onCreate has assigned the views.
        if(contentViews[i] != null && errorViews[i] != null && errorShown[i])
        {
            contentViews[i].setVisibility(View.VISIBLE);
            errorViews[i].setVisibility(View.GONE);
            errorShown[i] = false;
        }
    }

    @Override
    protected final void onRequestMessage(int i, String s)
    {
        super.onRequestMessage(i, s);
        // An error view replaces content only when the tab has no posts; with posts loaded, only
        // the base handling of the message runs.
        if(lists[i].isEmpty())
        {
            if(currentTab == i)
            {
                contentViews[i].setVisibility(View.GONE);
                errorViews[i].setVisibility(View.VISIBLE);
            }
            // The text, click handler and flag are set even for a hidden tab, so switchTab shows
            // the error when that tab is later selected.
            errorTips[i].setText(s);
            errorViews[i].setOnClickListener(new GroupDetailLoadMoreClickListener(this));
            errorShown[i] = true;
        }
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Only what == 1 (a loaded page) is handled here; other messages get only the base
        // handling.
        switch(message.what)
        {
        default:
            return;

        case 1: // '\001'
            // arg1 is the loaded page, arg2 the tab it was requested for
            Forum forum = (Forum)message.obj;
            int i = message.arg1;
            int j = message.arg2;
            // The dialog is dismissed only when the response is for the visible tab.
            if(currentTab == j && progressDialog != null && progressDialog.isShowing())
                try
                {
                    progressDialog.dismiss();
                }
                catch(Exception exception) { }
            // The loaded flag marks a successful parse here. Any other result shows the
            // parse-failure error.
            if(forum.loaded)
            {
                // With no group yet and a response with forumId -1, the tab is marked empty and
                // the method returns before page counters change.
                if(groupInfo == null && forum.forumId == -1)
                {
                    onRequestMessage(j, "\u6682\u65E0\u5E16\u5B50\u6570\u636E\uFF0C\u7A0D\u540E\u70B9\u51FB\u5237\u65B0");
                    if(currentTab == j)
                        handler.post(new GroupDetailRefreshTask(this, j));
                    return;
                } else
                {
                    // An earlier groupInfo is kept when this response has forumId -1. The posts
                    // below are then taken from the earlier group when page 1 is loaded.
                    if(forum.forumId != -1)
                        groupInfo = forum;
                    saveGroupInfo();
                    // The response's level is used as the tab's total page count.
                    currentPages[j] = i;
                    totalPages[j] = forum.level;
                    // Page 1 replaces the tab's posts; later pages append, e.g. page 1 clears then
                    // adds its threads, page 2 adds after them.
                    if(i == 1)
                    {
                        lists[j].clear();
                        saveGroupInfo();
                    }
                    // Clears any error state now that data arrived.
                    onRequestStart(j);
                    // With forumId -1 on a later page, groupInfo still holds the earlier group, so
                    // adding is skipped to avoid appending its threads a second time.
                    if(forum.forumId != -1 || i == 1)
                        lists[j].addAll(groupInfo.threadList);
                    threadAdapter.notifyDataSetChanged();
                    // An empty list after merging is reported as an error message for that tab.
                    if(lists[j].isEmpty())
                        onRequestMessage(j, "\u6682\u65E0\u5E16\u5B50\u6570\u636E\uFF0C\u7A0D\u540E\u70B9\u51FB\u5237\u65B0");
                }
            } else
            {
                // A failed parse leaves page counters and lists unchanged.
                showError("\u89E3\u6790\u5931\u8D25\uFF0C\u70B9\u51FB\u91CD\u8BD5");
            }
            // The refresh task is posted only for the visible tab.
            if(currentTab == j)
                handler.post(new GroupDetailRefreshTask(this, j));
            return;
        }
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Request code 100 with result -1 (Activity.RESULT_OK) returns to tab 0 and refreshes it
        // unless a tab-0 request exists that has not completed.
        if(i == 100 && j == -1)
        {
            switchTab(0);
            String s = tabKeys[0];
            HttpTask httptask = requestMap.get(s);
            if(httptask == null || httptask.completed)
                pullDownView.refresh();
        }
    }

    @Override
    public void onClick(View view)
    {
        // Each button selects its tab index: new 0, hot 1, essential 2.
        if(view == newPostsButton)
        {
            switchTab(0);
            newPostsButton.setSelected(true);
            return;
        }
        if(view == hotPostsButton)
        {
            switchTab(1);
            return;
        }
        if(view == essentialPostsButton)
            switchTab(2);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_groupdetail);
        // Mode defaults to 0 when the intent has no "mode" extra.
        mode = getIntent().getIntExtra("mode", 0);
        if(mode == 0)
        {
            groupId = getIntent().getIntExtra("gid", -1);
            groupName = getIntent().getStringExtra("gname");
            // In mode 0 a missing gid shows a toast and finishes before any view is set up.
            if(groupId == -1)
            {
                Toast.makeText(this, (new StringBuilder()).append("\u4E0D\u5B58\u5728\u7684\u7248\u5757id id=").append(groupId).append("").toString(), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        TitleBarBuilder titlebarbuilder = new TitleBarBuilder(this);
        titlebarbuilder.showBack = true;
        if(mode == 0)
        {
            titlebarbuilder.title = groupName;
            titlebarbuilder.style = TitleBar.getTitleBarStyle();
            // Only mode 0 gets the title-bar button that opens a new post.
            titlebarbuilder.rightButton = titlebarbuilder.addIconButton(R.drawable.btn_edit, new GroupDetailPostClickListener(this));
        } else
        if(mode == 1)
        {
            titlebarbuilder.title = "\u6240\u6709\u65B0\u5E16";
            titlebarbuilder.style = TitleBar.getTitleBarStyle();
        }
        titlebarbuilder.build();
        newPostsButton = (Button)findViewById(R.id.newposts);
        hotPostsButton = (Button)findViewById(R.id.hotposts);
        essentialPostsButton = (Button)findViewById(R.id.essentialposts);
        newPostsButton.setOnClickListener(this);
        hotPostsButton.setOnClickListener(this);
        essentialPostsButton.setOnClickListener(this);
        postListView = (ListView)findViewById(R.id.postList);
        pullDownView = (PullDownView)findViewById(R.id.pull_container);
        pullDownView.setRefreshListener(refreshListener);
        postListView.setFooterDividersEnabled(true);
        // The adapter starts on tab 0's list; switchTab later repoints it.
        threadAdapter = new GroupPostAdapter(this, lists[0]);
        postListView.setAdapter(threadAdapter);
        pullDownView.setOnScrollListener(scrollListener);
        bannerView = (BannerView)findViewById(R.id.banner);
        bannerView.loadBanners("threadlist");
        // All three tabs share the same pull-down list as content view
        contentViews[0] = pullDownView;
        contentViews[1] = pullDownView;
        contentViews[2] = pullDownView;
        errorViews[0] = (ViewGroup)findViewById(R.id.errorNew);
        errorViews[1] = (ViewGroup)findViewById(R.id.errorHot);
        errorViews[2] = (ViewGroup)findViewById(R.id.errorEssential);
        errorTips[0] = (TextView)errorViews[0].findViewById(R.id.errorTip);
        errorTips[1] = (TextView)errorViews[1].findViewById(R.id.errorTip);
        errorTips[2] = (TextView)errorViews[2].findViewById(R.id.errorTip);
        // In mode 1 the tab 1 button is hidden, and tab 1 is also the tab with an empty type name
        // here.
        if(mode == 1)
        {
            hotPostsButton.setVisibility(View.GONE);
            newPostsButton.setBackgroundResource(R.drawable.bg_lastreply);
            essentialPostsButton.setBackgroundResource(R.drawable.bg_lastpost);
        }
        // Runs with currentTab still -1, so the tab-0 setup and first refresh happen.
        switchTab(0);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Per-tab keys into requestMap and part of mode 0 log strings, indexed by tab.
     */
    private static final String tabKeys[] = {
        "new", "reply", "digest"
    };
    /**
     * Per-tab prefixes for mode 1 log strings.
     */
    private static final String typeKeys[] = {
        "newreply", "", "newthread"
    };
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Per-tab filter sent in mode 0; each value also selects the extra order or digest parameter
     * in loadPage.
     */
    private String filters[] = {
        "lastpost", "author", "digest"
    };
    /**
     * Per-tab type sent in mode 1.
     */
    private String typeNames[] = {
        "newreply", "", "newthread"
    };

}
