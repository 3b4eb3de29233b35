/*
 * View click listener for the post detail page that calls the activity's static
 * backToMainIfNotified helper first and only then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PostDetailPageActivity;

public final class CloseButtonListener
  implements android.view.View.OnClickListener
{

  public CloseButtonListener(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  @Override
  public final void onClick(View view)
  {
    PostDetailPageActivity.backToMainIfNotified(activity);
    activity.finish();
  }

  private PostDetailPageActivity activity;
}
