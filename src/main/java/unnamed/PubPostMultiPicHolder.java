/*
 * Holds a final reference to the PubPostMultiPicActivity passed in at construction.
 */
package unnamed;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class PubPostMultiPicHolder {
	public final PubPostMultiPicActivity activity;

	public PubPostMultiPicHolder(PubPostMultiPicActivity activity) {
		this.activity = activity;
	}
}
