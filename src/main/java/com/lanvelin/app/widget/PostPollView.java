/*
 * Shows a poll inside a post and sends the user's vote. setPollInfo stores a PollInfo and calls
 * refreshPoll, which rebuilds the title, voter count, remaining time, option bars and either the
 * submit area or a closing message from that object's fields. submitVote reads the chosen option
 * ids from the bar list, adds the stored token and those ids to the poll's vote URL, and starts an
 * HttpTask whose PostPollCallback holds this view. onVoteResult then updates allowVote, submitting
 * and message, and either calls onVoted or redraws. A poll must be set before submitVote, because
 * the bar list is only created inside refreshPoll.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrimex.app.R;

import unnamed.HttpTask;
import unnamed.PollInfo;
import unnamed.PostPollCallback;
import unnamed.PostPollHandler;
import unnamed.PrefsStore;
import unnamed.PollVoteClickListener;
import unnamed.JsonResponseParser;
import unnamed.SessionManager;
import unnamed.VoterListSpan;

/**
 * 帖子中的投票控件
 *
 */
public class PostPollView extends LinearLayout {
    
    /**
     * Kept after construction because toasts and the lazily built PollBarListView both need it.
     */
    public Context context;
    /** 投票信息 */
    public PollInfo pollInfo;
    private TextView titleView;
    private TextView numsView;
    private TextView remainTimeView;
    private LinearLayout pollBarContainer;
    private TextView messageView;
    private LinearLayout submitContainer;
    private Button submitButton;
    private ProgressBar submitProgress;
    private TextView submitTip;
    /** poll bar list */
    private PollBarListView pollBarList;
    public Handler handler = new PostPollHandler(this);
    
    public PostPollView(Context context) {
        super(context);
        this.context = context;
        // inflate layout
        LayoutInflater.from(context).inflate(R.layout.post_poll_layout, this);
        // initialize views
        titleView = (TextView) findViewById(R.id.pollInfo);
        numsView = (TextView) findViewById(R.id.pollNums);
        remainTimeView = (TextView) findViewById(R.id.remainTimes);
        pollBarContainer = (LinearLayout) findViewById(R.id.pollbarSpan);
        messageView = (TextView) findViewById(R.id.message);
        submitContainer = (LinearLayout) findViewById(R.id.submitSpan);
        submitButton = (Button) findViewById(R.id.submit);
        submitProgress = (ProgressBar) findViewById(R.id.submitProgress);
        submitTip = (TextView) findViewById(R.id.submitTip);
        
        // The voter-list span appended in refreshPoll only reacts to taps while this movement
        // method is set.
        numsView.setMovementMethod(LinkMovementMethod.getInstance());
        remainTimeView.getPaint().setFakeBoldText(true);
        titleView.getPaint().setFakeBoldText(true);
    }
    
    /**
     * 发送投票
     */
    public static void submitVote(PostPollView v) {
        // 获得选择的投票项
        String pollOption = v.pollBarList.getSelectedIds();
        // A null selection means nothing valid was chosen; the request is never sent, a toast is
        // shown and the poll is left as it was before the tap.
        if (pollOption == null) {
            Toast.makeText(v.context, "投票有误，请检查投票项.", Toast.LENGTH_SHORT)
                    .show();
            // Clearing submitting keeps the poll in its normal state, so the next redraw shows the
            // button and not the progress bar.
            v.pollInfo.submitting = false;
            return;
        }
        // 设置投票地址
        StringBuffer voteUrlBuf = new StringBuffer(v.pollInfo.voteUrl);
        // The token comes from the "token" preference, or is empty if none is stored. Since "&" is
        // appended directly, voteUrl must already carry a query; for example "v?id=5" with token
        // "t", parameter "opt" and selection "3" gives "v?id=5&token=t&opt=3".
        voteUrlBuf.append("&token=").append(new PrefsStore(SessionManager.getInstance(v.context).context).prefs.getString("token", ""));
        voteUrlBuf.append("&").append(v.pollInfo.optionParamName).append("=").append(pollOption);
        // 发送请求
        HttpTask pollRequestTask = new HttpTask(voteUrlBuf.toString(), null,
                1, new JsonResponseParser(22));
        // The listener is registered before execute so the response is delivered to this view.
        pollRequestTask.listeners.add(new PostPollCallback(v));
        pollRequestTask.execute();
    }
    
