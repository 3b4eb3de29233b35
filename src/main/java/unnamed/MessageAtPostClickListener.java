/*
 * Opens the post that an at-mention message links to, taking the ids from the link found in the
 * message note.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanvelin.app.PostDetailPageActivity;
import com.lanvelin.app.widget.MessageAtView;

public final class MessageAtPostClickListener implements View.OnClickListener {

	private MessageAtView view;

	public MessageAtPostClickListener(MessageAtView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		String content = this.view.message.note;
		String url = PostHtmlFormatter.findUrlOfType(content);
		if (!TextUtils.isEmpty(url)) {
			// The link is split on single quotes and needs at least 7 pieces; pieces 3 and 5
			// become pid and tid. For a'b'c'12'd'34'e this gives pid 12 and tid 34, and text that
			// does not parse becomes -1.
			String[] path = url.split("'");
			if (path != null && path.length > 6) {
				String pidText = path[3];
				String tidText = path[5];
				Intent intent = new Intent(this.view.context, PostDetailPageActivity.class);
				intent.putExtra("pid", ValueParser.parseInt(pidText, -1));
				intent.putExtra("tid", ValueParser.parseInt(tidText, -1));
				this.view.context.startActivity(intent);
			}
		}
	}
}
