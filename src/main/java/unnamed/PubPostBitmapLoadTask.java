/*
 * Decodes one picked image in the background into a bitmap at most 700 pixels wide, turning it 90
 * degrees when photoFile's EXIF says it is rotated. It saves the bitmap through the activity and
 * keeps it as currentBitmap. onPreExecute creates the shared loadingDialog once and schedules it
 * to appear after 300 ms; onPostExecute or onCancelled close it. The activity's isSending flag is
 * set false in onPreExecute and onCancelled and true in onPostExecute. The delayed show runnable
 * reads that flag so loads that finish in time never show the dialog.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvelin.app.PubPostMultiPicActivity;

import java.io.File;

public final class PubPostBitmapLoadTask extends AsyncTask {
   private PubPostBitmapLoadTask(PubPostMultiPicActivity activity) {
       this.activity = activity;
   }

   /**
    * The byte argument is never read; this constructor only forwards to the private one.
    */
   public PubPostBitmapLoadTask(PubPostMultiPicActivity activity, byte marker) {
       this(activity);
   }

   /**
    * Read directly by PubPostBitmapCancelListener and PubPostBitmapShowDialogRunnable.
    */
   final PubPostMultiPicActivity activity;

    /**
     * Only uris[0] is used. The first pass decodes bounds only, to learn the full size; the second
     * pass subsamples, so large images are not decoded at full resolution. Any exception,
     * including a null decode reaching getHeight, lands in the catch and yields null.
     */
    private Bitmap decodeBitmap(Uri... uris) {
        try {
            ContentResolver resolver = this.activity.getContentResolver();
            Uri uri = uris[0];
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(resolver.openInputStream(uri), null, bounds);
            // The EXIF check reads photoFile, while the pixels come from the uri.
            boolean rotated = PubPostMultiPicActivity.isExifRotated(this.activity.photoFile.getAbsolutePath());
            float scale;
            Bitmap result;
            if (rotated) {
                // After the 90 degree turn, height becomes width, so height is capped at 700 here.
                // Example: 1800 high gives scale 2.57 and inSampleSize 2, a 900 high decode, then
                // a rescale by 0.78 to 700.
                scale = (float) bounds.outHeight / 700.0F;
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                // A scale below 1 floors to 0, which the decoder treats as 1, so images under 700
                // decode at full size.
                sampleOptions.inSampleSize = (int) Math.floor(scale);
                Bitmap decoded = BitmapFactory.decodeStream(resolver.openInputStream(uri), null, sampleOptions);
                if ((float) decoded.getHeight() > 700.0F) {
                    scale = 700.0F / (float) decoded.getHeight();
                    result = Bitmap.createScaledBitmap(decoded, (int) ((float) decoded.getWidth() * scale), (int) (scale * (float) decoded.getHeight()), true);
                    // The pre-scale bitmap is recycled as soon as its scaled copy exists, freeing
                    // its pixels before the rotation allocates another.
                    if (decoded != null && !decoded.isRecycled()) {
                        decoded.recycle();
                        System.gc();
                    }
                } else {
                    result = decoded;
                }

                Matrix matrix = new Matrix();
                matrix.postRotate(90.0F);
                Bitmap rotatedBitmap = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                // The rotation produced a new bitmap, so the unrotated one can be recycled.
                if (result != null && !result.isRecycled()) {
                    result.recycle();
                    System.gc();
                }

                result = rotatedBitmap;
            } else {
                // Example: a 3000 by 4000 image gives scale 4.29, inSampleSize 4 and a 750 by 1000
                // decode, then a 0.933 rescale to 700 by 933.
                scale = (float) bounds.outWidth / 700.0F;
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                sampleOptions.inSampleSize = (int) Math.floor(scale);
                Bitmap decoded = BitmapFactory.decodeStream(resolver.openInputStream(uri), null, sampleOptions);
                if ((float) decoded.getWidth() > 700.0F) {
                    scale = 700.0F / (float) decoded.getWidth();
                    result = Bitmap.createScaledBitmap(decoded, (int) ((float) decoded.getWidth() * scale), (int) (scale * (float) decoded.getHeight()), true);
                    if (decoded != null && !decoded.isRecycled()) {
                        decoded.recycle();
                        System.gc();
                    }
                } else {
                    result = decoded;
                }
            }

            // The bitmap is saved through the activity and also kept in currentBitmap and
            // returned, so it is not recycled here.
            PubPostMultiPicActivity.saveAttachBitmap(this.activity, "", result);
            this.activity.currentBitmap = result;
            return result;
        } catch (Exception e) {
            // If pickTask is this task, AsyncTask runs onCancelled instead of onPostExecute, so no
            // failure toast appears in that case.
            if (this.activity.pickTask != null) {
                this.activity.pickTask.cancel(true);
            }

            return null;
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        this.activity.isSending = false;
        this.activity.photoFile.delete();
        // Cancellation also deletes photoFile and closes the progress UI through the activity.
        this.activity.dismissProgress();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The cast needs execute to be given a real Uri[]; an Object[] holding Uris would throw
        // ClassCastException.
        return this.decodeBitmap((Uri[]) params);
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        Bitmap result = (Bitmap)resultObject;
        super.onPostExecute(result);
        // The dialog is dismissed only if showing, because the delayed runnable may not have shown
        // it yet.
        if(this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }

        // Setting true makes a show runnable that has not fired yet skip the dialog.
        this.activity.isSending = true;
        if(result == null) {
            // A null result means decodeBitmap hit an exception.
            Toast.makeText(this.activity, "读取图片失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, "width:" + result.getWidth(), Toast.LENGTH_SHORT).show();
            PubPostMultiPicActivity owner = this.activity;
            File photo = this.activity.photoFile;
            PubPostMultiPicActivity.placeholder();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is created once and kept on the activity. Its cancelable setting and cancel
        // listener come from whichever task created it first; later tasks reuse it as it is.
        if(this.activity.loadingDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this.activity);
            dialog.setMessage("正在努力为您处理图片");
            this.activity.loadingDialog = dialog;
            this.activity.loadingDialog.setCancelable(true);
            this.activity.loadingDialog.setOnCancelListener(new PubPostBitmapCancelListener(this));
        }

        // The 300 ms delay lets loads that finish sooner avoid the dialog entirely.
        this.activity.mainHandler.postDelayed(new PubPostBitmapShowDialogRunnable(this), 300L);
        this.activity.isSending = false;
    }
}
