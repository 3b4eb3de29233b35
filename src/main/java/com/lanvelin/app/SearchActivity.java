/*
 * Sends the keyword and page from doSearch, gets them back from SearchRequestCallback as message 0
 * with the page in arg2, and lets handleMessage merge forums, users and threads into the one
 * result object the adapter reads. Page 1 replaces the results and later pages append to them.
 * page and totalPages track paging for the load-more view, which has pull-to-refresh turned off.
 * After each reply, finishRequest posts SearchListUpdater on the handler.
 */
package com.lanvelin.app;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvelin.app.widget.PullDownView;
import com.lanrimex.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.TitleBar;
import unnamed.ForumFilter;
import unnamed.HttpTask;
import unnamed.PrefsStore;
import unnamed.JsonResponseParser;
import unnamed.SearchBoxFocusClickListener;
import unnamed.SearchClearClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchListUpdater;
import unnamed.SearchLoadMoreListener;
import unnamed.SearchRequestCallback;
import unnamed.SearchResultAdapter;
import unnamed.SearchRetryClickListener;
import unnamed.SearchSubmitClickListener;
import unnamed.SearchTextWatcher;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;

/**
 * Search: finds threads, groups and users by keyword, shows results grouped, loads more at the end.
 */
public class SearchActivity extends BaseActivity {

	public EditText searchInput;
	public View clearButton;
	public View submitButton;
	public PullDownView loadMoreView;

	/** The last page shown */
	public int page = 1;
	/**
	 * Taken from found.total on each good reply.
	 */
	public int totalPages = 1;
	/** The keyword of the current results */
	public String keyword;

	/**
	 * Shared with the adapter, so it is cleared and filled in place and never replaced.
	 */
	private ForumFilter result = new ForumFilter();
	private SearchResultAdapter adapter;

	/**
	 * Requests page {@code page} of the keyword's results; SearchRequestCallback sends them back
	 * with what 0 and the page in arg2.
	 */
	public static void doSearch(SearchActivity activity, int page, String keyword) {
		// LinkedHashMap keeps the parameters in insertion order: mod, keyword, page, token.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mod", "search");
		params.put("keyword", keyword);
		params.put("page", "" + page);
		SessionManager session = SessionManager.getInstance(activity);
		// Sends an empty token when none is stored.
		params.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
		HttpTask task = new HttpTask(ApiUrls.getSearchUrl(), params, 1, new JsonResponseParser(33));
		task.listeners.add(new SearchRequestCallback(activity, page));
		task.execute();
		// Bound under the single key "search".
		activity.bindRequest("search", task, true);
	}

	public static void prepareLoadMore() {
	}

	public static void finishRequest(SearchActivity activity) {
		activity.handler.post(new SearchListUpdater(activity));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		TitleBarBuilder titleBar = new TitleBarBuilder(this);
		titleBar.showBack = true;
		titleBar.title = "搜索";
		titleBar.style = TitleBar.getDefaultStyle();
		titleBar.build();

		searchInput = (EditText) findViewById(R.id.searchInput);
		clearButton = findViewById(R.id.clearButton);
		submitButton = findViewById(R.id.submitButton);
		findViewById(R.id.searchBox).setOnClickListener(new SearchBoxFocusClickListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		clearButton.setOnClickListener(new SearchClearClickListener(this));
		submitButton.setOnClickListener(new SearchSubmitClickListener(this));

		loadMoreView = (PullDownView) findViewById(R.id.pull_container);
		// Only the load-more end of the container is used.
		loadMoreView.setRefresh(false);
		loadMoreView.setRefreshListener(new SearchLoadMoreListener(this));
		ListView resultList = (ListView) findViewById(R.id.resultList);
		adapter = new SearchResultAdapter(this, result);
		resultList.setAdapter(adapter);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			ForumFilter found = (ForumFilter) msg.obj;
			// hasError is set by the parser once every row is read, so it marks a good reply.
			if (found.hasError) {
				// Page 1 clears all three lists; page 2 or later appends to them.
				if (msg.arg2 == 1) {
					result.forums.clear();
					result.users.clear();
					result.threads.clear();
				}
				result.forums.addAll(found.forums);
				result.users.addAll(found.users);
				result.threads.addAll(found.threads);
				// page is set only on a good reply, so a failed page leaves the last shown page
				// unchanged.
				page = msg.arg2;
				totalPages = found.total;
				showContent();
				adapter.notifyDataSetChanged();
				if (result.isEmpty()) {
					showError("没有找到相关结果");
				}
			} else {
				// result is left untouched, so earlier pages stay on screen.
				showError("解析失败，点击重试");
			}
			// Runs after both branches.
			dismissProgress();
			finishRequest(this);
			break;
		}
	}

	@Override
	protected void showError(String errorMessage) {
		super.showError(errorMessage);
		// The error view replaces the list only while there are no results.
		if (result.isEmpty()) {
			contentView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			errorTipView.setText(errorMessage);
			errorView.setOnClickListener(new SearchRetryClickListener(this));
			showingError = true;
		}
	}
}
