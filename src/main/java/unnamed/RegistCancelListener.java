/*
 * Dialog button handler that calls exitBrowser on the owning registration activity, whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.RegistActivity;

public final class RegistCancelListener implements DialogInterface.OnClickListener {
   public RegistCancelListener(RegistActivity activity) {
      this.activity = activity;
   }

   private RegistActivity activity;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.exitBrowser();
   }
}
