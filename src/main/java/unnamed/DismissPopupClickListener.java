/*
 * Click handler that cancels the composer's emoji popup if it exists; cancelling rather than
 * dismissing means the popup's cancel listener also fires.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PubPostActivity;

public final class DismissPopupClickListener implements View.OnClickListener {
   private PubPostActivity activity;

   public DismissPopupClickListener(PubPostActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if(this.activity.facePopup != null) {
         this.activity.facePopup.cancel();
      }

   }
}
