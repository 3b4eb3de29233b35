package com.lanvelin.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrimex.app.R;

import java.io.File;

import unnamed.AttachImgClickListener;
import unnamed.AttachImgSendListener;
import unnamed.ImageLoader;

/**
 * 附件图片条中的一张图：缩略图（点击查看）和删除按钮。
 */
public abstract class AttachImgView extends FrameLayout {
    /** 要上传的（已压缩的）图片文件 */
    public File attachedFile;

    private ImageView attachImage;

    public AttachImgView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_attach_img, this, true);
        attachImage = (ImageView) findViewById(R.id.attachImage);
        attachImage.setOnClickListener(new AttachImgSendListener(this));
        findViewById(R.id.attachDelete).setOnClickListener(new AttachImgClickListener(this));
    }

    /**
     * 设置图片：缩略图按原图路径显示，上传的是压缩后的文件。
     *
     * @param originPath 原图路径
     * @param thumb      压缩后的文件
     */
    public void setAttachImg(String originPath, File thumb) {
        this.attachedFile = thumb;
        ImageLoader.getInstance(getContext()).display(attachImage, originPath, true);
    }

    /**
     * 点击缩略图。
     */
    public abstract void onAttachClick(File file);

    /**
     * 删除附件，删掉压缩后的文件。
     */
    public void deleteFile(File file) {
        file.delete();
    }
}
