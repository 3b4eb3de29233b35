/*
 * Shows one post in a WebView. onCreate loads a bundled HTML page, exposes a JsBridge to its
 * scripts as "android", requests page 1 of the post's thread list and shows a progress dialog.
 * handleMessage handles the result: message 1 delivers a list of ThreadItem, whose first item
 * becomes the post whose author, time and image fill the header, and every item is appended to
 * postItems before the HTML is loaded 500 ms later. Message 2 reports a timeout and message 3 an
 * error carrying a Throwable; both dismiss the dialog and show a toast.
 */
package com.lanvelin.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AsyncImageLoader;
import unnamed.OpenCommentsClickListener;
import unnamed.LoadHtmlRunnable;
import unnamed.JsBridge;
import unnamed.ThreadItem;
import unnamed.Logger;
import unnamed.PostApi;
import unnamed.PostDetailWebLoadCallback;
import unnamed.NetworkChecker;
import unnamed.TitleBar;
import unnamed.TitleBarBuilder;

public class PostDetailWebActivity extends BaseActivity {
	public ThreadItem post;
	public List<ThreadItem> postItems=new ArrayList<ThreadItem>();
	private int postId;
	public WebView webView;
	private ImageView avatarView;
	private TextView postInfoView;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 1:
			List<ThreadItem> list = (List<ThreadItem>) msg.obj;
			
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception ex) {
				}
			}
			// Only the first delivered batch picks the post; later batches only add to postItems.
			if(post==null){
				post=list.get(0);
			}
			
			postItems.addAll(list);
			postInfoView.setText(post.getAuthor() + "发表于" + post.getDateline());
			
			avatarView.setImageResource(R.drawable.ic_launcher);
			if (AsyncImageLoader.instance == null) {
				AsyncImageLoader.instance = new AsyncImageLoader(this);
			}
			AsyncImageLoader.instance.display(
					avatarView, post.getTitle());
			// LoadHtmlRunnable runs through the handler after postItems already holds the new
			// items.
			handler.postDelayed(
					new LoadHtmlRunnable(PostDetailWebActivity.this), 500);
			break;
			
		case 2:
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception ex) {
				}
			}

			Toast.makeText(this, "update post time out", Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			Throwable ex = (Throwable) msg.obj;

			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception ex1) {
				}
			}

			Toast.makeText(this, "update post error\n" + ex.getMessage(),
					Toast.LENGTH_SHORT).show();
			Logger.infoWithThrowable("PostDetailActivity", "update post error：",
					ex);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_postdetail_web);

		postId = getIntent().getIntExtra("pid", -1);

		if (postId == -1) {
			Toast.makeText(this, "未发现帖子。\npostid:"+postId, Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {

			TitleBarBuilder titleBuilder = new TitleBarBuilder(this);
			titleBuilder.showTabs = true;
			titleBuilder.title = getIntent().getStringExtra("gname");
			titleBuilder.tabTintColor = TitleBar.getTintColor();
			titleBuilder.setRightButton(0,
					"评论(" + getIntent().getIntExtra("replienum", 0)
							+ ")",
					new OpenCommentsClickListener(this));
			titleBuilder.build();

			avatarView =(ImageView) findViewById(R.id.avatarIcon);
			postInfoView=(TextView) findViewById(R.id.postinfo);

			webView = (WebView) this.findViewById(R.id.wbPostContent);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new WebViewClient());
			// Page scripts reach the JsBridge as the global object "android", and the bridge is
			// given the handler so it can send messages back here.
			webView.addJavascriptInterface(new JsBridge(webView, handler,
					this), "android");
			webView.loadUrl("file:///android_asset/ScrollLoad.html");

			NetworkChecker check = NetworkChecker.getInstance(this);
			// A missing network only triggers a warning; the request below is still sent.
			if (!check.isAvailable()) {
				Toast.makeText(this, R.string.networkerror, Toast.LENGTH_SHORT)
						.show();
			}
			
			// Requests page 1 of thread id postId with group -1 and sort -1, bound under
			// "update_post"; the PostDetailWebLoadCallback reports back through the messages
			// handleMessage handles.
			bindRequest("update_post", PostApi.getInstance(this).listGroupThreads(postId + "", -1, 1, -1,
					new PostDetailWebLoadCallback(this)), false);
			// The dialog has no cancel listener; each of the three message cases in handleMessage
			// dismisses it.
			showProgress((DialogInterface.OnCancelListener) null);
		}
	}
	

}
