/*
 * Negative-button handler that runs the dialog's stored negative listener, if any, with which
 * value 0, and then always dismisses the dialog.
 */
package unnamed;

import android.view.View;

/**
 * 否定按钮点击事件监听器。
 */
final class NegativeClickListener implements View.OnClickListener {

    /**
     * 目标对话框对象。
     */
    private BaseAlertDialog dialog;

    /**
     * 构造方法。
     *
     * @param dialog 对话框对象
     */
    NegativeClickListener(BaseAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick(dialog, 0);
        }
        dialog.dismiss();
    }
}
