/*
 * Inserts a chosen emoticon into the post text as an image span over its text key, sizing the
 * image to at least the configured face width.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.lanvelin.app.BFDApplication;
import com.lanvelin.app.PubPostActivity;
import com.lanrimex.app.R;

import java.io.IOException;

public final class FaceSpanCallback implements FaceInsertCallback {
    private PubPostActivity activity;

    public FaceSpanCallback(PubPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFaceSelected(FaceItem face) {
        int faceWidth = this.activity.getResources().getDimensionPixelSize(R.dimen.face_width);
        int intrinsicWidth = face.image.getIntrinsicWidth();
        int height = face.image.getIntrinsicHeight();
        int width = intrinsicWidth;
        // Small faces are scaled up with their aspect ratio kept: a 24x20 image with face_width 36
        // becomes 36 wide and 20*1.5=30 high, while wider images keep their intrinsic size.
        if (intrinsicWidth < faceWidth) {
            height = (int)((float)height * ((float)faceWidth / (float)intrinsicWidth));
            width = faceWidth;
        }

        // If the asset cannot be opened, the IOException ends the insert silently and the text is
        // left unchanged.
        try {
            // The drawn image is reloaded from assets by the entry's resourceName; face.image only
            // supplies the dimensions.
            FaceEntry entry = (FaceEntry)BFDApplication.getEmoticonMap().get(face.name);
            Drawable drawable = Drawable.createFromStream(this.activity.getAssets().open(entry.resourceName), (String)null);
            drawable.setBounds(0, 0, width, height);
            ImageSpan span = new ImageSpan(drawable);
            SpannableString text = new SpannableString(entry.key);
            // The span covers the whole key so it is stored as text but drawn as image.
            text.setSpan(span, 0, entry.key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.activity.contentEdit.append(text);
        } catch (IOException e) {
        }

    }
}
