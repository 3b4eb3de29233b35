package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 表情项。
 */
public final class FaceItem {
    /** 表情名称 */
    public String name;
    /** 表情图片 */
    public Drawable image;
}
