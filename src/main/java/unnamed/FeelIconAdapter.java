/*
 * Backs a grid or list of icon cells, one for each Bookmark item. The icon image loads
 * asynchronously from the item's value, and a check mark shows only when the item's required flag
 * is set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrimex.app.R;

import java.util.List;

/**
 * 心情图标列表的适配器
 *
 */
public final class FeelIconAdapter extends BaseAdapter {

	private Context context;
	/**
	 * A raw list whose elements must be Bookmark objects, or getView throws ClassCastException.
	 */
	private List items;

	public FeelIconAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_feelicon, null);
		}
		
		Bookmark bookmark =  (Bookmark) items.get(position);

		ImageView icon = (ImageView) convertView.findViewById(R.id.feelIcon);
		ImageView checkIcon = (ImageView) convertView.findViewById(R.id.checkIcon);
		// Clearing the drawable first keeps a recycled view from showing the previous item's icon
		// while the new one loads.
		icon.setImageDrawable(null);
		// The shared loader is created on first use.
		if (AsyncImageLoader.instance == null) {
			AsyncImageLoader.instance = new AsyncImageLoader(context);
		}
		AsyncImageLoader.instance.display(icon, bookmark.value);

		checkIcon.setVisibility(bookmark.required ? View.VISIBLE : View.GONE);
		
		return convertView;
	}

}
