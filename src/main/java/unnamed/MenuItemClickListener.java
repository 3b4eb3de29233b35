/*
 * Row click handler that closes the menu dialog and then reports the row's position to the
 * dialog's IntCallback.
 */
package unnamed;

import android.view.View;

/**
 * 菜单弹出列表点击监听器。
 */
final class MenuItemClickListener implements View.OnClickListener {

    /** 所属适配器对象 */
    private MenuItemListAdapter adapter;
    /** 对应列位置 */
    private int position;

    /**
     * 构造方法。
     */
    MenuItemClickListener(MenuItemListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first means the callback runs with the menu already closed.
        this.adapter.dialog.dismiss();
        this.adapter.dialog.listener.onSelected(this.position);
    }
}
