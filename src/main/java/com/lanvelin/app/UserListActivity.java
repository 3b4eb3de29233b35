package com.lanvelin.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvelin.app.widget.PullDownView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.VoterPage;
import unnamed.ApiUrls;
import unnamed.TitleBar;
import unnamed.CommonUtils;
import unnamed.FriendListAdapter;
import unnamed.HttpTask;
import unnamed.PullDownListener;
import unnamed.PollInfo;
import unnamed.PostApi;
import unnamed.PrefsStore;
import unnamed.Reply;
import unnamed.JsonResponseParser;
import unnamed.PollChoice;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;
import unnamed.UserListFinishLoadTask;
import unnamed.UserListFriendReceiver;
import unnamed.UserListItemClickListener;
import unnamed.UserListLoadCallback;
import unnamed.UserListLoadListener;
import unnamed.UserListRefreshCallback;
import unnamed.UserListReloadClickListener;
import unnamed.UserProfile;

/**
 * 显示粉丝、好友或投票用户的列表。
 */
public class UserListActivity extends BaseActivity {

    /**
     * 该activity显示我的粉丝组或关注好友组的UID
     */
    private int userId;
    /**
     * 该Activity显示列表的具体包含。
     */
    public String listType;
    /**
     * 投票所在主题的tid。
     */
    private int tid;
    /**
     * 可下拉的容器对象。
     */
    public PullDownView pullDownView;
    /**
     * 显示的对象视图。
     */
    private ListView listView;
    /**
     * 列表的数据适配器。
     */
    public FriendListAdapter listAdapter;
    /**
     * 用户数据对象列表。
     */
    private List userItems;
    /**
     * 广播接收者，用来接受好友的状态改变。
     */
    private BroadcastReceiver actionReceiver;
    public boolean refreshing;
    /**
     * 该Activity的当前显示页数。
     */
    public int page = 1;
    /**
     * 该Activity的页面总数量。
     */
    public int totalPages = 1;
    /**
     * 当前查看的投票选项id。
     */
    public int pollId;
    /**
     * 下拉刷新数据事件监听器。
     */
    private PullDownListener refreshListener;

    /**
     * The receiver and listener are built in the constructor so they already exist when onCreate
     * registers them.
     */
    public UserListActivity() {
        actionReceiver = new UserListFriendReceiver(this);
        refreshListener = new UserListLoadListener(this);
    }

    /**
     * 列表为空时显示错误信息。
     *
     * @param safeMessage 调用者显示的信息。
     */
    @Override
    protected final void showError(String safeMessage) {
        super.showError(safeMessage);
        // The error screen replaces the list only when it is empty. If items are shown, only the
        // base showError runs and the list stays visible.
        if (userItems.isEmpty()) {
            this.contentView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
            this.errorTipView.setText(safeMessage);
            this.errorView.setOnClickListener(new UserListReloadClickListener(this));
            showingError = true;
        }
    }

    /**
     * 可由其他的类调用来更新userItems的用户及其关系。
     * @param activity 需要更新的Activity。
     * @param uid 用户的uid信息。
     * @param op 关系。
     */
    public static void updateItemRelation(UserListActivity activity,
            int uid, String op) {
        // Stops at the first entry with the uid. In a follower list, add sets mutual to 0 and del
        // sets it to 1, and the entry stays. In a following list, add sets 0, while del sets -3
        // and removes the entry through the iterator, which avoids a
        // ConcurrentModificationException. For other list types a match is skipped and the loop
        // goes on, so nothing changes. The adapter is not notified here.
        Iterator iterator = activity.userItems.iterator();
        UserProfile userProfile;
        do {
            if (!iterator.hasNext()) {
                break;
            }
            userProfile = (UserProfile) iterator.next();
            if (userProfile.uid == uid) {
                if (activity.listType.equals("follower")) {
                    if (op.equals("add")) {
                        userProfile.mutual = 0x0;
                    } else if (op.equals("del")) {
                        userProfile.mutual = 0x1;
                    }
                    break;
                }
                if (!activity.listType.equals("following")) {
                    continue;
                }
                if (op.equals("add")) {
                    userProfile.mutual = 0x0;
                } else if (op.equals("del")) {
                    userProfile.mutual = -3;
                    iterator.remove();
                }
                break;
            }
        } while (true);
    }

