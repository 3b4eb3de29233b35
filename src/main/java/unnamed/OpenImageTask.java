package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.lanvelin.app.ImageSwitcherActivity;
import com.lanvelin.app.PostDetailWebActivity;

import java.util.Map;
import java.util.TreeMap;

final class OpenImageTask implements Runnable {

	final JsBridge bridge;
	final String id;

	public OpenImageTask(JsBridge bridge, String id) {
		this.bridge = bridge;
		this.id = id;
	}

	@Override
	public void run() {
		// Shows the id in a short toast, then opens the image activity on the post's images
		// (handed over through CommonUtils.params, keyed by aid) at the tapped one.
		Toast.makeText(bridge.context, "img id:" + id, Toast.LENGTH_SHORT)
				.show();
		ThreadItem post = ((PostDetailWebActivity) bridge.context).post;
		Map attachments = new TreeMap();
		for (Object obj : post.getAttachments()) {
			Attachment attachment = (Attachment) obj;
			if (attachment.isImage) {
				attachments.put(Integer.valueOf(attachment.key), attachment);
			}
		}
		CommonUtils.getInstance().params = attachments;
		Intent intent = new Intent(bridge.context,
				ImageSwitcherActivity.class);
		intent.putExtra("pid", post.getDisplayOrder());
		intent.putExtra("aid", Integer.parseInt(id));
		bridge.context.startActivity(intent);

	}

}
