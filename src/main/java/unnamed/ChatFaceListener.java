/*
 * Handles face-panel events for a chat screen by editing the chat's input field.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;

import com.lanvelin.app.BFDApplication;
import com.lanvelin.app.ChatActivity;
import com.lanrimex.app.R;

import java.io.IOException;

public final class ChatFaceListener
  implements FacePanelListener
{
  private ChatActivity chatActivity;

  public ChatFaceListener(ChatActivity chatActivity)
  {
    this.chatActivity = chatActivity;
  }

  /**
   * Scales the face to at least face_width pixels wide while keeping its aspect ratio. For
   * example, a 24x36 image with a face size of 48 becomes 48x72. It then loads the asset named in
   * the emoticon map entry and appends the entry's key text, covered by an image span, so the
   * field stores the key while it shows the picture.
   */
  public final void onFaceSelected(FaceItem face)
  {
    int chatFaceSize = this.chatActivity.getResources().getDimensionPixelSize(R.dimen.face_width);

    int width = face.image.getIntrinsicWidth();
    int height = face.image.getIntrinsicHeight();
    // Faces are only ever enlarged; an image already wider than face_width keeps its intrinsic
    // size.
    if (width < chatFaceSize)
    {
      height = (int)(height * ((float)chatFaceSize / width));
      width = chatFaceSize;
    }

    try
    {
      FaceEntry entry = (FaceEntry)BFDApplication.getEmoticonMap().get(face.name);
      Drawable face_bitmap = Drawable.createFromStream(this.chatActivity.getAssets().open(
        entry.resourceName), null);

      face_bitmap.setBounds(0, 0, width, height);

      ImageSpan span = new ImageSpan(face_bitmap);

      SpannableString spannable = new SpannableString(entry.key);
      spannable.setSpan(span, 0, entry.key.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


      this.chatActivity.inputEdit.append(spannable);
    } catch (IOException ex) {}
  }

  /**
   * Sends a single key-down event for the delete key, so the field removes text just as a
   * backspace press would.
   */
  public final void onDeleteFace()
  {
    KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
    this.chatActivity.inputEdit.dispatchKeyEvent(keyEventDown);
  }
}
