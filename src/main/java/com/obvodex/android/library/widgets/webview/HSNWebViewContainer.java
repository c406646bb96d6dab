/*
 * Wraps an HSNWebViewTouch together with a WebViewHlpr that applies the shared settings, the
 * chrome client, lifecycle calls and URL loading. The constructor builds the view and hooks a
 * touch listener that pulls focus on press and release. It then creates the helper and configures
 * the view through it. Callers load content with loadUrl or loadData, which record whether HTML
 * was loaded, and must forward onPause and onResume. An Intent can be attached and read back
 * alongside the view.
 */
package com.obvodex.android.library.widgets.webview;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.obvodex.android.library.helpers.api.WebViewHlpr;

public class HSNWebViewContainer {

    /**
     * Starts as an empty Intent, so getWebViewIntent returns non-null until a caller sets
     * something else.
     */
    private Intent _webViewIntent = new Intent();
    /**
     * True after loadData, and false after loadUrl or reloadUrl; starts false.
     */
    private boolean _isHtml = false;

    private final HSNWebViewTouch _webView;
    private final WebViewHlpr _webViewHlpr;

    /**
     * disableFocus must not be null, since it is unboxed in the if below; when true, the view asks
     * for focus in the downward direction.
     */
    public HSNWebViewContainer(Context context, boolean disableInsideTouch, HSNWebView2.HSNWebViewListener hsnWebViewListener, Boolean disableFocus) {
        _webView = new HSNWebViewTouch(context, disableInsideTouch, hsnWebViewListener);

        if (disableFocus)
            _webView.requestFocus(View.FOCUS_DOWN);

        _webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        // Taps inside the web view do not move focus on their own,
                        // so focus has to be requested explicitly here.
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }

                // Returning false leaves the event unconsumed, so the view's own onTouchEvent
                // still runs its click detection.
                return false;
            }
        });

        // The helper must exist before the two setup calls below, which both go through it.
        _webViewHlpr = WebViewHlpr.newInstance(_webView);

        setupWebSettings();
        setupWebChromeClient();
    }

    public HSNWebViewContainer(Context context, boolean disableInsideTouch, Boolean disableFocus) {
        this(context, disableInsideTouch, null, disableFocus);
    }

    /**
     * Defaults disableFocus to false, so no initial focus request is made.
     */
    public HSNWebViewContainer(Context context, boolean disableInsideTouch, HSNWebView2.HSNWebViewListener hsnWebViewListener) {
        this(context, disableInsideTouch, hsnWebViewListener, false);
    }

    /** ******************************************************************
     * Accessors
     * ******************************************************************/

    public WebView getWebView() {
        return _webView;
    }

    /** ******************************************************************
     * Init
     * ******************************************************************/

    private void setupWebSettings() {
        // remove the thin padding from webview scrollbar
        _webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // setup web settings with the common features
        _webViewHlpr.setupWebSettings();
    }

    private void setupWebChromeClient() {
        // add the web chrome client
        _webView.setWebChromeClient(_webViewHlpr.getWebChromeClient());
    }

    /** ******************************************************************
     * Lifecycle
     * ******************************************************************/

    public void onPause() { _webViewHlpr.onPause(); }

    /**
     * Both lifecycle calls go straight to the helper; the owning screen has to forward them.
     */
    public void onResume() { _webViewHlpr.onResume(); }

    /** ******************************************************************
     * Messaging
     * ******************************************************************/

    public void setWebViewIntent(Intent intent) {
        _webViewIntent = intent;
    }

    public Intent getWebViewIntent() {
        return _webViewIntent;
    }

    public boolean getIsHtml() {
        return _isHtml;
    }

    /** ******************************************************************
     * Operations
     * ******************************************************************/

    public void loadUrl(String url) {
        _isHtml = false;
        _webViewHlpr.loadUrl(url);
    }

    public void loadData(String html) {
        _isHtml = true;
        _webView.loadData(html, "text/html", "utf-8");
    }

    /**
     * Reloads whatever address the view reports now, through loadUrl, so _isHtml becomes false
     * even if the last content came from loadData.
     */
    public void reloadUrl() {
        loadUrl(_webView.getUrl());
    }
}
