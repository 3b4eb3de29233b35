package unnamed;

import com.lanvelin.app.ChatActivity;

/**
 * Posts every outcome of sending a chat message to the activity's handler so the work happens on
 * its thread.
 */
public final class ChatSendCallback implements TaskListener {
  /**
   * Package-visible so the posted tasks can reach the activity and the message they update.
   */
  final ChatActivity activity;
  final SpannedItem message;

  public ChatSendCallback(ChatActivity activity, SpannedItem message) {
    super();
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void onTimeout() {
    // Every outcome is posted rather than handled here, so list changes happen on the handler's
    // thread.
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
