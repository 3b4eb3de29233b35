/*
 * Keeps a poll's checked option ids within maxChoices and colours each option label to match its
 * state: #31bfff when chosen, #333333 otherwise.
 */
package unnamed;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelin.app.widget.PollBarListView;

public final class PollOptionCheckListener implements CompoundButton.OnCheckedChangeListener {

	private PollBarListView pollBar;
	private PollChoice option;
	private TextView label;

	public PollOptionCheckListener(PollBarListView pollBar, TextView label,
			PollChoice option) {
		this.pollBar = pollBar;
		this.label = label;
		this.option = option;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkBox,
			boolean checked) {
		if (checked) {
			// With maxChoices 2 and two ids already held, a third check is undone.
			// setChecked(false) calls this listener again, and its unchecked branch finds nothing
			// to remove. A toast then states the limit.
			if (pollBar.checkedIds.size() >= pollBar.pollInfo.maxChoices) {
				checkBox.setChecked(false);
				label.setTextColor(Color.parseColor("#333333"));
				option.checked = false;
				Toast.makeText(pollBar.context,
						"最多可选取" + pollBar.pollInfo.maxChoices + "个选项.",
						Toast.LENGTH_SHORT).show();
			} else {
				pollBar.checkedIds.add(Integer.valueOf(option.id));
				label.setTextColor(Color.parseColor("#31bfff"));
				option.checked = true;
			}
		} else {
			// Boxing the id makes remove match its value, not a list position.
			pollBar.checkedIds.remove(Integer.valueOf(option.id));
			label.setTextColor(Color.parseColor("#333333"));
			option.checked = false;
		}
	}
}
