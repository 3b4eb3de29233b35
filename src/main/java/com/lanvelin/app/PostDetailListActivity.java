/*
 * An Android screen that lists the posts of one thread, picked by the "pid" intent extra, under
 * two tabs: all posts and author-only posts. Each tab keeps its own list, page counters,
 * error-view flag and saved scroll position. onCreate builds the tabbed title bar, the pull-down
 * list and the error views, then selects tab 0. Selecting a tab either starts a page load or
 * reattaches the request stored under that tab's action key. Results come back in handleMessage,
 * and failures reach onRequestMessage, which shows the tab's error view only when its list is
 * empty.
 */
package com.lanvelin.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelin.app.widget.BannerView;
import com.lanvelin.app.widget.PullDownView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.TitleBar;
import unnamed.NoOpListAdapter;
import unnamed.PullDownListener;
import unnamed.PageInfo;
import unnamed.PostApi;
import unnamed.PostDetailAdapter;
import unnamed.PostDetailLoadCallback;
import unnamed.PostDetailLoadDoneRunnable;
import unnamed.PostDetailLoadMoreListener;
import unnamed.PostDetailPageSelectListener;
import unnamed.PostDetailReloadClickListener;
import unnamed.PostDetailScrollListener;
import unnamed.PostEditClickListener;
import unnamed.SearchParams;
import unnamed.HttpTask;
import unnamed.TitleBarBuilder;

/**
 * 帖子详情界面
 */
public class PostDetailListActivity extends BaseActivity {
	private final static String[] tabKeys = { "all", "author" };
	/**
	 * Request keys per tab. bindRequest stores each load under its key, and selectTab looks the
	 * key up in requestMap, so a tab's earlier request can be found again after switching away.
	 */
	private final static String[] requestActions = { "update_post", "author" };
	/**
	 * Sort mode passed to listGroupThreads for each tab: -1 for tab 0 and 0 for tab 1.
	 */
	private static int[] sortModes = { -1, 0 };
	
	private String[] iconResIds = { "2130837586", "2130837587" };

	private PostDetailAdapter postAdapter;
	public int postId;

	private List allPosts = new ArrayList(), authorPosts = new ArrayList();

	/**
	 * Holds the same list objects as allPosts and authorPosts, so clearing or adding through
	 * postLists[tab] changes those fields too.
	 */
	public List[] postLists = { allPosts, authorPosts };

	/**
	 * Starts at -1 so the first selectTab(0) in onCreate passes the currentTab != newTab check.
	 */
	public int currentTab = -1;
	/**
	 * Pages count from 1. For example, page 2 of 5 enables load-more, and page 5 of 5 disables it.
	 */
	public int[] currentPages = { 1, 1 }, totalPages = { 1, 1 };
	public boolean[] loadedFlags = { false, false };

	public PullDownView pullDownView;
	private ListView postListView;

	private PullDownListener refreshListener = new PostDetailLoadMoreListener(this);

	/**
	 * Both tabs use pullDownView as their content view, so hiding one tab's content hides the list
	 * for both.
	 */
	private ViewGroup[] contentViews = { null, null }, errorViews = { null, null };
	private TextView[] errorTips = { null, null };
	private boolean[] errorShown = { false, false };
	/**
	 * In selectTab, page is used as the list position and pageSize as the top offset for
	 * setSelectionFromTop.
	 */
	private PageInfo[] scrollStates = { new PageInfo(), new PageInfo() };

	private AbsListView.OnScrollListener scrollListener = new PostDetailScrollListener(this);

	public static void selectTabFor(PostDetailListActivity activity, int tab) {
		activity.selectTab(tab);
	}

	public static void loadPageFor(PostDetailListActivity activity, int pageNum, int tab) {
		activity.loadPage(pageNum, tab);
	}

	public static PageInfo[] getScrollStates(PostDetailListActivity activity) {
		return activity.scrollStates;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postdetail_list);

		// -1 is the default when the extra is missing. In that case the screen finishes, and the
		// return stops setup from running without an id.
		postId = getIntent().getIntExtra("pid", -1);
		if (postId == -1) {
			Toast.makeText(this, "不存在的帖子 id:" + postId, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// header导航的显示
		TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this);
		titleBarBuilder.showTabs = true;
		titleBarBuilder.menuItems = iconResIds;
		titleBarBuilder.tabBarWidth = TitleBar.screenWidth;
		titleBarBuilder.currentTab = 0;
		titleBarBuilder.menuItemSelectListener = new PostDetailPageSelectListener(this);
		titleBarBuilder.setRightButton(R.drawable.top_btn_reply, "", new PostEditClickListener(this)); 
		titleBarBuilder.build();

		pullDownView = (PullDownView) findViewById(R.id.pull_container);

		postListView = (ListView) findViewById(R.id.postList);

		// The adapter starts on tab 0's list. selectTab later swaps the rows with setPosts.
		postAdapter = new NoOpListAdapter(this, postLists[0]);
		postListView.setAdapter(postAdapter);

		postListView.setFooterDividersEnabled(true);

		// 下滑刷新
		pullDownView.setRefreshListener(refreshListener);
		pullDownView.setRefresh(false);

		pullDownView.setOnScrollListener(scrollListener);

		contentViews[0] = pullDownView;
		contentViews[1] = pullDownView;

		errorViews[0] = (ViewGroup) findViewById(R.id.errorAll);
		errorViews[1] = (ViewGroup) findViewById(R.id.errorAuthor);
		errorTips[0] = (TextView) errorViews[0].findViewById(R.id.errorTip);
		errorTips[1] = (TextView) errorViews[1].findViewById(R.id.errorTip);


		bannerView = (BannerView) findViewById(R.id.banner);
		bannerView.loadBanners("thread");

		selectTab(0);	
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws the current rows whenever the screen resumes. The call is skipped if the adapter
		// was never created.
		if (postAdapter != null) {
			postAdapter.notifyDataSetChanged();
		}

	}

