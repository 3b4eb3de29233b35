/*
 * Popup list dialog that shows the given strings through MenuItemListAdapter and passes the tapped
 * row's index to the IntCallback. showAt places the window from the top at the given point,
 * shifted down by a dimension resource, with a fixed width and height taken from resources.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ListView;

import com.lanrimex.app.R;

/**
 * 菜单列表对话框。
 */
public final class MenuItemListDialog extends Dialog {

    /**
     * ListView 点击事件回调对象。
     */
    IntCallback listener;

    /** 内容列表 */
    private String[] items;
    /** Context 对象 */
    private Context context;
    /** 列表控件 */
    private ListView listView;

    public MenuItemListDialog(Context context, String[] items, IntCallback listener) {
        super(context, R.style.dialog_titleitemlist);
        setContentView(R.layout.menuitemlist);
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.listView = (ListView) findViewById(R.id.itemlist);
        this.listView.setAdapter(new MenuItemListAdapter(this, this.items));
    }

    /**
     * 请求在指定位置显示菜单列表。
     *
     * @param x X 坐标
     * @param y Y 坐标
     */
    public final void showAt(int x, int y) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = x;
        // The caller's y coordinate is moved down by the menulist_location_modify_y dimension.
        layoutParams.y = y + getContext().getResources().getDimensionPixelSize(R.dimen.menulist_location_modify_y);
        layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.menulist_max_height);
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.menulist_width);
        getWindow().setAttributes(layoutParams);
        super.show();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Any touch that reaches the dialog itself, such as one outside the list, closes the menu
        // without calling the callback.
        dismiss();
        return super.onTouchEvent(motionEvent);
    }
}
