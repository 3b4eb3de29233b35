/*
 * Callback that, once a non-null drawable arrives, queues it for disk under the URL's MD5 and then
 * calls the page's setLocalImgSrc JavaScript function with the image tag id; null results are
 * ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.webkit.WebView;

public final class WebViewCallback implements ImageLoadCallback {
	final AsyncImageLoader loader;
	final String url;
	final WebView webView;
	final String imgTagId;
	
	public WebViewCallback(AsyncImageLoader loader, String url, WebView webView, String imgTagId) {
		this.loader = loader;
		this.url = url;
		this.webView = webView;
		this.imgTagId = imgTagId;
	}

	@Override
	public final void imageLoadOver(Drawable paramDrawable, String iconImg) {
		if (paramDrawable != null) {
			loader.diskCache.saveDrawableAsync(paramDrawable, CommonUtils.md5Hex(url));
			// The second script argument is always an empty string, so the page receives only the
			// tag id.
			webView.loadUrl("javascript:setLocalImgSrc('" + imgTagId + "','')");
		}
	}
}
