/*
 * Background task that decodes a chosen image, caps its width at 700 px (or its height, before a
 * 90 degree turn), saves it and attaches it to the composer. onPreExecute builds a cancellable
 * progress dialog, posts its showing 300 ms later and clears uploading; doInBackground does the
 * decoding; onPostExecute dismisses the dialog, sets uploading and attaches the image or reports a
 * failure. onCancelled clears uploading, deletes the photo file and dismisses the progress
 * display.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvelin.app.PubPostActivity;

public final class LoadImageTask extends AsyncTask {
    final PubPostActivity activity;

    private LoadImageTask(PubPostActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this public constructor only delegates.
     */
    public LoadImageTask(PubPostActivity activity, byte unused) {
        this(activity);
    }

    /**
     * Only the first URI is used. The first decode reads bounds alone, so a sample size can be
     * chosen without loading any pixels.
     */
    private Bitmap decodeBitmap(Uri... uris) {
        try {
            ContentResolver resolver = this.activity.getContentResolver();
            Uri uri = uris[0];
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(resolver.openInputStream(uri), null, bounds);
            Bitmap result;
            // For images that need rotation the height is capped instead: outHeight 4000 gives
            // ratio 5.71 and inSampleSize 5, which the decoder rounds down to 4, so the image is
            // decoded 1000 high, scaled by 0.7 to 700, and the rotation turns that into the width.
            if(PubPostActivity.needsRotation(this.activity.photoFile.getAbsolutePath())) {
                float ratio = (float)bounds.outHeight / 700.0F;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = (int)Math.floor((double)ratio);
                Bitmap decoded = BitmapFactory.decodeStream(resolver.openInputStream(uri), null, options);
                Bitmap scaled;
                if((float)decoded.getHeight() > 700.0F) {
                    float scale = 700.0F / (float)decoded.getHeight();
                    scaled = Bitmap.createScaledBitmap(decoded, (int)((float)decoded.getWidth() * scale), (int)(scale * (float)decoded.getHeight()), true);
                    if(decoded != null && !decoded.isRecycled()) {
                        // The intermediate bitmap is recycled as soon as the scaled copy exists,
                        // so its pixels are freed before the rotation allocates another bitmap.
                        decoded.recycle();
                        System.gc();
                    }
                } else {
                    scaled = decoded;
                }

                Matrix matrix = new Matrix();
                matrix.postRotate(90.0F);
                result = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
                if(scaled != null && !scaled.isRecycled()) {
                    scaled.recycle();
                    System.gc();
                }
            } else {
                // Example: 3000x2000 gives ratio 4.29 and inSampleSize 4, so it decodes to
                // 750x500, and scaling by 0.933 gives 700x466 after truncation. An image under 700
                // wide gets inSampleSize 0 and decodes at full size.
                float ratio = (float)bounds.outWidth / 700.0F;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = (int)Math.floor((double)ratio);
                Bitmap decoded = BitmapFactory.decodeStream(resolver.openInputStream(uri), null, options);
                if((float)decoded.getWidth() > 700.0F) {
                    float scale = 700.0F / (float)decoded.getWidth();
                    result = Bitmap.createScaledBitmap(decoded, (int)((float)decoded.getWidth() * scale), (int)(scale * (float)decoded.getHeight()), true);
                    if(decoded != null && !decoded.isRecycled()) {
                        decoded.recycle();
                        System.gc();
                    }
                } else {
                    result = decoded;
                }
            }

            // The bitmap is saved and stored on the activity here, on the background thread,
            // before onPostExecute receives it.
            PubPostActivity.saveBitmap(this.activity, result);
            this.activity.bitmap = result;
            return result;
        } catch (Exception e) {
            // Any failure cancels the activity's uploadTask and returns null, which onPostExecute
            // reports with a toast.
            if(this.activity.uploadTask != null) {
                this.activity.uploadTask.cancel(true);
            }

            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.decodeBitmap((Uri[])params);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        this.activity.uploading = false;
        this.activity.photoFile.delete();
        this.activity.dismissProgress();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap)result;
        super.onPostExecute(bitmap);
        if(this.activity.uploader != null && this.activity.uploader.isShowing()) {
            this.activity.uploader.dismiss();
        }

        // uploading is set to true whether or not decoding succeeded.
        this.activity.uploading = true;
        if(bitmap == null) {
            Toast.makeText(this.activity, "读取图片失败", Toast.LENGTH_SHORT).show();
        } else {
            PubPostActivity.addImageAttachment(this.activity, bitmap, this.activity.photoFile);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is built only once and then reused by later runs; cancelling it goes to
        // PubPostDialogCancelListener.
        if(this.activity.uploader == null) {
            ProgressDialog dialog = new ProgressDialog(this.activity);
            dialog.setMessage("正在努力为您处理图片");
            this.activity.uploader = dialog;
            this.activity.uploader.setCancelable(true);
            this.activity.uploader.setOnCancelListener(new PubPostDialogCancelListener(this));
        }

        // DelayedDialogShower runs on handler2 300 ms from now, not immediately.
        this.activity.handler2.postDelayed(new DelayedDialogShower(this), 300L);
        this.activity.uploading = false;
    }
}
