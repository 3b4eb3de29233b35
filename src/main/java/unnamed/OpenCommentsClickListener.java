/*
 * Opens the comments screen and hands the post's items over through the shared CommonUtils list,
 * not through intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.CommentsActivity;
import com.lanvelin.app.PostDetailWebActivity;

import java.util.List;

public final class OpenCommentsClickListener implements View.OnClickListener {
    private PostDetailWebActivity activity;

    public OpenCommentsClickListener(PostDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CommonUtils commonUtils = CommonUtils.getInstance();
        List items = this.activity.postItems;
        // The list is cleared first so it holds only this post's items and no entries left from an
        // earlier screen.
        commonUtils.itemList.clear();
        commonUtils.itemList.addAll(items);
        Intent intent = new Intent(this.activity, CommentsActivity.class);
        this.activity.startActivity(intent);
    }
}
