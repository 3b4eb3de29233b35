package unnamed;

import android.content.Context;

/**
 * 应用运行状态（单例）：当前进入的需密码论坛。
 */
public final class AppStateHolder
{
    private static AppStateHolder instance;

    public Context context;

    /** 当前论坛的 fid，-1 表示没有 */
    public int currentIndex = -1;

    private AppStateHolder(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppStateHolder getInstance(Context context)
    {
        if (instance == null)
            instance = new AppStateHolder(context);
        return instance;
    }
}