	public final void postScrollTo(int position) {
		// Posting through the handler runs the runnable on a later pass of the message loop, not
		// inside the current call.
		handler.post(new PostDetailLoadDoneRunnable(this, position));
	}

	private void loadPage(int pageNum, int tab) {
		HttpTask task = PostApi.getInstance(this).listGroupThreads(postId + "", -1, pageNum, sortModes[tab],
				new PostDetailLoadCallback(this, tab, pageNum));
		bindRequest(requestActions[tab], task, true);

		// For example, postId 42 gives the key "-1,42".
		String key = -1 + "," + postId;
		((BFDApplication)getApplication()).logAction("thread", key);
	}

	private void selectTab(int newTab) {
		// Reselecting the tab that is already shown does nothing.
		if (currentTab != newTab) {
			currentTab = newTab;
			HttpTask task = requestMap.get(requestActions[newTab]);
			// A task counts as active only while it is neither cancelled nor completed.
			boolean taskActive = task != null && !task.cancelled && !task.completed;
			if (task == null) {
				// 如果是为null
				pullDownView.finishRefresh();
				pullDownView.finishLoadMore();
				if (progressDialog != null && progressDialog.isShowing()) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
				}
				// With no stored request, the tab loads its current page, which is 1 on the first
				// visit.
				loadPage(currentPages[newTab], newTab);
			} else {
				// 如果不为null
				if (!taskActive) {
					pullDownView.finishRefresh();
					pullDownView.finishLoadMore();
				}
				attachRequest(task);
			}
			if (errorShown[newTab]) {
				errorViews[newTab].setVisibility(View.VISIBLE);
				contentViews[newTab].setVisibility(View.GONE);
			} else {
				contentViews[newTab].setVisibility(View.VISIBLE);
				errorViews[newTab].setVisibility(View.GONE);
			}
			for (int i = 0; i < errorViews.length; i++) {
				// Hides every error view except the new tab's when that tab has an error. For
				// example, switching to tab 1 hides errorViews[0].
				if (i != newTab || !errorShown[newTab]) {
					errorViews[i].setVisibility(View.GONE);
				}
			}
			postAdapter.setPosts(postLists[newTab]);
			// 滚动到指定位置
			postListView.scrollTo(0, 0);
			PageInfo info = scrollStates[newTab];
			// Restores the position saved for this tab.
			postListView.setSelectionFromTop(info.page, info.pageSize);
		
			if (currentPages[newTab] < totalPages[newTab]) {
				pullDownView.setMore(true);
			} else {
				pullDownView.setMore(false);
			}
		}
	}

	@Override
	protected final void onRequestStart(int tab) {
		// Runs only once the views exist and the tab is showing an error. It puts the list back
		// and clears the flag.
		if (contentViews[tab] != null && errorViews[tab] != null && errorShown[tab]) {
			contentViews[tab].setVisibility(View.VISIBLE);
			errorViews[tab].setVisibility(View.GONE);
			errorShown[tab] = false;
		}
	}

	@Override
	protected final void onRequestMessage(int tab, String msg) {
		super.onRequestMessage(tab, msg);
		// A failure swaps in the error view only when the tab has no posts. The tip text is set
		// even for a hidden tab, so selectTab can show it later through errorShown.
		if (postLists[tab].isEmpty()) {
			if (currentTab == tab) {
				contentViews[tab].setVisibility(View.GONE);
				errorViews[tab].setVisibility(View.VISIBLE);
			}
			errorTips[tab].setText(msg);
			errorViews[tab].setOnClickListener(new PostDetailReloadClickListener(this));
			errorShown[tab] = true;
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			SearchParams result = (SearchParams) msg.obj;
			// arg1 carries the page number and arg2 the tab.
			int pageNum = msg.arg1, tab = msg.arg2;
			if (currentTab == tab && progressDialog != null && progressDialog.isShowing()){
				try { progressDialog.dismiss(); }
				catch (Exception e) {}
			}
			if (result.exact) {
				currentPages[tab] = pageNum;
				// result.pageNum is stored as the tab's total page count.
				totalPages[tab] = result.pageNum;
				// Page 1 replaces the tab's list, and later pages append to it.
				if (pageNum == 1) {
					postLists[tab].clear();
				}
				// Clears any error view for this tab now that data has arrived.
				onRequestStart(tab);
				postLists[tab].addAll(result.filters);
				postAdapter.notifyDataSetChanged();

				// 同步当前帖子列表到全局缓存
				CommonUtils commonUtils = CommonUtils.getInstance();
				List list = postLists[tab];
				// Clearing before addAll makes the global list mirror this tab exactly instead of
				// growing with each load.
				commonUtils.itemList.clear();
				commonUtils.itemList.addAll(list);

				if (postLists[tab].isEmpty()) {
					showError("暂无数据，稍后点击刷新");
				}
			} else {
				showError("解析失败，点击重试");
			}
			// Only the tab on screen gets the load-done runnable.
			if (currentTab == tab) {
				handler.post(new PostDetailLoadDoneRunnable(this, tab));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 200 with RESULT_OK reloads page 1, but only while the all-posts tab is
		// shown.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			if (currentTab == 0) {
				loadPage(1, currentTab);
			}
		}
	}

}
