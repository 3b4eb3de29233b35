/*
 * Shows a post's replies as vertically paged lists under two tabs: index 0 is all replies and
 * index 1 is author only. Each tab keeps its own page cache, current and total page count, error
 * view and saved list state in parallel arrays indexed by tab. onCreate wires the title bar, pager
 * adapter, seek bar and navigation views, then calls switchTab(0), which starts the first load.
 * loadPage sends a request whose result comes back to handleMessage as message 1 with the page in
 * arg1 and the tab in arg2. handleMessage updates the totals, caches the page data under its page
 * number and posts runnables that refresh the pager. The static methods give code outside this
 * class access to private state and methods.
 */
package com.lanvelin.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelin.app.widget.BannerView;
import com.lanvelin.app.widget.VerticalViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.OnRefreshListener;
import unnamed.SetPagerItemRunnable;
import unnamed.PagerNextClickListener;
import unnamed.PagerReloadDialogListener;
import unnamed.PagerPageChangeListener;
import unnamed.PagerUpdateRunnable;
import unnamed.PagerModeRunnable;
import unnamed.PagerLoadCallback;
import unnamed.PagerReplyClickListener;
import unnamed.PagerScrollListener;
import unnamed.PagerAnimationRunnable;
import unnamed.PageChangeForwarder;
import unnamed.EditMultiPicClickListener;
import unnamed.PostDetailCallback;
import unnamed.ShowPageNavClickListener;
import unnamed.HideOnAnimationEnd;
import unnamed.HideViewClickListener;
import unnamed.PagerSeekBarListener;
import unnamed.PagerPrevClickListener;
import unnamed.PostDetailAdapter;
import unnamed.PostPagerAdapter;
import unnamed.PageInfo;
import unnamed.SearchParams;
import unnamed.HttpTask;
import unnamed.LoginAwareActivityStarter;
import unnamed.PostApi;
import unnamed.TitleBar;
import unnamed.TitleBarBuilder;

public class PostDetailPagerViewActivity extends BaseActivity {
	public int postId;
	private static final String[] tabKeys = new String[] { "all", "author" };	
	/**
	 * Indexed by tab and passed as the ordering argument to listGroupThreads in loadPage.
	 */
	private static int[] sortOrders = new int[] { -1, 0 };
	/**
	 * Keys under which each tab's HttpTask is bound, so switchTab can find that tab's earlier
	 * request in requestMap.
	 */
	private static final String[] requestActions = new String[] {
			"update_post", "author" };
	public PostPagerAdapter pagerAdapter;

	public VerticalViewPager pager;
	private SeekBar pageSeekBar;
	
	private TextView pageInfoView;
	
	private TextView prePageView;
	private TextView nextPageView;
	
	public TextView pageNumView;
	public ViewGroup pageIndexSpan;
	public TextView pageIndexView;

	// 0 stop
	// 1 dragging
	// 2 flinging
	public int scrollState;
	
	/**
	 * Posted one second after scrolling stops and removed again when scrolling resumes, so the
	 * page number pops up only while the list moves.
	 */
	private Runnable hidePageIndexTask = new PagerAnimationRunnable(
			PostDetailPagerViewActivity.this);
	public Animation slideOutAnim;
	private String[] menuIconIds = { "2130837586","2130837587" };
	private Map allPages = new HashMap();
	
	private Map authorPages = new HashMap();
	
	/**
	 * For each tab, maps a page number to that page's data; switchTab gives the selected tab's map
	 * to the adapter.
	 */
	public Map[] pageMaps = new Map[] { allPages, authorPages };
	/**
	 * Starts at -1 so that the first switchTab(0) from onCreate is not skipped by its equality
	 * check.
	 */
	public int currentTab = -1;
	/**
	 * Page numbers start at 1, so both tabs begin on their first page.
	 */
	public int[] currentPages = new int[] { 1, 1 };
	
	public int[] totalPages = new int[] { 1, 1 };
	
	private OnRefreshListener pageListener = new PagerPageChangeListener(
			this);

	{
		new ArrayList();
		new ArrayList();
	}

	private ViewGroup[] contentViews = new ViewGroup[] { null, null };
	private ViewGroup[] errorViews = new ViewGroup[] { null, null };
	private TextView[] errorTips = new TextView[] { null, null };
	private boolean[] errorShown = new boolean[] { false, false };
	/**
	 * Saved list scroll state per tab, given back to the adapter through restoreScrollState when a
	 * tab is shown again.
	 */
	private PageInfo[] listStates = new PageInfo[] { new PageInfo(),
			new PageInfo() };

