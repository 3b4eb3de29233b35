/*
 * Cancel listener for the loading dialog. It asks the activity, reached through the compress task,
 * to cancel its pick task.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.PubPostMultiPicActivity;

final class PubPostCompressCancelListener implements DialogInterface.OnCancelListener {
   PubPostCompressCancelListener(PubPostCompressTask task) {
      this.task = task;
   }

   private PubPostCompressTask task;

   @Override
   public final void onCancel(DialogInterface dialog) {
      PubPostMultiPicActivity.cancelPickTask(this.task.activity);
   }
}
