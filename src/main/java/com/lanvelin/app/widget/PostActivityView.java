/*
 * Shows an activity's details, such as times, place, type, costs, sign-up counts and poster image,
 * along with lists of approved and waiting users. setActivityInfo stores the ActivityInfo and
 * either hides the whole view on null or calls updateViews. updateViews sets the text and
 * visibility of every child from the stored info, hiding each optional string row when it is
 * empty. The static applyStateChanged lets other code push a sign-up state change back in and
 * redraw.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

import unnamed.ActivityInfo;
import unnamed.AsyncImageLoader;
import unnamed.ImagePreviewClickListener;
import unnamed.PostActivityClickListener;
import unnamed.PostActivityHandler;

public class PostActivityView extends LinearLayout {

	/**
	 * Indexed by activityInfo.genderLimit: 0, 1 and 2 pick these three labels in order.
	 */
	private static final String[] GENDER_LABELS = new String[] {"不限", "男", "女"};
    public Context context;
    private TextView typeView;
    private TextView startTimeView;
    private TextView placeView;
    private TextView genderView;
    private TextView reportNumView;
    private TextView deadlineView;
    private Button actionButton;
    private TextView scoreView;
    private TextView moneyView;
    private TextView endTimeView;
    private ImageView postImage;
    private TextView stateView;
    private TextView remainView;
    private RelativeLayout applySpan;
    private ProgressBar applyProgress;
    private LinearLayout passSpan;
    private LinearLayout waitSpan;
    private ActivityUserListView passUserList;
    private ActivityUserListView waitUserList;
    private TextView passInfoView;
    private TextView waitInfoView;
    
    public ActivityInfo activityInfo;
    
    public PostActivityView(Context c){
    	super(c);
    	// The handler is constructed with this view and not kept in any field here.
    	new PostActivityHandler(this);
        this.context = c;
        LayoutInflater.from(context).inflate(R.layout.post_activity_layout, this);
        
        typeView = (TextView)findViewById(R.id.activityType);
        startTimeView = (TextView)findViewById(R.id.startTime);
        placeView = (TextView)findViewById(R.id.activityPlace);
        genderView = (TextView)findViewById(R.id.genderLimit);
        reportNumView = (TextView)findViewById(R.id.reportNums);
        deadlineView = (TextView)findViewById(R.id.endTime);
        
        stateView = (TextView)findViewById(R.id.state);
        actionButton = (Button)findViewById(R.id.actvity);
        applySpan = (RelativeLayout)findViewById(R.id.applySpan);
        applyProgress = (ProgressBar)findViewById(R.id.applyProgress);
        passSpan = (LinearLayout)findViewById(R.id.passSpan);
        waitSpan = (LinearLayout)findViewById(R.id.waitSpan);
        passInfoView = (TextView)findViewById(R.id.passInfo);
        waitInfoView = (TextView)findViewById(R.id.waitInfo);
        
        moneyView= (TextView)findViewById(R.id.moneyExp);
        scoreView = (TextView)findViewById(R.id.scoreExp);
        remainView = (TextView)findViewById(R.id.remainNums);
        
        postImage = (ImageView)findViewById(R.id.activityPost);
        endTimeView = (TextView)findViewById(R.id.toTime);
    }
    
    public void onTextChanged(String text){
    	
    }
    
    private void updateViews(){
    	// The button label toggles between cancelling and joining according to signedUp == 1.
    	if(activityInfo.signedUp == 1){
    		actionButton.setText("取消报名");
    	}else{
    		actionButton.setText("我要参加");
    	}
    	// Approval takes priority: an approved user sees the approved message even when signedUp
    	// is also 1.
    	if(activityInfo.approved == 1){
    		stateView.setVisibility(View.VISIBLE);
    		stateView.setText("您的申请已审批通过");
    	}else if(activityInfo.signedUp == 1){
    		stateView.setVisibility(View.VISIBLE);
    		stateView.setText("您的申请已发出请等待审批");
    	}else{
    		stateView.setVisibility(View.GONE);
    	}
    	// Ended overrides the status text and hides the apply controls. stateView keeps the
    	// visibility chosen above, so this text appears only when approved or signedUp is 1.
    	if(activityInfo.ended == 1){
    		applySpan.setVisibility(View.GONE);
    		stateView.setText("活动已结束");
    	}
    	if(TextUtils.isEmpty(this.activityInfo.startTime)){
    		startTimeView.setVisibility(View.GONE);
    	}else{
    		startTimeView.setVisibility(View.VISIBLE);
    		startTimeView.setText("开始时间："+this.activityInfo.startTime);
    	}
    	if(TextUtils.isEmpty(this.activityInfo.endTime)){
    		endTimeView.setVisibility(View.GONE);
    	}else{
    		endTimeView.setVisibility(View.VISIBLE);
    		endTimeView.setText("结束时间："+this.activityInfo.endTime);
    	}
    	// The poster shows only with both a URL and a positive size. The size becomes both width
    	// and height in pixels, so imageSize 200 gives a 200x200 image.
    	if((!TextUtils.isEmpty(this.activityInfo.imageUrl))&&this.activityInfo.imageSize > 0){
    		postImage.setVisibility(View.VISIBLE);
    		// The existing layout params are modified and set back so the new size takes effect on
    		// the next layout.
    		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)postImage.getLayoutParams();
    		params.width = activityInfo.imageSize;
    		params.height = activityInfo.imageSize;
    		postImage.setLayoutParams(params);
    		Context c = this.context;
            if(AsyncImageLoader.instance == null){
            	AsyncImageLoader.instance = new AsyncImageLoader(c);
    		}
            AsyncImageLoader.instance.display(postImage, activityInfo.imageUrl);
    		postImage.setOnClickListener(new ImagePreviewClickListener(this));
    	}else{
    		postImage.setVisibility(View.GONE);
    	}
    	if(TextUtils.isEmpty(this.activityInfo.deadline)){
    		deadlineView.setVisibility(View.GONE);
    	}else{
    		deadlineView.setVisibility(View.VISIBLE);
    		deadlineView.setText("报名截止："+this.activityInfo.deadline);
    	}
    	if(TextUtils.isEmpty(this.activityInfo.place)){
    		placeView.setVisibility(View.GONE);
    	}else{
    		placeView.setVisibility(View.VISIBLE);
    		placeView.setText("活动地点："+this.activityInfo.place);
    	}
    	if(TextUtils.isEmpty(this.activityInfo.type)){
    		typeView.setVisibility(View.GONE);
    	}else{
    		typeView.setVisibility(View.VISIBLE);
    		typeView.setText("活动类型："+this.activityInfo.type);
    	}
    	genderView.setText("性别要求："+GENDER_LABELS[activityInfo.genderLimit]);
    	reportNumView.setText("已报名人数："+activityInfo.reportCount);
    	
    	if(TextUtils.isEmpty(this.activityInfo.scoreCost)){
    		scoreView.setVisibility(View.GONE);
    	}else{
    		scoreView.setVisibility(View.VISIBLE);
        	scoreView.setText("积分花费："+this.activityInfo.scoreCost);
    	}
    	if(TextUtils.isEmpty(this.activityInfo.costPerPerson)){
    		moneyView.setVisibility(View.GONE);
    	}else{
    		moneyView.setVisibility(View.VISIBLE);
    		moneyView.setText("每人花费："+this.activityInfo.costPerPerson);
    	}
    	
    	// 0 remaining places hides the line.
    	if(activityInfo.remainingPlaces != 0){
    		remainView.setVisibility(View.VISIBLE);
    		remainView.setText("剩余名额："+activityInfo.remainingPlaces);
    	}else{
    		remainView.setVisibility(View.GONE);
    	}
    	
		// Each refresh hides the progress indicator and restores the button with a fresh listener,
		// so after a state change the apply controls return to their idle look.
		applyProgress.setVisibility(View.GONE);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(new PostActivityClickListener(this));
		// Both headings take their counts from the sizes of the user lists.
		passInfoView.setText("已通过("+activityInfo.passUsers.size()+"人)");
		waitInfoView.setText("未通过("+activityInfo.waitUsers.size()+"人)");
    	// The old list view is removed before a new one is built, so repeated updates do not stack
    	// lists inside the span; the wait list below follows the same rule.
    	if(passUserList != null){
    		passSpan.removeView(passUserList);
    		passUserList = null;
    	}
    	passUserList = new ActivityUserListView(context);
    	passUserList.setUserList(activityInfo.passUsers);
    	passSpan.addView(passUserList);
    	
    	if(waitUserList != null){
    		waitSpan.removeView(waitUserList);
    		waitUserList = null;
    	}
    	waitUserList = new ActivityUserListView(context);
    	waitUserList.setUserList(activityInfo.waitUsers);
    	waitSpan.addView(waitUserList);
        
    }
    /**
     * State 0 only redraws from the current info. State 1 first marks the user as signed up. Any
     * other value does nothing.
     */
    public static void applyStateChanged(PostActivityView  p, int state){
    	if (state == 0) {
    		p.updateViews();
    	}else if(state == 1){
    		p.activityInfo.signedUp = 1;
    		p.updateViews();
    	}
    }
    public void setActivityInfo(ActivityInfo detail){
    	this.activityInfo = detail;
    	if(activityInfo == null){
    		this.setVisibility(View.GONE);
    	}else{
    		this.setVisibility(View.VISIBLE);
    		updateViews();
    	}
    }
    /**
     * Passes the activity's detail text to the onTextChanged hook.
     */
    public static void refreshContent(PostActivityView view){
    	
    	view.onTextChanged(view.activityInfo.detail);
    }
    
}
