/*
 * Dialog that shows one fixed image at a chosen window position. A tap on the image is forwarded
 * to clickListener through ImageDialogClickListener; other touches close the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanrimex.app.R;

public final class ImageDialog extends Dialog {
	private Context context;
	private int imageResId;

	/**
	 * Set by setImageClickListener and read by ImageDialogClickListener; while it is null, tapping
	 * the image does nothing.
	 */
	View.OnClickListener clickListener;

	public ImageDialog(Context context) {
		super(context, R.style.dialog_titleitemlist);
		setContentView(R.layout.dialog_image);
		this.context = context;
		imageResId = R.drawable.ic_cancel_follow;
		ImageView imageView = (ImageView) findViewById(R.id.img);
		imageView.setImageResource(imageResId);
		imageView.setOnClickListener(new ImageDialogClickListener(this,
				imageView));
	}

	public final void setImageClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Dialog receives only the touches that no view under it handled, so a touch off the image
	 * dismisses the dialog before the default handling runs.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return super.onTouchEvent(event);
	}

	public final void showAt(int x, int y) {
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		// x and y are offsets from the top-left corner.
		attr.gravity = Gravity.TOP | Gravity.LEFT;
		attr.x = x;
		attr.y = y;
		// Both window dimensions come from the drawable's intrinsic size, so the window matches
		// the image exactly.
		attr.height = this.context.getResources().getDrawable(imageResId)
				.getIntrinsicHeight();
		attr.width = this.context.getResources().getDrawable(imageResId)
				.getIntrinsicWidth();
		getWindow().setAttributes(attr);
		super.show();
	}
}
