/*
 * Composes and submits one of four kinds of post, chosen by the "edit" intent extra: a reply to
 * post pid (mode 1), a new thread in group gid (mode 2), or a message to user uid (modes 3 and 4).
 * Images come from the image selector, the camera or a picked Uri. They enter the shared
 * CommonUtils selection and are compressed into a cache directory by background tasks.
 * rebuildAttachViews then turns attachList plus thumbCache into preview views and the
 * selectedImages file list. checkInput validates the form, while doPublish, submitComment and
 * submitReply each bind a request. handleMessage reacts to message 3, finishing with RESULT_OK on
 * success, and onDestroy clears the shared selection and the image cache.
 */
package com.lanvelin.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelin.app.widget.AttachImgView;
import com.lanvelin.app.widget.FacePanelView;
import com.lanvelin.app.widget.LinearLayoutResized;
import com.lanrimex.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppConfig;
import unnamed.TitleBar;
import unnamed.CommonUtils;
import unnamed.ConsumeTouchListener2;
import unnamed.DismissClickListener;
import unnamed.GroupDetailDao;
import unnamed.ImageItem;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.MultiPicAddClickListener;
import unnamed.MultiPicAtMentionClickListener;
import unnamed.MultiPicBackClickListener;
import unnamed.MultiPicEmojiToggleListener;
import unnamed.MultiPicInputCallback;
import unnamed.MultiPicInputModeCallback;
import unnamed.MultiPicPostClickListener;
import unnamed.MultiPicSendClickListener;
import unnamed.NetworkChecker;
import unnamed.NoOpIntCallback2;
import unnamed.PostApi;
import unnamed.ProgressDialog;
import unnamed.PubPostAttachImgView;
import unnamed.PubPostBitmapLoadTask;
import unnamed.PubPostCompressTask;
import unnamed.PubPostDiscardClickListener;
import unnamed.PubPostDraftCallback;
import unnamed.PubPostFocusInputRunnable;
import unnamed.PubPostInputRunnable;
import unnamed.PubPostResetClickListener;
import unnamed.PubPostScrollRunnable;
import unnamed.PubPostSendCallback;
import unnamed.PubPostSubmitClickListener;
import unnamed.PubPostUploadCallback;
import unnamed.PubPostMultiPicHolder;
import unnamed.SessionManager;
import unnamed.ShortTapTouchListener;
import unnamed.ThreadType;
import unnamed.TitleBarBuilder;

public class PubPostMultiPicActivity extends BaseActivity implements TextWatcher {
	/**
	 * -1 means unset; onCreate replaces it with the "edit" extra, and the rest of the class
	 * branches on the values 1 to 4.
	 */
	public int editMode=-1;
	private int groupId;
	private String groupName;
	private int pid;
	private String quote;
	private int uid;
	private String uname;

	private File cacheDir;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Set in onCreate from CommonUtils.clearSelection(); its size decides whether the attachment
	 * strip or the attach toggle icon is shown.
	 */
	public List attachList;
	private PubPostCompressTask compressTask;
	private TitleBar titleBar;

	private List groupTags;

	public ImageView addFaceView;
	public EditText contentEdit;

	public boolean attachBusy;

	private ImageView addPicView;

	private ImageView takePhotoView;

	private ImageView addAtView;


	/**
	 * Camera capture target, renamed by prepareCameraFile before each picker or camera launch and
	 * read back for request code 200.
	 */
	public File photoFile;

	private ScrollView editScroll;

	public ViewGroup attachImgSpan;
	private ImageView attachView;
	private LinearLayoutResized topLayer;
	public HorizontalScrollView attachScroll;

	public FacePanelView facePanel;

  private EditText subjectEdit;



  /**
   * Starts a fresh compression pass; the existing compressTask is cancelled first only when a
   * pickTask also exists, otherwise the old reference is just replaced.
   */
  private void reloadAttachments()
  {
    if ((this.pickTask != null) && (this.compressTask != null))
    {
      this.compressTask.cancel(true);
      this.compressTask = null;
    }
    this.compressTask = new PubPostCompressTask(this, (byte) 0);
    this.compressTask.execute(new Void[0]);
  }

