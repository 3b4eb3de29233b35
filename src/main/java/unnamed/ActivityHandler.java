/*
 * Forwards each message this handler receives to the handleMessage method of the activity given at
 * construction, on the handler's looper thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelin.app.fragment.BaseFragmentActivity;

public final class ActivityHandler
  extends Handler
{
  private BaseFragmentActivity activity;

  public ActivityHandler(BaseFragmentActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message msg)
  {
    this.activity.handleMessage(msg);
  }
}