    /**
     * 处理投票结果
     * 
     * @param v 控件
     * @param voteResult 投票结果
     */
    public static void onVoteResult(PostPollView v, int voteResult) {
        // Only a result of exactly 1 counts as success; every other value takes the failure
        // branch.
        if (voteResult == 1 && v.pollInfo != null) {
            v.pollInfo.allowVote = false;// 不能再投票了
            v.pollInfo.message = "您已经投过票，谢谢您的参与";
            // This branch does not call refreshPoll, so the new message appears only after a later
            // redraw, for example through refreshView; onVoted itself does nothing here unless
            // overridden.
            v.onVoted();
        } else {
            Toast.makeText(v.context, "投票失败，请再试尝试.", Toast.LENGTH_SHORT)
                    .show();
            // Reopening voting and clearing submitting makes the following refresh show the submit
            // button again instead of the progress bar.
            v.pollInfo.allowVote = true;
            v.pollInfo.submitting = false;
            v.refreshPoll();
        }
    }
    
    /**
     * 刷新投票内容
     */
    private void refreshPoll() {
        String temp;// 临时字符串
        // 标题
        temp = pollInfo.type == 0 ? "单选投票:" : "多选投票:";
        SpannableString hintSs = new SpannableString(temp);
        hintSs.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,
                temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(hintSs);
        if (pollInfo.type == 1) {
            temp = "(最多可选" + pollInfo.maxChoices + "项)";
            hintSs = new SpannableString(temp);
            hintSs.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                    0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.append(hintSs);
        }
        
        // 投票人数
        temp = "共有" + pollInfo.voterCount + "人参与投票  ";
        hintSs = new SpannableString(temp);
        hintSs.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), 0,
                temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numsView.setText(hintSs);
        // The voter link is added only when showVoters is 1 and at least one person has voted.
        if (pollInfo.showVoters == 1 && pollInfo.voterCount > 0) {
            temp = "查看投票参与人";
            hintSs = new SpannableString(temp);
            hintSs.setSpan(new VoterListSpan(this), 0, temp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            numsView.append(hintSs);
        }
        // 剩余时间
        if (TextUtils.isEmpty(pollInfo.remainTime)) {
            remainTimeView.setVisibility(View.GONE);
        } else {
            remainTimeView.setVisibility(View.VISIBLE);
            remainTimeView.setText("距离结束还有：" + pollInfo.remainTime);
        }
        
        pollBarContainer.setVisibility(View.VISIBLE);
        // The same pollBarList instance is reused on every refresh, so it must be detached first;
        // adding a view that still has a parent throws IllegalStateException.
        pollBarContainer.removeAllViews();
        if (pollBarList == null) {
            pollBarList = new PollBarListView(context);
        }
        pollBarList.setPollInfo(pollInfo);
        pollBarContainer.addView(pollBarList);
        
        // 是否允许投票
        if (pollInfo.allowVote) {
            submitContainer.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            
            if (pollInfo.submitting) {// 正在提交
                submitProgress.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the button's space, so the progress bar takes
                // its place without the layout shifting.
                submitButton.setVisibility(View.INVISIBLE);
            } else {
                submitProgress.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
            }
            // 提交按钮点击事件
            submitButton.setOnClickListener(new PollVoteClickListener(this));
            // 提示信息
            if (TextUtils.isEmpty(pollInfo.message)) {
                submitTip.setVisibility(View.GONE);
            } else {
                submitTip.setVisibility(View.VISIBLE);
                submitTip.setText(pollInfo.message);
            }
        } else {
            // When voting is closed, the message goes to messageView instead of submitTip, and the
            // whole submit area is hidden.
            submitContainer.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(pollInfo.message);
        }
    }
    
    /**
     * 给其他类刷用
     */
    public static void refreshView(PostPollView v) {
        v.refreshPoll();
    }
    
    // 投票成功后调用，默认不做处理
    public void onVoted() {
        
    }
    
    /**
     * 设置投票信息
     */
    public void setPollInfo(PollInfo testPollInfo) {
        this.pollInfo = testPollInfo;
        // A null poll hides the whole view and skips refreshPoll, so the child views keep whatever
        // content they last had.
        if (this.pollInfo != null) {
            refreshPoll();
        } else {
            this.setVisibility(View.GONE);
        }
    }
}
