/*
 * Clickable span that opens the scaled image viewer for one inline image, passing its pid as a
 * number and its id as aid. A non-numeric pid skips both extras, yet the activity still starts.
 */
package unnamed;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvelin.app.ScaledImageSwitcherActivity;

final class ImageClickSpan extends ClickableSpan {

	private ImageInfo info;

	ImageClickSpan(ImageInfo info) {
		super();
		this.info = info;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(widget.getContext(), ScaledImageSwitcherActivity.class);
		try {
		  intent.putExtra("pid", Integer.valueOf(info.pid));
		  intent.putExtra("aid", info.id);
		}catch(Exception e) {

		}
		widget.getContext().startActivity(intent);
	}
}
