/*
 * Attachment image view tied to the multi-picture post activity. Tapping an attachment opens it in
 * HandleImgActivity. Deleting one removes it from the activity's attachImgSpan strip, its
 * ImageItem selection state, thumbCache and selectedImages. Deletion relies on attachImgSpan,
 * attachList and selectedImages holding the same images at the same positions.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lanvelin.app.HandleImgActivity;
import com.lanvelin.app.PubPostMultiPicActivity;
import com.lanvelin.app.widget.AttachImgView;

import java.io.File;
import java.util.Map;
import java.util.Set;

public final class PubPostAttachImgView extends AttachImgView {
    private PubPostMultiPicActivity activity;

    public PubPostAttachImgView(PubPostMultiPicActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onAttachClick(File file) {
        // The image is passed as an absolute path under the "filepath" extra.
        Intent attachIntent = new Intent(this.activity, HandleImgActivity.class);
        attachIntent.putExtra("filepath", file.getAbsolutePath());
        this.activity.startActivity(attachIntent);
    }

    @Override
    public final void deleteFile(File file) {
        super.deleteFile(file);
        // Both indexOf lookups must run before selectedImages.remove below, because after it the
        // file is no longer found and indexOf returns -1.
        this.activity.attachImgSpan.removeViewAt(this.activity.selectedImages.indexOf(file));
        CommonUtils utils = CommonUtils.getInstance();
        ImageItem item = (ImageItem) this.activity.attachList.get(this.activity.selectedImages.indexOf(file));
        item.selected = false;
        utils.selectedItems.remove(item);
        // Every cache entry whose value is this exact File instance is dropped, since the
        // comparison is by reference.
        for (Map.Entry entry : (Set<Map.Entry>) this.activity.thumbCache.entrySet()) {
            if (entry.getValue() == file) {
                this.activity.thumbCache.remove(entry.getKey());
            }
        }

        this.activity.selectedImages.remove(file);
        // Once the last image is gone, the attachment area is refreshed through the activity.
        if (this.activity.selectedImages.isEmpty()) {
            PubPostMultiPicActivity.refreshAttachArea(this.activity);
        }

    }

}
