/*
 * GridView adapter for the floating face panel. The constructor loads every entry of the
 * application's emoticon map, opening each asset file into a Drawable, and getView sizes each cell
 * to a seventh of the screen width in portrait or an eleventh in landscape, matching the column
 * counts FacePanelDialog sets. Small images are enlarged to half the cell and the result is
 * written back into the FaceItem, so later calls reuse it.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvelin.app.BFDApplication;
import com.lanrimex.app.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情数据 Adapter，用于 GridView 绑定数据。
 */
final class FaceAdapter extends BaseAdapter {

    /** 表情列表 */
    private List faces;
    /** 关联表情面板 */
    private FacePanelDialog panel;

    /**
     * 构造方法。
     *
     * @param facePanelDialog 关联面板对象
     */
    public FaceAdapter(FacePanelDialog facePanelDialog) {
        panel = facePanelDialog;
        Map<String, FaceEntry> faceMap = BFDApplication.getEmoticonMap();
        faces = new ArrayList();
        // Order follows the map's iteration order; an entry whose asset cannot be opened or
        // decoded throws and is skipped, so getCount can be smaller than the map.
        for (Map.Entry<String, FaceEntry> faceEntry : faceMap.entrySet()) {
            try {
                FaceItem faceItem = new FaceItem();
                faceItem.name = faceEntry.getKey();
                FaceEntry imageFileName = faceEntry.getValue();
                InputStream inputStream = panel.context.getAssets().open(imageFileName.resourceName);
                faceItem.image = Drawable.createFromStream(inputStream, null);
                faces.add(faceItem);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final int getCount() {
        return this.faces.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.faces.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View object, ViewGroup viewGroup) {
        FaceViewHolder faceViewHolder;
        ImageView image;
        // A recycled view already carries its holder and cell size in its tag, so only a new view
        // is inflated and sized.
        if (object != null) {
            faceViewHolder = (FaceViewHolder) object.getTag();
        } else {
            faceViewHolder = new FaceViewHolder((byte) 0);
            object = this.panel.getLayoutInflater().inflate(R.layout.item_face, null);
            faceViewHolder.imageView = (ImageView) object.findViewById(R.id.ivFace);
            image = faceViewHolder.imageView;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
            // Cell size example: a 1080-pixel-wide portrait screen gives 1080 / 7 = 154 pixels per
            // side; any other orientation keeps the layout's own width.
            int phoneScreenWidth = this.panel.getWindow().getWindowManager().getDefaultDisplay().getWidth();
            if (Configuration.ORIENTATION_PORTRAIT == this.panel.context.getResources().getConfiguration().orientation) {
                layoutParams.width = phoneScreenWidth / 7;
            } else if (Configuration.ORIENTATION_LANDSCAPE == this.panel.context.getResources().getConfiguration().orientation) {
                layoutParams.width = phoneScreenWidth / 11;
            }
            layoutParams.height = layoutParams.width;
            image.setLayoutParams(layoutParams);
            object.setTag(faceViewHolder);
        }
        image = faceViewHolder.imageView;
        // The cast below takes every loaded face image to be a BitmapDrawable.
        Drawable resizedImage = ((FaceItem) this.faces.get(i)).image;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) resizedImage;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        int width = bitmap.getWidth();
        int imageWidth = image.getLayoutParams().width;
        // Example with a 154-pixel cell, whose half is 77: a 48-pixel bitmap is scaled to 77 by 77
        // and centered, a 77-pixel one is centered unscaled, and a 100-pixel one stretches to fill
        // with FIT_XY after its density is set to the display's.
        if (width <= imageWidth / 2) {
            if (width < imageWidth / 2) {
                Bitmap resizedImage2 = Bitmap.createScaledBitmap(bitmap, imageWidth / 2, imageWidth / 2, false);
                resizedImage = new BitmapDrawable(this.panel.getContext().getResources(), resizedImage2);
            }
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            bitmapDrawable.setTargetDensity(this.panel.getContext().getResources().getDisplayMetrics());
        }
        ((FaceItem) this.faces.get(i)).image = resizedImage;
        image.setImageDrawable(resizedImage);
        return object;
    }
}
