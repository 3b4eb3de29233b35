/*
 * Runnable that starts a loading dialog's frame animation when it is run.
 */
package unnamed;

/**
 * 加载动画开始
 */
final class LoadingAnimationStarter implements Runnable {
	private LoadingProgressDialog dialog;
	
	LoadingAnimationStarter(LoadingProgressDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		// Reaches the package-private field directly, so it must stay in the same package.
		dialog.loadingAnimation.start();
	}
}// end LoadingAnimationStarter
