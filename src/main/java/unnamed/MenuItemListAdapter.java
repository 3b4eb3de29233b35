/*
 * Adapter that shows each string of the menu as one TextView row and gives that row a click
 * listener carrying its position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrimex.app.R;

/**
 * 菜单弹出列表适配器。
 */
final class MenuItemListAdapter extends BaseAdapter {

    /** 所属 MenuItemListDialog 对象 */
    final MenuItemListDialog dialog;
    /** 要显示的项 */
    private String[] items;

    /**
     * 构造方法。
     *
     * @param dialog 对话框对象
     * @param items  项内容列表
     */
    public MenuItemListAdapter(MenuItemListDialog dialog, String[] items) {
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int i) {
        return this.items[i];
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed view is not reused, so each row gets
        // its own listener bound to index i.
        TextView inflate = (TextView) LayoutInflater.from(this.dialog.getContext()).inflate(R.layout.item_menulist, null);
        inflate.setText(this.items[i]);
        inflate.setOnClickListener(new MenuItemClickListener(this, i));
        return inflate;
    }
}
