/*
 * Builds a dimmed alert dialog with an icon title, a body and up to two buttons. The chained
 * setters only store the title, message, button texts and listeners; nothing reaches the views
 * until onCreate, which runs on the first show, inflates the base layout and calls initViews to
 * fill it. initViews asks createContentView for the body, so subclasses can supply their own, and
 * wires each button to a Positive- or NegativeClickListener that calls the stored listener and
 * then dismisses. Setters called after the first show are not applied to the views already built.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

/**
 * 提示对话框。
 */
public class BaseAlertDialog extends Dialog {

    /** Context 对象 */
    protected Context context;
    /** LayoutInflater 对象 */
    protected LayoutInflater layoutInflater;

    /** 对话框图标资源 */
    private int iconRes = R.drawable.ic_dialog;
    /** 对话框文本内容 */
    private String message;
    /** 对话框标题文本 */
    String title = "提示";
    /** 肯定按钮上的文本 */
    String positiveText;
    /** 否定按钮上的文本 */
    String negativeText;

    /** 是否触摸对话框外取消 */
    private boolean cancelOnTouchOutside = true;

    /** 肯定按钮点击事件监听器 */
    OnClickListener positiveListener;
    /** 否定按钮点击事件监听器 */
    OnClickListener negativeListener;

    /**
     * 构造方法。
     *
     * @param context 上下文 Context 对象
     */
    public BaseAlertDialog(Context context) {
        this(context, (byte) 0);
    }

    /**
     * 构造方法。
     *
     * @param context 上下文 Context 对象
     * @param dummy   未使用
     */
    private BaseAlertDialog(Context context, byte dummy) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.cancelOnTouchOutside = true;
        // setCancelable is overridden below to clear cancelOnTouchOutside, so after this call the
        // flag is false even though the line above set it true, and touches outside do not cancel
        // the dialog.
        setCancelable(true);
        setOnCancelListener(null);
        // The inflater is kept for onCreate and createContentView, which both build views from it.
        layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * 创建内容区域的内容视图。
     *
     * @return 内容视图
     */
    protected View createContentView() {
        // Default body: the dialog_text layout showing the stored message; a null message leaves
        // the text view empty.
        View view = layoutInflater.inflate(R.layout.dialog_text, null);
        ((TextView) view.findViewById(R.id.text)).setText(message);
        return view;
    }

    /**
     * 设置对话框文本内容。
     *
     * @param message 对话框文本内容
     * @return 当前对话框对象，可再次调用以使用链式样式
     */
    public final BaseAlertDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 设置对话框肯定按钮上的文字和点击处理监听器。
     *
     * @param text     肯定按钮上的文字
     * @param listener 肯定按钮点击处理监听器
     * @return 当前对话框对象，可再次调用以使用链式样式
     */
    public final BaseAlertDialog setPositiveButton(String text, OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /**
     * 设置对话框标题文本。
     *
     * @param title 对话框标题文本
     * @return 当前对话框对象，可再次调用以使用链式样式
     */
    public final BaseAlertDialog setTitle2(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置对话框否定按钮上的文字和点击处理监听器。
     *
     * @param negativeText     否定按钮上的文字
     * @param negativeListener 否定按钮点击处理监听器
     * @return 当前对话框对象，可再次调用以使用链式样式
     */
    public final BaseAlertDialog setNegativeButton(String negativeText, OnClickListener negativeListener) {
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
        return this;
    }

    /**
     * 初始化并设置各视图元素。
     */
    protected final void initViews() {
        TextView textView = (TextView) findViewById(R.id.dialog_title);
        Button button = (Button) findViewById(R.id.dialog_btn_left);
        Button button2 = (Button) findViewById(R.id.dialog_btn_right);
        // A null body from an overriding createContentView leaves layout_body empty.
        View view = createContentView();
        if (view != null) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_body);
            linearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(title);
        textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        // A button with no text is hidden entirely, so a dialog with neither text set shows no
        // buttons.
        if (positiveText != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(positiveText);
            button.setOnClickListener(new PositiveClickListener(this));
        } else {
            button.setVisibility(View.GONE);
        }
        if (negativeText != null) {
            button2.setVisibility(View.VISIBLE);
            button2.setText(negativeText);
            button2.setOnClickListener(new NegativeClickListener(this));
        } else {
            button2.setVisibility(View.GONE);
        }
    }

    /**
     * Same effect as setPositiveButton: stores the text and listener that initViews reads.
     */
    public final BaseAlertDialog setPositiveAction(String positiveText2, OnClickListener positiveListener2) {
        this.positiveText = positiveText2;
        this.positiveListener = positiveListener2;
        return this;
    }

    /**
     * Same effect as setNegativeButton: stores the text and listener that initViews reads.
     */
    public final BaseAlertDialog setNegativeAction(String negativeText2, OnClickListener negativeListener2) {
        this.negativeText = negativeText2;
        this.negativeListener = negativeListener2;
        return this;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A dim amount of 0.3 lightly darkens what lies behind the dialog; it takes effect
        // together with the FLAG_DIM_BEHIND flag added below.
        layoutParams.dimAmount = 0.3f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View contentView = layoutInflater.inflate(context.getResources().getLayout(R.layout.dialog_base), null);
        setContentView(contentView);
        // initViews must run after setContentView, since it looks up the title, buttons and body
        // inside the base layout.
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Dialog passes here the touches no view consumed, such as ones outside the window; they
        // cancel the dialog only while cancelOnTouchOutside is true.
        if (cancelOnTouchOutside) {
            cancel();
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        super.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Any call, with true or false, turns off cancel-on-touch-outside.
        cancelOnTouchOutside = false;
    }

    @Override
    @Deprecated
    public void setTitle(int i) {
        super.setTitle(i);
    }
}
