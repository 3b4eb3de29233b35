/*
 * Moves the caret to the end of contentEdit and focuses it. It then hides facePanel when present,
 * refreshes the attachment area and opens the keyboard on contentEdit.
 */
package unnamed;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class PubPostFocusInputRunnable implements Runnable {
   public PubPostFocusInputRunnable(PubPostMultiPicActivity activity) {
      this.activity = activity;
   }

   private PubPostMultiPicActivity activity;

   @Override
   public final void run() {
      // Selecting at the text length puts the caret after the last character, for example at 12 in
      // a 12-character draft.
      this.activity.contentEdit.setSelection(this.activity.contentEdit.getText().length());
      this.activity.contentEdit.requestFocus();
      if(this.activity.facePanel != null) {
         this.activity.facePanel.hidePanel();
      }

      PubPostMultiPicActivity.refreshAttachArea(this.activity);
      this.activity.showKeyboard(this.activity.contentEdit);
   }
}
