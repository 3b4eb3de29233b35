/*
 * Small dialog showing a looping frame animation while work is running. The constructor sets
 * window flags so the dialog takes no touches or focus, then shows an ImageView whose background
 * is the animation. onStart posts a LoadingAnimationStarter so the animation starts from the
 * view's queue, and onStop stops it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrimex.app.R;

public final class LoadingProgressDialog extends Dialog {
	/**
	 * Package-private so LoadingAnimationStarter can start it; it is the ImageView's background
	 * cast to AnimationDrawable.
	 */
	AnimationDrawable loadingAnimation;
	private ImageView loadingView;
	private Context context;
	
	public LoadingProgressDialog(Context c) {
		super(c, R.style.dialog_progress);
		this.context = c;
		
		// With these three flags, touches and focus pass through to the window underneath, so the
		// screen stays usable while the dialog shows.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		
		// layout container
		LinearLayout pContainer = new LinearLayout(context);
		LinearLayout.LayoutParams containerLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pContainer.setLayoutParams(containerLP);
		int defaultPadding = context.getResources().getDimensionPixelSize(
				R.dimen.padding_progressdialog);
		pContainer.setPadding(defaultPadding, defaultPadding, defaultPadding,
				defaultPadding);
		pContainer.setBackgroundResource(R.drawable.border_progressdialog);
		// layout container end
		
		loadingView = new ImageView(context);
		LinearLayout.LayoutParams loadingLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		loadingView.setLayoutParams(loadingLp);
		
		loadingView.setBackgroundResource(R.anim.loading);
		// The cast requires R.anim.loading to inflate to an AnimationDrawable.
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();
		
		this.setContentView(loadingView);
		// Touching outside does not cancel the dialog.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected final void onStart() {
		super.onStart();
		
		if (loadingView != null && loadingAnimation != null) {
			// Start is posted to the view, not called directly, so it runs after onStart returns.
			loadingView.post(new LoadingAnimationStarter(this));
		}
	}// end onStart
	
	@Override
	protected final void onStop() {
		super.onStop();
		
		if (loadingAnimation != null) {
			// The animation is stopped each time the dialog stops; the next onStart posts a new
			// start.
			loadingAnimation.stop();
		}
	}// end onStop
	
}
