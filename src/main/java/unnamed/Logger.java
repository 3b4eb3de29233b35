/*
 * Gates android.util.Log calls behind one static switch that enabled(boolean) flips for all
 * callers. While the switch is off, each method returns -1 without logging; otherwise it returns
 * Log's own result.
 */
package unnamed;

import android.util.Log;

/**
 * 日志记录工具。
 * <br><br>
 * 调用{@code enabled(boolean)}切换日志开关状态。
 *
 */
public final class Logger
{
    /**
     * Starts false, so nothing is logged until enabled(true) is called.
     */
    private static boolean enabled = false;

    public static int debug(String tag, String msg)
    {
        if (!Logger.enabled)
            return -1;
        return Log.d(tag, msg);
    }

    public static int infoWithThrowable(String tag, String msg, Throwable throwable)
    {
        if (!Logger.enabled)
            return -1;
        return Log.i(tag, msg, throwable);
    }

    public static void enabled(boolean enabled)
    {
        Logger.enabled = enabled;
    }

    public static int info(String tag, String msg)
    {
        if (!Logger.enabled)
            return -1;
        return Log.i(tag, msg);
    }

    public static int errorWithThrowable(String tag, String msg, Throwable throwable)
    {
        if (!Logger.enabled)
            return -1;
        return Log.e(tag, msg, throwable);
    }

    public static int warn(String tag, String msg)
    {
        if (!Logger.enabled)
            return -1;
        return Log.w(tag, msg);
    }    
}
