package unnamed;

import android.widget.TextView;

import com.lanvelin.app.widget.TitleItemTabView;

/**
 * 标题栏样式值，以及 {@link TitleBarBuilder#build()} 建好的标题栏。
 * <br><br>
 * 样式值决定标题栏中间的内容：普通标题、可下拉选择的标题、或一排标签。
 */
public final class AppConfig2
{
    /** 普通标题 */
    static final int STYLE_TEXT = 0;
    /** 下拉列表标题 */
    static final int STYLE_LIST = 1;
    /** 标签页 */
    static final int STYLE_TABS = 2;

    // 各界面取用的样式值：标签页
    public static final int styleColor = STYLE_TABS;
    public static final int screenWidth = STYLE_TABS;
    public static final int menuStyle = STYLE_TABS;
    public static final int defaultTintColor = STYLE_TABS;
    // 下拉列表标题
    public static final int defaultColor = STYLE_LIST;
    public static final int defaultTitleIcon = STYLE_LIST;
    public static final int dropdownStyle = STYLE_LIST;
    public static final int listDefaultIndex = STYLE_LIST;
    public static final int listTitleStyle = STYLE_LIST;

    // 普通标题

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

    public static int getThemeColor()
    {
        return STYLE_TEXT;
    }

    public static int getTintColor()
    {
        return STYLE_TEXT;
    }

    public static int getLogoRes()
    {
        return STYLE_TEXT;
    }

    public static int getGradient()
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

    /** 标题文字 */
    TextView titleView;

    /** 标签页，仅标签样式时有 */
    TitleItemTabView tabView;

    /** 右侧文字，仅 showRightButton 时有 */
    TextView rightView;

    AppConfig2()
    {
    }

    /**
     * 当前标题（下拉样式时为选中的项）。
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
