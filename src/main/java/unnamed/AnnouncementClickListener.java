/*
 * Handles a tap on an announcement page by opening the post detail screen for that announcement.
 * It passes the item's id as "pid" and a fixed group label as "gname", and starts the screen
 * through LoginAwareContextStarter using the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.PostDetailPageActivity;

final class AnnouncementClickListener implements View.OnClickListener {
  private AnnouncementPagerAdapter adapter;
  private AnnouncementItem item;

  AnnouncementClickListener(AnnouncementPagerAdapter adapter, AnnouncementItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(this.adapter.context, PostDetailPageActivity.class);
    intent.putExtra("pid", Integer.valueOf(this.item.id));
    intent.putExtra("gname", "公告");
    new LoginAwareContextStarter(this.adapter.context)
        .startActivityOrLogin(intent, 4);
  }
}
