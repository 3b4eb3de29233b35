/*
 * Scans the device's external images in the background and groups them into folders keyed by
 * parent directory name, plus a combined "最近图片" folder trimmed by limitImages. onPreExecute marks
 * the scan as running and schedules the loading indicator. doInBackground fills the activity's
 * folder map and returns it sorted. onPostExecute clears the scanning flag, stores the map in the
 * activity and in the shared params, and refreshes the folder list.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanvelin.app.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class LocalImageLoadTask extends AsyncTask {
    final ImageSelectorActivity activity;
    public LocalImageLoadTask(ImageSelectorActivity imageSelector) {
        this.activity = imageSelector;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        ImageFolder imageFolder = new ImageFolder("最近图片");
        ContentResolver contentResolver = this.activity.getContentResolver();
        // The column order fixes the indexes read below: 0 is the id, 1 the path and 2 the
        // modification time.
        Cursor query = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "date_modified", "_size"}, null, null, null);
        String absolutePath = CommonUtils.getCacheDir(this.activity).getAbsolutePath();
        // A null cursor skips the loop, so no images are added.
        while (query != null && query.moveToNext()) {
            String string = query.getString(0);
            String string2 = query.getString(1);
            int i = query.getInt(2);
            // images inside the app's own cache directory are skipped
            if (!TextUtils.isEmpty(string2) && string2.contains(absolutePath)) {
                continue;
            }
            // reuse an already known item so its selection state is kept
            ImageItem imageItem = null;
            CommonUtils instance = CommonUtils.getInstance();
            if (instance.params != null) {
                // The label lets a match in the inner loop end both loops at once.
                search:
                for (Map.Entry value : (Set<Map.Entry>) instance.params.entrySet()) {
                    for (ImageItem next : (ArrayList<ImageItem>) ((ImageFolder) value.getValue()).images) {
                        // A null id never matches, so that image always gets a new item.
                        if (string != null && string.equals(next.id)) {
                            imageItem = next;
                            break search;
                        }
                    }
                }
            }
            if (imageItem == null) {
                imageItem = new ImageItem(string, string2, i);
            }
            // The first image of a directory creates its folder, and later images are appended to
            // it.
            if (ImageSelectorActivity.getFolders(this.activity).containsKey(imageItem.folderName)) {
                ImageSelectorActivity.getFolders(this.activity).get(imageItem.folderName).images.add(imageItem);
            } else {
                ImageFolder imageFolder2 = new ImageFolder(imageItem.folderName);
                imageFolder2.images.add(imageItem);
                ImageSelectorActivity.getFolders(this.activity).put(imageItem.folderName, imageFolder2);
            }
            // The same item object goes into both its directory folder and the combined folder, so
            // selecting it in one shows as selected in the other.
            imageFolder.images.add(imageItem);
        }
        if (query != null) {
            query.close();
        }
        // The combined folder is trimmed and inserted after the loop, so it never counts as a
        // per-directory folder; with no images it is left out, as every listed folder needs a
        // cover image.
        ImageSelectorActivity.limitImages(imageFolder);
        if (!imageFolder.images.isEmpty()) {
            ImageSelectorActivity.getFolders(this.activity).put("最近图片", imageFolder);
        }
        return ImageSelectorActivity.sortFolders(ImageSelectorActivity.getFolders(this.activity));
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object o) {
        Map map = (Map) o;
        // The flag is cleared first, so an ImageLoadDelayRunnable that fires later shows no
        // indicator.
        ImageSelectorActivity.setScanning(this.activity,false);
        ImageSelectorActivity.setFolders(this.activity, map);
        CommonUtils instance = CommonUtils.getInstance();
        if (instance.params != null) {
            instance.params.clear();
        }
        // The result becomes the shared params map that the next scan searches for known items.
        instance.params = map;
        this.activity.folderAdapter.updateFolders(map);
        this.activity.dismissProgress();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        ImageSelectorActivity.setScanning(this.activity, true);
        // The indicator appears only if the scan is still running after 300 ms.
        this.activity.handler.postDelayed(new ImageLoadDelayRunnable(this), 300);
    }
}
