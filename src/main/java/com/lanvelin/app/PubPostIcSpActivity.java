/*
 * Composes either a reply to a post (intent extra "edit" = 1) or a new thread in a group (extra
 * "edit" = 2), with text, faces from a face panel, and images picked from the gallery or taken
 * with the camera. onCreate reads the mode and ids from the intent and wires the listeners. A
 * picked or captured image returns through onActivityResult and is decoded by an ImageDecodeTask;
 * insertImageSpan then shows it inline as an "[attach]" span and records its file in attachments.
 * On send, submitComment or submitPost strips the placeholders, resolves attachments to files in
 * the cache directory and passes the request to bindRequest. A message with what 3 reports the
 * outcome, and onDestroy deletes the cache directory.
 */
package com.lanvelin.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lanrimex.app.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.IcSpBackClickListener;
import unnamed.IcSpEmojiToggleListener;
import unnamed.IcSpPickImageClickListener;
import unnamed.IcSpPickImageLimitClickListener;
import unnamed.IcSpFaceInsertCallback;
import unnamed.IcSpFaceIconResetCancelListener;
import unnamed.IcSpFaceIconResetDismissListener;
import unnamed.IcSpKeyboardIconShowListener;
import unnamed.IcSpDiscardDialogListener;
import unnamed.DismissDialogClickListener;
import unnamed.NoOpIntCallback;
import unnamed.IcSpSendClickListener;
import unnamed.IcSpUploadCallback;
import unnamed.IcSpSubmitCallback;
import unnamed.IcSpCancelClickListener;
import unnamed.IcSpCancelButtonListener;
import unnamed.IcSpInputTouchListener;
import unnamed.IcSpAtMentionClickListener;
import unnamed.ImageDecodeTask;
import unnamed.GroupDetailDao;
import unnamed.ThreadType;
import unnamed.PostApi;
import unnamed.SessionManager;
import unnamed.FacePanelDialog;
import unnamed.ProgressDialog;
import unnamed.TitleBar;
import unnamed.TitleBarBuilder;

/**
 * 发帖和回复界面
 * editMode： 1表示回帖 2表示发帖
 * 
 * */
public class PubPostIcSpActivity extends BaseActivity implements TextWatcher{
	
	// 1表示回帖 2表示发帖
	public int editMode = -1;
	
	// 添加表情按钮图片，在editMode=2和editMode=1都显示
	public ImageView faceButton;
	
	// 添加图片按钮图片，在editMode=2和editMode=1都显示
	private ImageView addPicButton;
	
	private ImageView	addAtButton;
	
	private ImageView takePhotoButton;
	
	// 帖子的主题
	private EditText subjectEdit;
	
	// 帖子详情，editMode=2或者editMode=1都显示
	// editMode=1，显示的是回复的帖子的内容
	// editMode=2, 显示的帖子的详情
	public EditText contentEdit;
	
	// 显示编辑按钮
	private LinearLayout bottomSpanLayout;
	
	// 帖子的类型
	private List groups;
	
	/**标题栏 */
	private TitleBar topBar;
	
	/**
	 * Names each capture file with fourteen timestamp digits plus ".jpg", so two captures in the
	 * same second get the same file name.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Set lazily by prepareCaptureFile and deleted recursively in onDestroy; attachmentFiles looks
	 * files up through CommonUtils.getCacheDir rather than through this field.
	 */
	private File cacheDir;
	
	
	private ScrollView editScrollView;
	
	/**
	 * Read from the "gid" extra in mode 2 only; passed as the group argument of newThread and
	 * logged after a successful post.
	 */
	private int groupId;
	
	private String groupName;
	
	/**
	 * Read from the "pid" extra in mode 1; it identifies the post being replied to and appears in
	 * the "addpost" log extra.
	 */
	private int postId;
	
	/**
	 * Optional text from the "quote" extra; submitComment puts it on its own line ahead of the
	 * reply body.
	 */
	private String quote;
	
	/**拍照保存的相片文件 */
	public File photoFile;
	
	/**选中的图片bitmap */
	public Bitmap previewBitmap;
	
	/**选中的图片文件列表 */
	public ArrayList attachments = new ArrayList();
	
	/**表情面板 */
	public FacePanelDialog facePopup;
	
    public ProgressDialog loadingDialog;
    
    /**图片读取异步任务 */
	public ImageDecodeTask attachTask;
	
	/**请求提交标识 */
	public volatile boolean isSubmitting = false;
	
	public Handler handler3 = new Handler();
	
	
	
	
	
