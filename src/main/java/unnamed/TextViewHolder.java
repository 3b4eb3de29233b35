/*
 * View holder with two text views, primary and secondary, for one row.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewHolder {
	public TextView primaryText;
	public TextView secondaryText;
}
