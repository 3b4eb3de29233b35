/*
 * Holder that caches the face image view of a recycled grid cell.
 */
package unnamed;

import android.widget.ImageView;

final class FaceViewHolder {

    /** 表情显示图片控件 */
    ImageView imageView;

    /**
     * 构造方法。
     */
    private FaceViewHolder() {
    }

    FaceViewHolder(byte b) {
        this();
    }
}
