package unnamed;

import android.view.View;

import com.lanvelin.app.MySpaceActivityEarly;

/**
 * Starts a refresh on click, but only when no request is running.
 */
public final class MySpaceActionClickListener implements View.OnClickListener {
	private MySpaceActivityEarly activity;

	public MySpaceActionClickListener(MySpaceActivityEarly paramMySpaceActivityEarly) {
		this.activity = paramMySpaceActivityEarly;
	}

	@Override
	public final void onClick(View paramView) {
		// only when no request is still running
		if ((this.activity.getCurrentRequest() == null)
				|| ((this.activity.getCurrentRequest().cancelled) || (this.activity.getCurrentRequest().completed)))
			MySpaceActivityEarly.startRefresh(this.activity);
	}
}
