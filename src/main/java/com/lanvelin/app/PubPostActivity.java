/*
 * Composes one of four kinds of text, chosen by the "edit" intent extra: a new thread in a group
 * (2), a reply to a post (1), a reply message (3) or a new message to a user (4). Images come from
 * the gallery or the camera and are re-encoded into a cache file. Once loaded, each is inserted
 * into the content editor as an "[attach]" placeholder carrying an ImageSpan, and its file is
 * recorded in attachments. On send the placeholders are stripped and the cached files go to
 * PostApi or SessionManager through bindRequest. handleMessage then finishes on success or toasts
 * a failure. The static helpers take the activity as an argument and reach its private state
 * directly.
 */
package com.lanvelin.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrimex.app.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.AddImageClickListener;
import unnamed.AppConfig;
import unnamed.TitleBar;
import unnamed.AtMentionClickListener;
import unnamed.CancelPopupClickListener;
import unnamed.CommonUtils;
import unnamed.ConsumeTouchListener;
import unnamed.DiscardDraftDialogListener;
import unnamed.DismissDialogListener3;
import unnamed.DismissPopupClickListener;
import unnamed.FaceCancelListener;
import unnamed.FaceDismissListener;
import unnamed.FaceKeyboardToggleListener;
import unnamed.FacePanelDialog;
import unnamed.FaceSpanCallback;
import unnamed.FinishOnClickListener;
import unnamed.GroupDetailDao;
import unnamed.ImageLimitClickListener;
import unnamed.KeyboardShowListener;
import unnamed.LoadImageTask;
import unnamed.LongTapSelectTouchListener;
import unnamed.Logger;
import unnamed.NetworkChecker;
import unnamed.NoOpPageListener;
import unnamed.PostApi;
import unnamed.PostSendCallback;
import unnamed.PostSubmitCallback;
import unnamed.PostUploadCallback;
import unnamed.ProgressDialog;
import unnamed.SendPostClickListener;
import unnamed.SessionManager;
import unnamed.ThreadType;
import unnamed.TitleBarBuilder;

/**
 * 发主题贴
 */
public class PubPostActivity extends BaseActivity implements TextWatcher {

    private EditText               subjectEdit;
    public EditText                contentEdit;

    private LinearLayout           bottomSpan;
    private ViewGroup              topSpan;
    private TextView               editInfo;
    private ScrollView             editScroll;

    /**
     * Raw list of ThreadType subcategories, loaded only in mode 2; it stays null in the other
     * modes, and every reader casts the elements to ThreadType.
     */
    private List                   groups;

    public FacePanelDialog         facePopup;

    /**
     * 1 = reply to a post, 2 = new thread, 3 = reply message, 4 = send message; -1 when the intent
     * carries no "edit" extra.
     */
    public int                     editMode = -1;

    private int                    groupId;
    private String                 groupName;
    private int                    postId;
    private int                    userId;
    private String                 userName;

    /**
     * Target file for both camera capture and saveBitmap; prepareOutputFile replaces it with a
     * fresh timestamped name before each pick or capture.
     */
    public File                    photoFile;
    private File                   cacheDir;
    /**
     * Second precision, so two files prepared within the same second get the same name.
     */
    private SimpleDateFormat       dateFormat = new SimpleDateFormat(
                                                      "yyyyMMddHHmmss");
    public Bitmap                  bitmap;
    public LoadImageTask           uploadTask;
    public ProgressDialog          uploader;

    /**
     * Files added by addImageAttachment in insertion order; afterTextChanged clears them once the
     * editor holds no placeholder.
     */
    public ArrayList               attachments;
    public volatile boolean        uploading  = false;
    public Handler                 handler2   = new Handler();
    private TitleBar             topBar;
    private ImageView              takePhotoButton;
    private ImageView              addPicButton;
    private ImageView              addAtButton;
    public ImageView               addFaceButton;
    private String                 quote;

    public PubPostActivity() {
        attachments = new ArrayList();
    }

