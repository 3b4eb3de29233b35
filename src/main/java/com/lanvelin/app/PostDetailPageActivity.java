/*
 * Shows one post's replies, page by page, in a pull-to-refresh list with two tabs. Each tab keeps
 * its own page cache, current and total page counts, error view and scroll position in parallel
 * two-element arrays indexed by currentTab. loadPage requests a page under the tab's mode key.
 * handleMessage's message 1 then carries the loaded page: it caches the page, updates the page
 * totals and favorite state, and schedules the page selection. Page numbers map to the seek bar
 * through scalePage and toPageIndex, and a floating page label is hidden again on a 2000 ms timer.
 * onCreate must run first: it reads the pid extra, wires every view and listener, and calls
 * switchTab(0), on which the rest depends.
 */
package com.lanvelin.app;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelin.app.widget.BannerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.OnRefreshListener;
import unnamed.ValueParser;
import unnamed.LoginStateReceiver;
import unnamed.PostDetailPageAdapter;
import unnamed.PageFlipClickListener;
import unnamed.FadeOutAnimationListener;
import unnamed.PageTurnAnimationListener;
import unnamed.PageToggleClickListener;
import unnamed.PageSeekBarListener;
import unnamed.PrevPageClickListener;
import unnamed.NextPageClickListener;
import unnamed.ReloadPageClickListener;
import unnamed.ReplyStatusDialogListener;
import unnamed.FinishActivityListener;
import unnamed.EmptyDialogClickListener;
import unnamed.ReplyStatusCallback;
import unnamed.ReplyStatusCallbackCopy;
import unnamed.PageChangeListener;
import unnamed.PageSelectRunnable;
import unnamed.UpdatePullModeRunnable;
import unnamed.PageLoadCallback;
import unnamed.InitPagerRunnable;
import unnamed.ReplyClickListener;
import unnamed.ConfirmReloadDialogListener;
import unnamed.HideViewRunnable;
import unnamed.DismissDialogListener2;
import unnamed.ListScrollListener;
import unnamed.StartAnimationRunnable;
import unnamed.CloseButtonListener;
import unnamed.MenuItemSelectListener;
import unnamed.LocationClickListener;
import unnamed.MenuTextSelectListener;
import unnamed.DialogCancelListener;
import unnamed.ToastCallback;
import unnamed.AnimationRunnable;
import unnamed.PostDetailAdapter;
import unnamed.PageInfo;
import unnamed.ThreadItem;
import unnamed.Attachment;
import unnamed.PostDetail;
import unnamed.SearchParams;
import unnamed.HttpTask;
import unnamed.JsonResponseParser;
import unnamed.LoginAwareActivityStarter;
import unnamed.PostApi;
import unnamed.SessionManager;
import unnamed.WeChatShare;
import unnamed.Logger;
import unnamed.PrefsStore;
import unnamed.ApiUrls;
import unnamed.MenuItemListDialog;
import unnamed.RatingDialog;
import unnamed.TitleBar;
import unnamed.TitleBarBuilder;

/**
 * 帖子点击进去详情
 */
public class PostDetailPageActivity extends BaseActivity
{
    /**
     * Each tip array is indexed by favorite action type: index 0 holds the remove-favorite text
     * and index 1 the add-favorite text, matching the type values 0 and 1 that toggleFavorite
     * sends.
     */
    private static final String[] favoriteTimeoutTips = { "取消收藏超时", "收藏超时" };
    private static final String[] favoriteSuccessTips = { "取消收藏成功", "收藏成功" };
    private static final String[] favoriteFailureTips = { "取消收藏失败", "收藏失败" };
    /**
     * Mode string per tab: loadPage passes it to bindRequest, and switchTab uses it to look up
     * requestMap, so each tab is tracked under its own key.
     */
    private static final String[] tabModes = { "update_post", "author" };
    /**
     * Set to the newest instance in onCreate and never cleared in this class.
     */
    public static PostDetailPageActivity instance = null;
    /**
     * Order argument given to listGroupThreads for each tab; it also sets the third field of the
     * action log (-1 gives 0, anything else gives -1).
     */
    private static int[] defaultOrders = { -1, 0 };
    /**
     * Set true in onCreate; onResume passes its negation to showPageNumber.
     */
    private boolean created = false;

    private int postId;
    private PostDetailAdapter adapter;
    /**
     * Last favorite request; toggleFavorite starts a new one only when this is null, cancelled or
     * completed, so taps during a request are ignored.
     */
    private HttpTask pendingRequest;

    public Animation slideRightOutAnim;
    private Animation slideBottomOutAnim;
    private Animation slideInAnim;
    public Animation fadeOutAnim;
    public Animation fadeInAnim;

    public PullToRefreshListView postList;
    private TextView nextPageView;
    private TextView prePageView;
    public TextView pageNumView;
    public TextView pageIndexView;
    public TextView pageInfoView;
    private SeekBar pageSeekBar;

