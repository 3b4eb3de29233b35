/*
 * Opens the multi-picture composer in edit mode for the post shown on the pager detail screen,
 * going through a starter that is aware of login.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.PostDetailPagerViewActivity;
import com.lanvelin.app.PubPostMultiPicActivity;

public final class EditMultiPicClickListener implements View.OnClickListener {
    private PostDetailPagerViewActivity activity;

    public EditMultiPicClickListener(PostDetailPagerViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // When the current tab's page map is empty nothing happens, so the button does nothing
        // until that tab has entries.
        if (!this.activity.pageMaps[this.activity.currentTab].isEmpty()) {
            Intent intent = new Intent(this.activity, PubPostMultiPicActivity.class);
            intent.putExtra("edit", 1);
            intent.putExtra("pid", this.activity.postId);
            (new LoginAwareActivityStarter(this.activity)).startActivityForResultOrLogin(intent, 200, 6);
        }

    }
}
