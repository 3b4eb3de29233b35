/*
 * Displays one post in a thread: author row, subject, quoted reference, body, floor position,
 * delete and rate controls, and an embedded poll or activity panel chosen by the post's runtime
 * type. setPost drives everything. It stores the ThreadItem and converts HTML to spans, caching
 * the reference and body HTML on the item in its tag and reason fields. It then swaps the attached
 * panel, applies the text size from preferences, and ends by syncing the delete control through
 * updateDeleteState. The listeners it creates get this view and can read post and replyEnabled.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

import unnamed.AppConfig;
import unnamed.AsyncImageLoader;
import unnamed.AuthorClickListener;
import unnamed.CommonUtils;
import unnamed.HtmlImageGetter;
import unnamed.Logger;
import unnamed.PostActivityDetailView;
import unnamed.PostDetail;
import unnamed.PostDetailClickListener;
import unnamed.PostDetailReplyClickListener;
import unnamed.PostHtmlFormatter;
import unnamed.PostPollDetailView;
import unnamed.PrefsStore;
import unnamed.QuoteReplyClickListener;
import unnamed.ThreadDetail;
import unnamed.ThreadItem;

public class PostDetailView extends LinearLayout {

	private RelativeLayout userSpan;
	private ImageView avatarView;
	private TextView nameView;
	private TextView timeView;
	private Button replyButton;
	private TextView subjectView;
	private TextView referenceView;
	private TextView postView;
	private TextView positionView;
	private TextView deleteView;
	private TextView rateView;
	private PostPollView pollView;
	private PostActivityView  activityView;
	private LinearLayout pollSpan;
	private LinearLayout activitySpan;
	public ThreadItem post;
	public Context context;
	public boolean replyEnabled = false;
	
	public PostDetailView(Context c) {
		super(c);
		this.context = c;
		LayoutInflater.from(context).inflate(R.layout.item_postdetail, this);
		userSpan = (RelativeLayout)findViewById(R.id.userSpan);
		avatarView = (ImageView)findViewById(R.id.avatarIcon);
		nameView = (TextView)findViewById(R.id.uname);
		timeView = (TextView)findViewById(R.id.pubTime);
		findViewById(R.id.postSpan);
		replyButton = (Button)findViewById(R.id.reply);
		
		postView = (TextView)findViewById(R.id.post);
		// Lets links inside the body span respond to taps.
		postView.setMovementMethod(LinkMovementMethod.getInstance());
		referenceView = (TextView)findViewById(R.id.reference);
		subjectView = (TextView)findViewById(R.id.subject);
		// Fake bold makes the paint draw the subject bold without a bold typeface.
		subjectView.getPaint().setFakeBoldText(true);
		pollSpan = (LinearLayout)findViewById(R.id.postPollSpan);
		activitySpan = (LinearLayout)findViewById(R.id.postActivitySpan);
		positionView = (TextView)findViewById(R.id.position);
		deleteView = (TextView)findViewById(R.id.delete);
		rateView = (TextView)findViewById(R.id.rate);
	}
	/**
	 * The empty public methods here are hooks for subclasses; nothing in this class calls them.
	 */
	public void onSubjectChanged(String subject){
		//to override
	}
	
	public void onPostRefresh(){
		//to override		
	}
	public void onPostChanged(ThreadItem p){
		//to override		
	}
	public void onPostAttached(ThreadItem p){
		//to override		
	}
	/**
	 * Removing the panel, hiding its span and dropping the reference lets the next bind start
	 * empty; a second call does nothing because the field is then null. removePoll follows the
	 * same rule.
	 */
	private void removeActivity(){
		if(activityView != null){
			activitySpan.removeView(activityView);
			activitySpan.setVisibility(View.GONE);
	    	activityView = null;
	    }
	}
	private void removePoll(){
		if(pollView != null){
			pollSpan.removeView(pollView);
	    	pollSpan.setVisibility(View.GONE);
	    	pollView = null;
	    }
	}
	 /**
	  * Maps the post's delete state to the control: 0 is idle and clickable, 1 is in progress and
	  * not clickable, 2 is failed and clickable again, and 3 is done and not clickable. Other
	  * values leave the control as it was.
	  */
	 public final void updateDeleteState(){
		   switch (this.post.getState()) {
			case 0:
				deleteView.setText("删除");
				deleteView.setClickable(true);
				deleteView.setTextColor(Color.parseColor("#1d78c6"));
				deleteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete,0,0,0);
				break;
			case 1:
				deleteView.setText("正在删除");
				deleteView.setClickable(false);
				deleteView.setTextColor(Color.parseColor("#0000FF"));
				deleteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete_d,0,0,0);
				break;
			case 2:
				deleteView.setText("删除失败");
				deleteView.setClickable(true);
				deleteView.setTextColor(Color.parseColor("#FF0000"));
				deleteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete,0,0,0);
				break;
			case 3:
				deleteView.setText("已删");
				deleteView.setClickable(false);
				deleteView.setTextColor(Color.parseColor("#33CC00"));
				deleteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete_d,0,0,0);
				break;
			default:
				break;
		}
	   }
	public void setPost( ThreadItem p, boolean enable){
		this.post = p;
		this.replyEnabled = enable;
		Logger.info("PostDetailView", "update postview=====>"+this.post.getAuthor());
		if(TextUtils.isEmpty(this.post.getSubject())){
			subjectView.setVisibility(View.GONE);
		}else{
			subjectView.setVisibility(View.VISIBLE);
			subjectView.setText(this.post.getSubject());
		}
		userSpan.setOnClickListener(new AuthorClickListener(this));
    	
		// A placeholder avatar shows until the loader, lazily created as in the other views, fills
		// it from the value of getTitle.
		avatarView.setImageResource(R.drawable.ic_default_avatar);
		Context context = this.context;
		if(AsyncImageLoader.instance == null){
				AsyncImageLoader.instance = new AsyncImageLoader(context);
		}
		AsyncImageLoader.instance.display(avatarView, this.post.getTitle());
		nameView.setText(this.post.getAuthor());
		timeView.setText(this.post.getExtra());
		// The quote text for the reply button is derived before the tag cache below is filled.
		String quoteBody = PostHtmlFormatter.stripQuotes(this.post);
		replyButton.setOnClickListener(new QuoteReplyClickListener(this, quoteBody));
		// The tag field caches the reference HTML: null means not computed yet, while an empty
		// result hides the reference view.
		if(this.post.getTag() == null){
			this.post.setTag(PostHtmlFormatter.extractQuoteHtml(this.post));
		}
		if(!TextUtils.isEmpty(this.post.getTag())){
			referenceView.setVisibility(View.VISIBLE);
			referenceView.setText(CommonUtils.htmlToSpanned(this.post.getTag(), new HtmlImageGetter(referenceView)));
		}else{
			referenceView.setVisibility(View.GONE);
		}		
		// The reason field caches the body HTML the same way, so a rebind skips the remote-image
		// conversion; only the span building below is repeated and timed.
		if(this.post.getReason() == null){
			this.post.setReason(PostHtmlFormatter.remoteImagesToHtml(this.post));
		}
		long starttime = System.currentTimeMillis();
		
		Spanned body = CommonUtils.htmlToSpanned(post.getReason(), new HtmlImageGetter(postView));
		long t =  System.currentTimeMillis()- starttime;
		Logger.info("PostDetailView","getSpan taketime:"+t);
		postView.setText(body);
		// A ThreadDetail gets a poll panel, a PostDetail gets an activity panel, and any other
		// post gets neither, so at most one panel is ever attached.
		if(this.post instanceof ThreadDetail){
			removeActivity();
			// A poll view left from an earlier bind is removed from pollSpan before the new one
			// is added; the same happens for activityView below.
			removePoll();
			pollView = new PostPollDetailView(this, context);
			pollView.setPollInfo(((ThreadDetail)this.post).getDraft());
	    	pollSpan.setVisibility(View.VISIBLE);
	    	pollSpan.addView(pollView);
		}else if(this.post instanceof PostDetail){
			removePoll();
			removeActivity();
			activityView = new PostActivityDetailView(this, context);
			activityView.setActivityInfo(((PostDetail)this.post).getDetail());
			activitySpan.setVisibility(View.VISIBLE);
	    	activitySpan.addView(activityView);
		}else{
			removeActivity();
			removePoll();
		}
		PrefsStore prefs = new PrefsStore(context);
		// The stored choice 0 to 3 maps to four dimension resources. A missing preference reads as
		// 0, and unknown values fall back to small; e.g. 2 selects big.
		int textSize = prefs.prefs.getInt("textsize", 0);
		int px = 0;
		switch (textSize) {
		case 0:
			px = context.getResources().getDimensionPixelSize(R.dimen.posttextsize_small);
			break;
		case 1:
			px = context.getResources().getDimensionPixelSize(R.dimen.posttextsize_medium);
			break;
		case 2:
			px = context.getResources().getDimensionPixelSize(R.dimen.posttextsize_big);
			break;
		case 3:
			px = context.getResources().getDimensionPixelSize(R.dimen.posttextsize_large);
			break;
		default:
			px = context.getResources().getDimensionPixelSize(R.dimen.posttextsize_small);
			break;
		}
		// COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels; any other
		// unit would scale the value again.
		postView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		
		// getRate serves as the floor number: -1 hides the label, 1 shows the first-floor label,
		// and any other value shows the number with a floor suffix, e.g. 5 gives "5楼".
		if(this.post.getRate() == -1){
			positionView.setVisibility(View.GONE);
		}else if(this.post.getRate() == 1){
			positionView.setVisibility(View.VISIBLE);
			positionView.setText("楼主");
		}else{
			positionView.setVisibility(View.VISIBLE);
			positionView.setText(this.post.getRate()+"楼");
		}
		// The delete control's visibility follows isFavorited, while its listener is set either
		// way.
		if(this.post.isFavorited()){
			deleteView.setVisibility(View.VISIBLE);
		}else{
			deleteView.setVisibility(View.GONE);
		}
		deleteView.setOnClickListener(new PostDetailClickListener(this));
		// Rating shows only when the global mark flag is on and the post is recommended.
		if(AppConfig.getInstance().mark && this.post.isRecommended()){
			rateView.setVisibility(View.VISIBLE);
		}else{
			rateView.setVisibility(View.GONE);
		}
		rateView.setOnClickListener(new PostDetailReplyClickListener(this));
		// Runs last so the delete control's text, colour and clickability match the post's current
		// state.
		updateDeleteState();
	}
	
	
}
