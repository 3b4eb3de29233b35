package unnamed;

import android.view.View;

import com.lanvelin.app.MessageActivity;

public final class MessageSegmentOneClickListener implements View.OnClickListener {
    private MessageActivity activity;

    public MessageSegmentOneClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Segment one switches to tab 3.
        MessageActivity.switchTab(this.activity, 3);
    }
}
