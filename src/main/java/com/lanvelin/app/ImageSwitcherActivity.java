/*
 * Shows pictures in a swipeable pager, opened at the picture whose id arrives as the "aid" extra.
 * A missing "pid" extra (read as -1) shows a toast and finishes; a missing aid only shows a toast
 * and still builds the pager. The page label reads position over the size of CommonUtils params.
 */
package com.lanvelin.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrimex.app.R;

import java.util.Map;

import unnamed.CommonUtils;
import unnamed.ImagePageChangeListener;
import unnamed.ImagePagerAdapter;

public class ImageSwitcherActivity extends BaseActivity {

    public TextView pageInfo;
    private ViewPager imagePager;
    private ImagePagerAdapter imageAdapter;
    private int imageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imageswitcher);

        int pid = getIntent().getIntExtra("pid", -1);
        this.imageId = getIntent().getIntExtra("aid", -1);

        if (pid == -1) {
            Toast.makeText(this, "不存在的帖子id,pid=" + pid, Toast.LENGTH_SHORT).show();
            // The else branch keeps the pager from being built after finish.
            this.finish();
        } else {
            if (imageId == -1) {
                Toast.makeText(this, "不存在的图片id,aid=" + imageId, Toast.LENGTH_SHORT).show();
            }
        
            this.pageInfo = (TextView) this.findViewById(R.id.pageInfo);
            this.imagePager = (ViewPager) this.findViewById(R.id.imageSwitcher);
            this.imageAdapter = new ImagePagerAdapter(this);
            this.imagePager.setAdapter(this.imageAdapter );
            this.imagePager.setOnPageChangeListener(new ImagePageChangeListener(this));

            // getPageIndexOf maps the picture id to its page in the adapter.
            int pageForImage = this.imageAdapter.getPageIndexOf(imageId);
            this.imagePager.setCurrentItem(pageForImage);
            // Zero-based page to a one-based label; for example, page index 2 of 5 shows "3/5".
            this.pageInfo.setText((pageForImage + 1) + "/" + CommonUtils.getInstance().params.size());
        }
    }
}
