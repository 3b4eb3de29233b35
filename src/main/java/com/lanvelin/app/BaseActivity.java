/*
 * Provides the shared base for activities: a progress dialog, keyed background requests, error
 * handling, and the content and error views. Results come back through `handler`, which calls
 * `handleMessage`. There, `what` -3 means cancelled, -2 means error and -1 means timeout, and
 * `arg1` carries the request code. A request code of -1 sends messages to the page-level
 * `showError`, and any other code goes to `onRequestMessage`. Lifecycle callbacks report to
 * `ActivityRegistry`, and `onDestroy` resets every bound request.
 */
package com.lanvelin.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelin.app.widget.BannerView;
import com.lanrimex.app.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.LoadingProgressDialog;
import unnamed.ActivityRegistry;
import unnamed.ActivityMessageHandler;
import unnamed.LoginRedirectListener;
import unnamed.BaseFinishListener;
import unnamed.ClearGroupDialogListener;
import unnamed.ResetTaskCancelListener;
import unnamed.MessageException;
import unnamed.DetailedException;
import unnamed.ParseException;
import unnamed.HttpTask;
import unnamed.SessionManager;
import unnamed.Logger;
import unnamed.BaseAlertDialog;

public abstract class BaseActivity extends Activity
{
  /**
   * Delivers background results to `handleMessage` on this activity.
   */
  public Handler handler = new ActivityMessageHandler(this);
  /**
   * Text shown when a request is cancelled, telling the user they can tap to retry.
   */
  private String cancelMessage = "您已取消操作，点击可重新进行。";
  /**
   * Set by subclasses when they show the error view; `showContent` only swaps views back while
   * this is true.
   */
  public boolean showingError = false;
  /**
   * Holds one task per key; `bindRequest` replaces the entry and resets a still-running previous
   * task.
   */
  Map<String, HttpTask> requestMap = new HashMap<String, HttpTask>();
  /**
   * The task whose progress dialog is on screen; `onResume` checks it before showing the dialog
   * again.
   */
  private HttpTask currentRequest = null;
  /**
   * Set in `onPause` when the dialog was visible, so `onResume` knows to consider showing it
   * again.
   */
  private boolean resumeDialogPending = false;
  Dialog progressDialog;
  protected ViewGroup contentView;
  protected ViewGroup errorView;
  protected TextView errorTipView;
  BannerView bannerView;
  
  /**
   * Does nothing unless both views exist and the error view is marked as showing.
   */
  protected final void showContent() {
    if ((this.contentView != null) && (this.errorView != null) && (this.showingError))
    {
      this.contentView.setVisibility(View.VISIBLE);
      this.errorView.setVisibility(View.GONE);
      this.showingError = false;
    }
  }
  
  protected void onRequestStart(int paramInt) {}
  
  protected void onRequestMessage(int paramInt, String paramString) {}
  
  /**
   * The first three error kinds show a dialog even when `showMessage` is false, and each uses a
   * different button action. Expired login (`ParseException`) leads to re-login, insufficient
   * rights (`IllegalAccessException`) finishes the screen, and `MessageException` shows the
   * server's text. Any other error is reported only when `showMessage` is true.
   */
  protected void handleRequestError(int requestCode, Throwable error, boolean showMessage) {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      try {
        this.progressDialog.dismiss();
      } catch (Exception localException) {
      }
    }
    
    Logger.info("Handler", "request error:" + error);
    
