package com.lanvelin.app;

import android.os.Bundle;

import com.lanvelin.app.widget.ScaledImageView;
import com.lanrimex.app.R;

/**
 * 单张图片全屏查看（活动贴的海报）：先显示 "thumburl" 的缩略图，再加载 "bigurl" 的大图，可双指缩放。
 */
public class ScaledImgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_scaled_img);
        ScaledImageView imageView = (ScaledImageView) findViewById(R.id.image);
        imageView.setImageUrls(getIntent().getStringExtra("thumburl"), getIntent().getStringExtra("bigurl"));
        imageView.loadFullImage();
    }
}
