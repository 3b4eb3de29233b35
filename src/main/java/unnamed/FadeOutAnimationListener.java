/*
 * Ties the activity's page-number view to a fade-out animation: the view stops taking clicks when
 * the animation starts and leaves the layout when it ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.lanvelin.app.PostDetailPageActivity;

public final class FadeOutAnimationListener implements Animation.AnimationListener {
  private PostDetailPageActivity activity;

  public FadeOutAnimationListener(PostDetailPageActivity paramPostDetailPageActivity)
  {
    this.activity = paramPostDetailPageActivity;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    // GONE rather than INVISIBLE, so the view also gives up its layout space.
    activity.pageNumView.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
    activity.pageNumView.setClickable(false);
  }
}
