/*
 * Shows a paged list of threads for one user, either their own threads (mode 0) or a
 * favourite-thread list (mode 1), chosen by the uid and mode intent extras. onCreate builds the
 * title bar, wires the pull-down container and list adapter, then requests page 1. loadPostPage
 * sends an HttpTask, and handleMessage passes each parsed Comment with its page index to
 * handleResult. handleResult updates the paging state, fills the posts list behind the adapter and
 * falls back to an error view when nothing can be shown.
 */
package com.lanvelin.app;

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

import unnamed.TitleBar;
import unnamed.ApiUrls;
import unnamed.Comment;
import unnamed.GroupPostAdapter;
import unnamed.HttpTask;
import unnamed.PullDownListener;
import unnamed.PrefsStore;
import unnamed.JsonResponseParser;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;
import unnamed.UserPostClickListener;
import unnamed.UserPostLoadListener;
import unnamed.UserPostMoreCallback;
import unnamed.UserPostRefresher;
import unnamed.UserPostRequestCallback;

/**
 * 帖子列表Activity
 */
public class UserPostActivity extends BaseActivity {
    /**
     * Assigned in onCreate after the title bar is built; it stays null if onCreate finished early
     * for missing extras.
     */
    public PullDownView pullContainer;

    private ListView postListView;
    private GroupPostAdapter postAdapter;
    /**
     * Both are read from intent extras in onCreate; -1 means the extra was absent, and onCreate
     * then finishes the activity.
     */
    private int userId = -1;
    private int mode = -1;

    /**
     * Page of the last accepted result, taken from the request's page index in handleResult; it is
     * 1 for the first request.
     */
    public int currentPage = 1;
    public int totalPages = 1;
    /**
     * Backing list handed to postAdapter. handleResult clears it on page 1 and appends later
     * pages, and showError checks whether it is empty.
     */
    private List posts = new ArrayList();

    public boolean loading = false;
    public boolean refreshing = false;
    private PullDownListener refreshListener = new UserPostLoadListener(this);

    /**
     * Posts a UserPostRefresher onto the activity's handler, so it runs later on that handler's
     * thread rather than inside the caller.
     */
    public static void postListRefresh(UserPostActivity activity) {
        activity.handler.post(new UserPostRefresher(activity));
    }

    /**
     * Static entry point that lets other classes trigger the private loadPostPage.
     */
    public static void requestPage(UserPostActivity activity, int pageIndex) {
        activity.loadPostPage(pageIndex);
    }

    /**
     * A result is accepted only when hasNext is true. For example, a result for page 3 sets
     * currentPage to 3 and appends its rows after the rows already loaded, while a page 1 result
     * replaces the list.
     */
    private void handleResult(Comment result, int requestPageIndex) {
        // Dismiss failures are swallowed so the result is still applied.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        if (result.hasNext) {
            currentPage = requestPageIndex;
            totalPages = result.total;

            if (currentPage == 1) {
                posts.clear();
            }
            // showContent runs before the rows are added; if the list is still empty afterwards,
            // the showError call below switches back to the error view.
            showContent();
            posts.addAll(result.rows);
            postAdapter.notifyDataSetChanged();

            if (posts.isEmpty()) {
                showError("列表为空，点击重试。");
            }
        } else {
            // Any response without hasNext is reported as a parse failure; the message only
            // becomes visible while no posts are loaded.
            showError("解析失败，点击重试。");
        }

