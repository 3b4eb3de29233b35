/*
 * Lets a tap on a poll row toggle its checkbox, just as a click on the box would, but only while
 * voting is allowed and no submission is in progress.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.lanvelin.app.widget.PollBarListView;

public final class PollBarClickListener implements View.OnClickListener {
	private CheckBox checkBox;
	private PollBarListView pollBar;

	public PollBarClickListener(PollBarListView pollBar, CheckBox checkBox) {
		this.pollBar = pollBar;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View view) {
		if (pollBar.pollInfo.allowVote && !pollBar.pollInfo.submitting) {
			checkBox.performClick();
		}
	}
}
