/*
 * Shows one folder's images as a grid of square cells whose side is the given itemSize. Each cell
 * shows the thumbnail, a mask of the same size and a check mark, with the mask and check mark set
 * from the item's selected flag. A tap goes to ImageSelectListener, which updates those same
 * views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvelin.app.ImageWallActivity;
import com.lanrimex.app.R;

import java.util.List;

public final class ImageWallAdapter extends BaseAdapter {
    private List items;
    private int itemSize=0;
    final ImageWallActivity activity;
    Context context;

    public ImageWallAdapter(ImageWallActivity imageWallActivity, List list, Context context, int i) {
        super();
        this.activity=imageWallActivity;
        this.context = context;
        this.items = list;
        this.itemSize = i;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ImageItem item= (ImageItem) this.items.get(i);
        View findViewById;
        ImageView imageView;
        ImageView imgChecked;
        // A fresh cell is inflated on every call and the recycled view is ignored, so selection
        // state never leaks between cells.
        View view2=LayoutInflater.from(this.context).inflate(R.layout.item_imgwall,null);
        findViewById=view2.findViewById(R.id.imgmask);
        imageView=(ImageView) view2.findViewById(R.id.image);
        imgChecked=(ImageView) view2.findViewById(R.id.checked);
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height=this.itemSize;
        imageView.setLayoutParams(layoutParams);
        // The last argument is true only while the activity's loadState is 0, the idle scroll
        // state.
        ImageLoader.getInstance(this.context).display(imageView, item.path, this.activity.loadState == 0);
        // The image's params object is fetched again and made square, then given to the mask as
        // well, so the mask exactly covers the image.
        layoutParams= (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width=this.itemSize;
        layoutParams.height=this.itemSize;
        findViewById.setLayoutParams(layoutParams);
        if (item.selected){
            findViewById.setSelected(true);
            imgChecked.setVisibility(View.VISIBLE);
        }else {
            findViewById.setSelected(false);
            imgChecked.setVisibility(View.GONE);
        }
        // The listener receives this cell's mask and check views, so a tap updates the cell
        // directly without rebuilding the grid.
        imageView.setOnClickListener(new ImageSelectListener(this,item,findViewById,imgChecked));
        return view2;
    }
}