    public ViewGroup pageIndexSpan;
    private ViewGroup pageProgressSpan;

    /**
     * Registered at the end of onCreate and unregistered once in onDestroy.
     */
    private BroadcastReceiver loginReceiver = new LoginStateReceiver(this);

    private String threadTitle = "";
    /**
     * Thread id used for share links, favorites and deletes; stays -1 until message 1 carries a
     * value other than -1.
     */
    private int threadId = -1;
    /**
     * Favorite flag and id come from message 1 or the static setters; toggleFavorite uses
     * favoriteId as its target only while favorited is true.
     */
    private boolean favorited;
    private int favoriteId;
    private String fromSource = null;
    private String[] menuIconIds = { "2130837586", "2130837587" };

    /**
     * Raised while the login prompt opened by toggleFavorite is pending; clearLoginPending and
     * onResume lower it.
     */
    private boolean loginPending = false;
    /**
     * Reply to jump to on the first load, from the tid extra; message 1 resets it to -1 after one
     * use, so later loads open at the page's first item.
     */
    private int targetReplyId = -1;

    /**
     * Per-tab cache of loaded pages, keyed by boxed page number and holding that page's item list.
     */
    private Map allPages = new HashMap();
    private Map authorPages = new HashMap();
    public Map[] pagesByTab = { allPages, authorPages };
    private List allItems = new ArrayList();
    private List authorItems = new ArrayList();
    /**
     * Lists that switchTab shows when the tab's current page is not in the cache.
     */
    private List[] itemsByTab = { allItems, authorItems };
    /**
     * Starts at -1 so the first switchTab(0) from onCreate passes the change check and builds the
     * initial view.
     */
    public int currentTab = -1;
    /**
     * Page numbers are 1-based; both tabs start on page 1 of 1.
     */
    public int[] currentPages = { 1, 1 };
    public int[] totalPages = { 1, 1 };
    private OnRefreshListener refreshListener;
    /**
     * Per-tab view slots filled in onCreate; both content slots hold the same container view, so
     * content visibility is shared by the tabs.
     */
    private ViewGroup[] contentViews = { null, null };
    private ViewGroup[] errorViews = { null, null };
    private TextView[] errorTips = { null, null };
    private boolean[] hasError = { false, false };

    /**
     * Saved list position per tab, read back by switchTab when the tab is shown again.
     */
    private PageInfo[] scrollStates = { new PageInfo(), new PageInfo() };
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Pending hide task for the page label, kept so showPageNumber can remove it before scheduling
     * another.
     */
    private AnimationRunnable hideRunnable;

    /**
     * Refresh and scroll listeners are built once here and attached to the list in onCreate.
     */
    public PostDetailPageActivity()
    {
        refreshListener = new PageChangeListener(this);
        scrollListener = new ListScrollListener(this);
        new StartAnimationRunnable(this);
    }

    /**
     * Maps a 1-based page to a seek bar value when there are at most 100 pages. The first page
     * gives 0, the last gives maxValue, and others scale linearly: 4 of 7 pages with max 100 gives
     * 4/7*100 = 57.14, truncated to 57. Above 100 pages the page number is returned as is, because
     * message 1 then sets the bar's max to the page count.
     */
    private int scalePage(int page, int maxValue)
    {
        if (totalPages[currentTab] <= 100)
        {
            if (page == 1)
            {
                page = 0;
            }
            else if (page == totalPages[currentTab])
            {
                page = maxValue;
            }
            else
            {
                page = (int)((float)page / (float)totalPages[currentTab] * (float)maxValue);
            }
        }
        return page;
    }

    /**
     * Static helpers like this one take the activity as their first argument and reach its private
     * fields and methods.
     */
    public static void selectTab(PostDetailPageActivity activity, int tab)
    {
        activity.switchTab(tab);
    }

    /**
     * Builds the long-press menu at the touch point: reply always, share only when registration is
     * reported, then add or remove favorite depending on the current flag.
     */
    public static void showActionMenu(PostDetailPageActivity activity, int touchX, int touchY)
    {
        List menuItems = new ArrayList();
        menuItems.add("回复");
        WeChatShare.getInstance(activity);
        if (WeChatShare.isRegistered()){
            menuItems.add("分享");
        }
        if (activity.favorited)
        {
            menuItems.add("取消收藏");
        }
        else
        {
            menuItems.add("收藏");
        }
        // The list always holds at least the reply entry, so toStringArray never returns null
        // here.
        MenuItemListDialog dialog = new MenuItemListDialog(activity, toStringArray(menuItems), 
            new MenuTextSelectListener(activity, menuItems));
        dialog.showAt(touchX, touchY);
    }

