/*
 * Runnable that reads the forum's joinStatus on its GroupMyView and then calls the static
 * GroupMyView.init(), the same step each exit task ends with.
 */
package unnamed;

import com.lanvelin.app.widget.GroupMyView;

public final class GroupMyRefreshTask implements Runnable {
	private GroupMyView groupView;
	private Forum info;

	public GroupMyRefreshTask(GroupMyView groupView, Forum info) {
		this.groupView = groupView;
		this.info = info;
	}

	@Override
	public final void run() {
		GroupMyView groupView = this.groupView;
		int joinStatus = info.joinStatus;
		GroupMyView.init();
	}
}
