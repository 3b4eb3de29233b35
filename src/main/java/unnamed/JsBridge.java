/*
 * Methods that JavaScript in a WebView can call. Those that act on the UI post a Runnable to the
 * handler, since such calls do not arrive on the UI thread. The WebView and context are shared
 * with the posted tasks, which read them through this object.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JsBridge {
	WebView webView;
	Handler handler;
	Context context;

	public JsBridge(WebView webView, Handler handler, Context context) {
		this.webView = webView;
		this.handler = handler;
		this.context = context;
	}

	public static final String INTERFACENAME = "android";

	@JavascriptInterface
	public void showSource(String html) {
		Logger.info("WebBrowser", "" + html);

	}

	@JavascriptInterface
	public void loadimg(String postid, String aid) {
		this.handler.post(new WebImageLoadTask(this, postid, aid));
	}

	@JavascriptInterface
	public void href(int account_id, int topic_id) {

	}

	@JavascriptInterface
	public void onCryClick() {
		handler.post(new GoBackTask(this));

	}

	@JavascriptInterface
	public void onImgClick(String id) {

		handler.post(new OpenImageTask(this, id));

	}

}
