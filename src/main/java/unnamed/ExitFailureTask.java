/*
 * Posted by ExitRequestCallback.onError once joinStatus has been restored, it shows a short toast
 * saying quitting the forum by its name failed, then calls the static GroupMyView.init().
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.widget.GroupMyView;

final class ExitFailureTask implements Runnable {
	private ExitRequestCallback callback;

	ExitFailureTask(ExitRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.groupView.context,
				"退出" + callback.info.name + "失败", Toast.LENGTH_SHORT).show();
		GroupMyView groupView = callback.groupView;
		int joinStatus = callback.info.joinStatus;
		GroupMyView.init();
	}
}
