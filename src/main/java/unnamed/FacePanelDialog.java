/*
 * Bottom-anchored dialog that shows the emoticon grid and reports a tapped face to a
 * FaceInsertCallback. showAt sizes the window to the full width and a third of the screen height,
 * picks 7 or 11 columns to match FaceAdapter's cell widths, and slides the panel in. The Back and
 * Search keys and outside touches all go through the overridden cancel, which plays the slide-out
 * animation and lets HidePanelTask perform the real cancel once it ends; hideTimer is the state
 * the two share.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lanrimex.app.R;

import java.util.Timer;

/**
 * 表情选择浮动面板。
 */
public final class FacePanelDialog extends Dialog implements AdapterView.OnItemClickListener {

    /** 表情数据 Adapter 对象 */
    private FaceAdapter faceAdapter;
    /** Context 对象 */
    Context context;
    /** 表情面板布局视图 */
    private LinearLayout panelLayout;
    /** 表情列表 GridView */
    private GridView faceGrid;
    /** 定时隐藏面板时使用的 Timer 对象 */
    Timer hideTimer;
    /** 表情插入回调对象 */
    private FaceInsertCallback faceSelectListener;
    /** 浮动面板出现动画 */
    private Animation slideInAnimation;
    /** 浮动面板退出动画 */
    private Animation slideOutAnimation;

    /**
     * 构造方法。
     *
     * @param context 上下文 Context 对象
     */
    public FacePanelDialog(Context context) {
        super(context, R.style.face_panel);
        this.context = context;
        setContentView(R.layout.faces_pannel);
        setCancelable(true);
        this.panelLayout = (LinearLayout) findViewById(R.id.llFacePanel);
        this.faceGrid = (GridView) findViewById(R.id.gvFacePanel);
        this.slideInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.face_slide_bottom_in);
        this.slideOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.face_slide_bottom_out);
        this.faceAdapter = new FaceAdapter(this);
        this.faceGrid.setAdapter(this.faceAdapter);
        this.faceGrid.setOnItemClickListener(this);
        // FLAG_NOT_TOUCH_MODAL: touches outside the panel go to the window behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Outside touches call the overridden cancel, so they also animate out.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 请求在指定坐标处显示表情面板。
     *
     * @param y Y 坐标
     */
    public final void showAt(int y) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: on a 1920 by 1080 screen the window is 640 pixels tall and 1080 wide, raised y
        // pixels from the bottom edge.
        layoutParams.height = displayMetrics.heightPixels / 3;
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.y = y;
        window.setAttributes(layoutParams);
        if (Configuration.ORIENTATION_PORTRAIT == this.context.getResources().getConfiguration().orientation) {
            this.faceGrid.setNumColumns(7);
        } else if (Configuration.ORIENTATION_LANDSCAPE == this.context.getResources().getConfiguration().orientation) {
            this.faceGrid.setNumColumns(11);
        }
        // Resetting the scroll makes each showing start at the top of the grid.
        this.faceGrid.scrollTo(0, 0);
        this.panelLayout.startAnimation(this.slideInAnimation);
        show();
    }

    /**
     * 设置表情插入回调对象。
     *
     * @param callback 表情插入回调对象
     */
    public final void setOnFaceSelectListener(FaceInsertCallback callback) {
        this.faceSelectListener = callback;
    }

    @Override
    public final void cancel() {
        // A non-null hideTimer means a slide-out is already running, so repeated cancels during
        // the animation are ignored.
        if (this.hideTimer == null) {
            this.hideTimer = new Timer();
            this.panelLayout.startAnimation(this.slideOutAnimation);
            // HidePanelTask fires after the animation's duration, calling the superclass cancel
            // and clearing hideTimer so a later cancel can run again.
            this.hideTimer.schedule(new HidePanelTask(this), this.slideOutAnimation.getDuration());
        }
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // setOnFaceSelectListener must have been called before any item is tapped, since the
        // listener is used without a null check.
        this.faceSelectListener.onFaceSelected((FaceItem) this.faceAdapter.getItem(i));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Search both take the animated cancel and are consumed; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            cancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * super.cancel 调用。
     */
    void superCancel() {
        // Gives HidePanelTask a way to reach Dialog.cancel past the animated override.
        super.cancel();
    }
}
