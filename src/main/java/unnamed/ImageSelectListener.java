/*
 * Toggles one image's selection in the wall, with at most five images in the shared selectedItems
 * list. Unselecting always works, while selecting a sixth image is refused with a toast. After a
 * change it updates the cell's mask and check mark and asks the wall activity to update its OK
 * button.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

final class ImageSelectListener implements View.OnClickListener {
    private ImageWallAdapter adapter;
    private ImageItem item;
    private View maskView;
    private ImageView checkView;

    ImageSelectListener(ImageWallAdapter imageWallAdapter, ImageItem imageItem, View view, ImageView imageView) {
        this.adapter = imageWallAdapter;
        this.item =imageItem;
        this.maskView =view;
        this.checkView =imageView;
    }

    @Override
    public final void onClick(View view) {
        // Example: with four selected, a fifth can be added; with five, only an already selected
        // image can be tapped off.
        if (item.selected ||CommonUtils.getInstance().selectedItems.size() < 5) {
            item.selected=!item.selected;
            maskView.setSelected(item.selected);
            this.checkView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            if (item.selected){
                CommonUtils instance = CommonUtils.getInstance();
                ImageItem imageItem =item;
                imageItem.selected=true;
                // The contains check keeps an image from being listed twice.
                if (!instance.selectedItems.contains(imageItem)){
                    instance.selectedItems.add(imageItem);
                }
            }else {

                CommonUtils instance = CommonUtils.getInstance();
                ImageItem imageItem =item;
                imageItem.selected=false;
                instance.selectedItems.remove(imageItem);
            }


            adapter.activity.updateOkButton();
        }else{
            Toast.makeText(adapter.context,"最多可上传5张图片", Toast.LENGTH_SHORT).show();
        }



    }
}
