/*
 * Face panel listener for the multi-picture composer. A delete press sends a KEYCODE_DEL key-down
 * to the text field, so it acts like a backspace on the keyboard. A chosen face is appended as an
 * image span built from the asset named by its emoticon-map entry. The span covers the entry's key
 * text, and its size is the item's drawable size, scaled up to face_width when narrower.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;

import com.lanvelin.app.BFDApplication;
import com.lanvelin.app.PubPostMultiPicActivity;
import com.lanrimex.app.R;

import java.io.IOException;

public final class MultiPicInputCallback implements FacePanelListener {
    private PubPostMultiPicActivity activity;

    public MultiPicInputCallback(PubPostMultiPicActivity pubPostMultiPicActivity) {
        this.activity = pubPostMultiPicActivity;
    }

    @Override
    public final void onDeleteFace() {
        // Only a key-down is dispatched, with no matching key-up event.
        this.activity.contentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public final void onFaceSelected(FaceItem faceItem) {
        // Example: with face_width at 48 px, a 16x16 item gets a factor of 3 and bounds of 48x48;
        // wider items keep their own size.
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
            // SPAN_EXCLUSIVE_EXCLUSIVE: later typing at the edges stays plain text.
            spannableString.setSpan(imageSpan, 0, faceEntry.key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // append adds the face at the end of the text, not at the cursor.
            this.activity.contentEdit.append(spannableString);
        } catch (IOException e) {
        }
    }
}
