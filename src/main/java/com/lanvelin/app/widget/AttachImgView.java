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
 * One image in the attachment strip: a thumbnail (click to view) and a delete button.
 */
public abstract class AttachImgView extends FrameLayout {
    /** The (compressed) image file to upload */
    public File attachedFile;

    private ImageView attachImage;

    public AttachImgView(Context context) {
        super(context);
        // Inflating with attachToRoot true puts the layout's views inside this frame, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_attach_img, this, true);
        attachImage = (ImageView) findViewById(R.id.attachImage);
        attachImage.setOnClickListener(new AttachImgSendListener(this));
        findViewById(R.id.attachDelete).setOnClickListener(new AttachImgClickListener(this));
    }

    /**
     * Sets the image: the thumbnail shows the original path; the compressed file is uploaded.
     *
     * @param originPath path of the original image
     * @param thumb      the compressed file
     */
    public void setAttachImg(String originPath, File thumb) {
        // The file kept for upload and the picture shown differ: the thumbnail loads from
        // originPath, not from thumb.
        this.attachedFile = thumb;
        ImageLoader.getInstance(getContext()).display(attachImage, originPath, true);
    }

    /**
     * Click on the thumbnail.
     */
    public abstract void onAttachClick(File file);

    /**
     * Deletes the attachment's compressed file.
     */
    public void deleteFile(File file) {
        // The result of delete is not checked, so a file that is already gone is not reported.
        file.delete();
    }
}
