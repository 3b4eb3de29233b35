/*
 * Forwards an image tap to the dialog's clickListener, passing the ImageView, and then dismisses
 * the dialog. Without a listener the tap is ignored and the dialog stays open.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

final class ImageDialogClickListener implements View.OnClickListener {
	private ImageDialog dialog;
	private ImageView imageView;

	ImageDialogClickListener(ImageDialog dialog, ImageView imageView) {
		this.dialog = dialog;
		this.imageView = imageView;
	}

	@Override
	public final void onClick(View view) {
		if (dialog.clickListener != null) {
			dialog.clickListener.onClick(imageView);
			dialog.dismiss();
		}
	}
}
