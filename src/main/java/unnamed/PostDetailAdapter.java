/*
 * Abstract base for post detail lists. Position 0 uses one header view, which is kept across
 * getView calls and is bound to its post only when it is created. All other rows are
 * PostDetailItemView instances, bound on every call. Subclasses supply the click, long-click, tag
 * and refresh callbacks, which the header and item views forward to.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvelin.app.widget.PostDetailView;

import java.util.List;

/**
 * 帖子详情列表适配器2
 * 
 */
public abstract class PostDetailAdapter extends BaseAdapter {
	/**
	 * 帖子集合，元素类型为ThreadItem
	 */
	private List posts;
	private Context context;

	/**
	 * 帖子详情页头部
	 */
	private PostDetailView headerView;

	public PostDetailAdapter(final Context context, final List posts) {
		this.context = context;
		this.posts = posts;
	}

	public final void setPosts(final List posts) {
		// Only a different list object drops the header. The same list with a new first post keeps
		// the header bound to the old post.
		if (this.posts != posts) {
			headerView = null;
			this.posts = posts;
		}
		notifyDataSetChanged();
	}

	/**
	 * 点击帖子头部
	 * 
	 * @param post
	 */
	public abstract void onPostClick(ThreadItem post);

	/**
	 * 长按帖子头部
	 * 
	 * @param post
	 */
	public abstract void onPostLongClick(ThreadItem post);

	/**
	 * 点击了标签
	 * 
	 * @param subject
	 */
	public abstract void onTagSelected(String subject);

	/**
	 * 刷新帖子
	 */
	public abstract void onRefresh();

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(final int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		PostDetailView view = null;
		if (position == 0) {
			// 重用header view
			if (headerView == null) {
				headerView = new HeaderPostDetailView(this, context);
				// The second argument is always true in this branch.
				headerView.setPost((ThreadItem)posts.get(position),
						position == 0);
			}
			view = headerView;
		} else {
			if (convertView != null) {
				final PostDetailView cachedView = (PostDetailView)convertView;
				// A recycled view with replyEnabled set is never reused; a fresh
				// PostDetailItemView is built instead.
				if (!cachedView.replyEnabled) {
					view = cachedView;
				}
			}
			if (view == null) {
				view = new PostDetailItemView(this, context);
			}
			view.setPost((ThreadItem)posts.get(position), position == 0);
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (headerView != null) {
			// The header is kept out of the normal rebind, so its delete state is refreshed here
			// after every data change.
			headerView.updateDeleteState();
		}
	}
}
