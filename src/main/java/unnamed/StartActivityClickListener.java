package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Activity 启动动作对话框选择事件监听器。
 * 点击时会根据 {@link Intent} 对象启动指定的 Activity 组件。
 */
public final class StartActivityClickListener implements DialogInterface.OnClickListener {

    /** Context 对象 */
    private Context context;
    /** 用于启动下一 Activity 的 Intent 对象 */
    private Intent intent;

    /**
     * 构造方法。
     *
     * @param context 上下文 Context 对象
     * @param intent  用于启动下一 Activity 的 Intent 对象
     */
    public StartActivityClickListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.context.startActivity(this.intent);
    }
}
