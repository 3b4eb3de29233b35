/*
 * Posted by ExitRequestCallback.onTimeout once joinStatus has been restored, it shows a short
 * toast saying the request to quit the named forum timed out, then calls GroupMyView.init().
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.widget.GroupMyView;

final class ExitTimeoutTask implements Runnable {
	private ExitRequestCallback callback;

	ExitTimeoutTask(ExitRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.groupView.context,
				"退出" + callback.info.name + "请求超时", Toast.LENGTH_SHORT)
				.show();
		GroupMyView groupView = callback.groupView;
		int joinStatus = callback.info.joinStatus;
		GroupMyView.init();
	}
}
