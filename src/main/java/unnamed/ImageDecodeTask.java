/*
 * Loads an image from a content Uri off the main thread, shrinks it to at most 700 px wide, saves
 * it through PubPostIcSpActivity.savePhoto and inserts the result into the composer. onPreExecute
 * builds the cancellable loading dialog once and schedules it to appear after 300 ms.
 * onPostExecute dismisses the dialog, sets isSubmitting to true, and either inserts an image span
 * or shows a failure toast. onCancelled deletes the photo file, recycles the preview bitmap and
 * dismisses the progress display. isSubmitting is shared with ImageDecodeDelayedShower: it is
 * false while decoding and true once decoding is done.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvelin.app.PubPostIcSpActivity;

public final class ImageDecodeTask extends AsyncTask {
    final PubPostIcSpActivity activity;

    private ImageDecodeTask(PubPostIcSpActivity activity2) {
        this.activity = activity2;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    public ImageDecodeTask(PubPostIcSpActivity activity2, byte b) {
        this(activity2);
    }

    private Bitmap decodeBitmap(Uri... params) {
        Bitmap bitmap = null;
        try {
            ContentResolver contentResolver = this.activity.getContentResolver();
            Uri uri = params[0];
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image bounds and allocates no pixels, so the sample
            // size can be chosen before the full decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(contentResolver.openInputStream(uri), null, options);
            // Example: a 3000 px wide image gives a scale of 4.29, so inSampleSize is 4 and the
            // decode is 750 px wide. Widths under 1400 px give 0 or 1, which BitmapFactory treats
            // as no subsampling. Non-power-of-two values such as 5 are rounded down by the
            // decoder.
            float scale = ((float) options.outWidth) / 700.0f;
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = (int) Math.floor(scale);
            // A fresh stream is opened because the bounds pass has already read the first one.
            Bitmap decoded = BitmapFactory.decodeStream(contentResolver.openInputStream(uri), null, options2);
            Bitmap bitmap2;
            // Sampling alone can leave the width above 700; for example, 750x1000 is then scaled
            // to roughly 700x933, keeping the aspect ratio.
            if (decoded.getWidth() > 700.0f) {
                float ratio = 700.0f / ((float) decoded.getWidth());
                bitmap2 = Bitmap.createScaledBitmap(decoded, (int) (((float) decoded.getWidth()) * ratio), (int) (ratio * ((float) decoded.getHeight())), true);
                // The intermediate bitmap is recycled as soon as the scaled copy exists, which
                // frees its pixels early.
                if (decoded != null && !decoded.isRecycled()) {
                    decoded.recycle();
                    System.gc();
                }
            } else {
                bitmap2 = decoded;
            }
            // The saved bitmap becomes both previewBitmap and the task result, so onCancelled can
            // recycle it.
            this.activity.previewBitmap = PubPostIcSpActivity.savePhoto(this.activity, bitmap2);
            bitmap = this.activity.previewBitmap;
        } catch (Exception e) {
            if (this.activity.attachTask != null) {
                this.activity.attachTask.cancel(true);
            }
        }
        return bitmap;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return decodeBitmap((Uri[]) objArr);
    }

    /**
     * Undoes a partial attach: it clears isSubmitting, deletes and forgets photoFile, recycles and
     * forgets previewBitmap, and then dismisses the progress display.
     */
    @Override
    protected final void onCancelled() {
        super.onCancelled();
        this.activity.isSubmitting = false;
        if (this.activity.photoFile != null) {
            this.activity.photoFile.delete();
            this.activity.photoFile = null;
        }
        if (this.activity.previewBitmap != null) {
            this.activity.previewBitmap.recycle();
            this.activity.previewBitmap = null;
        }
        this.activity.dismissProgress();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        super.onPostExecute(bitmap);
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        // Setting isSubmitting to true marks the decode as finished, so ImageDecodeDelayedShower
        // does not show the dialog if it fires after this point.
        this.activity.isSubmitting = true;
        if (bitmap == null) {
            // Toast text: "failed to read image".
            Toast.makeText(this.activity, "读取图片失败", Toast.LENGTH_SHORT).show();
        } else {
            PubPostIcSpActivity.insertImageSpan(this.activity, bitmap, this.activity.photoFile);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is created only once and then reused by later tasks; its cancel listener only
        // reads the activity from the task that created it.
        if (this.activity.loadingDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this.activity);
            dialog.setMessage("正在努力为您处理图片");
            this.activity.loadingDialog = dialog;
            this.activity.loadingDialog.setCancelable(true);
            this.activity.loadingDialog.setOnCancelListener(new ImageDecodeCancelListener(this));
        }
        // The dialog is shown with a 300 ms delay. isSubmitting is set to false right after, on
        // the same thread, so the shower sees a decode in progress when it runs.
        this.activity.handler3.postDelayed(new ImageDecodeDelayedShower(this), 300);
        this.activity.isSubmitting = false;
    }
}
