/*
 * Plain mutable holder that pairs a Spanned with its text, link and position fields; position
 * starts at -1 and flags at 0.
 */
package unnamed;

import android.text.Spanned;

public final class SpannedItem {
    public int kind;
    public String text;
    public String url;
    public String label;
    public int flags = 0;
    public int position = -1;
    public Spanned spanned;
    public int index;
}
