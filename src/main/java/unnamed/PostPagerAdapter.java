/*
 * Pages of posts: each page is a PullToRefreshListView showing the list stored in pagesData for
 * that page, built once and kept in pageViews. Both maps use page keys of position + 1, so pager
 * position 0 is page 1. getCount returns pageCount, which callers set. The refresh and scroll
 * listeners are attached only when a page is built, so they must be assigned before pages are
 * instantiated. onRequestMore and onTagSelected are hooks that PostPagerItemAdapter calls.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostPagerAdapter extends ObservablePagerAdapter {
	private Context context;
	public Map pagesData;
	public Map pageViews = new HashMap();
	private List emptyList = new ArrayList();

	public int pageCount = 1;

	public OnRefreshListener refreshListener;
	public AbsListView.OnScrollListener scrollListener;

	public PostPagerAdapter(final Context context, final Map pagesData) {
		this.context = context;
		this.pagesData = pagesData;
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object obj) {
		return view == obj;
	}

	@Override
	public final int getCount() {
		return pageCount;
	}

	@Override
	public final void destroyItem() {
	}

	@Override
	public final Object instantiateItem(final ViewGroup container,
			final int position) {
		PullToRefreshListView listView = (PullToRefreshListView)pageViews
				.get(position + 1);
		List data = (List)pagesData.get(position + 1);
		// Missing page data falls back to one shared empty list, so the page shows no rows.
		if (data == null) {
			data = emptyList;
		}
		if (listView == null) {
			listView = (PullToRefreshListView)LayoutInflater.from(context)
					.inflate(R.layout.item_postpager, null);
			listView.setRequestDisallowIntercept(true);
			final PostPagerItemAdapter adapter = new PostPagerItemAdapter(this,
					context, data);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(refreshListener);
			listView.setOnScrollListener(scrollListener);
			// Caching the page view means later calls reuse it; it is added to the container only
			// once.
			pageViews.put(position + 1, listView);
			container.addView(listView);
			Logger.info("PostPagerAdapter", "position:" + position);
		}
		((PostDetailAdapter)listView.adapter).setPosts(data);
		return listView;
	}

	@Override
	public final int getItemPosition() {
		return -2;
	}

	public void onRequestMore() {
	}

	/**
	 * 标签被选中
	 * 
	 * @param tag
	 */
	public void onTagSelected(final String tag) {

	}

	/**
	 * 恢复列表的滚动位置
	 * 
	 * @param targetPage
	 * @param targetPageInfo
	 */
	public final void restoreScrollState(final int targetPage,
			final PageInfo targetPageInfo) {
		final PullToRefreshListView targetPageView = (PullToRefreshListView)pageViews
				.get(targetPage);
		if (targetPageView != null) {
			// Resetting the view's own scroll first avoids leftover scroll offset.
			targetPageView.scrollTo(0, 0);
			// page is used as the row to select and pageSize as that row's pixel offset from the
			// top.
			targetPageView.setSelectionFromTop(targetPageInfo.page,
					targetPageInfo.pageSize);
		}
	}

}
