package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrimex.app.R;
import com.lanvelin.app.widget.TitleItemTabView;

/**
 * 标题栏样式值，以及 {@link TitleBarBuilder#build()} 建好的标题栏。
 * <br><br>
 * 样式值决定标题栏中间的内容：普通标题、可下拉选择的标题、或一排标签；另有标题栏的颜色、图片和标签栏宽度。
 */
public final class AppConfig2
{
    /** 普通标题 */
    static final int STYLE_TEXT = 0;
    /** 下拉列表标题 */
    static final int STYLE_LIST = 1;
    /** 标签页 */
    static final int STYLE_TABS = 2;

    /** 主题色，同 res/values/core_classes.xml 的 title_bar_background */
    private static final int THEME_COLOR = 0xFF2D6DB5;
    /** 选中标签横线的颜色 */
    private static final int TINT_COLOR = 0xFFFFB300;

    // 样式值：标签页
    public static final int styleColor = STYLE_TABS;
    public static final int menuStyle = STYLE_TABS;
    // 下拉列表标题
    public static final int defaultTitleIcon = STYLE_LIST;
    public static final int dropdownStyle = STYLE_LIST;
    public static final int listDefaultIndex = STYLE_LIST;
    public static final int listTitleStyle = STYLE_LIST;

    /** 标签栏宽度：占满标题栏 */
    public static final int screenWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int defaultColor = THEME_COLOR;
    public static final int defaultTintColor = TINT_COLOR;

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
