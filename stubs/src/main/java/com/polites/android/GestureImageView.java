// Stand-in for the GestureImageView library view, which can't be had here: an ImageView that,
// while scaling is enabled, zooms with a pinch and pans with a drag. Touches go first to the
// listener set with setOnTouchListener (as for any View); what it leaves is handled here.
package com.polites.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Zoomable image view: with zoom on, pinch to zoom and drag with one finger.
 */
public class GestureImageView extends ImageView
{
    private final Matrix zoom = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private boolean scaleEnable;
    private float lastX;
    private float lastY;

    public GestureImageView(Context context)
    {
        super(context);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // Zoom has no minimum or maximum here and panning has no bounds, unlike the
                // library's view, which limits both.
                zoom.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
                        detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    /**
     * Turns pinch zoom and drag on or off; turning it off also drops the current zoom.
     */
    public void setScaleEnable(boolean enable)
    {
        this.scaleEnable = enable;
        if (!enable)
        {
            this.zoom.reset();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!this.scaleEnable)
            return super.onTouchEvent(event);
        this.scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                this.lastX = event.getX();
                this.lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !this.scaleDetector.isInProgress())
                {
                    this.zoom.postTranslate(event.getX() - this.lastX, event.getY() - this.lastY);
                    invalidate();
                }
                this.lastX = event.getX();
                this.lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen carries on the drag from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                this.lastX = event.getX(index);
                this.lastY = event.getY(index);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int saved = canvas.save();
        canvas.concat(this.zoom);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