    if ((error instanceof ParseException)) {
      BaseAlertDialog localBaseAlertDialog1 = new BaseAlertDialog(this).setTitle2("提示");
      localBaseAlertDialog1.setMessage("抱歉，您的登陆权限已过期，请重新登陆。");
      localBaseAlertDialog1.setPositiveButton("确定", new LoginRedirectListener(this));
      localBaseAlertDialog1.show();
    }
    else
      if ((error instanceof IllegalAccessException)) {
        BaseAlertDialog localBaseAlertDialog2 = new BaseAlertDialog(this).setTitle2("提示");
        
        localBaseAlertDialog2.setMessage("抱歉，权限不足。");
        localBaseAlertDialog2.setPositiveButton("确定", new BaseFinishListener(this));
        localBaseAlertDialog2.show();
      } else if ((error instanceof MessageException)) {
        BaseAlertDialog localBaseAlertDialog3 = new BaseAlertDialog(this).setTitle2("提示");
        
        localBaseAlertDialog3.setMessage("" + ((MessageException)error).getErrorMessage());
        localBaseAlertDialog3.setPositiveButton("确定", new ClearGroupDialogListener(this));
        localBaseAlertDialog3.show();
      } else if (showMessage) {
        // A `DetailedException` adds a toast with its message, and the retry prompt below is still
        // shown.
        if ((error instanceof DetailedException))
          Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        if (requestCode == -1)
          showError("请求失败,点击重试");
        else
          onRequestMessage(requestCode, "请求失败,点击重试");
      }
  }
  
  /**
   * When `showMessage` is true, a timeout produces both the retry prompt and a toast.
   */
  protected void handleRequestTimeout(int requestCode, boolean showMessage)
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      try {
        this.progressDialog.dismiss();
      }
      catch (Exception localException)
      {
      }
    }
    if (showMessage) {
      if (requestCode == -1)
        showError("请求超时,点击重试");
      else
        onRequestMessage(requestCode, "请求超时,点击重试");
      Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
    }
  }
  
  /**
   * The dialog is created once and reused. A null listener keeps whatever cancel listener was set
   * earlier.
   */
  public final void showProgress(DialogInterface.OnCancelListener cancelListener) {
      if (this.progressDialog == null) {
          this.progressDialog = new LoadingProgressDialog(this);
      }
      if (cancelListener != null)
          this.progressDialog.setOnCancelListener(cancelListener);
      this.progressDialog.show();
  }
  
  /**
   * `arg2` equal to 1 means the user should be told; other `what` values are ignored here and left
   * to subclasses.
   */
  public void handleMessage(Message message) {
    int requestCode;
    switch (message.what) {
      case -3:
        requestCode = message.arg1;
        if (requestCode == -1)
          showError(this.cancelMessage);
        else
          onRequestMessage(requestCode, this.cancelMessage);
        break;
      case -2:
        boolean bool = false;
        if (message.arg2 == 1)
          bool = true;
        handleRequestError(message.arg1, (Throwable)message.obj, bool);
        break;
      case -1:
        handleRequestTimeout(message.arg1, message.arg2 == 1);
    }
  }
  
  public final void showKeyboard(View editText) {
    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, 0);
  }
  
  /**
   * Only finds and caches the content, error and tip views if they are not cached yet; showing
   * them is left to overrides, which call this first so the fields are set.
   */
  protected void showError(String errorTip) {
    if (this.contentView == null) {
      this.contentView = ((ViewGroup)findViewById(R.id.content));
    }
    if (this.errorView == null) {
      this.errorView = ((ViewGroup)findViewById(R.id.error));
    }
    if (this.errorTipView == null)
      this.errorTipView = ((TextView)findViewById(R.id.errorTip));
  }
  
  public final void logAction(String action, String value) {
      ((BFDApplication) getApplication()).logAction(action, value);
  }
  
  /**
   * If a task under the same key is still neither cancelled nor completed, it is reset before
   * being replaced, so at most one live task exists per key.
   */
  protected final void bindRequest(String key, HttpTask request, boolean showProgress) {
      HttpTask localHttpTask = this.requestMap.get(key);
      
      if (localHttpTask != null) {
          if ((!localHttpTask.cancelled) && (!localHttpTask.completed)) {
              localHttpTask.reset();
          }
      }
      
      this.requestMap.put(key, request);
      if (showProgress)
          attachRequest(request);
  }
  
  /**
   * Passing null, or a task that has already finished or been cancelled, hides the dialog.
   * Otherwise the dialog is shown, and cancelling it resets the task.
   */
  protected final void attachRequest(final HttpTask request) {
      this.currentRequest = request;
      if ((request != null) && ((!request.cancelled) && (!request.completed))) {
          showProgress(new ResetTaskCancelListener(request));
      } else if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
          try {
              this.progressDialog.dismiss();
          } catch (Exception localException) {
          }
      }
  }
  
  public final HttpTask getRequest(String key) {
      return this.requestMap.get(key);
  }
  
  /**
   * Unlike `showContent`, this always swaps the views and leaves `showingError` as it was; the
   * layout must have `content` and `error` ids.
   */
  protected final void showContentOnly() {
      if (this.contentView == null) {
          this.contentView = ((ViewGroup)findViewById(R.id.content));
      }
      if (this.errorView == null) {
          this.errorView = ((ViewGroup)findViewById(R.id.error));
      }
      this.contentView.setVisibility(View.VISIBLE);
      this.errorView.setVisibility(View.GONE);
  }
  
  public final void showLoading() {
      showProgress(null);
  }
  
  public final void dismissProgress() {
      if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
          try {
              this.progressDialog.dismiss();
          } catch (Exception localException) {
          }
      }
  }
  
  public final void hideKeyboard() {
      // Both checks are needed, because hiding the keyboard needs the focused view's window token.
      if ((getCurrentFocus() != null) && (getCurrentFocus().getWindowToken() != null)) {
          ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
  }
  
  public final HttpTask getCurrentRequest() {
      return this.currentRequest;
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Records the screen size and registers this activity; `onDestroy` removes it using its
    // `toString()` key.
    SessionManager.getInstance(this).saveScreenSize(this);
    ActivityRegistry.getInstance(this).onActivityCreated(this);
  }
  
  protected void onDestroy() {
    super.onDestroy();
    // Every bound task is reset and the map emptied, so no request keeps running for this activity
    // after it is gone.
    Iterator localIterator = this.requestMap.entrySet().iterator();
    
    while (localIterator.hasNext()) {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      
      if (localEntry.getValue() != null) {
        ((HttpTask)localEntry.getValue()).reset();
      }
    }
    this.requestMap.clear();
    
    ActivityRegistry localActivityRegistry = ActivityRegistry.getInstance(this);
    
    if (localActivityRegistry.activityMap.containsKey(toString())) {
      localActivityRegistry.activityMap.remove(toString());
    }
  }
  
  protected void onPause()
  {
     super.onPause();
    // Records that the dialog was showing before dismissing it, since the dismissal would
    // otherwise make `onResume` unable to tell.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.resumeDialogPending = true;
    }
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      try {
        this.progressDialog.dismiss();
      }
      catch (Exception localException) {}
    }
    
    ActivityRegistry.getInstance(this).onActivityPaused(this);
  }
  
  protected void onResume()
  {
    super.onResume();
    if (this.resumeDialogPending) {
      // The dialog comes back only if the remembered request is still live; the flag is cleared in
      // both cases.
      if ((this.currentRequest != null) && ((!this.currentRequest.cancelled) && (!this.currentRequest.completed)))
      {
        showProgress(null);
      }
      this.resumeDialogPending = false;
    }
    ActivityRegistry.getInstance(this).onActivityResumed(this);
  }
  
  protected void onStart() {
    super.onStart();
    ActivityRegistry.getInstance(this).onActivityStarted(this);
    // The banner slides only while the activity is started and is stopped again in `onStop`.
    if (this.bannerView != null) {
      this.bannerView.startAutoSlide();
    }
  }
  
  protected void onStop() {
    super.onStop();
    ActivityRegistry.getInstance(this).onActivityDestroyed(this);
    if (this.bannerView != null)
      this.bannerView.stopAutoSlide();
  }
}
