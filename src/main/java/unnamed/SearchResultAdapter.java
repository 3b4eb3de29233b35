/*
 * Flattens a ForumFilter into one row list: each non-empty section adds a String title row
 * followed by its items. getView then picks a row view by the item's class. rebuildItems runs in
 * the constructor and again before every notifyDataSetChanged. Callers therefore change the
 * ForumFilter's lists and then notify.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvelin.app.widget.GroupPostView;
import com.lanvelin.app.widget.SearchResultGroupView;
import com.lanvelin.app.widget.SearchResultTitleSpan;
import com.lanvelin.app.widget.SearchResultUserView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表适配器
 * 
 */
public final class SearchResultAdapter extends BaseAdapter {
	private ForumFilter searchResult;

	private List items = new ArrayList();
	private Context context;

	public SearchResultAdapter(final Context context,
			final ForumFilter searchResult) {
		this.context = context;
		this.searchResult = searchResult;
		rebuildItems();
	}

	/**
	 * The users list is read as Forum, threads as UserProfile and forums as ThreadItem. With 2, 0
	 * and 1 entries, items becomes [title, forum, forum, title, post], 5 rows.
	 */
	private void rebuildItems() {
		// Clearing first keeps repeated rebuilds from duplicating rows.
		items.clear();

		// 构建分组列表
		if (searchResult.users.size() > 0) {
			items.add("小组搜索结果");
			// The generic cast is unchecked, so an element of another class throws
			// ClassCastException here in the loop.
			for (final Forum group : (List<Forum>)searchResult.users) {
				items.add(group);
			}
		}

		// 构建用户列表
		if (searchResult.threads.size() > 0) {
			items.add("用户搜索结果");
			for (final UserProfile user : (List<UserProfile>)searchResult.threads) {
				items.add(user);
			}
		}

		if (searchResult.forums.size() > 0) {
			items.add("帖子搜索结果");
			for (final ThreadItem post : (List<ThreadItem>)searchResult.forums) {
				items.add(post);
			}
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		final Object item = getItem(position);
		// Each branch reuses convertView only when it has the matching class, because the list
		// mixes four row kinds.
		if (item instanceof String) {
			final String title = (String)item;
			SearchResultTitleSpan view;
			if (convertView instanceof SearchResultTitleSpan) {
				view = (SearchResultTitleSpan)convertView;
			} else {
				view = new SearchResultTitleSpan(context);
			}
			view.setSpanName(title);
			convertView = view;
		} else if (item instanceof Forum) {
			SearchResultGroupView view;
			if (convertView instanceof SearchResultGroupView) {
				view = (SearchResultGroupView)convertView;
			} else {
				view = new SearchResultGroupView(context);
			}
			view.setGroup((Forum)item);
			convertView = view;
		} else if (item instanceof ThreadItem) {
			GroupPostView view;
			if (convertView instanceof GroupPostView) {
				view = (GroupPostView)convertView;
			} else {
				view = new GroupPostView(context);
			}
			view.setPost((ThreadItem)item);
			convertView = view;
		} else if (item instanceof UserProfile) {
			SearchResultUserView view;
			if (convertView instanceof SearchResultUserView) {
				view = (SearchResultUserView)convertView;
			} else {
				view = new SearchResultUserView(context);
			}
			view.setUser((UserProfile)item);
			convertView = view;
		}

		// An item of any other class returns convertView unchanged, which may be null.
		return convertView;
	}

	/**
	 * 
	 * 通知刷新前重新构建列表项
	 */
	@Override
	public final void notifyDataSetChanged() {
		// Rebuilding before super makes the count the ListView reads match the new data.
		rebuildItems();
		super.notifyDataSetChanged();
	}
}
