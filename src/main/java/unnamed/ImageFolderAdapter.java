/*
 * Lists the scanned image folders in the selector. updateFolders copies the map's values into the
 * list in the map's iteration order and then refreshes the view. Each row shows the first image as
 * its cover, the folder name in black followed by the image count, and a check mark when any image
 * in the folder is selected. Tapping a row opens that folder through FolderClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelin.app.ImageSelectorActivity;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ImageFolderAdapter extends BaseAdapter {
    private List folders = new ArrayList();
     final ImageSelectorActivity activity;
     Context context;

    public ImageFolderAdapter(ImageSelectorActivity imageSelectorActivity,  Map map,Context context) {
        super();
        this.context =context;
        this.activity=imageSelectorActivity;
         // The list is filled here, so the adapter has rows as soon as it is built;
         // LocalImageLoadTask calls updateFolders again with the scan result.
         updateFolders(map);
    }
    public final void updateFolders(Map map) {
        // Clearing first keeps a repeated update from listing a folder twice.
        this.folders.clear();
        for (Map.Entry value: (Set<Map.Entry>) map.entrySet()) {
            this.folders.add(value.getValue());
        }
        notifyDataSetChanged();
    }
    @Override
    public final int getCount() {
        return this.folders.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.folders.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored, so no state
        // carries over from another row.
        view=LayoutInflater.from(this.context).inflate(R.layout.item_imgeselector,null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.thumb);
        final TextView textView = (TextView) view.findViewById(R.id.foldername);
        final ImageView imgChecked = (ImageView) view.findViewById(R.id.checked);
        final ImageFolder folder = (ImageFolder) folders.get(i);
        textView.getPaint().setFakeBoldText(true);
        // The cover is the first image; the scan lists no empty folder.
        final ImageItem item = (ImageItem) folder.images.get(0);
        // The last argument is true only when scanState is 0, the value AbsListView uses for its
        // idle scroll state.
        ImageLoader.getInstance(this.context).display(imageView, item.path, this.activity.scanState == 0);
        SpannableString spannableString = new SpannableString(folder.name);
        // With SPAN_EXCLUSIVE_EXCLUSIVE the appended count stays outside the black span.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, folder.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Example: a folder named "Camera" with 12 images reads "Camera (12)".
        textView.append(" (" + folder.images.size() + ")");
        view.setOnClickListener(new FolderClickListener(this, folder));
        // The loop visits every image even after a match; a single selected image is enough to
        // show the check mark.
        Iterator it = folder.images.iterator();
        boolean flag = false;
        while (it.hasNext()) {
            if (((ImageItem) it.next()).selected) {
                flag = true;
            }
        }
        if (flag) {
            imgChecked.setVisibility(View.VISIBLE);
        } else {
            imgChecked.setVisibility(View.GONE);
        }

        return view;
    }
}
