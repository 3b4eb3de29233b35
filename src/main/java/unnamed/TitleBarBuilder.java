package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.app.R;
import com.lanvelin.app.widget.TitleItemTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏构建器：在 setContentView 之后创建，设置各字段，再调用 {@link #build()}
 * 把标题栏放到界面顶部。
 */
public final class TitleBarBuilder
{
    /** 显示返回按钮 */
    public boolean showBack;

    /** 返回按钮点击，为空时关闭当前界面 */
    public View.OnClickListener backListener;

    /** 标题 */
    public String title;

    /** 样式，取 AppConfig2 中的样式值：普通标题、下拉标题或标签页 */
    public int style;

    /** 标题栏背景色，为 0 时用默认色 */
    public int backgroundColor;

    /** 标题栏的渐变背景（drawable 资源） */
    public int gradient;

    /** 标题旁的 logo 图 */
    public int logoRes;

    /** 以图标代替标题文字 */
    public int icon;

    /** 标题模式：AppConfig2.dropdownStyle 为下拉标题，AppConfig2.textStyle() 为普通标题 */
    public int titleStyle;

    /** 右侧显示一个文字区（{@link AppConfig2#getRightView()}） */
    public boolean showRightButton;

    /** 右侧按钮 */
    public View rightButton;
    public View searchButton;
    public View postAllButton;

    /** 下拉标题的选项 */
    public String[] items;

    /** 下拉选项被选中时回调 */
    public IntCallback itemCallback;

    /** 标题菜单：标签的图标资源 id（文本形式）；不显示标签时作下拉标题 */
    public String[] menuItems;

    /** 菜单项（标签）被选中时回调 */
    public IntCallback menuItemSelectListener;

    /** 当前选中的标签 */
    public int currentTab;

    /** 以标签页显示菜单，标签下显示选中横线 */
    public boolean showTabs;

    /** 标签栏宽度，为 0 时按内容 */
    public int tabBarWidth;

    /** 选中标签横线的颜色 */
    public int tabTintColor;

    private Activity activity;

    private List rightViews = new ArrayList();

    public TitleBarBuilder(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * 右侧图标按钮。
     */
    public View addIconButton(int drawableRes, View.OnClickListener listener)
    {
        ImageView button = new ImageView(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_button_padding);
        button.setPadding(padding, 0, padding, 0);
        if (drawableRes != 0)
            button.setImageResource(drawableRes);
        button.setOnClickListener(listener);
        rightViews.add(button);
        return button;
    }

    /**
     * 右侧按钮，背景为 drawableRes，文字为 text（都可为空）。
     */
    public void setRightButton(int drawableRes, String text, View.OnClickListener listener)
    {
        TextView button = newTextButton();
        if (drawableRes != 0)
            button.setBackgroundResource(drawableRes);
        if (!TextUtils.isEmpty(text))
            button.setText(text);
        button.setOnClickListener(listener);
        rightViews.add(button);
    }

    /**
     * 建好标题栏并放到界面顶部；界面布局中已有 titleBar 时就用它。
     */
    public AppConfig2 build()
    {
        final View bar = attachBar();
        final AppConfig2 result = new AppConfig2();

        View back = bar.findViewById(R.id.titleBack);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        if (backListener != null)
        {
            back.setOnClickListener(backListener);
        }
        else
        {
            back.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    activity.finish();
                }
            });
        }

        TextView titleView = (TextView)bar.findViewById(R.id.titleText);
        ImageView iconView = (ImageView)bar.findViewById(R.id.titleIcon);
        ViewGroup tabs = (ViewGroup)bar.findViewById(R.id.titleTabs);
        result.titleView = titleView;
        titleView.setText(title == null ? "" : title);
        if (backgroundColor != 0)
            bar.setBackgroundColor(backgroundColor);
        if (gradient != 0)
            bar.setBackgroundResource(gradient);

        if (menuItems != null && (showTabs || style == AppConfig2.STYLE_TABS))
        {
            // 标签页：图标或 "<背景id>_<文字>" 形式的标签
            bar.findViewById(R.id.titleCenter).setVisibility(View.GONE);
            TitleItemTabView tabView = new TitleItemTabView(activity);
            tabView.setBottomlineVisiable(showTabs);
            tabView.setItems(menuItems, menuItemSelectListener);
            tabView.buildTabs();
            tabView.setDefaultItem(currentTab);
            ViewGroup span = (ViewGroup)tabView.findViewById(R.id.itemSpan);
            for (int i = 0; tabTintColor != 0 && i < span.getChildCount(); i++)
                span.getChildAt(i).findViewById(R.id.bottomLine).setBackgroundColor(tabTintColor);
            if (tabBarWidth != 0)
                tabs.getLayoutParams().width = tabBarWidth;
            tabs.addView(tabView);
            tabs.setVisibility(View.VISIBLE);
            result.tabView = tabView;
        }
        else if (items != null && (titleStyle == AppConfig2.STYLE_LIST || style == AppConfig2.STYLE_LIST))
        {
            showDropDown(bar, titleView, items, itemCallback, 0);
        }
        else if (menuItems != null)
        {
            showDropDown(bar, titleView, menuItems, menuItemSelectListener, currentTab);
        }

        if (icon != 0)
            titleView.setVisibility(View.GONE);
        if (icon != 0 || logoRes != 0)
        {
            // 图标代替标题，或 logo 放在标题旁
            iconView.setImageResource(icon != 0 ? icon : logoRes);
            iconView.setVisibility(View.VISIBLE);
        }

        ViewGroup right = (ViewGroup)bar.findViewById(R.id.titleRight);
        for (int i = 0; i < rightViews.size(); i++)
            right.addView((View)rightViews.get(i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (showRightButton)
        {
            TextView rightView = newTextButton();
            right.addView(rightView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            result.rightView = rightView;
        }
        return result;
    }

    /**
     * 下拉标题：显示选中项，点击弹出列表，选中后更新标题并回调。
     */
    private void showDropDown(final View bar, final TextView titleView, final String[] list, final IntCallback callback, int selected)
    {
        titleView.setText(list[selected]);
        bar.findViewById(R.id.titleArrow).setVisibility(View.VISIBLE);
        final TitleListDialog dialog = new TitleListDialog(activity, list, new IntCallback()
        {
            @Override
            public void onSelected(int index)
            {
                titleView.setText(list[index]);
                if (callback != null)
                    callback.onSelected(index);
            }
        });
        dialog.selectedIndex = selected;
        bar.findViewById(R.id.titleCenter).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int[] location = new int[2];
                bar.getLocationInWindow(location);
                dialog.showAt(location[1] + bar.getHeight());
            }
        });
    }

    private TextView newTextButton()
    {
        TextView button = new TextView(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_button_padding);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(activity.getResources().getColor(R.color.title_bar_text));
        return button;
    }

    /**
     * 找到布局中的标题栏，没有时把它插到内容视图的上方。
     */
    private View attachBar()
    {
        View bar = activity.findViewById(R.id.titleBar);
        if (bar != null)
            return bar;
        bar = LayoutInflater.from(activity).inflate(R.layout.title_bar, null);
        ViewGroup content = (ViewGroup)activity.findViewById(android.R.id.content);
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height)));
        while (content.getChildCount() > 0)
        {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            wrapper.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        content.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }
}
