/*
 * Supplies the image viewer's pages from the shared params map. The constructor numbers the map
 * entries 0, 1, 2 and so on in iteration order. Each page shows that entry's Attachment scaled to
 * the screen width minus twice the left post padding, and centred vertically when it is shorter
 * than the screen. Page views are cached by position, and destroyItem removes nothing, so each
 * position is inflated and added to the container only once.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrimex.app.R;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class ImagePagerAdapter extends PagerAdapter {
    private Map pageEntries = new TreeMap();
    private Map viewCache = new TreeMap();
    private Context context;

    public ImagePagerAdapter(Context context) {
        this.context =context;
        int postition=0;
        for (Map.Entry value : (Set<Map.Entry>) CommonUtils.getInstance().params.entrySet()) {
            this.pageEntries.put(Integer.valueOf(postition), value);
            postition++;
        }
    }
    /**
     * Returns the page whose map entry key equals the given id, or -1 when none matches; the entry
     * keys must be Integers for the cast to succeed.
     */
    public final int getPageIndexOf(int id) {
        for (Map.Entry entry : (Set<Map.Entry>) this.pageEntries.entrySet()) {
            if (((Integer) ((Map.Entry) entry.getValue()).getKey()).intValue() == id) {
                return ((Integer) entry.getKey()).intValue();
            }
        }
        return -1;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
    }

    @Override
    public final int getCount() {
        return this.pageEntries.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_img, null);
            this.viewCache.put(Integer.valueOf(i), view);
            viewGroup.addView(view);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        Attachment attachment = (Attachment) ((Map.Entry) this.pageEntries.get(Integer.valueOf(i))).getValue();
        // Example: a 720-pixel screen with 20 pixels of padding leaves 680 pixels of width.
        int screenWidth = SessionManager.getInstance(this.context).getScreenWidth() - (this.context.getResources().getDimensionPixelSize(R.dimen.post_paddinngleft) << 1);
        int i2 = attachment.width;
        int i3 = attachment.height;
        // scale down to the available width, keeping the aspect ratio
        if (i2 > screenWidth) {
            // Example: a 1360x1000 image on 680 pixels of width becomes 680x500.
            i3 = (int) (((float) screenWidth / ((float) i2)) * ((float) i3));
        } else {
            // Narrower images keep their own width and height, so they are never enlarged.
            screenWidth = i2;
        }
        // center vertically when shorter than the screen
        int i4 = i3 < SessionManager.getInstance(this.context).getScreenHeight() ? (SessionManager.getInstance(this.context).getScreenHeight() - i3) / 2 : 0;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, i3);
        layoutParams.setMargins(0, i4, 0, 0);
        imageView.setLayoutParams(layoutParams);
        if (AsyncImageLoader.instance == null) {
            AsyncImageLoader.instance = new AsyncImageLoader(this.context);
        }
        AsyncImageLoader.instance.display(imageView, attachment.url);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return obj == view;
    }
}
