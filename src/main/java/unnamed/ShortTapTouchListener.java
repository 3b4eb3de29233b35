/*
 * Touch listener that runs an action on a short, nearly still tap: the press must stay within 10
 * pixels of where it started on each axis and end within 800 ms.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 短触摸事件监听器。
 */
public final class ShortTapTouchListener implements View.OnTouchListener {

    /** 是否正在按压 */
    private boolean pressed = false;
    /** 按下时时间 */
    private long downTime = 0L;
    /** 按下时坐标 X 值 */
    private float downX = 0f;
    /** 按下时坐标 Y 值 */
    private float downY = 0f;
    /** 点击时要执行的动作 */
    private Runnable tapAction;

    /**
     * 构造方法。
     *
     * @param action 点击时要执行的动作
     */
    public ShortTapTouchListener(Runnable action) {
        tapAction = action;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean flag = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downTime = System.currentTimeMillis();
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100, 100), a move to (105, 108) keeps the tap, while a move to
                // (112, 100) drops it for the rest of this gesture.
                if (Math.abs(motionEvent.getX() - downX) > 10f || Math.abs(motionEvent.getY() - downY) > 10f) {
                    pressed = false;
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    pressed = false;
                    // Released 500 ms after the down runs the action; 800 ms or more, or a null
                    // action, runs nothing.
                    if (System.currentTimeMillis() - downTime < 800L && tapAction != null) {
                        tapAction.run();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
        }
        // Always false, so the view's own touch and click handling still receives the event.
        return flag;
    }
}