    /**
     * Marks the item with state 1 and redraws the list before the request goes out; message 2
     * later sets state 3 or 2. Hidden items use the moderate URL with a delete operation; others
     * use the delete-post URL with this activity's thread id and the item's display order.
     */
    public static void deletePost(PostDetailPageActivity activity, ThreadItem thread)
    {
        thread.setState(1);
        activity.adapter.notifyDataSetChanged();
        if(thread.isHidden()){
            PostApi postApi = PostApi.getInstance(activity);
            ReplyStatusCallback cb = new ReplyStatusCallback(activity, thread);
            Map params = new HashMap();
            params.put("fid", "" + thread.getTypeId());
            params.put("moderate", "" + thread.getTid());
            params.put("operations", "delete");
            SessionManager session = SessionManager.getInstance(postApi.context);
            // The saved token defaults to an empty string when none is stored, and the request is
            // still sent.
            params.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
            HttpTask task = new HttpTask(ApiUrls.getModerateUrl(), params, 2, new JsonResponseParser(28));
            task.listeners.add(cb);
            task.execute();
        }
        else{
            PostApi postApi = PostApi.getInstance(activity);
            int threadId = activity.threadId;
            ReplyStatusCallbackCopy cb = new ReplyStatusCallbackCopy(activity, thread);
            Map params = new HashMap();
            params.put("fid", "" + thread.getTypeId());
            params.put("tid", "" + threadId);
            params.put("topiclist", "" + thread.getDisplayOrder());
            SessionManager session = SessionManager.getInstance(postApi.context);
            params.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
            HttpTask task = new HttpTask(ApiUrls.getDeletePostUrl(), params, 2, new JsonResponseParser(28));
            task.listeners.add(cb);
            task.execute();
        }
    }

    /**
     * Cancels the slide-out, makes the label visible and clickable, and removes any pending hide
     * task so at most one is queued. With timeOut it queues a new hide after 2000 ms; without it
     * the label stays until something else hides it.
     */
    private void showPageNumber(boolean timeOut)
    {
        slideRightOutAnim.cancel();
        pageNumView.setClickable(true);
        pageNumView.setVisibility(View.VISIBLE);
        if (hideRunnable != null)
            pageNumView.removeCallbacks(hideRunnable);
        if (timeOut)
            pageNumView.postDelayed(hideRunnable = new AnimationRunnable(this, (byte)0), 2000L);
    }

    public static boolean isLoginPending(PostDetailPageActivity activity)
    {
        return activity.loginPending;
    }

    public static boolean setFavorite(PostDetailPageActivity activity, boolean favorited)
    {
        activity.favorited = favorited;
        return favorited;
    }

    /**
     * Copies a list of strings into an array, returning null for a null or empty list.
     */
    private static String[] toStringArray(List list)
    {
        String[] result;
        if (list == null || list.isEmpty())
        {
            result = null;
        }
        else
        {
            result = new String[list.size()];
            for (int idx = 0; idx < list.size(); idx++)
                result[idx] = (String)list.get(idx);
        }
        return result;
    }

    public static int setFavoriteId(PostDetailPageActivity activity, int favoriteId)
    {
        activity.favoriteId = favoriteId;
        return favoriteId;
    }

    /**
     * Inverse of scalePage for up to 100 pages. It scales progress out of total to a page count
     * and adds 1, clamped to the last page: progress 50 of 100 with 7 pages gives 3.5, truncated
     * to 3, plus 1 gives page 4. Progress 100 gives 8, clamped to 7. Above 100 pages the progress
     * is already the page.
     */
    public static int toPageIndex(PostDetailPageActivity activity, int page, int total)
    {
        if (activity.totalPages[activity.currentTab] <= 100)
        {
            int pageIdx = (int)((float)page / (float)total * activity.totalPages[activity.currentTab]) + 1;
            if (pageIdx > activity.totalPages[activity.currentTab])
                pageIdx = activity.totalPages[activity.currentTab];
            page = pageIdx;
        }
       return page;
    }

    /**
     * Starts a request for one page of a tab. The callback carries the tab and page, and the
     * target reply id rides along so the server can return the page containing it.
     */
    private void loadPage(int page, int tab)
    {
        String mode = tabModes[tab];
        PostApi postApi = PostApi.getInstance(this);
        PageLoadCallback cb = new PageLoadCallback(this, tab, page);
        HttpTask task = postApi.listGroupThreads(postId+"", targetReplyId, page, defaultOrders[tab], cb);
        bindRequest(mode, task, true);
        // Log string of five comma fields, for example post 42, tab 0, no target reply, page 3
        // gives "-1,42,0,-1,3".
        String log = new StringBuilder("-1,").append(postId).append(",").append(defaultOrders[tab] != -1 ? -1 : 0)
                .append(",").append(targetReplyId).append(",").append(page).toString();
        ((BFDApplication)getApplication()).logAction("thread", log);
    }

