/*
 * Opens PubPostMultiPicActivity to reply to the post shown in a PostDetailView, with "edit" 1 and
 * the post's tid as "pid". When the view's replyEnabled is false, it also adds a quote built from
 * the author, the post's extra text and the quoted text.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvelin.app.PubPostMultiPicActivity;
import com.lanvelin.app.widget.PostDetailView;

public final class QuoteReplyClickListener implements View.OnClickListener {
    private PostDetailView detailView;
    private String quoteText;

    public QuoteReplyClickListener(PostDetailView detailView, String quoteText) {
        this.detailView = detailView;
        this.quoteText = quoteText;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.detailView.context, PubPostMultiPicActivity.class);
        intent.putExtra("edit", 1);
        intent.putExtra("pid", this.detailView.post.getTid());
        if (!this.detailView.replyEnabled) {
            String str = this.detailView.post.getAuthor() + " 发表于 " + this.detailView.post.getExtra() + "\n" + this.quoteText;
            // Text over 150 characters is cut to its first 150 plus "...". A 200-character string
            // becomes 153 characters before the quote tags are added.
            String stripped = str.length() > 150 ? str.substring(0, 150) + "..." : str;
            stripped = "[quote]" + stripped + "[/quote]";
            intent.putExtra("quote", stripped);
        }
        // The detail view's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) this.detailView.context;
        LoginAwareActivityStarter activityStarter = new LoginAwareActivityStarter(activity);
        // Started for a result with request code 200, with 6 as the third argument, through
        // LoginAwareActivityStarter.
        activityStarter.startActivityForResultOrLogin(intent, 200, 6);
    }
}
