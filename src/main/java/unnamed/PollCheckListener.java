/*
 * Keeps a poll option's row in step with its radio button. Checking it records the option id as
 * the list's selection, unchecks the other buttons through PollBarListView, tints the title
 * #31bfff and marks the PollChoice checked. Unchecking turns the title #333333 and clears the
 * flag.
 */
package unnamed;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvelin.app.widget.PollBarListView;

public final class PollCheckListener implements CompoundButton.OnCheckedChangeListener {
    private PollChoice poll;
    private PollBarListView listView;
    private RadioButton radioButton;
    private TextView titleView;

    public PollCheckListener(PollBarListView listView, PollChoice poll, RadioButton radioButton, TextView titleView) {
        this.listView = listView;
        this.poll = poll;
        this.radioButton = radioButton;
        this.titleView = titleView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            PollBarListView.setSelectedId(this.listView, poll.id);
            PollBarListView.uncheckOthers(this.listView, radioButton);
            titleView.setTextColor(Color.parseColor("#31bfff"));
            // The PollChoice's checked flag mirrors the button state in both branches.
            poll.checked = true;
        } else {
            titleView.setTextColor(Color.parseColor("#333333"));
            poll.checked = false;
        }
    }
}