    public static void backToMainIfNotified(PostDetailPageActivity activity)
    {
        activity.returnToMainIfNotification();
    }

    public static int scaleProgress(PostDetailPageActivity activity, int page, int maxValue)
    {
        return activity.scalePage(page, maxValue);
    }

    /**
     * Request code 200 is what onActivityResult checks to reload after an edit.
     */
    public static void openEditPost(PostDetailPageActivity activity)
    {
        Intent intent = new Intent(activity, PubPostMultiPicActivity.class);
        intent.putExtra("edit", 1);
        intent.putExtra("pid", activity.postId);
        new LoginAwareActivityStarter(activity).startActivityForResultOrLogin(intent, 200, 6);
    }

    /**
     * Shows an already cached page of the current tab from its top and refreshes the seek bar and
     * page text; the page must be in the cache.
     */
    public static void showCachedPage(PostDetailPageActivity activity, int page)
    {
        activity.adapter.setPosts((List)activity.pagesByTab[activity.currentTab].get(page));
        activity.adapter.notifyDataSetChanged();
        activity.postList.setSelectionFromTop(0, 0);
        activity.updatePageInfo();
    }

    /**
     * Does nothing when the tab is already current. It reuses the tab's tracked request or starts
     * one for the tab's current page. It then rebuilds the page label, error or content
     * visibility, list contents, pull mode and saved scroll position for that tab.
     */
    private void switchTab(int tab)
    {
        if(currentTab != tab)
        {
            currentTab = tab;
            String mode = tabModes[tab];
            HttpTask task = requestMap.get(mode);
            if(task == null)
            {
                // Dismiss failures are ignored so a stale dialog cannot stop the tab switch.
                if(progressDialog != null && progressDialog.isShowing())
                {
                    try
                    {
                        progressDialog.dismiss();
                    }
                    catch(Exception e) { }
                }
                loadPage(currentPages[tab], tab);
            }
            else
            {
                // A request that is finished or cancelled has nothing left to wait for, so the
                // refresh indicator is stopped before the request is attached.
                boolean isLoading = !task.cancelled && !task.completed;
                if(!isLoading)
                    postList.onRefreshComplete();
                attachRequest(task);
            }
            
            hideProgressSpan();
            updatePageInfo();
            pageNumView.setText((new StringBuilder()).append(currentPages[currentTab]).append(" / ").append(totalPages[currentTab]).toString());
            showPageNumber(true);
            
            //show content or error view.
            if(hasError[tab])
            {
                errorViews[tab].setVisibility(View.VISIBLE);
                contentViews[tab].setVisibility(View.GONE);
            }
            else
            {
                contentViews[tab].setVisibility(View.VISIBLE);
                errorViews[tab].setVisibility(View.GONE);
            }
            // Hides every error view except the new tab's, and that one only stays visible while
            // its tab has an error.
            for(int idx = 0; idx < errorViews.length; idx++)
                if(idx != tab || !hasError[tab])
                    errorViews[idx].setVisibility(View.GONE);
            
            // Prefers the cached page for the tab's current page and falls back to the tab's item
            // list when that page is not loaded.
            if (pagesByTab[tab].containsKey(currentPages[tab]))
            {
                adapter.setPosts((List)pagesByTab[tab].get(currentPages[tab]));
                adapter.notifyDataSetChanged();
            }
            else
            {
                adapter.setPosts(itemsByTab[tab]);
                adapter.notifyDataSetChanged();
            }
            handler.post(new UpdatePullModeRunnable(this, tab));
            updatePageInfo();
            postList.scrollTo(0, 0);
            // PageInfo's page and pageSize fields are used as the list position and its top
            // offset.
            PageInfo info = scrollStates[tab];
            postList.setSelectionFromTop(info.page, info.pageSize);
        }
    }

    public static void sharePost(PostDetailPageActivity activity)
    {
        WeChatShare weChatShare = WeChatShare.getInstance(activity);
        String[] content = activity.buildShareContent();
        weChatShare.showShareDialog(activity, content);
    }

    /**
     * A cached page is selected after 500 ms at index 0; otherwise the page is requested from the
     * server for the current tab.
     */
    public static void goToPage(PostDetailPageActivity activity, int page)
    {
        if (activity.pagesByTab[activity.currentTab].containsKey(page))
        {
            activity.handler.postDelayed(new PageSelectRunnable(activity, page, 0), 500L);
        }
        else
        {
            activity.loadPage(page, activity.currentTab);
        }
    }

    public static void loadPageFor(PostDetailPageActivity activity, int page, int tab)
    {
        activity.loadPage(page, tab);
    }

