/*
 * When the page-turn animation ends, shows the cached page for the current tab's current page and
 * starts the fade-in on the post list; start and repeat do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.lanvelin.app.PostDetailPageActivity;

public final class PageTurnAnimationListener implements Animation.AnimationListener {
	private PostDetailPageActivity activity;

	public PageTurnAnimationListener(PostDetailPageActivity paramPostDetailPageActivity) {
		this.activity = paramPostDetailPageActivity;
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation) {

	    // currentPages is read when the animation ends, so a page change made during it is the one
	    // shown.
	    PostDetailPageActivity.showCachedPage(this.activity, this.activity.currentPages[this.activity.currentTab]);
		this.activity.postList.startAnimation(this.activity.fadeInAnim);
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public final void onAnimationStart(Animation paramAnimation) {
	}
}