    // Re-encodes with lower JPEG quality until the file fits the size mark (in KB)
    private void compressToSize(Bitmap bitmap, File thumbFile, long mark, int q)
            throws FileNotFoundException {
        // Integer division rounds down, so a 1500-byte file counts as 1 KB.
        long kb = thumbFile.length() / 1024;
        for (;;) {
            // A mark of -1 disables size limiting entirely.
            if (mark == -1) {
                return;
            }
            if (mark >= kb) {
                return;
            }
            if (q <= 2) {
                return;
            }
            // Deletes thumbFile but writes photoFile; the only caller passes photoFile for both,
            // so the length re-read below sees the new output.
            thumbFile.delete();
            FileOutputStream fos = new FileOutputStream(photoFile);
            try {
                // Each pass writes at q - 2 before q drops by two: from 100 it tries 98, 96 and so
                // on. At q = 4 it writes quality 2, and the next check at q = 2 stops the loop.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, q - 2,
                        fos);
            } finally {
                try {
                    fos.close();
                } catch (Exception e) {}
            }
            kb = thumbFile.length() / 1024;
            q -= 2;
        }
    }

    /**
     * Names keep the order of groups, so title-bar item i corresponds to groups.get(i).
     */
    private String[] getGroupNames() {
        String[] groupNames = new String[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            ThreadType gd = (ThreadType) groups.get(i);
            groupNames[i] = gd.typeName;
        }
        return groupNames;
    }

    /**
     * Each attachment is resolved by its file name inside the cache directory, not by its own
     * path. A missing copy leaves a null slot, so the array length always equals
     * attachments.size() but may hold nulls.
     */
    private File[] getAttachmentFiles() {
        File[] attachFiles = new File[attachments.size()];
        for (int i = 0; i < attachments.size(); i++) {
            File f = (File) attachments.get(i);
            File cacheDir = CommonUtils.getCacheDir(this);
            String path = f.getName();
            File attach = new File(cacheDir, path);
            Logger.info("PubPostActivity", "path:" + attach.getAbsolutePath());
            if (attach.exists() && attach.isFile()) {
                attachFiles[i] = attach;
            }
        }
        return attachFiles;
    }

    /**
     * Cancels any running load before starting a new one, so at most one LoadImageTask is tracked
     * at a time.
     */
    private void loadPhoto(Uri selectedImage) {
        if (uploadTask != null) {
            if (uploadTask != null) {
                uploadTask.cancel(true);
                uploadTask = null;
            }
        }
        uploadTask = new LoadImageTask(this, (byte) 0);
        uploadTask.execute(new Uri[] { selectedImage });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While at least one placeholder remains every entry is kept, even for images already
        // deleted from the text. Removing the last placeholder drops all attachments at once.
        if (s.toString().contains("[attach]")) {
            return;
        }
        attachments.clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    /**
     * Returns true only when a confirmation dialog was actually shown, which lets onKeyDown
     * consume the back key in that case.
     */
    private boolean showDiscardDialog() {
        boolean dirty = subjectEdit.length() > 0 || contentEdit.length() > 0;
        if (dirty) {
            CommonUtils.createDialog(this, "提示",
                    "确定放弃当前编辑？", true, "确定", "取消",
                    new DiscardDraftDialogListener(this),
                    new DismissDialogListener3()).show();
        }
        return dirty;
    }

    @Override
    protected final void handleRequestTimeout(int requestId, boolean responseCancelled) {
        Toast.makeText(this, "发布失败：请求超时，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Message 3 carries a Boolean success flag in obj; the progress dialog is dismissed
            // either way.
            case 3:
                Boolean result = (Boolean) msg.obj;
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                if (result) {
                    this.setResult(Activity.RESULT_OK);

                    if (editMode == 2) {
                        Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
                        // Logged as "groupId,-1", e.g. group 12 gives "12,-1"; replies use the
                        // mirrored form "-1,postId".
                        String param = groupId + ",-1";
                        ((BFDApplication) getApplication()).logAction(
                                "addthread", param);
                    } else if (editMode == 1) {
                        Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
                        String param = "-1," + postId;
                        ((BFDApplication) getApplication()).logAction(
                                "addpost", param);
                    } else if (editMode == 3) {
                        this.setResult(Activity.RESULT_OK);
                        Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
                    } else if (editMode == 4) {
                        this.setResult(Activity.RESULT_OK);
                        Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
                    }
                    // finish runs only on success, so on failure the draft stays in place for
                    // another attempt.
                    finish();
                } else {
                    Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Recycles the previous bitmap and deletes the previous file before choosing a new name, so
     * only the latest capture occupies the cache.
     */
    private void prepareOutputFile() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (photoFile != null && photoFile.exists()) {
            photoFile.delete();
        }
        System.gc();
        cacheDir = CommonUtils.getCacheDir(this);
        cacheDir.mkdirs();
        // Name is the 14-digit timestamp plus ".png", although saveBitmap writes JPEG data into
        // it.
        photoFile = new File(cacheDir, dateFormat.format(new Date()) + ".png");
    }

    /**
     * Mode 2 needs a non-blank subject. Every mode needs non-blank content, and whitespace alone
     * fails the trim check.
     */
    public final boolean validateInput() {
        String subject = subjectEdit.getText().toString();
        String content = contentEdit.getText().toString();

        boolean validated = true;
        if ((editMode == 2) && TextUtils.isEmpty(subject.trim())) {
            Toast.makeText(this, "主题不能为空", Toast.LENGTH_SHORT).show();
            subjectEdit.requestFocus();
            validated = false;
        } else if (TextUtils.isEmpty(content.trim())) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            contentEdit.requestFocus();
            validated = false;
        } else {
            if (editMode == 2 && content.length() <= 0) {
                Toast.makeText(this, "内容过少,发帖得凑够1个字，亲~",
                        Toast.LENGTH_SHORT).show();
                contentEdit.requestFocus();
                validated = false;
            }
        }
        return validated;
    }

    public final void submitPost() {
        String subject = subjectEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // Placeholders are display-only; the images travel as attachment files instead.
        content = content.replace("[attach]", "");

        File[] attachFiles = getAttachmentFiles();

        // The group type id comes from a case-insensitive match of the selected title against
        // ThreadType names. It stays 0 when there are no groups, no title or no match.
        String curGrp = topBar.getSelectedTitle();
        int groupTypeId = 0;
        if (groups != null && !groups.isEmpty() && !TextUtils.isEmpty(curGrp)) {
            Iterator it = groups.iterator();
            while (it.hasNext()) {
                ThreadType gd = (ThreadType) it.next();
                if (curGrp.equalsIgnoreCase(gd.typeName)) {
                    groupTypeId = gd.typeId;
                    break;
                }
            }
        }

        this.bindRequest("pub_post", PostApi.getInstance(this).newThread(
                groupId, groupTypeId, subject, content, attachFiles,
                new PostUploadCallback(this)), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the gallery pick, whose result URI comes in data; any failure while
        // loading is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
            } else {
                Uri selectedImage = data.getData();
                try {
                    loadPhoto(selectedImage);
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK
                && photoFile != null) {
            try {
                loadPhoto(Uri.fromFile(photoFile));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pubpost);
        Intent ints = getIntent();
        // Each mode needs its own id extra (pid, gid or uid); -1 means it was missing, and the
        // activity shows a toast and finishes.
        editMode = ints.getIntExtra("edit", -1);
        if (editMode == 1) {
            postId = ints.getIntExtra("pid", -1);
            if (postId == -1) {
                Toast.makeText(this, "无效的帖子id,id=" + postId, Toast.LENGTH_SHORT)
                        .show();
                finish();
                return;
            }
            quote = ints.getStringExtra("quote");
        } else if (editMode == 2) {
            groupId = ints.getIntExtra("gid", -1);
            groupName = ints.getStringExtra("gname");
            if (groupId == -1) {
                Toast.makeText(this, "无效的小组id,id=" + groupId, Toast.LENGTH_SHORT)
                        .show();
                finish();
                return;
            }
            // Subcategories decide below whether the title becomes a dropdown or plain text.
            groups = GroupDetailDao.getInstance(this).getSubcategories(groupId);
        } else if (editMode == 3 || editMode == 4) {
            userId = ints.getIntExtra("uid", -1);
            if (userId == -1) {
                Toast.makeText(this, "无效的用户id,uid=" + userId,
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            userName = ints.getStringExtra("uname");
        } else {
            Toast.makeText(this, "不支持的操作 eit=" + editMode, Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
        TitleBarBuilder barBuilder = new TitleBarBuilder(this);
        barBuilder.showBack = true;
        barBuilder.backListener = new FinishOnClickListener(this);

        // In mode 2 with subcategories the title is a dropdown of their names, and submitPost
        // later reads the selected one back; otherwise it shows the group name.
        if (editMode == 2) {
            if (groups != null && !groups.isEmpty()) {
                String[] groupNames = getGroupNames();
                barBuilder.items = groupNames;
                barBuilder.titleStyle = TitleBar.dropdownStyle;
                barBuilder.itemCallback = new NoOpPageListener();
            } else {
                barBuilder.title = groupName;
                barBuilder.titleStyle = TitleBar.textStyle();
            }
        } else if (editMode == 1) {
            barBuilder.title = "回复";
            barBuilder.titleStyle = TitleBar.textStyle();
        } else if (editMode == 3) {
            barBuilder.title = "回复消息";
            barBuilder.titleStyle = TitleBar.textStyle();
        } else if (editMode == 4) {
            barBuilder.title = "发送消息";
            barBuilder.titleStyle = TitleBar.textStyle();
        }

        // Publish icon for a new thread, OK icon for modes 1, 3 and 4, and 0 for any other mode.
        barBuilder.setRightButton(
                editMode == 2 ? R.drawable.top_btn_publish
                        : (editMode == 1 || editMode == 3 || editMode == 4) ? R.drawable.top_btn_ok
                                : 0, "", new SendPostClickListener(this));
        topBar = barBuilder.build();

        addFaceButton = (ImageView) findViewById(R.id.addface);
        addPicButton = (ImageView) findViewById(R.id.addpic);
        addAtButton = (ImageView) findViewById(R.id.addAt);
        takePhotoButton = (ImageView) findViewById(R.id.takephoto);

        subjectEdit = (EditText) findViewById(R.id.subject);
        // Subjects are capped at 20 characters.
        subjectEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        contentEdit = (EditText) findViewById(R.id.postContent);
        // Registering the activity as TextWatcher is what lets afterTextChanged prune attachments
        // as placeholders are deleted.
        contentEdit.addTextChangedListener(this);
        bottomSpan = (LinearLayout) findViewById(R.id.bottomSpan);
        topSpan = (ViewGroup) findViewById(R.id.topSpan);
        editInfo = (TextView) findViewById(R.id.editInfo);

        subjectEdit.setOnClickListener(new DismissPopupClickListener(this));
        contentEdit.setOnClickListener(new CancelPopupClickListener(this));

        editScroll = (ScrollView) findViewById(R.id.editSpan);
        editScroll.setOnTouchListener(new LongTapSelectTouchListener(this));

        // Replies to a post have no subject, so the whole subject row is hidden.
        if (editMode == 1) {
            topSpan.setVisibility(View.GONE);
        }
        // For messages the subject row shows the recipient, and its touches are consumed so it
        // cannot be edited. The image buttons are hidden because submitReply sends text only.
        if (editMode == 3 || editMode == 4) {
            addPicButton.setVisibility(View.GONE);
            takePhotoButton.setVisibility(View.GONE);
            editInfo.setText("发送至：");
            subjectEdit.setText("" + userName);
            subjectEdit.setOnTouchListener(new ConsumeTouchListener());
            contentEdit.requestFocus();
        }
        addAtButton.setOnClickListener(new AtMentionClickListener(this));

        addFaceButton.setTag("face");
        addFaceButton.setOnClickListener(new FaceKeyboardToggleListener(this));
        addPicButton.setOnClickListener(new ImageLimitClickListener(this));
        takePhotoButton.setOnClickListener(new AddImageClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a non-empty draft, back shows the discard dialog and the key is consumed; otherwise
        // normal back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && showDiscardDialog()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The camera writes its full-size image into the freshly prepared photoFile, and
     * onActivityResult loads it under request code 200.
     */
    public static void takePhoto(PubPostActivity activity) {
        activity.prepareOutputFile();
        File photo = activity.photoFile;
        Intent imageCaptureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE, null);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(photo));
        activity.startActivityForResult(imageCaptureIntent, 200);
    }

    public static void pickImage(PubPostActivity activity) {
        // Run here too so that later steps have a fresh photoFile target for the re-encoded
        // gallery image.
        activity.prepareOutputFile();
        Intent getAlbum = new Intent();
        getAlbum.setType("image/*");
        getAlbum.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(getAlbum, 100);
    }

    /**
     * The panel is built once with its listeners and reused; each time it is shown, it is passed
     * the current height of the bottom toolbar.
     */
    public static void showEmojiPanel(PubPostActivity activity) {
        if (activity.facePopup == null) {
            activity.facePopup = new FacePanelDialog(activity);
            activity.facePopup.setOnFaceSelectListener(new FaceSpanCallback(activity));
            activity.facePopup.setOnCancelListener(new FaceCancelListener(activity));
            activity.facePopup.setOnDismissListener(new FaceDismissListener(activity));
            activity.facePopup.setOnShowListener(new KeyboardShowListener(activity));
        }
        int viewHeight = (activity.bottomSpan).getHeight();
        activity.facePopup.showAt(viewHeight);
    }

    /**
     * Messages go to userId with placeholders stripped and no attachment files.
     */
    public static void submitReply(PubPostActivity activity) {
        String content = activity.contentEdit.getText().toString();

        content = content.replace("[attach]", "");

        activity.bindRequest("reply_msg", SessionManager.getInstance(activity)
                .sendMessage(activity.userId, content, new PostSubmitCallback(activity)), true);
    }

    public static void submitComment(PubPostActivity activity) {
        String content = activity.contentEdit.getText().toString();

        content = content.replace("[attach]", "");
        // A quoted text is prepended on its own line, e.g. quote "Q" and content "hi" give
        // "Q\nhi".
        if (activity.quote != null) {
            content = activity.quote + "\n" + content;
        }
        File[] attachFiles = activity.getAttachmentFiles();

        activity.bindRequest("comment", PostApi.getInstance(activity).replyThread(
                activity.postId, content, attachFiles,
                new PostSendCallback(activity)), true);
    }

    public static void cancelUpload(PubPostActivity activity) {
        if (activity.uploadTask != null) {
            activity.uploadTask.cancel(true);
            activity.uploadTask = null;
        }
    }

    public static void addImageAttachment(PubPostActivity activity,
            Bitmap bitmap, File filePath) {
        Rect dstRect = new Rect();
        int screenWidth = SessionManager.getInstance(activity)
                .getScreenWidth();
        int hPadding = activity.getResources().getDimensionPixelSize(
                R.dimen.post_paddinngleft);

        // Usable width is the screen minus padding on both sides. With a 720 screen and 20 padding
        // that is 680, so a 1360x1020 bitmap scales by 0.5 to 680x510. Narrower bitmaps keep their
        // size.
        int bitmapContentWidth = screenWidth - (hPadding << 1);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (bitmapContentWidth < width) {
            float scale = bitmapContentWidth / (float) width;
            width = (int) ((float) width * scale);
            height = (int) ((float) height * scale);
        }
        // With the numbers above, left = (20 + (680 - 680)) / 2 = 10.
        int left = (hPadding + (bitmapContentWidth - width)) / 2;
        dstRect.set(left, 0, left + width, height);

        Resources res = activity.getResources();
        BitmapDrawable bd = new BitmapDrawable(res, bitmap);
        bd.setBounds(dstRect);
        ImageSpan span = new ImageSpan(bd);
        SpannableString ss = new SpannableString("[attach]");
        // The span covers all 8 characters of "[attach]", so the editor draws the image in place
        // of the text.
        ss.setSpan(span, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A newline goes before the image only when content already exists, and one always
        // follows, so each image sits on its own line.
        if (activity.contentEdit.length() != 0) {
            activity.contentEdit.append("\n");
        }
        activity.contentEdit.append(ss);
        activity.contentEdit.append("\n");
        activity.attachments.add(filePath);
    }

    public static boolean confirmDiscard(PubPostActivity activity) {
        return activity.showDiscardDialog();
    }

    /**
     * Only ORIENTATION_ROTATE_90 yields true. Other orientations, a missing tag (-1) or an
     * unreadable file all give false.
     */
    public static boolean needsRotation(String picturePath) {
        try {
            ExifInterface mExif = new ExifInterface(picturePath);
            int mOrientation = mExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (mOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return true;
            }
        } catch (IOException e) {
        }
        return false;
    }

    public static void saveBitmap(PubPostActivity activity, Bitmap newBitmap) {
        FileOutputStream fos = null;
        try {
            activity.photoFile.delete();
            fos = new FileOutputStream(activity.photoFile);
            // First pass at full quality; compressToSize then lowers quality only if the file
            // exceeds the limit.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            long threshold;
            // Wi-Fi uses the primary size limit and other networks use the secondary one, both in
            // KB as compressToSize expects.
            if (NetworkChecker.getInstance(activity).isWifi()) {
                threshold = AppConfig.getInstance().primaryUploadMaxSize;
            } else {
                threshold = AppConfig.getInstance().secondaryUploadMaxSize;
            }
            activity.compressToSize(newBitmap, activity.photoFile, threshold, 100);
        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (Exception ex) {
                }
                try {
                    fos.close();
                } catch (Exception ex) {
                }
            }
        }
    }
}
