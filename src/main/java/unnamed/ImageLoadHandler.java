/*
 * Handler bound to the thread that created it; it turns messages from DownloadThread and
 * LocalLoadTask into calls on one request's callback and optional progress listener. Message 0
 * carries the drawable, 1 carries "finished_total" progress text, and 2 signals completion; 1 and
 * 2 are ignored without a listener.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class ImageLoadHandler extends Handler {
	final  AsyncImageLoader loader;
	final ImageLoadCallback callback;
	final String url;
	final ProgressListener listener;
	
	ImageLoadHandler(AsyncImageLoader loader, ImageLoadCallback callback, String url, ProgressListener listener) {
		this.loader = loader;
		this.callback = callback;
		this.url = url;
		this.listener = listener;
	}
	
	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {//message when download this image complete request
			callback.imageLoadOver((Drawable)message.obj, url);
		}
		if (listener != null) {
			if (message.what == 1) {//cal progress loading request
				// E.g. "2048_8192" splits into 2048 and 8192.
				String progressArray[] = ((String)message.obj).split("_");
				listener.onLoadSizeChanged(Long.valueOf(progressArray[0]), Long.valueOf(progressArray[1]));
			}
			else if (message.what == 2) {//message indicate the loading complete
				listener.onLoadComplete();
			}
		}
	}
}
