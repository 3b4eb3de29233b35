/*
 * Lists forum groups in pages: every group when no uid extra is given, or the groups of the user
 * named by the uid extra. Results arrive in handleMessage as message 1, which replaces the list on
 * page 1 and appends later pages. In the all-groups mode the list is cached as JSON in
 * preferences. That cache is shown when offline or on error, and is saved after every page and in
 * onStop.
 */
package com.lanvelin.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvelin.app.widget.PullDownView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import unnamed.ApiUrls;
import unnamed.TitleBar;
import unnamed.Forum;
import unnamed.GroupCache;
import unnamed.GroupListAdapter;
import unnamed.GroupsAllLoadCallback;
import unnamed.GroupsAllPagingCallback;
import unnamed.GroupsAllRefreshClickListener;
import unnamed.GroupsAllUiTask;
import unnamed.HttpTask;
import unnamed.LoginAwareContextStarter;
import unnamed.NetworkChecker;
import unnamed.PagedList;
import unnamed.PullDownListener;
import unnamed.PrefsStore;
import unnamed.JsonResponseParser;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;

public class GroupsAllActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public PullDownView refreshView;
    private ListView groupsListView;
    private List groups;
    private GroupListAdapter groupsAdapter;
    /**
     * A value of -1 selects the all-groups mode; it is read from the uid intent extra in onCreate.
     */
    private int uid    = -1;
    public boolean isLoadingMore;
    /**
     * Public fields that handleMessage updates with the page received and the server's page count.
     */
    public int currentPage    = 1;
    public int totalPages     = 1;
    private PullDownListener refreshListener = new GroupsAllPagingCallback(this);

    private void loadGroups(int page)
    {
        // The all-groups mode requests 20 items per page under the key group_all.
        if(uid == -1)
        {
            GroupCache cache = GroupCache.getInstance(this);
            GroupsAllLoadCallback listener = new GroupsAllLoadCallback(this, page);
            Map map = new LinkedHashMap();
            map.put("mod", "group_all");
            map.put("page", "" + page);
            map.put("pagesize", "20");
            SessionManager session = SessionManager.getInstance(cache.context);
            map.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
            HttpTask request = new HttpTask(ApiUrls.getGroupAllUrl(), map, 1, new JsonResponseParser(5));
            request.listeners.add(listener);
            request.execute();
            bindRequest("group_all", request, true);
        } else
        {
            GroupCache cache = GroupCache.getInstance(this);
            GroupsAllLoadCallback listener = new GroupsAllLoadCallback(this, page);
            Map map = new LinkedHashMap();
            map.put("mod", "group_my");
            map.put("uid", "" + uid);
            map.put("page", "" + currentPage);
            map.put("pagesize", "2147483647");
            SessionManager session = SessionManager.getInstance(cache.context);
            map.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
            HttpTask request = new HttpTask(ApiUrls.getForumUrl(), map, 1, new JsonResponseParser(4));
            request.listeners.add(listener);
            request.execute();
            bindRequest("groups", request, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_groups);
        uid = getIntent().getIntExtra("uid", -1);
        TitleBarBuilder title = new TitleBarBuilder(this);
        title.showBack = true;
        if(uid == -1)
        {
            title.title = "\u6240\u6709\u5C0F\u7EC4";
            title.backgroundColor = TitleBar.getThemeColor();
        } else
        {
            title.title = "\u5C0F\u7EC4";
            title.backgroundColor = TitleBar.getThemeColor();
        }
        title.build();
        refreshView = (PullDownView)findViewById(R.id.pull_container);
        // Pull refresh is switched off at the start; the first page is requested directly at the
        // end of onCreate.
        refreshView.setRefresh(false);
        refreshView.setRefreshListener(refreshListener);
        groupsListView = (ListView)findViewById(R.id.groupsAll);
        groups = new ArrayList();
        // When offline, the all-groups mode shows cached groups at once; the user mode starts
        // empty.
        if(!NetworkChecker.getInstance(this).isAvailable())
        {
            groups.addAll(uid == -1 ? GroupCache.getInstance(this).getAllGroups() : new ArrayList());
        }
        groupsAdapter = new GroupListAdapter(this, groups);
        groupsListView.setAdapter(groupsAdapter);
        groupsListView.setOnItemClickListener(this);
        loadGroups(1);
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
            case 1:
            {
                PagedList paged = (PagedList)message.obj;
                int i = message.arg1;
                if(progressDialog != null && progressDialog.isShowing())
                    try
                    {
                        progressDialog.dismiss();
                    }
                    catch(Exception exception) { }
                // hasMore serves as the success flag. Page 1 clears the list, so a refresh
                // replaces the data rather than appending to it.
                if(paged.hasMore)
                {
                    totalPages = paged.page;
                    currentPage = i;
                    if(i == 1)
                        groups.clear();
                    showContent();
                    groups.addAll(paged.list);
                    groupsAdapter.notifyDataSetChanged();
                    saveGroupsCache();
                    if(groups.isEmpty())
                        showError("\u6682\u65E0\u6570\u636E\uFF0C\u7A0D\u540E\u70B9\u51FB\u5237\u65B0");
                } else
                {
                    showError("\u89E3\u6790\u6570\u636E\u5931\u8D25\uFF0C\u70B9\u51FB\u91CD\u8BD5");
                }
                // Posted on both the success path and the error path.
                handler.post(new GroupsAllUiTask(this));
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected final void showError(String message)
    {
        super.showError(message);
        // The error panel appears only over an empty list. In the all-groups mode the cached
        // groups are then put back into the list behind it.
        if(groups.isEmpty())
        {
            groups.addAll(uid == -1 ? GroupCache.getInstance(this).getAllGroups() : new ArrayList());
            contentView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorTipView.setText(message);
            errorView.setOnClickListener(new GroupsAllRefreshClickListener(this));
            showingError = true;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // position is used directly as an index into groups; no header view is added to this list.
        Forum forum = (Forum)groups.get(position);
        Intent intent = new Intent(this, GroupDetailActivity2.class);
        intent.putExtra("gid", forum.forumId);
        intent.putExtra("gname", forum.name);
        (new LoginAwareContextStarter(this)).startActivityOrLogin(intent, 3);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(groupsAdapter != null)
            groupsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Only the all-groups list is cached, so leaving the screen saves it. saveGroupsCache
        // repeats the same uid check.
        if(uid == -1)
            saveGroupsCache();
    }

    private void saveGroupsCache()
    {
        if(uid == -1)
        {
            GroupCache cache = GroupCache.getInstance(this);
            // Each Forum becomes one JSON object in an array, and the array is stored as a string
            // under groups_all.
            JSONArray array = new JSONArray();
            for(Forum forum : (List<Forum>)groups)
                array.put(Forum.toJson(forum));
            PrefsStore store = new PrefsStore(cache.context);
            String json = array.toString();
            store.prefs.edit().putString("groups_all", json).commit();
        }
    }

    /**
     * Static entry point that listeners use to load a given page.
     */
    public static void loadGroupsPage(GroupsAllActivity activity, int currentPage)
    {
        activity.loadGroups(currentPage);
    }

    public final void refreshGroups()
    {
        handler.post(new GroupsAllUiTask(this));
    }
}
