/*
 * A click listener that only calls refresh on the activity's pull-down view, leaving the load to
 * whatever that view does on refresh.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.MySpaceActivityEarly;

public final class MySpaceRetryClickListener implements View.OnClickListener {
	private MySpaceActivityEarly activity;

	public MySpaceRetryClickListener(MySpaceActivityEarly paramMySpaceActivityEarly) {
		this.activity = paramMySpaceActivityEarly;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.pullDownView.refresh();
	}
}
