/*
 * Supplies the pages of an announcement ViewPager from a list of AnnouncementItem. Each page view
 * is inflated once per position and kept in cachedViews, so later instantiateItem calls rebind the
 * same view instead of inflating again. notifyDataSetChanged drops cache entries past the new list
 * size before letting the pager rebuild.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnnouncementPagerAdapter extends PagerAdapter {
  /**
   * Maps a boxed position to its page view. Keys are always 0 to size-1, because only
   * instantiateItem adds entries.
   */
  private Map cachedViews = new HashMap();
  Context context;
  private List items;
  private LayoutInflater inflater;

  public AnnouncementPagerAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(context);
  }

  /**
   * Empty on purpose: pages stay attached to the container and in cachedViews, and are reused when
   * the pager asks for that position again.
   */
  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
  }

  @Override
  public final int getCount() {
    return this.items.size();
  }

  @Override
  public final int getItemPosition(Object object) {
    // Reporting every page as changed makes the pager call instantiateItem again after
    // notifyDataSetChanged, which rebinds the page from the current list.
    return POSITION_NONE;
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    View view = (View) this.cachedViews.get(position);
    if (view == null) {
      // Inflated without a parent and added to the container only on first creation; a cached view
      // is already a child, so adding it again would fail.
      view = this.inflater.inflate(R.layout.item_announcement, null);
      this.cachedViews.put(position, view);
      container.addView(view);
    }
    // The holder is stored as the view's tag, so the three findViewById lookups run once per page.
    AnnouncementViewHolder holder = (AnnouncementViewHolder) view.getTag();
    if (holder == null) {
      holder = new AnnouncementViewHolder();
      holder.image = (ImageView) view.findViewById(R.id.annouImage);
      holder.title = (TextView) view.findViewById(R.id.annouTitle);
      holder.content = (TextView) view.findViewById(R.id.annouContent);
      view.setTag(holder);
    }
    AnnouncementItem item = (AnnouncementItem) this.items.get(position);
    // The placeholder is shown first, so a reused page does not show its previous image while the
    // new one loads.
    holder.image.setImageResource(R.drawable.ic_default_annouimg);
    Context context = this.context;
    // The shared loader is created on first use with this adapter's context.
    if (AsyncImageLoader.instance == null) {
      AsyncImageLoader.instance = new AsyncImageLoader(context);
    }
    AsyncImageLoader.instance.display(holder.image, item.image);
    holder.title.setText(item.title);
    holder.content.setText(item.content);
    view.setOnClickListener(new AnnouncementClickListener(this, item));
    return view;
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public final void notifyDataSetChanged() {
    int size = this.items.size();
    int cacheSize = this.cachedViews.size();
    // Trims cache keys from the new size upward, for example 3 items and 5 cached views removes
    // keys 3 and 4.
    if (size < cacheSize) {
      while (size < cacheSize) {
        this.cachedViews.remove(Integer.valueOf(size));
        size++;
      }
    }
    super.notifyDataSetChanged();
  }
}
