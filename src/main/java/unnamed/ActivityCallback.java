package unnamed;

import com.lanvelin.app.ChatActivity;

/**
 * Posts every callback to the activity's handler so the work happens on its thread.
 */
public final class ActivityCallback implements TaskListener {
  final ChatActivity activity;
  final SpannedItem callback;

  public ActivityCallback(ChatActivity activity, SpannedItem callback) {
    super();
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void onTimeout() {
    activity.handler.post(new ChatSendTimeoutTask(this));
  }

  @Override
  public void onSuccess(Object savedState) {
    // The result must be a Boolean or null, or the cast throws.
    this.activity.handler.post(new DataSetNotifyTask(this, (Boolean) savedState));
  }

  @Override
  public void onError(Throwable exception) {
    this.activity.handler.post(new ErrorToastTask(this, exception));
  }

  @Override
  public void onCancel() {
    this.activity.handler.post(new RefreshRunnable(this));
  }
}
