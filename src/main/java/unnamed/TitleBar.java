package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrimex.app.R;
import com.lanvelin.app.widget.TitleItemTabView;

/**
 * Title bar style values, and the title bar built by {@link TitleBarBuilder#build()}.
 * <br><br>
 * The style value decides the middle of the title bar: a plain title, a title with a drop-down
 * choice, or a row of tabs; there are also the title bar's colour, image and tab bar width.
 */
public final class TitleBar
{
    /** Plain title */
    static final int STYLE_TEXT = 0;
    /** Drop-down title */
    static final int STYLE_LIST = 1;
    /** Tabs */
    static final int STYLE_TABS = 2;

    /** Theme colour, the same as title_bar_background in res/values/core_classes.xml */
    private static final int THEME_COLOR = 0xFF2D6DB5;
    /** Colour of the selected tab's underline */
    private static final int TINT_COLOR = 0xFFFFB300;

    // Style value: tabs
    public static final int styleColor = STYLE_TABS;
    public static final int menuStyle = STYLE_TABS;
    // Drop-down title
    public static final int defaultTitleIcon = STYLE_LIST;
    public static final int dropdownStyle = STYLE_LIST;
    public static final int listDefaultIndex = STYLE_LIST;
    public static final int listTitleStyle = STYLE_LIST;

    /** Tab bar width: fills the title bar */
    public static final int screenWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int defaultColor = THEME_COLOR;
    public static final int defaultTintColor = TINT_COLOR;

    // Plain title

    public static int getTitleStyle()
    {
        return STYLE_TEXT;
    }

    public static int getDefaultStyle()
    {
        return STYLE_TEXT;
    }

    public static int getTitleBarStyle()
    {
        return STYLE_TEXT;
    }

    public static int getDefaultTitleIcon()
    {
        return STYLE_TEXT;
    }

    public static int getDefaultValue()
    {
        return STYLE_TEXT;
    }

    public static int textStyle()
    {
        return STYLE_TEXT;
    }

    public static int getThemeColor()
    {
        return THEME_COLOR;
    }

    public static int getTintColor()
    {
        return TINT_COLOR;
    }

    public static int getLogoRes()
    {
        return R.drawable.ic_title_logo;
    }

    public static int getGradient()
    {
        return R.drawable.bg_title_gradient;
    }

    /** Title text */
    TextView titleView;

    /** The tabs, only in the tab style */
    TitleItemTabView tabView;

    /** The right-hand text, only with showRightButton */
    TextView rightView;

    TitleBar()
    {
    }

    /**
     * The current title (the chosen item in the drop-down style).
     */
    public String getSelectedTitle()
    {
        return titleView.getText().toString();
    }

    public TitleItemTabView getTabView()
    {
        return tabView;
    }

    public TextView getRightView()
    {
        return rightView;
    }
}
