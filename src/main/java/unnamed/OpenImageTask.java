package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.lanvelin.app.ImageSwitcherActivity;

final class OpenImageTask implements Runnable {

	final JsBridge bridge;
	final String id;

	public OpenImageTask(JsBridge bridge, String id) {
		this.bridge = bridge;
		this.id = id;
	}

	@Override
	public void run() {
		// Shows the id in a short toast, then opens the image activity with the id as "postid".
		Toast.makeText(bridge.context, "img id:" + id, Toast.LENGTH_SHORT)
				.show();
		Intent intent = new Intent(bridge.context,
				ImageSwitcherActivity.class);
		intent.putExtra("postid", id);
		bridge.context.startActivity(intent);

	}

}
