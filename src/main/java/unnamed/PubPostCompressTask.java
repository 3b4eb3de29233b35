/*
 * Keeps the activity's thumbCache in step with attachList in the background. First it deletes
 * cached files for images no longer attached. Then it decodes each newly attached image to at most
 * 700 pixels wide, turning it 90 degrees when its EXIF says so. Each result is saved through the
 * activity and the saved file is cached under its ImageItem. The loading dialog and isSending flag
 * behave as in the single-image load task, and onPostExecute rebuilds the attachment views from
 * the updated cache.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import com.lanvelin.app.PubPostMultiPicActivity;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PubPostCompressTask extends AsyncTask {
   private PubPostCompressTask(PubPostMultiPicActivity activity) {
      this.activity = activity;
   }

   /**
    * The byte argument is never read; it only selects this public constructor.
    */
   public PubPostCompressTask(PubPostMultiPicActivity activity, byte marker) {
      this(activity);
   }

   /**
    * Read directly by PubPostCompressCancelListener and PubPostCompressShowDialogRunnable.
    */
   final PubPostMultiPicActivity activity;

   /**
    * Always returns null. An exception ends both loops at once: items after the failing one stay
    * uncached until a later run, while entries already put during this run are kept.
    */
   private Void compressAttachments() {
      try {
         // thumbCache is a ConcurrentHashMap, so entries can be removed while iterating entrySet.
         for (Map.Entry entry : (Set<Map.Entry>) this.activity.thumbCache.entrySet()) {
            // Keys are ImageItems, so membership is tested by ImageItem equality against
            // attachList entries.
            if(!this.activity.attachList.contains(entry.getKey())) {
               // The file is deleted only if it exists, but the entry is removed either way.
               if(entry.getValue() != null && ((File)entry.getValue()).exists()) {
                  ((File)entry.getValue()).delete();
               }

               this.activity.thumbCache.remove(entry.getKey());
            }
         }

         for (ImageItem item : (List<ImageItem>) this.activity.attachList) {
            // Only images without a cache entry are decoded, so repeated runs process just the new
            // attachments.
            if(!this.activity.thumbCache.containsKey(item)) {
               Uri uri = Uri.fromFile(new File(item.path));
               ContentResolver resolver = this.activity.getContentResolver();
               BitmapFactory.Options bounds = new BitmapFactory.Options();
               bounds.inJustDecodeBounds = true;
               BitmapFactory.decodeStream(resolver.openInputStream(uri), null, bounds);
               // Rotation is judged from each item's own path.
               boolean rotated = PubPostMultiPicActivity.isExifRotated(item.path);
               float scale;
               Bitmap result;
               if(rotated) {
                  // Height is capped for rotated images because it becomes the width after the
                  // turn. Example: 2800 high gives scale 4, inSampleSize 4 and a 700 high decode
                  // that needs no rescale.
                  scale = (float)bounds.outHeight / 700.0F;
                  BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                  // A scale under 1 floors to 0, which the decoder treats as 1, leaving small
                  // images at full size.
                  sampleOptions.inSampleSize = (int)Math.floor((double)scale);
                  Bitmap decoded = BitmapFactory.decodeStream(resolver.openInputStream(uri), null, sampleOptions);
                  float shrink;
                  Bitmap scaled;
                  if((float)decoded.getHeight() > 700.0F) {
                     shrink = 700.0F / (float)decoded.getHeight();
                     scaled = Bitmap.createScaledBitmap(decoded, (int)((float)decoded.getWidth() * shrink), (int)(shrink * (float)decoded.getHeight()), true);
                     // The decoded bitmap is recycled once the scaled copy exists, freeing memory
                     // before the rotation allocates its bitmap.
                     if(decoded != null && !decoded.isRecycled()) {
                        decoded.recycle();
                        System.gc();
                     }
                  } else {
                     scaled = decoded;
                  }

                  Matrix matrix = new Matrix();
                  matrix.postRotate(90.0F);
                  result = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
                  // When no rescale happened, this is the decoded bitmap itself, recycled after
                  // the rotated copy is made.
                  if(scaled != null && !scaled.isRecycled()) {
                     scaled.recycle();
                     System.gc();
                  }
               } else {
                  // Example: a 1400 wide image gives scale 2, inSampleSize 2 and a 700 wide decode
                  // used as it is.
                  scale = (float)bounds.outWidth / 700.0F;
                  BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                  sampleOptions.inSampleSize = (int)Math.floor((double)scale);
                  Bitmap decoded = BitmapFactory.decodeStream(resolver.openInputStream(uri), null, sampleOptions);
                  if((float)decoded.getWidth() > 700.0F) {
                     scale = 700.0F / (float)decoded.getWidth();
                     result = Bitmap.createScaledBitmap(decoded, (int)((float)decoded.getWidth() * scale), (int)(scale * (float)decoded.getHeight()), true);
                     if(decoded != null && !decoded.isRecycled()) {
                        decoded.recycle();
                        System.gc();
                     }
                  } else {
                     result = decoded;
                  }
               }

               // The cache holds the file returned by saveAttachBitmap, keyed by the item.
               File file = PubPostMultiPicActivity.saveAttachBitmap(this.activity, item.path, result);
               this.activity.thumbCache.put(item, file);
            }
         }
      } catch (Exception e) {
         // The failure is logged under the activity's tag, and pickTask is cancelled if set; if
         // that is this task, onCancelled runs instead of onPostExecute.
         Logger.errorWithThrowable("PubPostMultiPicActivity", "error:", e);
         if(this.activity.pickTask != null) {
            this.activity.pickTask.cancel(true);
         }
      }

      return null;
   }

   @Override
   protected final void onCancelled() {
      super.onCancelled();
      this.activity.isSending = false;
      // Cancellation clears isSending, deletes photoFile and closes the progress UI, the same
      // cleanup the load task does.
      this.activity.photoFile.delete();
      this.activity.dismissProgress();
   }

   @Override
   protected final Object doInBackground(Object... params) {
      return this.compressAttachments();
   }

   @Override
   protected final void onPostExecute(Object resultObject) {
      Void result = (Void)resultObject;
      super.onPostExecute(result);
      // The dialog is dismissed only if showing, since the delayed show may not have happened.
      if(this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
         this.activity.loadingDialog.dismiss();
      }

      // Setting true makes any pending show runnable skip the dialog.
      this.activity.isSending = true;
      // Views are rebuilt only after the cache update, so they see every newly saved file.
      PubPostMultiPicActivity.rebuildAttachViews(this.activity);
   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      // If this task creates the dialog, it is not cancelable; a dialog made earlier by the load
      // task keeps its own setting and listener.
      if(this.activity.loadingDialog == null) {
         ProgressDialog dialog = new ProgressDialog(this.activity);
         dialog.setMessage("正在努力为您处理图片");
         this.activity.loadingDialog = dialog;
         this.activity.loadingDialog.setCancelable(false);
         this.activity.loadingDialog.setOnCancelListener(new PubPostCompressCancelListener(this));
      }

      // The dialog appears only if the work is still running after 300 ms.
      this.activity.mainHandler.postDelayed(new PubPostCompressShowDialogRunnable(this), 300L);
      this.activity.isSending = false;
   }
}