    /**
     * Sends a forum_misc viewvote request for the thread tid, the poll option and the page, with
     * the stored token. The callback keeps the page, and the task is bound as "voterlist".
     */
    private void loadVoters(int page, int polloptionid) {
        PostApi postApi = PostApi.getInstance(this);
        int tid = this.tid;
        UserListRefreshCallback callback = new UserListRefreshCallback(
                this, page);
        Map<String, String> params = new LinkedHashMap();
        params.put("mod", "forum_misc");
        params.put("action", "viewvote");
        SessionManager sessionManager = SessionManager.getInstance(postApi.context);
        params.put("token", new PrefsStore(sessionManager.context).prefs.getString("token", ""));
        params.put("tid", tid + "");
        params.put("polloptionid", polloptionid + "");
        params.put("page", page + "");
        HttpTask task = new HttpTask(ApiUrls.getTipUrl(),
                params, 1, new JsonResponseParser(24));
        task.listeners.add(callback);
        task.execute();
        bindRequest("voterlist", task, true);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Case 1 carries a VoterPage with the page number in arg1.
                VoterPage voterPage = (VoterPage) msg.obj;
                int page = msg.arg1;
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                do {
                    if (voterPage.parsed) {
                        this.page = page;
                        // The page total comes from totalPages, which stays 1 for a voter list.
                        totalPages = voterPage.totalPages;
                        // Page 1 replaces the list and scrolls it to the top; later pages append.
                        if (page == 1) {
                            userItems.clear();
                            listView.setSelection(0);
                        }
                        showContent();
                        userItems.addAll(voterPage.voters);
                        listAdapter.notifyDataSetChanged();
                        if (userItems.isEmpty()) {
                            showError("列表为空，点击刷新");
                        }
                    } else {
                        showError("解析失败，点击重试");
                    }
                } while (false);
                // Runs after a parse failure as well, because break only leaves the do block.
                handler.post(new UserListFinishLoadTask(this));
                break;
            case 0:
                // Case 0 carries a Reply for a friend list with the page number in arg1. Its count
                // becomes totalPages.
                Reply reply = (Reply) msg.obj;
                int replyPage = msg.arg1;
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                do {
                    if (reply.isOk) {
                        this.page = replyPage;
                        totalPages = reply.count;
                        // Unlike the voter path, page 1 here does not scroll back to the top.
                        if (replyPage == 1) {
                            userItems.clear();
                        }
                        this.showContent();
                        userItems.addAll(reply.items);
                        listAdapter.notifyDataSetChanged();
                        if (userItems.isEmpty()) {
                            this.showError("列表为空，点击刷新");
                        }
                    } else {
                        showError("解析失败，点击重试");
                    }
                } while (false);
                handler.post(new UserListFinishLoadTask(this));
                break;
            default:
                break;
        }
    }

    /**
     * 结束当前的加载状态。
     */
    public final void refreshList() {
        handler.post(new UserListFinishLoadTask(this));
    }

    /**
     * Resets paging to page 1 and empties the list before loading the new option, so voters from
     * different options never mix. The adapter sees the cleared list only when the result arrives.
     */
    public static void resetAndLoad(UserListActivity activity, int pollid) {
        activity.page = 1;
        activity.totalPages = 1;
        activity.pollId = pollid;
        activity.userItems.clear();
        activity.loadVoters(activity.page, pollid);
    }

    /**
     * 按列表类型设置标题栏。
     */
    private void showDialog() {
        // In voterlist mode, the poll info is taken from CommonUtils.pendingPollInfo and cleared
        // at once, so it serves only one screen and must be set before this screen starts. Each
        // option name becomes a title item, and the click listener receives the whole PollInfo.
        // Any listType other than the three handled here gets a bar with only the back button.
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this);
        titleBarBuilder.showBack = true;
        if ("follower".equals(listType)) {
            titleBarBuilder.title = "粉丝";
            titleBarBuilder.style = TitleBar.getTitleStyle();
        } else if ("following".equals(listType)) {
            titleBarBuilder.title = "好友";
            titleBarBuilder.style = TitleBar.getTitleStyle();
        } else if ("voterlist".equals(listType)) {
            PollInfo info = CommonUtils.getInstance().pendingPollInfo;
            CommonUtils.getInstance().pendingPollInfo = null;
            String[] items = new String[info.options.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = ((PollChoice) info.options.get(i)).name;
            }
            titleBarBuilder.items = items;
            titleBarBuilder.style = TitleBar.listTitleStyle;
            titleBarBuilder.itemCallback = new UserListItemClickListener(
                    this, info);
        }
        titleBarBuilder.build();
    }


    /**
     * 加载指定页的投票用户。
     * @param activity 当前的更新列表。
     * @param page 要加载的页数。
     * @param pollId 投票选项的id。
     */
    public static void loadVotersFromActivity(
            UserListActivity activity, int page, int pollId) {
        activity.loadVoters(page, pollId);
    }

    /**
     * Loads a page of the user's friend list through loadFriendList and logs "friendlist" with
     * the uid. The page is carried through the callback.
     */
    private void loadFriends(int page) {
        SessionManager sm = SessionManager.getInstance(this);
        int userId = this.userId;
        String uType = listType;
        UserListLoadCallback listener = new UserListLoadCallback(this,
                page);
        // loadFriendList receives only the uid and the callback; the page reaches handleMessage
        // through the callback.
        bindRequest("follow", sm.loadFriendList(userId, listener),
                true);
        String extra = this.userId + "";
        ((BFDApplication)getApplication()).logAction("friendlist", extra);
    }

    /**
     * 加载指定页的用户列表。
     * @param activity 当前的更新列表。
     * @param page 要加载的页数。
     */
    public static void loadPageFromActivity(UserListActivity activity, int page) {
        activity.loadFriends(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlist);
        if ("voterlist".equals(getIntent().getStringExtra("todo"))) {
            listType = getIntent().getStringExtra("todo");
            this.tid = getIntent().getIntExtra("tid", 0);
            this.pollId = getIntent().getIntExtra("pollid", 0);
        } else {
            userId = getIntent().getIntExtra("uid", -1);
            if (this.userId == -1) {
                Toast.makeText(this, "不存在的uid uid=" + userId, Toast.LENGTH_SHORT).show();
                this.finish();
                return;
            }
            listType = getIntent().getStringExtra("todo");
            if (TextUtils.isEmpty(listType)) {
                Toast.makeText(this, "不支持的操作，OP=" + listType, Toast.LENGTH_SHORT).show();
                this.finish();
                return;
            }
        }
        this.showDialog();
        this.pullDownView = (PullDownView) findViewById(R.id.pull_container);
        this.pullDownView.setRefresh(false);
        this.pullDownView.setRefreshListener(this.refreshListener);
        listView = (ListView) findViewById(R.id.relationList);
        userItems = new ArrayList();
        listAdapter = new FriendListAdapter(this, userItems);
        listView.setAdapter(listAdapter);
        // The first load always uses page 1, the initial value of page.
        if ("voterlist".equals(listType)) {
            loadVoters(page, pollId);
        } else {
            loadFriends(page);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_friendlistchanged");
        this.registerReceiver(this.actionReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped in try because onCreate can finish before registering the receiver, and
        // unregistering an unknown receiver throws IllegalArgumentException.
        try {
            if (actionReceiver != null) {
                this.unregisterReceiver(this.actionReceiver);
                actionReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // listAdapter is null when onCreate finished early, so the refresh is skipped.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }
}
