/*
 * Lets a tap on a poll option row act as a tap on its radio button. This happens only while the
 * poll allows voting and no vote submission is in progress.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

import com.lanvelin.app.widget.PollBarListView;

public final class PollOptionClickListener implements View.OnClickListener {
    private PollBarListView listView;
    private RadioButton radioButton;

    public PollOptionClickListener(PollBarListView listView, RadioButton radioButton) {
        this.listView = listView;
        this.radioButton = radioButton;
    }

    @Override
    public final void onClick(View view) {
        if (this.listView.pollInfo.allowVote && !this.listView.pollInfo.submitting) {
            // performClick checks the radio button as a direct tap would.
            this.radioButton.performClick();
        }
    }
}