	// 为后续添加附件图片做准备
	private Bitmap saveBitmap(Bitmap toSave) {
		// Writes the bitmap to photoFile at full JPEG quality, then lets compressToLimit shrink
		// the file. Any exception, including a null photoFile, is swallowed, and the bitmap passed
		// in is returned unchanged.
		FileOutputStream fout = null;
		
		try {
			photoFile.delete();
			fout = new FileOutputStream(photoFile);
			toSave.compress(CompressFormat.JPEG, 100, fout);
			compressToLimit(toSave, photoFile, 100);
		} catch (Exception e) {
		} finally {
			if (fout != null) {
				try {
					fout.flush();
				} catch (Exception e) {
				} finally {
					try {
						fout.close();
					} catch (Exception e) {}
				}
			}
		}
		 
		return toSave;
	}
	
	/**
	 * Static bridge so helper classes can reach the private saveBitmap.
	 */
	public static Bitmap savePhoto(PubPostIcSpActivity activity, Bitmap toSave) {
		return activity.saveBitmap(toSave);
	}
	
	/**
	 * Recursive size limiter: while the file is over 100 KB and quality is above 5, it re-encodes
	 * at quality minus 5. Starting from 100 it tries 95, 90, and so on down to 5. The call made
	 * with quality 5 stops, so there are at most 19 re-encodes.
	 */
	private void compressToLimit(Bitmap toSave, File result, int quality) throws FileNotFoundException {
		// Integer division means 103,423 bytes counts as 100 KB and passes, while 103,424 bytes
		// counts as 101 KB and triggers another encode.
		if(100 < (result.length() / 1024) && quality > 5) {
			result.delete();
			// The stream targets photoFile; for the call from saveBitmap this is the same file as
			// result, whose length is checked.
			FileOutputStream fout = new FileOutputStream(photoFile);
			
			try {
				toSave.compress(CompressFormat.JPEG, quality - 5, fout);
			} finally {
				try {
					fout.close();
				} catch (Exception e) {}
			}
			if(100 < (result.length() / 1024)) {
				compressToLimit(toSave, result, quality - 5);
			}
			
		}
	}
	
