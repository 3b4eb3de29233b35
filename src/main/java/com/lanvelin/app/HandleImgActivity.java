/*
 * Shows a preview of the image file whose path comes in the filepath intent extra. The whole file
 * is decoded into a bitmap and handed to a scaling image view.
 */
package com.lanvelin.app;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lanvelin.app.widget.ScaledImageView;
import com.lanrimex.app.R;

import unnamed.TitleBar;
import unnamed.TitleBarBuilder;

public class HandleImgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handleimg);
        TitleBarBuilder title = new TitleBarBuilder(this);
        title.showBack = true;
        title.title = "\u9884\u89C8";
        title.backgroundColor = TitleBar.getThemeColor();
        title.build();
        String filepath = getIntent().getStringExtra("filepath");
        ScaledImageView view = (ScaledImageView)findViewById(R.id.image);
        // BitmapFactory.decodeFile returns null if the file cannot be decoded.
        view.setBitmap(true, BitmapFactory.decodeFile(filepath));
    }

}
