/*
 * Opens the post detail screen for a tapped announcement image. It passes the announcement's id as
 * "pid" and a fixed group label as "gname", and starts the screen through LoginAwareContextStarter
 * instead of calling the context directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvelin.app.PostDetailPageActivity;

final class AnnouncementImageClickListener implements View.OnClickListener {
	private AnnouncementImagePagerAdapter adapter;
	private AnnouncementItem announcement;

	AnnouncementImageClickListener(final AnnouncementImagePagerAdapter adapter1,
			final AnnouncementItem item) {
		adapter = adapter1;
		announcement = item;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(adapter.context,
				PostDetailPageActivity.class);
		// id is put as an Integer, so the reader must read an int extra.
		intent.putExtra("pid", Integer.valueOf(announcement.id));
		// gname is the same label for every announcement; nothing from the item feeds it.
		final String name = "公告";
		intent.putExtra("gname", name);
		// 携带pid打开帖子详情页
		Context context = adapter.context;
		new LoginAwareContextStarter(context).startActivityOrLogin(intent,
				4);
	}
}
