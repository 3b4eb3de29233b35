/*
 * Timer task that completes the face panel's hide after the slide-out animation, then stops and
 * clears the panel's timer.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 定时隐藏表情面板操作实现。
 */
final class HidePanelTask extends TimerTask {

    /** 表情面板对话框对象 */
    private FacePanelDialog dialog;

    /**
     * 构造方法。
     *
     * @param dialog 表情面板对话框对象
     */
    HidePanelTask(FacePanelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.superCancel();
        dialog.hideTimer.cancel();
        dialog.hideTimer = null;
    }
}
