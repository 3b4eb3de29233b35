/*
 * Posted by JsBridge to step its WebView back one page when its history allows.
 */
package unnamed;

final class GoBackTask implements Runnable {
	final JsBridge bridge;

	public GoBackTask(JsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		if (bridge.webView.canGoBack()) {
			bridge.webView.goBack();
		}
	}
}
