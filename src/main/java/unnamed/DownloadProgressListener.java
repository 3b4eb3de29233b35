/*
 * Progress listener that a DownloadThread hands to downloadDrawable; it forwards each event to
 * every handler registered on that thread, so all requests waiting on one URL see the same
 * progress. Size changes go as message 1 with "finished_total" text and completion as message 2,
 * which ImageLoadHandler parses back.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class DownloadProgressListener implements ProgressListener {
	
	final DownloadThread thread;
	
	DownloadProgressListener(DownloadThread thread) {
		this.thread = thread;
	}
	
	@Override
	public final void onLoadComplete() {
		//when loading complete method execute it
		for (Iterator iterator = thread.handlerList.iterator(); iterator.hasNext(); ) {
			Handler handler = (Handler) iterator.next();
			Message msg = handler.obtainMessage(2);
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public final void onLoadSizeChanged(long finished, long total) {
		for (Iterator iterator = thread.handlerList.iterator(); iterator.hasNext(); ) {
			Handler handler = (Handler) iterator.next();
			// E.g. 2048 of 8192 bytes becomes "2048_8192".
			Message msg = handler.obtainMessage(1, finished + "_" + total);
			handler.sendMessage(msg);
		}
	}
}
