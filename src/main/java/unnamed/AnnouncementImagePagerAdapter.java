/*
 * Pages announcement images for a pager: each position gets an inflated view, cached by position
 * in viewCache and added to the container only when first inflated. Each bind shows a default
 * image, asks the shared AsyncImageLoader to load the item's image, and attaches a click listener
 * that opens the announcement. clearViews empties the whole cache, while notifyDataSetChanged
 * trims only the entries past the new item count.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrimex.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 公告滚动适配器
 * 
 */
public final class AnnouncementImagePagerAdapter extends ObservablePagerAdapter {
	Context context;
	private List items;
	private LayoutInflater inflater;

	/**
	 * Keys are Integer positions, autoboxed from the int passed to instantiateItem.
	 */
	private Map viewCache = new HashMap();

	public AnnouncementImagePagerAdapter(final Context context, final List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final void destroyItem() {
	}

	@Override
	public final Object instantiateItem(final ViewGroup container,
			final int position) {
		View view = (View)viewCache.get(position);

		if (view == null) {
			// Only a newly inflated view is added to the container; a cached view is bound again
			// without being added a second time.
			view = inflater.inflate(R.layout.item_vannoun, null);
			viewCache.put(position, view);
			container.addView(view);
		}

		AnnouncementImageViewHolder holder = (AnnouncementImageViewHolder)view.getTag();
		if (holder == null) {
			holder = new AnnouncementImageViewHolder();
			holder.image = (ImageView)view.findViewById(R.id.annouImage);
			view.setTag(holder);
		}

		final AnnouncementItem item = (AnnouncementItem)items.get(position);
		// The default image is set before the async load so a reused view does not keep showing
		// the previous item's picture.
		holder.image.setImageResource(R.drawable.ic_default_annouimg);

		// 懒加载图片加载器单例
		if (AsyncImageLoader.instance == null) {
			AsyncImageLoader.instance = new AsyncImageLoader(context);
		}
		AsyncImageLoader.instance.display(holder.image, item.image);
		// The listener is replaced on every bind, so a cached view opens the item now at its
		// position.
		view.setOnClickListener(new AnnouncementImageClickListener(this, item));

		return view;
	}

	@Override
	public final int getItemPosition() {
		return -2;
	}

	/**
	 * 清除缓存的view并刷新
	 */
	public final void clearViews() {
		// The whole cache is cleared and super is called directly, which skips the trimming in
		// this class's notifyDataSetChanged.
		viewCache.clear();
		super.notifyDataSetChanged();
	}

	/**
	 * 安全地更新数据，移除无效的view缓存
	 */
	@Override
	public final void notifyDataSetChanged() {
		final int newSize = items.size();
		final int oldSize = viewCache.size();

		// 如果元素变少，清除多出来的缓存的view
		if (newSize < oldSize) {
			// The trim counts cache entries, not keys. With 5 cached views for positions 0–4 and 3
			// items left, it removes keys 3 and 4.
			for (int i = newSize; i < oldSize; ++i) {
				viewCache.remove(i);
			}
		}

		super.notifyDataSetChanged();
	}
}
