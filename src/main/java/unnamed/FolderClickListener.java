/*
 * Opens the image wall for the tapped folder row, passing the folder's name as the "foldername"
 * extra and starting the activity through the adapter's activity with request code 100 so that
 * activity gets the result back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.ImageWallActivity;

final class FolderClickListener implements View.OnClickListener {
    private ImageFolderAdapter adapter;
    private ImageFolder folder;
    FolderClickListener(ImageFolderAdapter imageFolderAdapter, ImageFolder imageFolder) {
        this.adapter=imageFolderAdapter;
        this.folder=imageFolder;
    }
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, ImageWallActivity.class);
        intent.putExtra("foldername", folder.name);
        adapter.activity.startActivityForResult(intent, 100);
    }
}