	/**
	 * With at most 100 pages the page is scaled onto the 0..max range, with page 1 pinned to 0 and
	 * the last page to max; for example 10 pages, max 100 and page 4 gives 4/10*100 = 40. With
	 * more pages handleMessage sets max to the page count, so the page is returned unchanged (page
	 * 120 of 250 gives 120).
	 */
	private int toProgress(int cpage, int max) {
		int test = cpage;

		if (totalPages[currentTab] <= 100) {
			if (cpage == 1) {
				test = 0;
			} else if (cpage == totalPages[currentTab]) {
				test = max;
			} else {
				test = (int) (((float) cpage / totalPages[currentTab]) * max);
			}
		}

		return test;
	}

	/**
	 * 将进度条位置换算为页码
	 */
	public static int progressToPage(PostDetailPagerViewActivity activity,
			int progress, int max) {
		int page = progress;
		if (activity.totalPages[activity.currentTab] <= 100) {
			int target = (int) ((float) progress / max
					* activity.totalPages[activity.currentTab]) + 1;
			page = target > activity.totalPages[activity.currentTab] ? activity.totalPages[activity.currentTab]
					: target;
		}
		return page;
	}

	public static void refreshPageInfo(PostDetailPagerViewActivity activity) {
		activity.updatePageInfo();
	}

	public static void selectTab(PostDetailPagerViewActivity activity, int tab) {
		activity.switchTab(tab);
	}

	public static int computeProgress(PostDetailPagerViewActivity activity,
			int cpage, int max) {
		return activity.toProgress(cpage, max);
	}

	public static Runnable getHidePageIndexTask(
			PostDetailPagerViewActivity activity) {
		return activity.hidePageIndexTask;
	}

	public static void requestPage(PostDetailPagerViewActivity activity,
			int pageNum, int tab) {
		activity.loadPage(pageNum, tab);
	}

	private AbsListView.OnScrollListener scrollListener = new PagerScrollListener(
			PostDetailPagerViewActivity.this);
	
	/**
	 * Reads the current tab, so it is valid only after switchTab has set currentTab and onCreate
	 * has bound the seek bar and info view.
	 */
	private void updatePageInfo() {
		// ---------------UI显示---------------
		pageSeekBar.setProgress(toProgress(currentPages[currentTab],
				pageSeekBar.getMax()));
		pageInfoView.setText(currentPages[currentTab] + "/"
				+ totalPages[currentTab]);
	}

	/**
	 * Selecting the tab that is already shown does nothing. If the tab has no request bound under
	 * its key, any progress dialog is dismissed and the tab's current page is loaded; otherwise
	 * the existing task is attached again.
	 */
	private void switchTab(int tab) {
		if (currentTab == tab){
			return;
		}
		
		currentTab = tab;

		HttpTask task = requestMap.get(requestActions[tab]);
		if (task == null) {
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception ex) {
				}
			}

