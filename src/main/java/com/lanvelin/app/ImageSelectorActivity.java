/*
 * Lets the user pick an image folder from local images. onCreate builds the list with an adapter
 * over the folder map and starts a LocalImageLoadTask to scan. The static helpers let that task
 * and the listeners replace the map, toggle the scanning flag and scan state, and finish the
 * activity. sortFolders orders folders with FolderCountComparator and each folder's images
 * newest-first; limitImages trims one folder to 100 images. Both a completed picker result
 * (request 100) and the back key close this screen with RESULT_OK.
 */
package com.lanvelin.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.lanrimex.app.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.TitleBar;
import unnamed.FolderCountComparator;
import unnamed.ImageFolder;
import unnamed.ImageFolderAdapter;
import unnamed.ImageSelectorClickListener;
import unnamed.ImageSelectorScrollListener;
import unnamed.ImageTimeComparator;
import unnamed.ImageTimeDescComparator;
import unnamed.LocalImageLoadTask;
import unnamed.TitleBarBuilder;

public class ImageSelectorActivity extends BaseActivity {

	/**
	 * Insertion-ordered, so folders keep the order in which they were added.
	 */
	private Map<String, ImageFolder> folders = new LinkedHashMap<String, ImageFolder>();
	private ListView folderList;
	public ImageFolderAdapter folderAdapter;
	private boolean scanning = false;
	/**
	 * One task instance per activity; an AsyncTask runs only once, which onCreate does.
	 */
	private AsyncTask scanTask = new LocalImageLoadTask(this);
	/**
	 * A value of 0 through setScanState triggers an adapter refresh; other values only record the
	 * state.
	 */
	public int scanState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_imageselector);
		this.folderList = ((ListView) findViewById(R.id.imagefolderlist));
		this.folderAdapter = new ImageFolderAdapter(this, this.folders, this);
		this.folderList.setAdapter(this.folderAdapter);
		this.folderList
				.setOnScrollListener(new ImageSelectorScrollListener(this));

		TitleBarBuilder builder = new TitleBarBuilder(this);
		builder.title = "选择相册";
		builder.backgroundColor = TitleBar.getThemeColor();
		builder.showBack = true;
		builder.backListener = new ImageSelectorClickListener(this);
		builder.build();

		// Scanning starts only after the adapter and list are in place.
		this.scanTask.execute(new Void[0]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.folderAdapter != null) {
			this.folderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 100 closes this screen and passes RESULT_OK back;
		// any other result is ignored.
		if ((requestCode == 100) && (resultCode == RESULT_OK)) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and still reports RESULT_OK to the caller.
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public static Map<String, ImageFolder> setFolders(
			ImageSelectorActivity instance,
			Map<String, ImageFolder> folders) {
		return instance.folders = folders;
	}
	
	public static Map<String, ImageFolder> sortFolders(
			Map<String, ImageFolder> mapGroupByName) {
		Map<String, ImageFolder> out = new TreeMap<String, ImageFolder>(
				new FolderCountComparator(mapGroupByName));
		for (Map.Entry<String, ImageFolder> entry : mapGroupByName.entrySet()) {
			// Images are sorted in place, so the folders in the input map are reordered as well.
			Collections.sort(entry.getValue().images, new ImageTimeDescComparator());
			
			// Folder order is decided by the comparator built from the source map, not by
			// insertion order.
			out.put(entry.getKey(), entry.getValue());
		}

		return out;
	}

	// Keeps only the first 100 images after sorting
	public static void limitImages(ImageFolder currentFolder) {
		
		// The list is sorted first, so the images kept are those that come first under
		// ImageTimeComparator.
		Collections.sort(currentFolder.images, new ImageTimeComparator());
		
		int index = 0;
		for (Iterator it = currentFolder.images.iterator(); it.hasNext();) {
			it.next();
			// Indices 0 to 99 stay; for example, 150 images lose the last 50.
			if (index > 99) {
				// Removing through the iterator keeps the loop going without a
				// ConcurrentModificationException.
				it.remove();
			}
			index++;
		}
	}
	
	public static void setScanState(ImageSelectorActivity instance, int scanState) {
		instance.scanState = scanState;
		if (scanState == 0) {
			instance.folderAdapter.notifyDataSetChanged();
		}
	}

	public static boolean isScanning(ImageSelectorActivity instance) {
		return instance.scanning;
	}

	public static boolean setScanning(ImageSelectorActivity instance, boolean b) {
		return instance.scanning = b;
	}
	
	public static Map<String, ImageFolder> getFolders(ImageSelectorActivity instance) {
		return instance.folders;
	}
	
	public static void finishWithResult(ImageSelectorActivity instance) {
		instance.setResult(RESULT_OK);
		instance.finish();
	}
}
