/*
 * List row for one post by a user: shows author and date, plus an optional block with a source
 * note and a content preview, both rendered from HTML. HTML built from the post is stored back on
 * the post object, so later binds of the same post reuse it instead of formatting again.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

import unnamed.CommonUtils;
import unnamed.HtmlImageGetter;
import unnamed.PostClickListener;
import unnamed.PostHtmlFormatter;
import unnamed.ThreadItem;

public class UserPostView extends LinearLayout {
    public ThreadItem post;
    private TextView postPreviewView;
    private TextView datetimeView;
    private TextView fromUserView;
    private LinearLayout postSpan;
    private TextView noteInfoView;
    private LinearLayout contentSpan;
    public Context context;

    public UserPostView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_userpost, this);
        this.contentSpan = (LinearLayout)this.findViewById(R.id.contentSpan);
        this.noteInfoView = (TextView)this.findViewById(R.id.noteInfo);
        // LinkMovementMethod makes links in the rendered HTML respond to taps; the preview view
        // gets the same below.
        this.noteInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        this.postSpan = (LinearLayout)this.findViewById(R.id.postSpan);
        this.postPreviewView = (TextView)this.findViewById(R.id.postPreview);
        this.postPreviewView.setMovementMethod(LinkMovementMethod.getInstance());
        this.fromUserView = (TextView)this.findViewById(R.id.fromUser);
        this.datetimeView = (TextView)this.findViewById(R.id.datetime);
        this.contentSpan.setClickable(true);
        // Only the content area is clickable, through PostClickListener wrapping this view.
        this.contentSpan.setOnClickListener(new PostClickListener(this));
    }

    public void setPost(ThreadItem post) {
        this.post = post;
        this.fromUserView.setText(this.post.getAuthor());
        this.datetimeView.setText(this.post.getDateline());
        // The whole post block is hidden only when both summary and source are empty.
        if(TextUtils.isEmpty(this.post.getSummary()) && TextUtils.isEmpty(this.post.getSource())) {
            this.postSpan.setVisibility(View.GONE);
        } else {
            this.postSpan.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(this.post.getSource())) {
                this.noteInfoView.setVisibility(View.VISIBLE);
                // the formatted html is cached on the post
                if(this.post.getRemark() == null) {
                    this.post.setRemark(PostHtmlFormatter.textToHtml(this.post.getSource()));
                }

                // The note is rendered with no image getter.
                this.noteInfoView.setText(CommonUtils.htmlToSpanned(this.post.getRemark(), (HtmlImageGetter)null));
            } else {
                this.noteInfoView.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(this.post.getSummary())) {
                this.postPreviewView.setVisibility(View.VISIBLE);
                // The preview HTML is built once from the whole post and kept in its comment
                // field.
                if(this.post.getComment() == null) {
                    this.post.setComment(PostHtmlFormatter.contentToHtml(this.post));
                }

                TextView previewView = this.postPreviewView;
                // An HtmlImageGetter bound to the preview view supplies images for the preview
                // HTML.
                previewView.setText(CommonUtils.htmlToSpanned(this.post.getComment(), new HtmlImageGetter(previewView)));
            } else {
                this.postPreviewView.setVisibility(View.GONE);
            }
        }

    }
}
