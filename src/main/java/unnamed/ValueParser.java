package unnamed;

import android.content.Intent;

/**
 * Config value parsing, and also the record of the target to open after login (handed to the login
 * screen through {@code CommonUtils.cacheStore}).
 */
public final class ValueParser
{
    /** true: after login go to main tab {@link #counter}; false: open {@link #intent} instead */
    public boolean enabled;

    /** Tab index */
    public int counter;

    /** The screen to open after login */
    public Intent intent;

    /** true: open it with startActivityForResult */
    public boolean hidden;

    /** Request code for startActivityForResult */
    public int value;

    /** toString() of the starting Activity, its key in ActivityRegistry */
    public String text;

    /** true: after login just go back, opening nothing else */
    public boolean loading;

    /**
     * Parses a boolean: "true" (any case) or "1" is true.
     */
    public static boolean parseBoolean(String value)
    {
        if (value == null)
            return false;
        value = value.trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * Parses a long; -1 on failure.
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
     * Parses an int; the default on failure.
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
