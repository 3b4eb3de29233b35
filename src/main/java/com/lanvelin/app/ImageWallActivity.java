/*
 * Shows the images of one folder in a grid and lets the user confirm a selection. The folder is
 * found by the "foldername" extra in the map held by CommonUtils params; if none matches, the
 * screen shows a toast and closes. Grid cells are sized from the screen width, and the OK button
 * reflects how many items CommonUtils selectedItems holds. setLoadState refreshes the grid when
 * the state becomes 0.
 */
package com.lanvelin.app;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.lanrimex.app.R;

import java.util.Map;

import unnamed.TitleBar;
import unnamed.CommonUtils;
import unnamed.ImageFolder;
import unnamed.ImageWallAdapter;
import unnamed.ImageWallDoneListener;
import unnamed.ImageWallScrollListener;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;

public class ImageWallActivity extends BaseActivity {
    private GridView imageGrid;
    private ImageWallAdapter imageAdapter;

    private ImageFolder folder;
    private Button okButton;

    public int loadState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imagewall);

        String mGruopName = getIntent().getStringExtra("foldername");
        ImageFolder mSelectImage = null;
        // equals is called on each key, so a null foldername matches nothing and leads to the
        // failure path.
        for (Map.Entry<String, ImageFolder> entry : ((Map<String, ImageFolder>) CommonUtils.getInstance().params).entrySet()) {
            if (entry.getKey().equals(mGruopName)) {
                mSelectImage = entry.getValue();
                break;
            }
        }
        this.folder = mSelectImage;

        if (this.folder == null) {
            Toast.makeText(this, "获取图片信息失败:" + mGruopName, Toast.LENGTH_SHORT).show();
            this.finish();
            // finish does not stop onCreate, so the return keeps the rest from running with a null
            // folder.
            return;
        }

        TitleBarBuilder builder = new TitleBarBuilder(this);
        builder.title = this.folder.name;
        builder.backgroundColor = TitleBar.getThemeColor();
        builder.showBack = true;
        builder.build();
        
        this.imageGrid = (GridView) findViewById(R.id.imagewall);
        int mScreenWidth = SessionManager.getInstance(this).getScreenWidth();

        // Subtracts 10dp, converted to pixels with rounding, and splits the rest into 4 columns;
        // for example, 1080 px at density 3 gives (1080 - 30) / 4 = 262.
        int mItemWidth = (mScreenWidth - (int) (getResources().getDisplayMetrics().density * 10.0F + 0.5F))
                / 4;
        this.imageAdapter = new ImageWallAdapter(this, this.folder.images, this,
                mItemWidth);
        this.imageGrid.setAdapter(this.imageAdapter);

        this.okButton = (Button) findViewById(R.id.ok);
        this.okButton.setOnClickListener(new ImageWallDoneListener(this));
        // Sets the initial button state before any selection is made.
        updateOkButton();

        this.imageGrid
                .setOnScrollListener(new ImageWallScrollListener(this));
    }

    public final void updateOkButton() {
        // The text is reset first so repeated calls do not stack counts; three selected items give
        // "确认(3)".
        this.okButton.setText("确认");
        int noSelect = CommonUtils.getInstance().selectedItems.size();
        if (noSelect > 0) {
            this.okButton.setEnabled(true);
            this.okButton.append("(" + noSelect + ")");
        } else {
            // Confirmation is disabled while nothing is selected.
            this.okButton.setEnabled(false);
        }
    }

    public static void setLoadState(ImageWallActivity instance, int loadState) {
        instance.loadState = loadState;
        // State 0 refreshes the grid; other values are only stored.
        if (loadState == 0) {
            instance.imageAdapter.notifyDataSetChanged();
        }
    }
}
