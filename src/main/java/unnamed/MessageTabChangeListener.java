package unnamed;

import com.lanvelin.app.MessageActivity;

public final class MessageTabChangeListener implements IntCallback {
    private MessageActivity activity;

    public MessageTabChangeListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(int index) {
        // Index 2 maps to tab 4; every other index is shifted by one. E.g. 0→1, 1→2, 2→4.
        if (index != 2) {
            MessageActivity.switchTab(this.activity, index + 1);
        } else {
            MessageActivity.switchTab(this.activity, 4);
        }

    }
}
