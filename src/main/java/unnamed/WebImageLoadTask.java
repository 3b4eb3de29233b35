package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

final class WebImageLoadTask implements Runnable {
	final String id;
	final String url;
	final JsBridge bridge;

	WebImageLoadTask(JsBridge bridge, String id, String url) {
		this.bridge = bridge;
		this.id = id;
		this.url = url;
	}

	/**
	 * The shared loader is made on first use. An empty address does nothing. A drawable returned
	 * at once is saved to disk under the MD5 of its address, and the page is told to show it;
	 * otherwise the callback handles it.
	 */
	public void run() {
		Logger.info("JsInterfaceImpl", "id:" + this.id + " url:" + this.url);
		final Context context = bridge.context;
		if (AsyncImageLoader.instance == null) {
			AsyncImageLoader.instance = new AsyncImageLoader(context);
		}
		AsyncImageLoader asyncImageLoader = AsyncImageLoader.instance;
		WebView webview = bridge.webView;
		String was = this.id;
		String imageUrl = this.url;
		if (imageUrl == null || imageUrl.equals(""))
			return;
		Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
				new WebViewCallback(asyncImageLoader, imageUrl, webview, was),
				true, null);
		if (cachedImage != null) {
			asyncImageLoader.diskCache.saveDrawable(cachedImage, CommonUtils.md5Hex(imageUrl));
			webview.loadUrl("javascript:setLocalImgSrc(" + jsStringLiteral(was) + ",'')");
		}
		return;
	}

	private static String jsStringLiteral(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('\'');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		sb.append('\'');
		return sb.toString();
	}
}
