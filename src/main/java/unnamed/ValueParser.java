package unnamed;

import android.content.Intent;

/**
 * 配置值解析工具，同时也是登录后待打开目标的记录（经{@code CommonUtils.cacheStore}交给登录页）。
 */
public final class ValueParser
{
    /** true：登录后切换到主界面的某个标签页（{@link #counter}）；false：登录后打开{@link #intent} */
    public boolean enabled;

    /** 标签页序号 */
    public int counter;

    /** 登录后要打开的界面 */
    public Intent intent;

    /** true：以 startActivityForResult 打开 */
    public boolean hidden;

    /** startActivityForResult 的请求码 */
    public int value;

    /** 发起者 Activity 的 toString()，即它在 ActivityRegistry 中的键 */
    public String text;

    /** true：登录后只需返回，不打开别的界面 */
    public boolean loading;

    /**
     * 解析布尔值，"true"（不分大小写）或 "1" 为真。
     */
    public static boolean parseBoolean(String value)
    {
        if (value == null)
            return false;
        value = value.trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * 解析长整形，失败返回 -1。
     */
    public static long parseLong(String value)
    {
        try
        {
            return Long.parseLong(value.trim());
        }
        catch (Exception ignore)
        {
            return -1L;
        }
    }

    /**
     * 解析整形，失败返回默认值。
     */
    public static int parseInt(String value, int defaultValue)
    {
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (Exception ignore)
        {
            return defaultValue;
        }
    }
}
