/*
 * Inserts a chosen face into the composer's text as an image span. The size comes from the item's
 * own drawable and is scaled up to the face_width dimension when the drawable is narrower. The
 * picture is loaded from the asset file named by the emoticon-map entry for the item's name. The
 * span covers that entry's key text, so the stored text holds the key while the field shows the
 * image.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.lanvelin.app.BFDApplication;
import com.lanvelin.app.PubPostIcSpActivity;
import com.lanrimex.app.R;

import java.io.IOException;

public final class IcSpFaceInsertCallback implements FaceInsertCallback {
    private PubPostIcSpActivity activity;

    public IcSpFaceInsertCallback(PubPostIcSpActivity pubPostIcSpActivity) {
        this.activity = pubPostIcSpActivity;
    }

    @Override
    public final void onFaceSelected(FaceItem faceItem) {
        // Example: with face_width at 48 px, a 24x20 item gives a factor of 2 and bounds of 48x40;
        // an item 48 px wide or wider keeps its own size.
        int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(R.dimen.face_width);
        int intrinsicWidth = faceItem.image.getIntrinsicWidth();
        int intrinsicHeight = faceItem.image.getIntrinsicHeight();
        if (intrinsicWidth < dimensionPixelSize) {
            // Scale small faces up to the face width, keeping the aspect ratio
            intrinsicHeight = (int) (((float) intrinsicHeight) * (((float) dimensionPixelSize) / ((float) intrinsicWidth)));
            intrinsicWidth = dimensionPixelSize;
        }
        // If the asset cannot be opened, the IOException is swallowed and nothing is appended.
        try {
            FaceEntry faceEntry = (FaceEntry) BFDApplication.getEmoticonMap().get(faceItem.name);
            Drawable drawable = Drawable.createFromStream(this.activity.getAssets().open(faceEntry.resourceName), null);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            ImageSpan imageSpan = new ImageSpan(drawable);
            SpannableString spannableString = new SpannableString(faceEntry.key);
            // SPAN_EXCLUSIVE_EXCLUSIVE: text typed at either edge is not absorbed
            // into the face image.
            spannableString.setSpan(imageSpan, 0, faceEntry.key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // append adds the face at the end of the text, not at the cursor.
            this.activity.contentEdit.append(spannableString);
        } catch (IOException e) {
        }
    }
}
