/*
 * Clickable text span for a PostPollView. A tap opens UserListActivity with the poll's voter list,
 * and the span is drawn in #507daf with no underline.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvelin.app.UserListActivity;
import com.lanvelin.app.widget.PostPollView;

public final class VoterListSpan extends ClickableSpan {
    private PostPollView pollView;

    public VoterListSpan(PostPollView pollView) {
        super();
        this.pollView = pollView;
    }

    @Override
    public final void onClick(View view) {
        CommonUtils.getInstance().pendingPollInfo = this.pollView.pollInfo;
        Intent intent = new Intent(this.pollView.context, UserListActivity.class);
        intent.putExtra("todo", "voterlist");
        intent.putExtra("tid", this.pollView.pollInfo.tid);
        // Uses the id of the first option, so the poll needs at least one option.
        intent.putExtra("pollid", ((PollChoice) this.pollView.pollInfo.options.get(0)).id);
        this.pollView.context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(Color.parseColor("#507daf"));
        paint.setUnderlineText(false);
    }
}
