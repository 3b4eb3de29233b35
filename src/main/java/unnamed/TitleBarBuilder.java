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
 * Title bar builder: create it after setContentView, set the fields, then call {@link #build()} to
 * put the title bar at the top of the screen.
 */
public final class TitleBarBuilder
{
    /** Show the back button */
    public boolean showBack;

    /** Back button click; when null the current screen is closed */
    public View.OnClickListener backListener;

    /** Title */
    public String title;

    /** Style, one of the TitleBar style values: plain title, drop-down title or tabs */
    public int style;

    /** Title bar background colour; 0 uses the default colour */
    public int backgroundColor;

    /** The title bar's gradient background (drawable resource) */
    public int gradient;

    /** Logo image beside the title */
    public int logoRes;

    /** An icon in place of the title text */
    public int icon;

    /** Title mode: TitleBar.dropdownStyle for a drop-down title, textStyle() for a plain one */
    public int titleStyle;

    /** Show a text area on the right ({@link TitleBar#getRightView()}) */
    public boolean showRightButton;

    /** Right-hand button */
    public View rightButton;
    public View searchButton;
    public View postAllButton;

    /** The drop-down title's items */
    public String[] items;

    /** Called when a drop-down item is chosen */
    public IntCallback itemCallback;

    /** Title menu: tab icon resource ids (as text); a drop-down title when tabs are not shown */
    public String[] menuItems;

    /** Called when a menu item (tab) is chosen */
    public IntCallback menuItemSelectListener;

    /** The selected tab */
    public int currentTab;

    /** Show the menu as tabs, with an underline under the selected tab */
    public boolean showTabs;

    /** Tab bar width; 0 fits the content */
    public int tabBarWidth;

    /** Colour of the selected tab's underline */
    public int tabTintColor;

    private Activity activity;

    private List rightViews = new ArrayList();

    public TitleBarBuilder(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Right-hand icon button.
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
     * Right-hand button with drawableRes as background and text as text (either may be empty).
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
     * Builds the title bar and puts it at the top of the screen; uses the layout's titleBar when it
     * has one.
     */
    public TitleBar build()
    {
        final View bar = attachBar();
        final TitleBar result = new TitleBar();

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

        if (menuItems != null && (showTabs || style == TitleBar.STYLE_TABS))
        {
            // Tabs: an icon or a tab in the form "<background id>_<text>"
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
        else if (items != null && (titleStyle == TitleBar.STYLE_LIST || style == TitleBar.STYLE_LIST))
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
            // An icon in place of the title, or the logo beside the title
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
     * Drop-down title: shows the chosen item, a click opens the list, and a choice updates the
     * title and calls back.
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
     * Finds the title bar in the layout; when there is none, inserts it above the content view.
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
