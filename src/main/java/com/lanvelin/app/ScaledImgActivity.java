package com.lanvelin.app;

import android.os.Bundle;

import com.lanvelin.app.widget.ScaledImageView;
import com.lanrimex.app.R;

/**
 * Full-screen view of one image (an event thread's poster): shows the "thumburl" thumbnail, then
 * loads the "bigurl" image; pinch to zoom.
 */
public class ScaledImgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_scaled_img);
        ScaledImageView imageView = (ScaledImageView) findViewById(R.id.image);
        // A missing extra arrives as null and is passed on unchanged.
        imageView.setImageUrls(getIntent().getStringExtra("thumburl"), getIntent().getStringExtra("bigurl"));
        imageView.loadFullImage();
    }
}