	/**
	 * Cancels any decode still running before starting a new one, so only the most recent pick or
	 * capture is decoded.
	 */
	private void loadAttachment(Uri data) {
		if (attachTask != null) {
			if (attachTask != null) {
				attachTask.cancel(true);
				attachTask = null;
			}
		}
		attachTask = new ImageDecodeTask(this, (byte) 0);
		attachTask.execute(new Uri[] {data});
	}
	  
	
	
	
	/**
	 * Fits the image to the screen width minus the left and right padding, keeping its aspect
	 * ratio; only the drawable bounds are scaled, not the bitmap. Example: screen 720 and padding
	 * 20 give wlen 680. A 1360x1000 bitmap scales by 0.5 to 680x500, giving rect (10,0,690,500). A
	 * 400x300 bitmap is not scaled and gets rect (150,0,550,300).
	 */
	public static void insertImageSpan(PubPostIcSpActivity activity, Bitmap bm, File file) {
		Rect rect = new Rect();
		int wlen = SessionManager.getInstance(activity).getScreenWidth();
		int padding = activity.getResources().getDimensionPixelSize(R.dimen.post_paddinngleft);
		wlen = wlen - padding * 2;
		int hlen = 0;
		int wbm = bm.getWidth(), hbm = bm.getHeight();
		if (wlen < wbm) {
			float s = (wlen)/((float) wbm);
			int lhbm = (int) ((hbm) * s);
			wbm = (int) (wbm * s);
			hbm = lhbm;
		}
		int wseeap = (wlen - wbm);
		hlen = hbm;
		// Horizontal offset: half of the spare width plus half the padding.
		int sx = (wseeap + padding)/2;
		rect.set(sx, 0, sx + wbm, hlen);
		
		BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), bm);
		bitmapDrawable.setBounds(rect);
		ImageSpan is = new ImageSpan(bitmapDrawable);
		
		// The span covers this placeholder text, which submitComment and submitPost remove before
		// sending.
		String temp = "[attach]";
		SpannableString ss=new SpannableString(temp);
		ss.setSpan(is, 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// A leading newline is added only to non-empty content, so the first image does not start
		// with a blank line.
		if (activity.contentEdit.length() != 0) {
			activity.contentEdit.append("\n");
		}
		activity.contentEdit.append(ss);
		activity.contentEdit.append("\n");
		
		// Insertion order is kept; at submit time attachmentFiles resolves each entry by file name
		// in the cache directory.
		activity.attachments.add(file);
	}

	
	/**
	 * Returns true when the discard dialog was shown, meaning the subject or content has text.
	 */
	public static boolean showDiscardDialog(PubPostIcSpActivity activity) {
		return activity.confirmDiscard();
	}

	
	/**
	 * Builds the reply body without placeholders and with the quote on the first line. Example:
	 * quote "Q" and content "hi[attach]" give "Q\nhi". The request is bound under the key
	 * "comment".
	 */
	public static void submitComment(PubPostIcSpActivity activity) {
		String s = activity.contentEdit.getText().toString();
		s = s.replace("[attach]", "");
		if (activity.quote != null) {
			s = activity.quote + "\n" + s;
		}
		File[] afiles = activity.attachmentFiles();
		activity.bindRequest("comment", PostApi.getInstance(activity).
				replyThread(activity.postId, s, afiles, new IcSpUploadCallback(activity)), true);
	}



	/**
	 * The face panel and its four listeners are created once and reused; each call shows it offset
	 * by the bottom bar's current height.
	 */
	public static void showFacePopup(PubPostIcSpActivity activity) {
		if (activity.facePopup == null) {
			activity.facePopup = new FacePanelDialog(activity);
			activity.facePopup.setOnFaceSelectListener(new IcSpFaceInsertCallback(activity));
			activity.facePopup.setOnCancelListener(new IcSpFaceIconResetCancelListener(activity));
			activity.facePopup.setOnDismissListener(new IcSpFaceIconResetDismissListener(activity));
			activity.facePopup.setOnShowListener(new IcSpKeyboardIconShowListener(activity));
		}
		activity.facePopup.showAt(activity.bottomSpanLayout.getHeight());
	}
	

	/**
	 * Resets previewBitmap and photoFile and prepares a fresh target file, as capturePhoto does,
	 * before opening an image picker.
	 */
	public static void pickImageFromGallery(PubPostIcSpActivity activity) {
		activity.prepareCaptureFile();
		Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, REQ_PICK_FROM_GALLERY);
	}
	
	
	
	/**
	 * Request codes that onActivityResult uses to tell camera results apart from gallery results.
	 */
	private static final int REQ_CAPTURE = 200;
	
	/**
	 * The camera app writes the full-size image to photoFile through EXTRA_OUTPUT;
	 * onActivityResult then loads it from that file.
	 */
	public static void capturePhoto(PubPostIcSpActivity activity) {
		activity.prepareCaptureFile();
		File file = activity.photoFile;
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE, null);
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(file));  
		activity.startActivityForResult(intentFromCapture,
				REQ_CAPTURE);
	}



	/**
	 * Stops a pending decode and clears the reference so a later loadAttachment starts cleanly.
	 */
	public static void cancelAttachTask(PubPostIcSpActivity activity) {
		if (activity.attachTask != null) {
			activity.attachTask.cancel(true);
			activity.attachTask = null;
		}
	}

	private static final int REQ_PICK_FROM_GALLERY = 100;
	
	
	
	/**设置帖子的类型标签数据  */
	private String[] groupNames() {
		// Names come out in the same order as groups, so index i in the title list matches
		// groups.get(i).
		String[] group = new String[groups.size()];
		for(int i=0; i<groups.size(); i++){
			final ThreadType temp = (ThreadType) groups.get(i);
			group[i] = temp.typeName;
		}
		return group; 
	}
	
	/**
	 * Returns an array the same size as attachments; a slot stays null when no regular file of
	 * that name exists in the cache directory.
	 */
	private File[] attachmentFiles() {
		File[] files = new File[attachments.size()];
		for (int i = 0; i < attachments.size(); i ++) {
			File af = (File) attachments.get(i);
			File cf = new File(CommonUtils.getCacheDir(this), af.getName());
			if (cf.exists() && cf.isFile()) {
				files[i] = cf;
			}
		}
		return files;
	}

	private void prepareCaptureFile() {
		
		previewBitmap = null;
		photoFile = null;
		// Both bitmap references were cleared first, so a collection can reclaim the previous
		// preview before a new image loads.
		System.gc();
		if ( cacheDir == null ) {
			cacheDir = CommonUtils.getCacheDir(this);	// 拍照截取的相片临时存放目录
			cacheDir.mkdirs();									// 创建目录
		}
		photoFile = new File(cacheDir, dateFormat.format(new Date()) + ".jpg");
	}
	
	/**
	 * Both the back key and showDiscardDialog use this; returning true tells the caller a
	 * confirmation dialog is now open.
	 */
	private boolean confirmDiscard() {
		if (subjectEdit.length() > 0 || contentEdit.length() > 0) {
			CommonUtils.createDialog(this, "提示", "确定放弃当前编辑？", 
					true, "确定", "取消", 
					new IcSpDiscardDialogListener(this), new DismissDialogClickListener()).show();
			return true;
		}
		return false;
	}
	
	/**
	 * The same timeout toast is shown whatever the request code or failure flag.
	 */
	@Override
	protected final void handleRequestTimeout(int what, boolean isFailed){
		Toast.makeText(this,"发布失败：请求超时，请重试",Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * A message with what 3 carries a Boolean outcome. On success, RESULT_OK is set, an action is
	 * logged, and the screen closes. Example: a new thread in group 12 logs "addthread" with extra
	 * "12,-1", and a reply to post 34 logs "addpost" with extra "-1,34". On failure, only a toast
	 * is shown and the editor stays open.
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3:
			final Boolean result = (Boolean) msg.obj; 
			// The dismiss is wrapped in a try because any exception it throws is ignored, so the
			// result toast is still shown.
			if(null != progressDialog && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				}catch(Exception e) {
				}
			}
			if(result) {
				Toast.makeText(this, "发布成功",Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				if (editMode == 2) {
					// 发布新帖
					String extra = groupId + "," + "-1";
					((BFDApplication)this.getApplication()).logAction("addthread", extra);
				} else if (editMode == 1) {
					String extra = "-1" + "," + postId;
					((BFDApplication)this.getApplication()).logAction("addpost", extra);
				}
				this.finish();
			} else {
				Toast.makeText(this, "发布失败",Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
		
	}

	
	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	/**
	 * Returns true only when every check passes; otherwise it shows a toast and focuses the first
	 * failing field. A subject is required only in mode 2, and content must not be blank after
	 * trimming.
	 */
	public final boolean validateInput() {
		String subject = subjectEdit.getText().toString();
		String content = contentEdit.getText().toString();
		if (editMode == 2 && TextUtils.isEmpty(subject.trim())) {
			Toast.makeText(this, "主题不能为空", Toast.LENGTH_SHORT).show();
			subjectEdit.requestFocus();
		} else if (TextUtils.isEmpty(content.trim())){
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			contentEdit.requestFocus();
		} else if (editMode == 2 && content.length() <= 0){
			Toast.makeText(this, "内容过少,发帖得凑够1个字，亲~", Toast.LENGTH_SHORT).show();
			contentEdit.requestFocus();
		} else {
			return true;
		}
		return false;
	}
	
	/**发表主题帖 */
	public final void submitPost() {
		String subject = subjectEdit.getText().toString();
		
		String message = contentEdit.getText().toString();
		message = message.replace("[attach]", "");
		
		File[] afiles = attachmentFiles();
				
		// The class id comes from matching the selected title to a type name, ignoring case; it
		// stays 0 when there are no subcategories, no selection or no match.
		String group = topBar.getSelectedTitle();
		int classid = 0;
		
		if (this.groups != null && ! this.groups.isEmpty() && (! TextUtils.isEmpty(group)) ) {
			for(Object temp : groups){
				ThreadType type = (ThreadType) temp;
				if(group.equalsIgnoreCase(type.typeName)){
					classid = type.typeId;
					break;
				}
			}
		}
		
		// The request is bound under the key "pub_post", with the group, class id, subject,
		// cleaned message and resolved attachment files.
		bindRequest("pub_post", PostApi.getInstance(this)
				.newThread(this.groupId, classid, subject, message, afiles, new IcSpSubmitCallback(this)), true);
		
	}



	/**
	 * A gallery result supplies a content Uri; a camera result reuses photoFile. Cancelled results
	 * are ignored, and errors from loadAttachment are swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQ_PICK_FROM_GALLERY && resultCode == RESULT_OK) {
        	
        	if (intent == null) {
        		Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
        	} else {

	            Uri dataUri = intent.getData();
	            try {
	            	loadAttachment(dataUri);
	            } catch (Exception e) {
	            }
        	}
        }  else if(requestCode == REQ_CAPTURE && resultCode == RESULT_OK) {
            // photoFile was set by capturePhoto before the camera started, so it names the file
            // the camera wrote.
            if(photoFile != null) {
    			try {
    				Uri dataUri = Uri.fromFile(photoFile);
					loadAttachment(dataUri);
				} catch (Exception e) {
				}
            }
            
        } 
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubpost);
		
		// 获取发帖类型
        editMode = getIntent().getIntExtra("edit", -1);
        // Mode 1 needs a "pid" extra and mode 2 needs a "gid" extra; a missing id shows a toast
        // and closes the screen before any views are set up.
        switch (editMode) {
        case 1:
        	// 获取帖子id
            postId = getIntent().getIntExtra("pid", -1);
            if (postId == -1) {
            	Toast.makeText(this, "无效的帖子id," + "id=" + postId, Toast.LENGTH_SHORT).show();
            	finish();
            	return;
            }
            this.quote = getIntent().getStringExtra("quote");
        	break;
        case 2:
        	// 获取类型id
        	this.groupId = getIntent().getIntExtra("gid", -1);
        	this.groupName = getIntent().getStringExtra("gname");
        	if (groupId == -1) {
        		Toast.makeText(this, "无效的小组id," + "id=" + groupId, Toast.LENGTH_SHORT).show();
                finish();
                return;
        	}
        	
        	// 发帖时显示在标题栏的子分类数据
            this.groups = GroupDetailDao.getInstance(this).getSubcategories(groupId);
        	break;
        	default:
        			Toast.makeText(this, "不支持的操作 eit=" + editMode, Toast.LENGTH_SHORT).show();
                    finish();
        	break;
        }
		
		// 创建标题栏
		TitleBarBuilder titleBuilder = new TitleBarBuilder(this);
		titleBuilder.showBack = true;
		titleBuilder.backListener = new IcSpBackClickListener(this);
		// In mode 2 the title becomes a list of subcategory names when there are any; otherwise it
		// shows the group name.
		if (editMode == 2) {
			if (this.groups != null && ! this.groups.isEmpty()) {
				titleBuilder.items = groupNames();
				titleBuilder.titleStyle = TitleBar.listDefaultIndex;
				titleBuilder.itemCallback = new NoOpIntCallback();
			} else {
				titleBuilder.title = this.groupName;
				titleBuilder.titleStyle = TitleBar.getDefaultValue();
			}
			
		} else if (editMode == 1) {
			titleBuilder.title = "回复";
			titleBuilder.titleStyle = TitleBar.getDefaultValue();
		}
		
		// The publish icon is used in mode 2 and the OK icon in mode 1; other modes get resource
		// 0.
		int resourceId = (editMode == 2) ? R.drawable.top_btn_publish : ((editMode == 1) ? R.drawable.top_btn_ok : 0);
		titleBuilder.setRightButton(resourceId, "", new IcSpSendClickListener(this));
		topBar = titleBuilder.build();
        
		faceButton = (ImageView) findViewById(R.id.addface);
		addPicButton = (ImageView) findViewById(R.id.addpic);
		addAtButton = (ImageView) findViewById(R.id.addAt);
		takePhotoButton = (ImageView) findViewById(R.id.takephoto);
		subjectEdit = (EditText) findViewById(R.id.subject);
		// Limits the subject to 20 characters.
		subjectEdit.setFilters(new InputFilter[]{new LengthFilter(20)});
		contentEdit = (EditText) findViewById(R.id.postContent);
		// The activity is the watcher, but all three of its TextWatcher callbacks are empty.
		contentEdit.addTextChangedListener(this);
		bottomSpanLayout = (LinearLayout) findViewById(R.id.bottomSpan);
		subjectEdit.setOnClickListener(new IcSpCancelClickListener(this));
		contentEdit.setOnClickListener(new IcSpCancelButtonListener(this));
		editScrollView = (ScrollView) findViewById(R.id.editSpan);
		editScrollView.setOnTouchListener(new IcSpInputTouchListener(this));
		if(editMode == 1) {
			// Replies have no subject, so the field is hidden; validateInput does not check it in
			// mode 1.
			subjectEdit.setVisibility(View.GONE);
		}
		
		// 监听@按钮
		addAtButton.setOnClickListener(new IcSpAtMentionClickListener(this));
		
		// 监听表情按钮
		faceButton.setTag("face");
		faceButton.setOnClickListener(new IcSpEmojiToggleListener(this));
		
		// 监听上传图片按钮
		addPicButton.setOnClickListener(new IcSpPickImageClickListener(this));
		
		// 监听拍照按钮
		takePhotoButton.setOnClickListener(new IcSpPickImageLimitClickListener(this));

		
	}
	


	/**
	 * The cache directory is removed only if prepareCaptureFile created it; this also deletes
	 * captured photos and any attachment copies stored there.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cacheDir != null) {
			CommonUtils.deleteRecursively(cacheDir);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while the discard dialog is being shown; with empty fields
		// it falls through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && confirmDiscard()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the keyboard whenever the screen is no longer visible.
		hideKeyboard();
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
	
}