			// 开始加载
			loadPage(currentPages[tab], tab);
		} else if (!task.cancelled && !task.completed) {
			attachRequest(task);
		} else {
			attachRequest(task);
		}

		pageIndexSpan.setVisibility(View.GONE);
		// Hides the error views of the other tabs, and this tab's error view too unless it has a
		// recorded error.
		for (int i = 0; i < errorViews.length; i++) {
			if (i != tab
					|| (i == tab && !errorShown[tab])) {
				errorViews[i].setVisibility(View.GONE);
			}
		}
		
		if (errorShown[tab]){
			errorViews[tab].setVisibility(View.VISIBLE);
			contentViews[tab].setVisibility(View.GONE);
		}else{
			contentViews[tab].setVisibility(View.VISIBLE);
			errorViews[tab].setVisibility(View.GONE);
		}

		// The cached page views are cleared because they were built from the previous tab's data;
		// the pager item is then set 100 ms later, once the adapter has rebuilt.
		pagerAdapter.pagesData = pageMaps[tab];
		pagerAdapter.pageViews.clear();
		pagerAdapter.notifyDataSetChanged();

		handler.postDelayed(
				new SetPagerItemRunnable(
						PostDetailPagerViewActivity.this, tab), 100);

		pagerAdapter.restoreScrollState(currentPages[currentTab],
				listStates[tab]);
	}

	/**
	 * 页面已加载时刷新，否则加载该页
	 */
	public static void loadPageIfMissing(PostDetailPagerViewActivity activity,
			int page) {
		// A page already in the cache is only refreshed, one second later through
		// PagerUpdateRunnable; a missing page is requested for the current tab.
		if (activity.pageMaps[activity.currentTab].containsKey(page)) {
			// 已经存在
			activity.handler.postDelayed(new PagerUpdateRunnable(
					activity, page),
					1000);
		} else {
			activity.loadPage(page, activity.currentTab);
		}
	}

	private void loadPage(int pageNum, int tab) {
		// Group id -1 is sent with the request and also logged, so postId 42 logs the extra
		// "-1,42".
		int gid = -1;
		PostApi groupApi = PostApi.getInstance(this);
		HttpTask task = groupApi.listGroupThreads(Integer.toString(postId),
				gid, pageNum, sortOrders[tab],
				new PagerLoadCallback(this, tab, pageNum));
		bindRequest(requestActions[tab], task, true);

		String extra = "" + gid + "," + postId;
		((BFDApplication) getApplication()).logAction("thread", extra);
	}

	public static void setScrollState(PostDetailPagerViewActivity activity,
			int state) {
		activity.scrollState = state;
		// State 0 (stopped) schedules the indicator to hide after one second. States 1 and 2
		// (dragging, flinging) show it and cancel any pending hide. Other values are only
		// recorded.
		switch (state) {
		case 0:
			activity.pageNumView.postDelayed(activity.hidePageIndexTask, 1000);
			break;
		case 1:
		case 2:
			activity.pageNumView.setVisibility(View.VISIBLE);
			activity.pageNumView.removeCallbacks(activity.hidePageIndexTask);
			break;

		}
	}

	public static PageInfo[] getListStates(PostDetailPagerViewActivity activity) {
		return activity.listStates;
	}

	/**
	 * 请求开始时隐藏错误提示，恢复内容视图
	 */
	@Override
	protected final void onRequestStart(int tab) {
		ViewGroup contentView = contentViews[tab];
		ViewGroup errorView = errorViews[tab];
		if (contentView != null && errorView != null) {
			if (errorShown[tab]) {
				contentView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
				errorShown[tab] = false;
			}
		}
	}

	@Override
	protected final void onRequestMessage(int tab, String msg) {
		super.onRequestMessage(tab, msg);
		Map pages = pageMaps[tab];
		ViewGroup contentView = contentViews[tab];
		ViewGroup errorView = errorViews[tab];

		if (pages.isEmpty()) {
			if (currentTab == tab) {
				contentView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			}

			errorTips[tab].setText(msg);
			errorView.setOnClickListener(new PagerReplyClickListener(
					this));
			errorShown[tab] = true;
		}

	}

	@Override
	public final void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			SearchParams pr = (SearchParams) msg.obj;
			int page = msg.arg1;
			int tab = msg.arg2;

			if (currentTab == tab && progressDialog != null
					&& progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception ex) {
				}
			}
			
			// When exact is false the result is treated as a parse failure and nothing is cached.
			if (pr.exact) {
				totalPages[tab] = pr.pageNum;
				// The page is stored under the response tab, like totalPages.
				currentPages[tab] = page;
				
				if (currentTab == tab) {
					// The seek bar range is at least 100 steps: 40 pages keep max 100 with scaled
					// progress, while 250 pages set max 250 so each step is one page.
					pageSeekBar.setMax(totalPages[tab] > 100 ? totalPages[tab] : 100);
					
					updatePageInfo();
				}
				

				// 如果是第一页则把全部清空
				if (page == 1) {
					pageMaps[tab].clear();
				}

				onRequestStart(tab);
				// Empty page data is not stored, so an empty first page leaves the map empty and
				// leads to the "no data" error below.
				if(!pr.filters.isEmpty()){
					pageMaps[tab].put(currentPages[tab], pr.filters);
				}

				if (pageMaps[tab].isEmpty()) {
					showError("暂无数据，稍后点击刷新");
				} else if (currentTab == tab) {
					handler.postDelayed(new PagerUpdateRunnable(
							PostDetailPagerViewActivity.this, page), 0);
				}

			} else {
				showError("解析失败，点击重试");
			}

			// Runs after both success and failure, but only for the tab on screen.
			if (currentTab == tab) {
				handler.post(new PagerModeRunnable(this, tab));
			}

			break;
		}

	}

	public final void refreshPageView(int i){
		handler.post(new PagerModeRunnable(this, i));
	}
	
	public final void openApplyPage(String url) {
		Intent i = new Intent(this, TogglePostActiveActivity.class);
		i.putExtra("title", "活动申请");
		i.putExtra("url", url);
		LoginAwareActivityStarter api = new LoginAwareActivityStarter(this);
		api.startActivityForResultOrLogin(i,
				300, 7);
	}
	
	public final void showVoteSuccess() {
		CommonUtils.createSingleButtonDialog(
				this, "投票成功","投票成功，谢谢您的参与!", false,
				new PagerReloadDialogListener(this)).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_postdetail_pagerview);
		// -1 is the default used when the intent carries no "pid" extra.
		postId = getIntent().getIntExtra("pid", -1);

		if (postId == -1) {
			Toast.makeText(this, "不存在的帖子 id:" + postId, Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			TitleBarBuilder titleBuilderTitleBarBuilder = new TitleBarBuilder(this);
			titleBuilderTitleBarBuilder.showTabs = true;
			int tintColor = TitleBar.defaultTintColor;
			titleBuilderTitleBarBuilder.menuItems = menuIconIds;
			titleBuilderTitleBarBuilder.tabTintColor = tintColor;
			titleBuilderTitleBarBuilder.currentTab = 0;
			titleBuilderTitleBarBuilder.menuItemSelectListener = new PageChangeForwarder(this);
			titleBuilderTitleBarBuilder.setRightButton(
					R.drawable.top_btn_reply,
					"", new EditMultiPicClickListener(this));

			titleBuilderTitleBarBuilder.build();

			ViewGroup container = (ViewGroup) findViewById(R.id.content);
			pager = (VerticalViewPager) findViewById(R.id.postPager);
			// The adapter starts on tab 0's page map, matching the switchTab(0) at the end of
			// onCreate.
			pagerAdapter = new PostDetailCallback(this, this,
					pageMaps[0]);

			pagerAdapter.refreshListener = pageListener;
			pagerAdapter.scrollListener = scrollListener;
			pager.setAdapter(pagerAdapter);

			// Both tabs share one content container, so hiding or showing contentViews affects
			// both; only the error views are separate per tab.
			contentViews[0] = container;
			contentViews[1] = container;
			errorViews[0] = (ViewGroup) findViewById(R.id.errorAll);
			errorViews[1] = (ViewGroup) findViewById(R.id.errorAuthor);
			errorTips[0] = (TextView) errorViews[0].findViewById(R.id.errorTip);
			errorTips[1] = (TextView) errorViews[1].findViewById(R.id.errorTip);

			/* 弹出的当前页码信息 */
			pageNumView = (TextView) findViewById(R.id.pageNum);
			pageNumView.setText("0 / 0");
			pageNumView.setOnClickListener(new ShowPageNavClickListener(this));

			slideOutAnim = AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out);
			slideOutAnim.setAnimationListener(new HideOnAnimationEnd(this));

			pageIndexSpan = (ViewGroup) findViewById(R.id.pageIndexSpan);
			pageIndexSpan.setOnClickListener(new HideViewClickListener(this));

			pageSeekBar = (SeekBar) findViewById(R.id.sbPager);
			pageIndexView = (TextView) findViewById(R.id.pageIndex);

			pageSeekBar.setOnSeekBarChangeListener(new PagerSeekBarListener(this));

			prePageView = (TextView) findViewById(R.id.prePage);
			nextPageView = (TextView) findViewById(R.id.nextPage);
			
			pageInfoView = (TextView) findViewById(R.id.pageIndexInfo);
			
			prePageView.setOnClickListener(new PagerPrevClickListener(this));
			nextPageView.setOnClickListener(new PagerNextClickListener(this));

			bannerView = (BannerView) findViewById(R.id.banner);
			bannerView.loadBanners("thread");

			// Runs last because switchTab and the load it starts use the views bound above.
			switchTab(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// pagerAdapter stays null when onCreate finished early for a missing id. Otherwise the
		// list for the current page, looked up by page number, is told to redraw, so its data is
		// shown fresh when the activity returns.
		if (pagerAdapter != null) {
			int page = currentPages[currentTab];
			PullToRefreshListView view = (PullToRefreshListView) pagerAdapter.pageViews
					.get(page);
			if (view != null) {
				((PostDetailAdapter) view.adapter).notifyDataSetChanged();
			}
		}
	}
}
