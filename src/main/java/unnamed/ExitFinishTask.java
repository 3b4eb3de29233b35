/*
 * Posted by ExitRequestCallback.onCancel once joinStatus has been restored; unlike the failure and
 * timeout tasks it shows no toast and only calls GroupMyView.init().
 */
package unnamed;

import com.lanvelin.app.widget.GroupMyView;

final class ExitFinishTask implements Runnable {
	private ExitRequestCallback callback;

	ExitFinishTask(ExitRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		GroupMyView groupView = callback.groupView;
		int joinStatus = callback.info.joinStatus;
		GroupMyView.init();
	}
}
