/*
 * Positive-button handler that runs the dialog's stored positive listener, if any, with which
 * value 0, and then always dismisses the dialog.
 */
package unnamed;

import android.view.View;

/**
 * 肯定按钮点击事件监听器。
 */
final class PositiveClickListener implements View.OnClickListener {

    /** 对话框 */
    private BaseAlertDialog dialog;

    /**
     * 构造方法。
     *
     * @param dialog 对话框
     */
    PositiveClickListener(BaseAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onClick(dialog, 0);
        }
        dialog.dismiss();
    }
}
