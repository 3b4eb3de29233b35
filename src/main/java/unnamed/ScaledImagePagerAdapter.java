/*
 * Supplies the pages of an image viewer, inflating one view per position and caching it by
 * position; views are never removed or rebuilt. The current index lives in the activity.
 * selectPage compares that index with the position it selected last: it returns the old page to
 * its preview and loads the full image only when the chosen position is still current. pauseOthers
 * and stopAll act on the cached views.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelin.app.ScaledImageSwitcherActivity;
import com.lanvelin.app.widget.ScaledImageView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ScaledImagePagerAdapter extends PagerAdapter {

    private ScaledImageSwitcherActivity activity;
    private Context context;
    /**
     * Position passed to the last selectPage call; it stays -1 until the first selection.
     */
    private int currentPosition;
    private List<Attachment> items;
    /**
     * Views keyed by position. Entries are never removed, because destroyItem does nothing.
     */
    private Map<Integer, View> views;

    public ScaledImagePagerAdapter(ScaledImageSwitcherActivity activity, Context context, List<Attachment> attachments) {
        super();
        this.items = new ArrayList<Attachment>();
        this.views = new TreeMap<Integer, View>();
        this.currentPosition = -1;
        this.activity = activity;
        this.context = context;
        // Copies the attachments into this adapter's own list, so later additions to the caller's
        // list do not change the count.
        Iterator iterator = attachments.iterator();

        while (iterator.hasNext()) {
            this.items.add((Attachment) iterator.next());
        }

    }

    /**
     * Left empty, so pages stay in both the container and the cache, and instantiateItem can hand
     * them back later.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    /**
     * Reads the index stored in the activity, not currentPosition, so it reflects the latest swipe
     * even before selectPage runs.
     */
    public final int getCurrentPage() {
        return ScaledImageSwitcherActivity.getCurrentIndex(this.activity);
    }

    /**
     * Linear search by key. It returns the first matching index, or -1 when nothing matches or the
     * list is empty.
     */
    public final int indexOfItem(String key) {
        int i = 0;
        int result;

        while (true) {
            if (i >= this.items.size()) {
                result = -1;
                break;
            }

            if (this.items.get(i).key.equals(key)) {
                result = i;
                break;
            }

            ++i;
        }

        return result;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A cached view is returned as is and not added to the container again, since it was never
        // removed.
        View cached = this.views.get(Integer.valueOf(position));
        View view = cached;
        if (cached == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_scaled_img, (ViewGroup) null);
            this.views.put(Integer.valueOf(position), view);
            container.addView(view);
        }

        // A holder exists only after the first call for a position, which builds it and wires the
        // progress listener; later calls reuse it.
        ScaledImagePageHolder holder = (ScaledImagePageHolder) view.getTag();
        Attachment item = this.items.get(position);
        if (holder == null) {
            ScaledImageView imageView = (ScaledImageView) view.findViewById(R.id.image);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loadProgress);
            TextView failTip = (TextView) view.findViewById(R.id.loadfailtip);
            ImageLoadProgressListener listener = new ImageLoadProgressListener(progressBar,
                    (TextView) view.findViewById(R.id.loadProgressInfo), failTip);
            imageView.setOnStateChangedListener(listener);
            holder = new ScaledImagePageHolder((byte) 0);
            holder.view = imageView;

        }

        // Image URLs are set on every call, including when a cached page is reused.
        holder.view.setImageUrls(item.url, item.value);
        view.setTag(holder);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        boolean result;
        if (object == view) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public final void pauseOthers() {
        int i = 0;
        // Looks up positions 0 to size-1 and skips the current one; a position with no cached view
        // gives null and is skipped.
        while (i < this.views.size()) {
            if (i != ScaledImageSwitcherActivity.getCurrentIndex(this.activity)) {
                View view = this.views.get(i);
                if (view != null) {
                    ((ScaledImageView) view.findViewById(R.id.image)).reloadPreview();
                }
            }

            ++i;
        }

    }

    public final void selectPage(int position, boolean loadFull) {
        // Before switching, the previously selected page goes back to its preview if the activity
        // has since moved elsewhere. For example, moving from 2 to 3 reloads page 2's preview.
        if (this.currentPosition != -1) {
            if (this.currentPosition != ScaledImageSwitcherActivity.getCurrentIndex(this.activity)) {
                View previous = this.views.get(this.currentPosition);
                if (previous != null) {
                    ((ScaledImageView) previous.findViewById(R.id.image)).reloadPreview();
                }
            }
        }

        // Full loading happens only when position still equals the activity's index, so a delayed
        // call for a page already swiped away just records the position.
        this.currentPosition = position;
        if (ScaledImageSwitcherActivity.getCurrentIndex(this.activity) == position) {
            if (loadFull) {
                View view = this.views.get(position);
                if (view != null) {
                    ((ScaledImageView) view.findViewById(R.id.image)).loadFullImage();
                }
            }
        }

    }

    public final void setCurrentPage(int index) {
        ScaledImageSwitcherActivity.setCurrentIndex(this.activity, index);
    }

    /**
     * Clears the bitmaps of every cached view, including the current page.
     */
    public final void stopAll() {
        for (View view : this.views.values()) {
            if (view != null) {
                ((ScaledImageView) view.findViewById(R.id.image)).clearBitmaps();
            }
        }

    }
}