        // The refresher is posted after every result, success or failure.
        handler.post(new UserPostRefresher(this));
    }

    /**
     * 申请分页
     *
     * @param pageIndex 分页下标索引
     */
    private void loadPostPage(int pageIndex) {
        // Both modes call the same endpoint and differ in the mod value. Mode 0 sends the uid,
        // while mode 1 sends no uid and adds type=thread; any other mode sends nothing.
        if (mode == 0) {
            SessionManager sessionManager = SessionManager.getInstance(this);
            int uid = userId;
            UserPostRequestCallback callback = new UserPostRequestCallback(this, pageIndex);
            Map<String, String> queryMap = new HashMap<String, String>();
            queryMap.put("mod", "space_thread");
            queryMap.put("uid", uid + "");
            queryMap.put("page", pageIndex + "");
            // The token comes from stored preferences and is an empty string when none is saved.
            queryMap.put("token", new PrefsStore(sessionManager.context).prefs.getString("token", ""));

            HttpTask request = new HttpTask(ApiUrls.getTipUrl(), queryMap, 1, new JsonResponseParser(31));
            request.listeners.add(callback);
            request.execute();
            bindRequest("postlist", request, true);
        } else if (mode == 1) {
            SessionManager sessionManager = SessionManager.getInstance(this);
            int uid = userId;
            UserPostMoreCallback callback = new UserPostMoreCallback(this, pageIndex);
            Map<String, String> queryMap = new HashMap<String, String>();
            queryMap.put("mod", "favorite_list");
            queryMap.put("page", pageIndex + "");
            queryMap.put("token", new PrefsStore(sessionManager.context).prefs.getString("token", ""));
            queryMap.put("type", "thread");

            HttpTask request = new HttpTask(ApiUrls.getTipUrl(), queryMap, 1, new JsonResponseParser(32));
            request.listeners.add(callback);
            request.execute();
            bindRequest("postlist", request, true);
        }
    }

    /**
     * 消息处理
     * @param msg 消息体
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Both what codes take the same path; obj must be a Comment or the cast fails, and arg1
        // must hold the requested page index.
        switch (msg.what) {
            case 1:
                handleResult((Comment)msg.obj, msg.arg1);
                break;
            case 2:
                handleResult((Comment)msg.obj, msg.arg1);
                break;
        }
    }

    @Override
    protected final void showError(String msg) {
        super.showError(msg);

        // The list is replaced by the error view only while posts is empty, so a failing later
        // page keeps the loaded posts on screen; showingError is set only in that case.
        if (posts.isEmpty()) {
            contentView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorTipView.setText(msg);
            errorView.setOnClickListener(new UserPostClickListener(this));
            showingError = true;
        }
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userpostlist);

        userId = getIntent().getIntExtra("uid", -1);
        mode = getIntent().getIntExtra("mode", -1);

        // If either extra is missing, a toast shows both values and the activity finishes without
        // building any views.
        if (userId == -1 || mode == -1) {
            Toast.makeText(this, "获取帖子列表失败:uid=" + userId + " mode=" + mode, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            TitleBarBuilder titleBar = new TitleBarBuilder(this);
            titleBar.showBack = true;
            // This default title stays when mode is neither 0 nor 1. Otherwise the title says mine
            // or theirs by comparing userId with the uid saved in preferences, which is -1 when
            // none is stored.
            String mTitle = "帖子列表";
            if (mode == 0) {
                int uid = userId;
                SessionManager sessionManager = SessionManager.getInstance(this);
                mTitle = (uid == new PrefsStore(sessionManager.context).prefs.getInt("uid", -1)) ? "我的帖子" : "TA的帖子";
            } else if (mode == 1) {
                int uid = userId;
                SessionManager sessionManager = SessionManager.getInstance(this);
                mTitle = (uid == new PrefsStore(sessionManager.context).prefs.getInt("uid", -1)) ? "我的收藏" : "TA的收藏";
            }
            titleBar.title = mTitle;
            titleBar.logoRes = TitleBar.getLogoRes();
            titleBar.build();

            pullContainer = (PullDownView)findViewById(R.id.pull_container);
            pullContainer.setRefreshListener(refreshListener);

            postListView = (ListView)findViewById(R.id.postList);

            postAdapter = new GroupPostAdapter(this, posts);
            postListView.setAdapter(postAdapter);

            // The first request uses currentPage, which is still 1 here.
            loadPostPage(currentPage);
        }
    }
}
