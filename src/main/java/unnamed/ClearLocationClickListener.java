package unnamed;

import android.app.Dialog;
import android.view.View;

import com.lanvelin.app.LBSUserActivity;

public final class ClearLocationClickListener implements View.OnClickListener {

    final LBSUserActivity activity;

    public ClearLocationClickListener(LBSUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Asks for confirmation before clearing the location. The dialog can also be dismissed by
        // touching outside it.
        Dialog dialog = CommonUtils.createDialog(activity, "提示", "清除位置信息后，别人就没有办法找到我了。是否继续？", true,
                "确定", "取消", new ClearLocationConfirmListener(this), new CancelDialogListener());
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
