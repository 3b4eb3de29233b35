/*
 * Shows a default image with a text badge inside fixed bounds until setLoadedImage is called.
 * After that it draws a transparent backdrop and then the loaded image. The constructor computes
 * where the badge goes, shrinking it to fit if needed. setLoadedImage sizes the image: an image no
 * larger than 60 pixels on either side, after multiplying by the density value, gets a fixed 80 by
 * 80 box, and a larger one is scaled to fit the bounds with its aspect ratio kept. Both cases are
 * centred in the bounds.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lanrimex.app.R;

public final class ScalingImageDrawable extends LoadableDrawable {

    private Rect bounds;
    private Context context;
    private Drawable placeholderText;
    private Drawable defaultImage;
    private Drawable transparentImage;

    private Drawable image;

    public ScalingImageDrawable(Rect rect, Context context) {

        this.context = context;
        this.bounds = rect;
        setBounds(this.bounds);
        Resources resources = context.getResources();

        defaultImage = resources.getDrawable(R.drawable.ic_default_img);
        transparentImage = resources.getDrawable(R.drawable.ic_default_transparent_img);
        placeholderText = this.context.getResources().getDrawable(R.drawable.ic_default_img_text);
        defaultImage.setBounds(this.bounds);
        transparentImage.setBounds(this.bounds);

        Rect rectText = new Rect();
        int scalePadding = 5;
        // The inner area is the bounds minus five pixels. If either side of the bounds is under
        // five, the full size is used instead.
        int boundWidth = bounds.width() - scalePadding;
        int boundHeight = bounds.height() - scalePadding;
        if (boundWidth < 0 || boundHeight < 0) {
            boundWidth = bounds.width();
            boundHeight = bounds.height();
        }

        // Centres the badge in the inner area, offset by the padding. Example: with bounds
        // 0,0,100,100 and a 40 by 20 badge, left = 5 + (95 - 40) / 2 = 32 and top = 5 + (95 - 20)
        // / 2 = 42, giving 32,42,72,62.
        int drawLeft = this.bounds.left + scalePadding + (boundWidth - placeholderText.getIntrinsicWidth()) / 2;
        int drawTop = this.bounds.top + scalePadding + (boundHeight - placeholderText.getIntrinsicHeight()) / 2;
        int drawRight = drawLeft + placeholderText.getIntrinsicWidth();
        int drawBottom = drawTop + placeholderText.getIntrinsicHeight();
        // The text image does not fit: scale it down to 80% of the bounds along its tighter side
        if (drawLeft < this.bounds.left + scalePadding || drawTop < this.bounds.top + scalePadding) {
            // Scales along the side that overflows more. Example: bounds 0,0,100,50 and a 200 by
            // 40 badge give ratios 200/95 and 40/45. Width wins, so left = 10 and right = 90, the
            // height is 40 * 80 / 200 = 16, and top = (50 - 16) / 2 = 17, giving 10,17,90,33.
            if ((float) placeholderText.getIntrinsicWidth() / boundWidth >
                            (float) placeholderText.getIntrinsicHeight() / boundHeight) {
                drawLeft = this.bounds.left + this.bounds.width() / 10;
                drawRight = this.bounds.right - this.bounds.width() / 10;
                drawTop = this.bounds.top + (this.bounds.height() - placeholderText.getIntrinsicHeight() * (drawRight - drawLeft) /
                                placeholderText.getIntrinsicWidth()) / 2;
                drawBottom =
                                drawTop +
                                                placeholderText.getIntrinsicHeight() *
                                                (drawRight - drawLeft) /
                                                placeholderText.getIntrinsicWidth();

            }
            else {
                drawTop = this.bounds.top + this.bounds.height() / 10;
                drawBottom = this.bounds.bottom - this.bounds.height() / 10;
                drawLeft = this.bounds.left + (this.bounds.width() - placeholderText.getIntrinsicWidth() *
                                (drawBottom - drawTop) / placeholderText.getIntrinsicHeight()) / 2;
                drawRight =
                                drawLeft +
                                                placeholderText.getIntrinsicWidth() *
                                                (drawBottom - drawTop) /
                                                placeholderText.getIntrinsicHeight();
            }
        }

        rectText.set(drawLeft, drawTop, drawRight, drawBottom);
        placeholderText.setBounds(rectText);
    }

    @Override
    public final void setLoadedImage(Drawable drawable) {

        // drawable must be non-null, since its bounds are set at once.
        this.image = drawable;
        this.image.setBounds(this.bounds);
        float scaleWidth, scaleHeight;
        float imageWidth, imageHeight;

        float width = this.bounds.width();
        float height = this.bounds.height();

        // The density is read as the pixel size of a dimension resource, which is an integer, and
        // the intrinsic sizes are multiplied by it.
        final float density = (float) context.getResources().getDimensionPixelSize(R.dimen.density);
        imageWidth = (float) drawable.getIntrinsicWidth() * density;
        imageHeight = (float) drawable.getIntrinsicHeight() * density;

        Logger.info("URLImageGetter", imageWidth + ":" + imageHeight + ":" + density);
        final float imageMaxTop = 60;// 图片最大长宽
        final float imageMaxLeft = 60;
        // Example: a 20 by 30 image at density 2 becomes 40 by 60, which does not exceed 60 on
        // either side. In bounds 0,0,200,100 it gets the box 60,10,140,90.
        if (!(imageHeight > imageMaxTop) && !(imageWidth > imageMaxLeft)) {
            scaleWidth = 80;
            scaleHeight = 80;
        }
        else {
            // The smaller ratio makes the image fit both sides, and it can enlarge as well as
            // shrink. Example: a 400 by 100 image in 200 by 100 bounds gives ratios 0.5 and 1. It
            // is scaled to 200 by 50 and placed at 0,25,200,75.
            float widthRatio = width / imageWidth;
            float heightRatio = height / imageHeight;
            float scaleRatio = 1.0f;
            if (widthRatio < heightRatio) {
                scaleRatio = widthRatio;
            }
            else {
                scaleRatio = heightRatio;
            }
            // Equal ratios mean the aspect already matches the bounds, so the bounds are used
            // directly.
            if (widthRatio == heightRatio) {
                drawable.setBounds(bounds);
                return;
            }
            scaleWidth = imageWidth * scaleRatio;
            scaleHeight = imageHeight * scaleRatio;
        }

        Rect rectangle = new Rect();
        rectangle.left = (int) (bounds.left + (width / 2 - scaleWidth / 2));
        rectangle.top = (int) (bounds.top + (height / 2 - scaleHeight / 2));
        rectangle.right = (int) (rectangle.left + scaleWidth);
        rectangle.bottom = (int) (rectangle.top + scaleHeight);
        drawable.setBounds(rectangle);

    }

    @Override
    public final void draw(Canvas canvas) {
        // The transparent image covers the whole bounds beneath the loaded image, including any
        // area that the centred image leaves empty.
        if (image != null) {
            transparentImage.draw(canvas);
            image.draw(canvas);
        }
        else {
            defaultImage.draw(canvas);
            placeholderText.draw(canvas);
        }
    }
}
