/*
 * Grid adapter for the embedded face panel view, showing the FaceItem list it is given. Each cell
 * is square, with a side equal to the session's screen width divided by the panel's column count,
 * and each image is fitted to that cell by the same rule FaceAdapter uses, with the adjusted
 * drawable stored back in its FaceItem.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvelin.app.widget.FacePanelView;
import com.lanrimex.app.R;

import java.util.List;

/**
 * 表情面板适配器。
 */
public final class FacePanelAdapter extends BaseAdapter {

    /** 表情项列表 */
    private List faces;
    /** 关联表情面板视图 */
    private FacePanelView panel;

    /**
     * 构造方法。
     *
     * @param facePanelView 面板视图对象
     * @param faceItems     表情项列表
     */
    public FacePanelAdapter(FacePanelView facePanelView, List faceItems) {
        panel = facePanelView;
        faces = faceItems;
    }

    @Override
    public final int getCount() {
        return faces.size();
    }

    @Override
    public final Object getItem(int i) {
        return faces.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View object, ViewGroup viewGroup) {
        ImageHolder imageHolder;
        ImageView imageView;
        if (object != null) {
            imageHolder = (ImageHolder) object.getTag();
        } else {
            imageHolder = new ImageHolder();
            object = LayoutInflater.from(this.panel.getContext()).inflate(R.layout.item_face, null);
            imageHolder.icon = (ImageView) object.findViewById(R.id.ivFace);
            imageView = imageHolder.icon;
            // Clearing the background resource drops any background the item layout gives the
            // icon.
            imageView.setBackgroundResource(0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Example: a 720-pixel screen and 7 columns give cells of 102 pixels per side.
            layoutParams.width = SessionManager.getInstance(this.panel.getContext()).getScreenWidth() / FacePanelView.getColumnCountOf(this.panel);
            layoutParams.height = layoutParams.width;
            imageView.setLayoutParams(layoutParams);
            object.setTag(imageHolder);
        }
        imageView = imageHolder.icon;
        // Items with no image skip the sizing and drawing step entirely.
        if (((FaceItem) faces.get(i)).image != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) ((FaceItem) faces.get(i)).image;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            int width = bitmap.getWidth();
            int imageWidth = imageView.getLayoutParams().width;
            // With a 102-pixel cell the half size is 51: a 40-pixel bitmap is scaled to 51 by 51
            // and centered, a 51-pixel one is centered as is, and wider ones fill the cell with
            // FIT_XY at display density.
            if (width <= imageWidth / 2) {
                Bitmap resizedImage;
                if (width < imageWidth / 2) {
                    resizedImage = Bitmap.createScaledBitmap(bitmap, imageWidth / 2, imageWidth / 2, false);
                    bitmapDrawable = new BitmapDrawable(this.panel.getContext().getResources(), resizedImage);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bitmapDrawable.setTargetDensity(this.panel.getContext().getResources().getDisplayMetrics());
            }
            ((FaceItem) faces.get(i)).image = bitmapDrawable;
            imageView.setImageDrawable(bitmapDrawable);
        }
        return object;
    }
}
