/*
 * Shows the page named by the url intent extra in a WebView with JavaScript enabled, a title bar
 * and a progress bar, and exposes a JsBridge to page scripts as "android". The WebViewClient
 * records each started URL and swaps in a bundled error page on load errors. The WebChromeClient
 * shows and hides the progress bar. Both call empty hook methods afterwards. The back key walks
 * the WebView history except from the error page, and onStart and onStop resume and pause the
 * WebView through reflection.
 */
package com.lanvelin.app;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanrimex.app.R;

import unnamed.TitleBar;
import unnamed.JsBridge;
import unnamed.Logger;
import unnamed.TitleBarBuilder;

@SuppressLint("SetJavaScriptEnabled")
public class WebBrowerActivity extends BaseActivity {
    /**
     * Set to null in onDestroy after destroy(), so nothing may use it after that.
     */
    public WebView webView;
    public String url;
    private String pageTitle;

    ProgressBar progressBar;
    /**
     * Updated on every page start; onKeyDown compares it with the error asset path.
     */
    public String currentUrl = "";

    protected static void onPageLoadStart() {

    }

    protected void onPageLoadFinished(WebView view, String url) {

    }

    protected static void onPageLoadError() {

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Passes the webView field rather than the view argument to the hook.
            onPageLoadFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            currentUrl = url;
            onPageLoadStart();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported load error replaces the page with the bundled asset. onPageStarted then
            // records that asset URL, which is the value onKeyDown checks.
            webView.loadUrl("file:///android_asset/net_error_cry_web.htm");
            onPageLoadError();
        }
    };

    protected static void onProgressUpdate() {

    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);

            // Progress from 1 to 99 shows the bar, and 100 hides it after 200 ms; 0 only updates
            // the bar's value.
            if (newProgress > 0 && newProgress != 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (newProgress == 100) {
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 200);
            }
            onProgressUpdate();
        }
    };

    protected void onSourceReceived(String html) {

    }

    /**
     * Both the title bar's back button and the back key route through here.
     */
    protected void exitBrowser() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webbrowser);

        url = getIntent().getStringExtra("url");
        // A missing or empty url shows a toast and finishes before any views are set up, so
        // webView stays null.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "无效的请求地址:" + url, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            pageTitle = getIntent().getStringExtra("title");
            if (TextUtils.isEmpty(pageTitle)) {
                pageTitle = "哈哈";
            }

            TitleBarBuilder titleBar = new TitleBarBuilder(this);
            titleBar.backListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitBrowser();
                }
            };
            titleBar.title = pageTitle;
            titleBar.logoRes = TitleBar.getLogoRes();
            titleBar.showBack = true;
            titleBar.build();

            webView = (WebView)findViewById(R.id.webbrower);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            // initBridge is called before the JsBridge is added.
            initBridge();
            // Page scripts reach this object as window.android; showSource runs the JsBridge
            // version first, then onSourceReceived.
            webView.addJavascriptInterface(new JsBridge(webView, new Handler(), this) {
                @Override
                @JavascriptInterface
                public void showSource(String html) {
                    super.showSource(html);
                    onSourceReceived(html);
                }
            }, "android");

            // Assigned before loadUrl, which starts the progress callbacks that use it.
            progressBar = (ProgressBar)findViewById(R.id.pbProcess);
            webView.loadUrl(url);
        }
    }

    public void initBridge() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, after a load error currentUrl is the asset path, so back exits even
            // when history exists. The back key is always reported as handled.
            if (webView.canGoBack() && !"file:///android_asset/net_error_cry_web.htm".equalsIgnoreCase(currentUrl)) {
                webView.goBack();
            } else {
                exitBrowser();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The onResume and onPause methods are looked up by name at run time. Any failure,
            // including a null webView, is logged rather than thrown.
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume").invoke(webView);
        } catch (Exception e) {
            Logger.infoWithThrowable("WebActivity", "Error", e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause").invoke(webView);
        } catch (Exception e) {
            Logger.infoWithThrowable("WebActivity", "Error", e);
        }
    }
}
