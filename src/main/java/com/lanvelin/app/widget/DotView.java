/*
 * Draws a row of count equal circles centred in the view, with the dot at index pos in a different
 * colour. setCount measures again because the width depends on the count, while setPos only
 * redraws.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanrimex.app.R;

/**
 * Page dots: count dots, the current page's dot white.
 */
public class DotView extends View {
    private int count;
    private int pos;
    private int dotSize;
    private int spacing;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = getResources().getDimensionPixelSize(R.dimen.dot_view_size);
        spacing = getResources().getDimensionPixelSize(R.dimen.dot_view_spacing);
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setPos(int pos) {
        this.pos = pos;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots plus the gaps between them plus padding: 5 dots of 10px with 6px spacing give 50 +
        // 24 = 74px. With count 0 the max keeps the gap term at 0, leaving only padding.
        int width = count * dotSize + Math.max(0, count - 1) * spacing + getPaddingLeft() + getPaddingRight();
        int height = dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dotSize / 2f;
        float cy = getHeight() / 2f;
        // Left edge of the centred row, moved by one radius to the first dot's centre; padding is
        // not subtracted here.
        float x = (getWidth() - (count * dotSize + Math.max(0, count - 1) * spacing)) / 2f + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pos ? 0xFFFFFFFF : 0xFF888888);
            canvas.drawCircle(x, cy, radius, paint);
            x += dotSize + spacing;
        }
    }
}