    /**
     * Action 0 only schedules the hide after 2000 ms; actions 1 and 2 show the label with no
     * timeout; other values do nothing.
     */
    public static void onPageNumAction(PostDetailPageActivity activity, int action)
    {
        switch (action)
        {
            default:
                break;
            case 0:
                activity.pageNumView.postDelayed(activity.hideRunnable = new AnimationRunnable(activity, (byte)0), 2000L);
                break;
            case 1:
            case 2:
                activity.showPageNumber(false);
                break;
        }
    }

    /**
     * Always returns false after clearing the flag.
     */
    public static boolean clearLoginPending(PostDetailPageActivity activity)
    {
        activity.loginPending = false;
        return false;
    }

    public static void updatePageInfoFor(PostDetailPageActivity activity)
    {
        activity.updatePageInfo();
    }

    /**
     * Shows the page index area and slides the progress bar area in.
     */
    public static void showPageIndexSpan(PostDetailPageActivity activity)
    {
        activity.pageIndexSpan.setVisibility(View.VISIBLE);
        activity.pageProgressSpan.startAnimation(activity.slideInAnim);
    }

    public static void hidePageIndexFor(PostDetailPageActivity activity)
    {
        activity.hideProgressSpan();
    }

    public static void showPageNumberFor(PostDetailPageActivity activity)
    {
        activity.showPageNumber(true);
    }

    public static String[] getFavoriteTimeoutTips()
    {
        return favoriteTimeoutTips;
    }

    public static PageInfo[] getScrollStates(PostDetailPageActivity activity)
    {
        return activity.scrollStates;
    }

    public static String[] getFavoriteSuccessTips()
    {
        return favoriteSuccessTips;
    }

    public static String[] getFavoriteFailureTips()
    {
        return favoriteFailureTips;
    }

    /**
     * Starts the slide-out, then posts a HideViewRunnable timed to the animation's duration so it
     * runs once the slide has finished.
     */
    private void hideProgressSpan()
    {
        pageProgressSpan.startAnimation(slideBottomOutAnim);
        handler.postDelayed(new HideViewRunnable(this), slideBottomOutAnim.getDuration());
    }

    /**
     * Builds four share strings: the thread URL plus threadId, the title, a summary and an image
     * URL. The last two stay empty unless page 1 of the current tab is cached with a first item.
     */
    private String[] buildShareContent()
    {
        String[] content = new String[4];
        content[0] = (new StringBuilder()).append(ApiUrls.getThreadViewUrl()).append(threadId).toString();
        content[1] = threadTitle;
        content[2] = "";
        content[3] = "";
        try
        {
            ThreadItem firstThread = null;
            if (pagesByTab[currentTab].containsKey(1) &&
                    ((List)pagesByTab[currentTab].get(1)).size() > 0)
                firstThread = (ThreadItem)((List)pagesByTab[currentTab].get(1)).get(0);
            if (firstThread != null)
            {
                String message = firstThread.getMessage();
                // The first pass removes a tag pair with its content, lazily up to the nearest
                // closing tag; the second removes any tag left: "<b>x</b>Hi<br>" becomes "Hi<br>"
                // and then "Hi".
                String regex = "<([^<>])+>.*?</([^<>])+>";
                message = message.replaceAll(regex, "");
                message = message.replaceAll("<([^<>])+>", "");
                // Messages of 20 characters or more keep their first 20 characters plus "...", so
                // a message of exactly 20 still gets the suffix.
                if(message.length() >= 20)
                    message = message.substring(0, 20) + "...";
                String picUrl = null;
                // The detail image URL is preferred; the first attachment's URL is used only when
                // it is empty.
                if(firstThread instanceof PostDetail)
                {
                    PostDetail postDetail = (PostDetail)firstThread;
                    if(postDetail.getDetail() != null && !TextUtils.isEmpty(postDetail.getDetail().imageUrl))
                        picUrl = postDetail.getDetail().imageUrl;
                }
                if(TextUtils.isEmpty(picUrl) && !firstThread.getAttachments().isEmpty())
                    picUrl = ((Attachment)firstThread.getAttachments().get(0)).url;
                if(!TextUtils.isEmpty(message))
                    content[2] = message;
                if(!TextUtils.isEmpty(picUrl))
                    content[3] = picUrl;
            }
            else
            {
                Logger.info("PostDetailPageActivity", "main post is null.");
            }
        }
        catch(Exception e)
        {
            Logger.infoWithThrowable("PostDetailPageActivity", "get share content error", e);
        }
        return content;
    }

    /**
     * Keeps the seek bar and the "current/total" text in step with the current tab, for example
     * 3/12.
     */
    private void updatePageInfo()
    {
        pageSeekBar.setProgress(scalePage(currentPages[currentTab], pageSeekBar.getMax()));
        pageInfoView.setText((new StringBuilder()).append(currentPages[currentTab]).append("/")
                .append(totalPages[currentTab]));
    }