  /**
   * Collapses the attachment strip and shows the toggle icon only while attachList has entries;
   * showAttachList does the opposite.
   */
  private void refreshAttachState()
  {
    this.attachScroll.setVisibility(View.GONE);
    if (this.attachList.size() > 0)
      this.attachView.setVisibility(View.VISIBLE);
    else
      this.attachView.setVisibility(View.GONE);
  }

  /**
   * Returns true only when the dialog was shown, so onKeyDown consumes the back press; in modes 3
   * and 4 subjectEdit holds the recipient name set in onCreate, so the dialog appears there even
   * with empty content.
   */
  private boolean promptDiscardIfEdited()
  {
    boolean edited = true;
    if ((this.subjectEdit.length() <= 0) && (this.contentEdit.length() <= 0))
      edited = false;
    else
      CommonUtils.createDialog(this, "提示", "确定放弃当前编辑？", true, "确定", "取消", new PubPostDiscardClickListener(this), new DismissClickListener()).show();
    return edited;
  }

  @Override
  protected final void handleRequestTimeout(int code, boolean flag)
  {
    Toast.makeText(this, "发布失败：请求超时，请重试", Toast.LENGTH_SHORT).show();
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 3:
      // obj must be a non-null Boolean; unboxing null at the check below would throw.
      Boolean success = (Boolean)message.obj;
      if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      {
        // Any exception from dismiss is swallowed so the result is still handled.
        try
        {
          this.progressDialog.dismiss();
        }
        catch (Exception e)
        {
        }
      }
      if (success.booleanValue())
      {
        setResult(RESULT_OK);
        Object actionValue;
        if (this.editMode == 2)
        {
          Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
          // The logged value pairs the group id with -1, e.g. group 15 gives "15,-1"; mode 1
          // mirrors it as "-1," plus pid.
          actionValue = this.groupId + "," + -1;
          ((BFDApplication)getApplication()).logAction("addthread", (String)actionValue);
        }
        else if (this.editMode == 1)
        {
          Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
          actionValue = -1 + "," + this.pid;
          ((BFDApplication)getApplication()).logAction("addpost", (String)actionValue);
        }
        else if (this.editMode == 3)
        {
          setResult(RESULT_OK);
          Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
        }
        else if (this.editMode == 4)
        {
          setResult(RESULT_OK);
          Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
        }
        // Every success path ends the activity, even for an editMode outside 1 to 4; on failure
        // the activity stays open so the user can retry.
        finish();
        break;
      }
      Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  /**
   * Checks run in order and only the first failure is reported, with focus moved to that field;
   * text counts as empty after trim, but any selected image makes empty content acceptable.
   */
  public final boolean checkInput()
  {
    boolean valid = false;
    String subject = this.subjectEdit.getText().toString();
    String content = this.contentEdit.getText().toString();
    if ((this.editMode == 2) && (TextUtils.isEmpty(subject.trim())))
    {
      Toast.makeText(this, "主题不能为空", Toast.LENGTH_SHORT).show();
      this.subjectEdit.requestFocus();
    }
    else if ((TextUtils.isEmpty(content.trim())) && (this.selectedImages.isEmpty()))
    {
      Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
      this.contentEdit.requestFocus();
    }
    else if ((this.editMode == 2) && (content.length() <= 0) && (this.selectedImages.isEmpty()))
    {
      Toast.makeText(this, "内容过少,发帖得凑够1个字，亲~", Toast.LENGTH_SHORT).show();
      this.contentEdit.requestFocus();
    }
    else
    {
      valid = true;
    }
    return valid;
  }

  /**
   * Sends a new thread with "[attach]" markers stripped, and maps the title bar's selected tag to
   * a typeId by case-insensitive name match. With no tags, no selection or no match typeId stays
   * 0; e.g. a selection "news" matches a ThreadType named "News" and sends its typeId.
   */
  public final void doPublish()
  {
    String subject = this.subjectEdit.getText().toString();
    String content = this.contentEdit.getText().toString();
    content = content.replace("[attach]", "");
    File[] files = getSelectedFiles();
    String selectedTag = this.titleBar.getSelectedTitle();
    Iterator iterator;
    int typeId = 0;
   
    if ((this.groupTags != null) && (!this.groupTags.isEmpty()) && (!TextUtils.isEmpty(selectedTag)))
    {
      iterator = this.groupTags.iterator();
      while (iterator.hasNext())
      {
        ThreadType threadType = (ThreadType)iterator.next();
        if (!selectedTag.equalsIgnoreCase(threadType.typeName))
          continue;
        typeId = threadType.typeId;
        break;
      }
    }
    bindRequest("pub_post", PostApi.getInstance(this).newThread(this.groupId, typeId, subject, content, files, new PubPostSendCallback(this)), true);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
  
	  // Request codes pair with the launchers: 100 is a picked image Uri, 200 the camera via
	  // openCamera, 400 the selector via openImagePicker; 300 does nothing and any result other
	  // than RESULT_OK is ignored.
	  if (requestCode==100&&resultCode == RESULT_OK){
		  if(intent==null){
			  Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
		  }else{
			  Uri uri = intent.getData();
			  try {
				  if(pickTask!=null&&pickTask!=null){
					  pickTask.cancel(true);
					  pickTask=null;
				  }
				  // Decoding happens on a background task, and only one pickTask is kept, so an
				  // earlier one is cancelled above.
				  pickTask = new PubPostBitmapLoadTask(this, (byte) 0);
					pickTask.execute(new Uri[] { uri });	  
			  } catch (Exception e) {
					
			  }
		  }

	  }else if (requestCode == 200 && resultCode == RESULT_OK) {
		  //for take photo
		  if (this.photoFile != null) {
				try {
					
					// photoFile was passed to the camera as its output, so it is wrapped as a new
					// ImageItem with a random id and a timestamp in seconds, marked selected and
					// added to the shared selection before recompressing.
					ImageItem ImageItem = new ImageItem(UUID
							.randomUUID().toString(), this.photoFile.getAbsolutePath(), (int) (System.currentTimeMillis() / 1000L));
					CommonUtils instance = CommonUtils.getInstance();
					ImageItem.selected=true;
					if (!instance.selectedItems.contains(ImageItem)) {
						instance.selectedItems.add(ImageItem);
					}
					reloadAttachments();

				} catch (Exception e) {
				}
		  }
			
	  }else if(requestCode==300&&resultCode == RESULT_OK){
		  
	  }else if(requestCode==400&&resultCode == RESULT_OK){
		  reloadAttachments();
	  }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pubpost);

    // Each mode reads its own extras and finishes early when its required id is missing (-1).
    this.editMode =getIntent().getIntExtra("edit", -1);
    switch (this.editMode){
	    case 1:
	    	this.pid = getIntent().getIntExtra("pid", -1);
	    	if (this.pid == -1)
	    	{
	    		Toast.makeText(this, "无效的帖子id,id=" + this.pid, Toast.LENGTH_SHORT).show();
	    		finish();
	    		return;
	    	}
	    	this.quote = getIntent().getStringExtra("quote");
	    	break;
	    case 2:
	    	this.groupId = getIntent().getIntExtra("gid", -1);
		    this.groupName = getIntent().getStringExtra("gname");
		    if (this.groupId == -1)
		    {
		      Toast.makeText(this, "无效的小组id,id=" + this.groupId, Toast.LENGTH_SHORT).show();
		      finish();
		      return;
		    }
		    this.groupTags = GroupDetailDao.getInstance(this).getSubcategories(this.groupId);
	    	break;
	    case 3:
	    case 4:
	    	this.uid=getIntent().getIntExtra("uid", -1);
	    	if (this.uid == -1)
		    {
		      Toast.makeText(this, "无效的用户id,uid=" + this.uid, Toast.LENGTH_SHORT).show();
		      finish();
		      return;
		    }
	    	this.uname=getIntent().getStringExtra("uname");
	    	break;
	    default:
	    	Toast.makeText(this, "不支持的操作 eit=" + this.editMode, Toast.LENGTH_SHORT).show();
	    	finish();
	    	break;
    }

    this.attachList = CommonUtils.getInstance().clearSelection();

    TitleBarBuilder titleBuilder = new TitleBarBuilder(this);
    titleBuilder.showBack = true;
    titleBuilder.backListener = new MultiPicBackClickListener(this);
    // A new thread in a group with tags shows the tag names as title bar items, so doPublish can
    // later read the chosen one; without tags the group name is a plain title.
    if (this.editMode == 2)
      if ((this.groupTags != null) && (!this.groupTags.isEmpty()))
      {
        String[] tagNames = getTagNames();
        int iconRes = TitleBar.defaultTitleIcon;
        titleBuilder.items=tagNames;
        titleBuilder.titleStyle=iconRes;
        titleBuilder.itemCallback= new NoOpIntCallback2();
      }
      else
      {
        titleBuilder.title=this.groupName;
        titleBuilder.titleStyle=TitleBar.getDefaultTitleIcon();
      }
    if(this.editMode == 1){
    	titleBuilder.title="回复";
    	titleBuilder.titleStyle=TitleBar.getDefaultTitleIcon();
    }
    if(this.editMode == 3){
    	titleBuilder.title="回复消息";
    	titleBuilder.titleStyle=TitleBar.getDefaultTitleIcon();
    }
    if(this.editMode == 4){
    	titleBuilder.title="发送消息";
    	titleBuilder.titleStyle=TitleBar.getDefaultTitleIcon();
	}
    
    // buttonRes stays 0 when editMode is outside 1 to 4.
    int buttonRes = 0;
    if (this.editMode == 2)
    {
      buttonRes = R.drawable.top_btn_publish;
    }
    else if((this.editMode == 1)||(this.editMode == 3)||(this.editMode == 4))
    {
    	buttonRes = R.drawable.top_btn_ok;
    }
    titleBuilder.setRightButton(buttonRes, "", new PubPostSubmitClickListener(this));
    this.titleBar = titleBuilder.build();

    this.addFaceView = ((ImageView)findViewById(R.id.addface));
    this.addPicView = ((ImageView)findViewById(R.id.addpic));
    this.addAtView = ((ImageView)findViewById(R.id.addAt));
    this.takePhotoView = ((ImageView)findViewById(R.id.takephoto));
   
    this.subjectEdit=((EditText)findViewById(R.id.subject));
    // The subject is capped at 20 characters.
    this.subjectEdit.setFilters( new InputFilter[] { new InputFilter.LengthFilter(20) });
    this.contentEdit = ((EditText)findViewById(R.id.postContent));
    this.contentEdit.addTextChangedListener(this);

    findViewById(R.id.bottomSpan);
    topSpan = (ViewGroup)findViewById(R.id.topSpan);
    this.editInfoView = ((TextView)findViewById(R.id.editInfo));

    subjectEdit.setOnTouchListener(new ShortTapTouchListener(new PubPostInputRunnable(this)));
    contentEdit.setOnClickListener(new PubPostResetClickListener(this));
    this.editScroll = ((ScrollView)findViewById(R.id.editSpan));
    this.editScroll.setOnTouchListener(new ShortTapTouchListener(new PubPostFocusInputRunnable(this)));

    if(this.editMode == 1){
    	topSpan.setVisibility(View.GONE);
    }
    // Messages take no images, and the subject field becomes a label showing the recipient name,
    // with its touch listener replaced.
    if(this.editMode == 3||this.editMode == 4){
    	addPicView.setVisibility(View.GONE);
    	takePhotoView.setVisibility(View.GONE);
    	this.editInfoView.setText("发送至：");
    	this.subjectEdit.setText(""+this.uname);
    	subjectEdit.setOnTouchListener(new ConsumeTouchListener2());
    	this.contentEdit.requestFocus();
    }
    
    addAtView.setOnClickListener(new MultiPicAtMentionClickListener(this));
    this.addFaceView.setTag("face");
    addFaceView.setOnClickListener(new MultiPicEmojiToggleListener(this));
   
    this.addPicView.setOnClickListener(new MultiPicSendClickListener(this));
    this.takePhotoView.setOnClickListener(new MultiPicAddClickListener(this));
    this.attachImgSpan = ((ViewGroup)findViewById(R.id.attachImgSpan));
    // The attachment strip and the attach toggle both start hidden and appear once attachList has
    // entries.
    this.attachImgSpan.setVisibility(View.GONE);
    this.attachScroll = ((HorizontalScrollView)findViewById(R.id.attachSpanScroll));
    this.attachBusy = false;
    this.topLayer = ((LinearLayoutResized)findViewById(R.id.topLayer));
    this.topLayer.setOnSizeChangeListener(new PubPostMultiPicHolder(this));
    this.facePanel = ((FacePanelView)findViewById(R.id.facePanel));
    this.facePanel.setOnFaceSelectedListener(new MultiPicInputCallback(this));
    this.facePanel.setOnVisibleChangeListener(new MultiPicInputModeCallback(this));
    this.facePanel.hidePanel();
    this.attachView = ((ImageView)findViewById(R.id.attach));
    this.attachView.setVisibility(View.GONE);
    this.attachView.setOnClickListener(new MultiPicPostClickListener(this));


  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // cacheDir is only set by prepareCameraFile, so compressed files are deleted only if a picker
    // or the camera was opened.
    if (this.cacheDir != null)
      CommonUtils.deleteRecursively(this.cacheDir);
    // Unmarks and empties the shared selection so it carries nothing over once this activity is
    // gone.
    CommonUtils commonUtils = CommonUtils.getInstance();
    Iterator iterator = commonUtils.selectedItems.iterator();
    while (iterator.hasNext())
      ((ImageItem)iterator.next()).selected=false;
    commonUtils.selectedItems.clear();
    ImageLoader imageLoader = ImageLoader.getInstance(this);
    imageLoader.pendingUrls.clear();
    Iterator entryIterator;
    if (imageLoader.bitmapCache != null)
    {
      // Cached bitmaps are recycled before the map is cleared; null and already recycled entries
      // are skipped.
      for (entryIterator = imageLoader.bitmapCache.entrySet().iterator(); entryIterator.hasNext(); )
      {
        Bitmap bitmap = (Bitmap)((Map.Entry)entryIterator.next()).getValue();
        if ((bitmap == null) || (bitmap.isRecycled()))
          continue;
        bitmap.recycle();
      }
      System.gc();

      imageLoader.bitmapCache.clear();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back first closes the emoji panel, restoring the attachment strip when there are
    // attachments; otherwise it is consumed only when the discard dialog is shown.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if ((this.facePanel != null) && (this.facePanel.isPanelShowing()))
      {
        this.facePanel.hidePanel();
        if (this.attachList.size() > 0)
        {
          this.attachScroll.setVisibility(View.VISIBLE);
          this.attachView.setVisibility(View.GONE);
        }
        return true;
      }
      else if (promptDiscardIfEdited())
      {
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    hideKeyboard();
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }

/**
 * Replies to post pid; a quote, when present, goes on its own line above the text, e.g. quote "A"
 * and text "B[attach]" send "A\nB", together with the selected files under request key "comment".
 */
public static void submitComment(PubPostMultiPicActivity activity) {
	String info = activity.contentEdit.getText().toString()
			.replace("[attach]", "");
	String quote = activity.quote;
	String replyInfo = quote == null ? info : quote + "\n" + info;
	File[] attachments = activity.getSelectedFiles();

	final PostApi postApi = PostApi.getInstance(activity);
	activity.bindRequest("comment", postApi.replyThread(activity.pid, replyInfo,
			attachments, new PubPostUploadCallback(activity)), true);
}
/**
 * Sends text only to uid; selected images are not included.
 */
public static void submitReply(PubPostMultiPicActivity activity) {
	String info =activity.contentEdit.getText().toString()
			.replace("[attach]", "");	
	SessionManager manager = SessionManager.getInstance(activity);
	activity.bindRequest("reply_msg", manager.sendMessage(activity.uid,info,new PubPostDraftCallback(activity)), true);
}
public static boolean confirmDiscard(PubPostMultiPicActivity activity) {
	return activity.promptDiscardIfEdited();
}
private ViewGroup topSpan;
private TextView editInfoView;
public PubPostBitmapLoadTask pickTask;

/**
 * Recompresses recursively, lowering JPEG quality by 2 each time, until the file is at or under
 * limitKb. A limit of -1 means no limit. Starting at 100, the quality floor is reached after 49
 * steps (100 down to 2). Each new stream is closed once written.
 */
private File compressToLimit(Bitmap bitmap, File file, long limitKb, int quality)
  throws IOException
{
  File result = file;
  // Sizes are compared in whole KB after integer division, e.g. a limit of 200 and a 205,000-byte
  // file give 200, which is not over the limit, so the file is returned unchanged.
  if ((limitKb != -1L) && (limitKb < file.length() / 1024L))
  {
    // recompress with lower quality until the file fits the size limit
    if (quality > 2)
    {
      // The file is deleted and recreated at the same path so the lower-quality output replaces
      // it.
      file.delete();
      File newFile = new File(file.getAbsolutePath());
      newFile.createNewFile();
      FileOutputStream stream = new FileOutputStream(newFile);
      try {
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality - 2, stream);
      } finally {
        stream.close();
      }
      // Recursion continues only while the file is still over the limit, with each level passing
      // the lowered quality on.
      if (limitKb < newFile.length() / 1024L)
        newFile = compressToLimit(bitmap, newFile, limitKb, quality - 2);
      result = newFile;
    }
  }
  else
    return result;
         
  return result;
}

public static File saveAttachBitmap(PubPostMultiPicActivity activity, String path, Bitmap bitmap) {
	return activity.writeCompressedBitmap(path, bitmap);
}

/**
 * Names the cache file after the md5 hex of the source path, so one source always maps to the same
 * .jpg, which FileOutputStream truncates on reuse. The first write is at quality 100;
 * compressToLimit then lowers it to primaryUploadMaxSize on Wi-Fi and secondaryUploadMaxSize
 * otherwise. The bitmap is recycled afterwards, so callers must not draw it again.
 */
private File writeCompressedBitmap(String path, Bitmap bitmap) {
	FileOutputStream stream = null;
	File file = null;
	try {
		file = new File(cacheDir, CommonUtils.md5Hex(path) + ".jpg");
		file.createNewFile();
		stream = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		file = compressToLimit(bitmap, file, NetworkChecker.getInstance(this).isWifi() ? AppConfig.getInstance().primaryUploadMaxSize : AppConfig.getInstance().secondaryUploadMaxSize, 100);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	} catch (Exception e) {
		Logger.errorWithThrowable("PubPostMultiPicActivity", "error:", e);
	} finally {
		if (stream != null) {
			try {
				stream.flush();
			} catch (Exception e) {
			} finally {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
	}
	return file;
}

/**
 * Looks each selected file up by name in the cache directory; slots whose file is missing stay
 * null, so the array keeps the length and order of selectedImages.
 */
private File[] getSelectedFiles() {
	File[] files  = new File[this.selectedImages.size()];
	for(int i=0;i<this.selectedImages.size();i++){
		String name=((File) this.selectedImages.get(i)).getName();
		File file=new File(CommonUtils.getCacheDir(this),name);
		Logger.info("PubPostActivity", "path:"+ file.getAbsolutePath());
		if(file.exists()&&file.isFile()){
			files[i]=file;
		}
	}
	return files;
}
/**
 * Returns tag names in groupTags order for the title bar items; doPublish maps the chosen name
 * back to its typeId.
 */
private String[] getTagNames() {
	String[] tagNames = new String[this.groupTags.size()];
	for (int i = 0; i < this.groupTags.size(); i++)
		tagNames[i] = ((ThreadType)this.groupTags.get(i)).typeName;
	return tagNames;
}

/**
 * Only ORIENTATION_ROTATE_90 counts; 180, 270, a missing tag (-1) or an unreadable file all give
 * false.
 */
public static boolean isExifRotated(String path)
{
  boolean rotated = false;
  try
  {
    int orientation = new ExifInterface(path).getAttributeInt("Orientation", -1);
    if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
      rotated = true;
    return rotated;
  }
  catch (IOException e)
  {
  }
  return rotated;
}



/**
 * Makes sure the cache directory exists and holds a .nomedia marker so media scanners skip it,
 * then names a new photoFile; errors creating the marker are ignored.
 */
private void prepareCameraFile()
{
  this.photoFile = null;
  System.gc();
  this.cacheDir = CommonUtils.getCacheDir(this);
  this.cacheDir.mkdirs();
  File cacheDir= this.cacheDir;
  try
  {
    File noMediaFile = new File(cacheDir, ".nomedia");
    if (!noMediaFile.exists())
      noMediaFile.createNewFile();
  }
  catch (Exception e)
  {
  }
  
  // The name is a timestamp to the second, so two captures within the same second map to the same
  // file.
  photoFile = new File(cacheDir, this.dateFormat.format(new Date()) + ".jpg");
}
public static void refreshAttachArea(
		PubPostMultiPicActivity activity) {
	activity.refreshAttachState();
	
}

public static void showAttachList(
		PubPostMultiPicActivity activity) {
  activity.attachScroll.setVisibility(View.VISIBLE);
  activity.attachView.setVisibility(View.GONE);
}
  
/**
 * Request code 400 returns to onActivityResult, which reloads attachments from the shared
 * selection.
 */
public static void openImagePicker(PubPostMultiPicActivity activity) {
	  activity.prepareCameraFile();
	   Intent intent = new Intent(activity,ImageSelectorActivity.class);
	   
	   activity.startActivityForResult(intent, 400);
}

/**
 * The "output" extra (MediaStore.EXTRA_OUTPUT) tells the camera app to write into photoFile, which
 * request code 200 then picks up.
 */
public static void openCamera(PubPostMultiPicActivity activity) {
	activity.prepareCameraFile();
	File photoFile=activity.photoFile;
	Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
	intent.putExtra("output", Uri.fromFile(photoFile));
	activity.startActivityForResult(intent, 200);	
}
/**
 * Holds the files actually sent; rebuildAttachViews refills it from attachList and thumbCache, and
 * getSelectedFiles resolves it against the cache directory.
 */
public ArrayList selectedImages=new ArrayList();//want to-send



/**
 * Maps an ImageItem to its compressed File; items without an entry are left out of both the
 * preview and the upload.
 */
public Map thumbCache=new ConcurrentHashMap();
public static void cancelPickTask(PubPostMultiPicActivity activity) {
	if(activity.pickTask!=null){
		activity.pickTask.cancel(true);
		activity.pickTask=null;
	}
}
public volatile boolean isSending=false;
 
public static void placeholder() {
	
}
/**
 * Rebuilds from scratch: previous views and files are dropped, then each attachList item with a
 * thumbCache entry gets a preview view and a selectedImages slot. The scroll runnable runs after a
 * 200 ms delay.
 */
public static void rebuildAttachViews(PubPostMultiPicActivity activity) {
	activity.selectedImages.clear();
	activity.attachImgSpan.removeAllViews();
	if(activity.attachList.isEmpty()){
		refreshAttachArea(activity);
	}else {
		
		activity.attachScroll.setVisibility(View.VISIBLE);
		activity.attachView.setVisibility(View.GONE);
		activity.attachImgSpan.setVisibility(View.VISIBLE);
	    Iterator iterator = activity.attachList.iterator();
	    while (iterator.hasNext())
	    {
	      ImageItem item = (ImageItem)iterator.next();
	      File file=(File)activity.thumbCache.get(item);
	      if(file==null){
	    	  continue;
	      }
	      activity.selectedImages.add(file);
	      ViewGroup parent = activity.attachImgSpan;
	      String originFilePath = item.path;
	      File thumb = (File)activity.thumbCache.get(item);
	      AttachImgView attachImgView = new PubPostAttachImgView(activity, activity);
	      attachImgView.setAttachImg(originFilePath, thumb);
	      parent.addView(attachImgView);
	    }
	}
	activity.attachScroll.postDelayed(new PubPostScrollRunnable(activity), 200L);
}
public static void cancelLoadTask(PubPostMultiPicActivity activity) {
	if(activity.compressTask!=null){
		activity.compressTask.cancel(true);
		activity.compressTask=null;
	}
}
public Bitmap currentBitmap;
public ProgressDialog loadingDialog;
public Handler mainHandler=new Handler();
}