    /**
     * Opens the main tab screen only when the from extra is "notification"; the caller still goes
     * on to close this screen.
     */
    private void returnToMainIfNotification()
    {
        if (!TextUtils.isEmpty(fromSource) && fromSource.equals("notification"))
        {
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Clears a tab's error state once a request succeeds, restoring the content view; both views
     * must already exist.
     */
    @Override
    protected final void onRequestStart(int tab)
    {
        if (contentViews[tab] != null && errorViews[tab] != null &&
                hasError[tab])
        {
            contentViews[tab].setVisibility(View.VISIBLE);
            errorViews[tab].setVisibility(View.GONE);
            hasError[tab] = false;
        }
    }

    /**
     * The error view replaces the content only when the tab has no cached pages; with pages
     * cached, only the base class handles the message. For a tab in the background just the flag
     * and text are set, and switchTab shows the view later.
     */
    @Override
    protected final void onRequestMessage(int tab, String message)
    {
        super.onRequestMessage(tab, message);
        if (pagesByTab[tab].isEmpty())
        {
            if (currentTab == tab)
            {
                contentViews[tab].setVisibility(View.GONE);
                errorViews[tab].setVisibility(View.VISIBLE);
            }
            errorTips[tab].setText(message);
            errorViews[tab].setOnClickListener(new ReplyClickListener(this));
            hasError[tab] = true;
        }
    }

    /**
     * Message 1 carries a loaded page, with arg1 as the page, arg2 as the tab and obj as its
     * parameters; message 2 carries a deleted or failed item.
     */
    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            default:
                break;
            case 1:
            	SearchParams searchParams = (SearchParams)msg.obj;
                int pageNo = msg.arg1;
                int key = msg.arg2;
                // When this flag is false the page is treated as unreadable and only an error is
                // shown.
                if(searchParams.exact)
                {
                    totalPages[key] = searchParams.pageNum;
                    // The seek bar max is 100 unless the current tab has more pages, in which case
                    // the max equals the page count; this is the split that scalePage and
                    // toPageIndex expect.
                    pageSeekBar.setMax(totalPages[currentTab] > 100 ? totalPages[currentTab] : 100);
                    favorited = searchParams.onlyDigest;
                    favoriteId = searchParams.timeRange;
                    // A value other than -1 overrides the page number, for example when the server
                    // returns the page holding the target reply.
                    if (searchParams.sortOrder != -1)
                        pageNo = searchParams.sortOrder;
                    // Loading page 1 discards every cached page of the tab before the new one is
                    // stored.
                    if (pageNo == 1)
                        pagesByTab[key].clear();
                    // Called before caching so an earlier error on this tab is cleared on success.
                    onRequestStart(key);
                    if (!searchParams.filters.isEmpty())
                        pagesByTab[key].put(pageNo, searchParams.filters);
                    float pageIndex = 0.0F;
                    List threads = searchParams.filters;
                    int replyTo = targetReplyId;
                    // Finds the row whose display order equals the target reply: with target 57 at
                    // index 3, the list later opens at row 3. With no match it stays at row 0.
                    if (threads != null && !threads.isEmpty())
                    {
                        for (int i = 0; i < threads.size(); i++)
                            if (replyTo == ((ThreadItem)threads.get(i)).getDisplayOrder())
                            {
                                pageIndex = i;
                                break;
                            }
                    }
                    targetReplyId = -1;
                    // An empty page with nothing else cached shows the empty-data error but still
                    // records the page number.
                    if (pagesByTab[key].isEmpty())
                    {
                        currentPages[key] = pageNo;
                        updatePageInfo();
                        showError("暂无数据，稍后点击刷新");
                    }
                    else
                    {
                    	// Selection is posted rather than run directly so it happens after this
                    	// message is handled.
                    	handler.postDelayed(new PageSelectRunnable(this, pageNo, 
                                (int)pageIndex), 0L);
                    }
                    if (!TextUtils.isEmpty(searchParams.keyword))
                        threadTitle = searchParams.keyword;
                    if (searchParams.type != -1)
                        threadId = searchParams.type;
                }
                else
                {
                    showError("解析失败，点击重试");
                }
                // Only the visible tab updates the pull mode and closes the progress dialog; a
                // background tab's result just sits in its cache.
                if (currentTab == key)
                {
                	handler.post(new UpdatePullModeRunnable(this, key));
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        try
                        {
                            progressDialog.dismiss();
                        }
                        catch (Exception exception) { }
                    }
                }
                break;
            case 2:
            {
                // arg1 == 1 marks a successful delete, which gets state 3; any other value gives
                // state 2.
                boolean deleted = msg.arg1 == 1;
                ThreadItem thread = (ThreadItem) msg.obj;
                thread.setState(deleted ? 3 : 2);
                adapter.notifyDataSetChanged();
                // When a hidden item (the main post) is deleted, a dialog is shown that closes the
                // activity when confirmed.
                if(deleted && thread.isHidden())
                {
                    Dialog dialog = CommonUtils.createSingleButtonDialog(this, "提示",
                        "主贴已成功删除，您将退出该帖子。", false, new FinishActivityListener(this));
                    dialog.show();
                }
                break;
            }
        }
    }

    /**
     * Asks for confirmation naming the item's floor number from getRate and its author; only the
     * confirm button's listener receives the item.
     */
    public final void confirmDelete(ThreadItem thread)
    {
        String title = "删除";
        String message = "您确定要删除第" + thread.getRate() + "楼，作者为“" +
                thread.getAuthor() + "”的帖子吗？";
        String cancelText = "取消";
        String okText = "删除";
        Dialog dialog = CommonUtils.createDialog(this, title, message, true, okText, cancelText,
            new ReplyStatusDialogListener(this, thread),
            new EmptyDialogClickListener());
        dialog.show();
    }

    /**
     * Without a login, this prepares an intent to reopen the post after login, shows the login
     * prompt and raises loginPending. Type 0 removes a favorite by id; type 1 adds the thread.
     */
    public final void toggleFavorite(int type)
    {
        if(!SessionManager.getInstance(this).isLoggedIn())
        {
            Intent intent = new Intent(this, LoginActivity.class);
            ValueParser cacheStore = new ValueParser();
            cacheStore.enabled = false;
            Intent loginIntent = new Intent(this, PostDetailPageActivity.class);
            loginIntent.putExtra("pid", PostDetailPageActivity.this.threadId);
            cacheStore.intent = loginIntent;
            CommonUtils.getInstance().cacheStore = cacheStore;
            Dialog dialog = CommonUtils.showLoginPrompt(this, intent);
            dialog.show();
            dialog.setOnCancelListener(new DialogCancelListener(this));
            loginPending = true;
        }
        else
        {
            if (pendingRequest == null ||
                    pendingRequest.cancelled || pendingRequest.completed)
            {
                int targetId;
                // The target is the favorite id when already favorited, otherwise the thread id.
                if (favorited)
                    targetId = favoriteId;
                else
                    targetId = threadId;
                PostApi postApi = PostApi.getInstance(this);
                ToastCallback callback = new ToastCallback(this, type);
                Map params = new HashMap();
                params.put("mod", "favorite_action");
                // Types other than 0 and 1 send only the action and token.
                if (type == 0)
                {
                    params.put("op", "delete");
                    params.put("favid", "" + targetId);
                }
                else if (type == 1)
                {
                    params.put("type", "thread");
                    params.put("id", "" + targetId);
                }
                SessionManager session = SessionManager.getInstance(postApi.context);
                params.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
                HttpTask request = new HttpTask(ApiUrls.getFavoriteUrl(), params, 1, new JsonResponseParser(34));
                request.listeners.add(callback);
                request.execute();
                pendingRequest = request;
            }
        }
    }

    public final void showPostDialog(ThreadItem thread)
    {
        RatingDialog dialog = new RatingDialog(this, thread);
        dialog.show();
        dialog.loadRatingInfo();
    }

    /**
     * Posts the pull-mode update so it runs after the current call on the handler's thread.
     */
    public final void refreshPageItem(int tab)
    {
        handler.post(new UpdatePullModeRunnable(this, tab));
    }

    /**
     * Request code 300 is what onActivityResult checks to report the application result.
     */
    public final void openActivityRequest(String url)
    {
        Intent intent = new Intent(this, TogglePostActiveActivity.class);
        intent.putExtra("title", "活动申请");
        intent.putExtra("url", url);
        new LoginAwareActivityStarter(this).startActivityForResultOrLogin(intent, 300, 7);
    }

    public final void showVoteSuccess()
    {
        Dialog dialog = CommonUtils.createSingleButtonDialog(this, "投票成功", "投票成功，谢谢您的参与!",
            false, new ReloadPageClickListener(this));
        dialog.show();
    }

    public final void refreshList()
    {
        handler.post(new InitPagerRunnable(this));
    }

    /**
     * Returns the live cache map of the current tab, not a copy.
     */
    public final Map getCurrentPages()
    {
        return pagesByTab[currentTab];
    }

    /**
     * After a successful edit (200), page 1 is reloaded only when the tab has a single page. For
     * an application (300), success shows a confirmation, and a cancel carrying an errormsg extra
     * shows that message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == 200 && resultCode == RESULT_OK)
        {
            if(totalPages[currentTab] == 1)
                loadPage(1, currentTab);
        }
        else if(requestCode == 300)
        {
            if(resultCode == RESULT_OK)
            {
                Dialog dialog = CommonUtils.createSingleButtonDialog(this, "请求成功", 
                    "您的申请已送达，感谢您的参与！",false, new ConfirmReloadDialogListener(this));
                dialog.show();
            }
            else if(resultCode == RESULT_CANCELED && data != null &&
                    !TextUtils.isEmpty(data.getStringExtra("errormsg")))
            {
                Dialog dialog = CommonUtils.createSingleButtonDialog(this, "请求失败", 
                    data.getStringExtra("errormsg"),false, new DismissDialogListener2());
                dialog.show();
            }
        }
    }

    /**
     * The pid extra is required; without it the screen shows a toast and finishes before any view
     * is set up. The optional tid and from extras choose the first reply to show and the back
     * behaviour.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        created = true;
        setContentView(R.layout.activity_postdetail_page);
        
    	postId = getIntent().getIntExtra("pid", -1);
    	if(postId == -1){
    		Toast.makeText(this, "不存在的帖子 id:"+postId, Toast.LENGTH_SHORT).show();
    		finish();
    		return;
    	}
    	
        targetReplyId = getIntent().getIntExtra("tid", -1);
        fromSource = getIntent().getStringExtra("from");
        
        TitleBarBuilder builder = new TitleBarBuilder(this);
        builder.showBack = true;
        builder.backListener = new CloseButtonListener(this);
        int menuStyle = TitleBar.menuStyle;
        builder.menuItems = menuIconIds;
        builder.style = menuStyle;
        builder.currentTab = 0;
        builder.menuItemSelectListener = new MenuItemSelectListener(this);
        builder.setRightButton(R.drawable.bg_menu, "", new LocationClickListener(this));
        builder.build();
        
        ViewGroup contentGroup = (ViewGroup)findViewById(R.id.content);
        postList = (PullToRefreshListView)findViewById(R.id.postDetailPage);
        adapter = new PostDetailPageAdapter(this, this, itemsByTab[0]);
        postList.setAdapter(adapter);
        postList.setOnScrollListener(scrollListener);
        postList.setOnRefreshListener(refreshListener);
        // Both content slots share the one content container, while each tab has its own error
        // view and tip text.
        int idx = 0;
        for(; idx < contentViews.length; idx++)
            contentViews[idx] = contentGroup;
        
        errorViews[0] = (ViewGroup)findViewById(R.id.errorAll);
        errorViews[1] = (ViewGroup)findViewById(R.id.errorAuthor);
        
        errorTips[0] = (TextView)errorViews[0].findViewById(R.id.errorTip);
        errorTips[1] = (TextView)errorViews[1].findViewById(R.id.errorTip);
        
        slideBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        
        pageNumView = (TextView)findViewById(R.id.pageNum);
        pageNumView.setText("0 / 0");
        pageNumView.setOnClickListener(new PageFlipClickListener(this));
        
        slideRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        // Listeners are attached before switchTab(0), which shows the page label and can start
        // these animations.
        slideRightOutAnim.setAnimationListener(new FadeOutAnimationListener(this));
        
        fadeInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        fadeOutAnim.setAnimationListener(new PageTurnAnimationListener(this));
        fadeOutAnim.setFillAfter(true);
        fadeInAnim.setFillAfter(true);
        pageIndexSpan = (ViewGroup)findViewById(R.id.pageIndexSpan);
        pageIndexSpan.setOnClickListener(new PageToggleClickListener(this));
        
        pageProgressSpan = (ViewGroup)findViewById(R.id.pageindexProSpan);
        pageSeekBar = (SeekBar)findViewById(R.id.sbPager);
        pageIndexView = (TextView)findViewById(R.id.pageIndex);
        pageSeekBar.setOnSeekBarChangeListener(new PageSeekBarListener(this));
        
        prePageView = (TextView)findViewById(R.id.prePage);
        nextPageView = (TextView)findViewById(R.id.nextPage);
        
        pageInfoView = (TextView)findViewById(R.id.pageIndexInfo);
        prePageView.setOnClickListener(new PrevPageClickListener(this));
        nextPageView.setOnClickListener(new NextPageClickListener(this));
        
        bannerView = (BannerView)findViewById(R.id.banner);
        bannerView.loadBanners("thread");
        
        // Builds the first tab and starts its first load before the login receiver is registered.
        switchTab(0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bfd.app.action.loginstatechanged");
        registerReceiver(loginReceiver, filter);
    }

    /**
     * The receiver field is nulled after unregistering so it cannot be unregistered twice, and
     * errors such as a never-registered receiver are swallowed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            if (loginReceiver != null)
            {
                unregisterReceiver(loginReceiver);
                loginReceiver = null;
            }
        }
        catch(Exception e){}
    }

    /**
     * Back still goes to the default handling after the notification check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            returnToMainIfNotification();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Skipped when pid was missing, since onCreate then returned before creating the adapter.
     * Otherwise the list is redrawn, the page label shown and the login flag cleared.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (postId != -1)
        {
            adapter.notifyDataSetChanged();
            showPageNumber(!created);
            loginPending = false;
        }
    }
}
