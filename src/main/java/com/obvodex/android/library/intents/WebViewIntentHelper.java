/*
 * Keeps web view parameters as intent extras: a URL, HTML content together with a flag that
 * enables it, a style, an image name, two stack counters and a web product id. getWebPID derives
 * the product id lazily from the URL and caches it in the intent, and both getIsPd and
 * getIsWebViewIntent rely on that value. Keys are the protected constants, plus the "IC::" string
 * literals used directly in the accessors.
 */
package com.obvodex.android.library.intents;

import android.content.Intent;

import com.obvodex.android.library.helpers.UrlEncodingHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;

public class WebViewIntentHelper extends BaseIntentHelper {

    public static final String LOG_TAG = "WebViewIntentHelper";
    protected static final String WEBVIEW_INTENT_TESTING_LOG = "WEBVIEW::IC::TESTINGLOG";
    protected static final String WEBVIEW_INTENT_CONSTANT_URL_DRESS = "WEBVIEW::IC::URLDRESS";
    protected static final String WEBVIEW_INTENT_CONSTANT_HTML = "WEBVIEW::IC::HTML";
    protected static final String WEBVIEW_INTENT_CONSTANT_IS_HTML = "WEBVIEW::IC::ISHTML";
    protected static final String WEBVIEW_INTENT_CONSTANT_STACK_GO_BACK_COUNT = "WEBVIEW::IC::STACKGOBACKCOUNT";
    protected static final String WEBVIEW_INTENT_CONSTANT_STACK_COUNT = "WEBVIEW::IC::STACKCOUNT";

    public WebViewIntentHelper(Intent intent) {
        super(intent);
    }

    // True when the intent carries a web product id, i.e. it points to a product detail page.
    public boolean getIsPd() {
        return this.getWebPID() > 0;
    }

    // True when the intent carries a product id, a URL or HTML content to show.
    public boolean getIsWebViewIntent() {
        boolean isWebViewIntent = false;
        int pid = this.getWebPID();
        boolean isHtml = this.getIsHtml();
        String html = this.getHtml();
        String url = this.getUrl();

        // HTML counts only when the isHtml flag is also set, so HTML stored without
        // setIsHtml(true) does not make this true. The getWebPID call may write the derived pid
        // into the intent as a side effect.
        if (pid > 0 || (url != null && !url.equalsIgnoreCase("")) || (isHtml && html != null && !html.equalsIgnoreCase(""))) {
            isWebViewIntent = true;
        }

        return isWebViewIntent;
    }

    public void setIsTestingLog(boolean isTesting) {
        this.getIntent().putExtra(WEBVIEW_INTENT_TESTING_LOG, isTesting);
    }

    public boolean getIsTestingLog() {
        return this.getIntent().getBooleanExtra(WEBVIEW_INTENT_TESTING_LOG, false);
    }

    public void setDressShopVideoUrl(String url) {
        this.getIntent().putExtra(WEBVIEW_INTENT_CONSTANT_URL_DRESS, url);
    }

    public String getDressShopVideoUrl() {
        // The URL is stored encoded and decoded each time it is read.
        String encodedUrl = this.getNonNullStringExtra(WEBVIEW_INTENT_CONSTANT_URL_DRESS);

        return UrlEncodingHlpr.removeUrlEncoding(encodedUrl);
    }

    public void setStyle(String style) {
        this.getIntent().putExtra("IC::Style", style);
    }

    public String getStyle() {
        return this.getNonNullStringExtra("IC::Style");
    }

    public String getHtml() {
        return this.getNonNullStringExtra(WEBVIEW_INTENT_CONSTANT_HTML);
    }

    public void setHtml(String html) {
        this.getIntent().putExtra(WEBVIEW_INTENT_CONSTANT_HTML, html);
    }

    public boolean getIsHtml() {
        return this.getIntent().getBooleanExtra(WEBVIEW_INTENT_CONSTANT_IS_HTML, false);
    }

    public void setIsHtml(boolean isHtml) {
        this.getIntent().putExtra(WEBVIEW_INTENT_CONSTANT_IS_HTML, isHtml);
    }

    public int getStackGoBackCount() {
        return this.getIntent().getIntExtra(WEBVIEW_INTENT_CONSTANT_STACK_GO_BACK_COUNT, 0);
    }

    public void setStackGoBackCount(int stackGoBackCount) {
        this.getIntent().putExtra(WEBVIEW_INTENT_CONSTANT_STACK_GO_BACK_COUNT, stackGoBackCount);
    }

    public int getStackCount() {
        return this.getIntent().getIntExtra(WEBVIEW_INTENT_CONSTANT_STACK_COUNT, 0);
    }

    public void setStackCount(int stackCount) {
        this.getIntent().putExtra(WEBVIEW_INTENT_CONSTANT_STACK_COUNT, stackCount);
    }

    public String getImageName() {
        return this.getNonNullStringExtra("IC::IMAGENAME");
    }

    public void setImageName(String imageName) {
        this.getIntent().putExtra("IC::IMAGENAME", imageName);
    }

    public int getWebPID() {
        // -1 marks "not yet known". The product id is then parsed from the URL and stored, so
        // later calls skip the parsing. If the parsed value is itself -1, it is parsed again on
        // the next call.
        int pid = this.getIntent().getIntExtra("IC::WebPID", -1);

        if (pid == -1) {
            pid = UrlHlpr.getWebPID(this.getUrl());
            this.setWebPID(pid);
        }

        return pid;
    }

    public void setWebPID(int webPID) {
        this.getIntent().putExtra("IC::WebPID", webPID);
    }

    public String getUrl() {
        return this.getNonNullStringExtra("IC::URL");
    }

    public void setUrl(String url) {
        // Setting a new URL does not reset a pid already cached by getWebPID; use setWebPID to
        // change it.
        this.getIntent().putExtra("IC::URL", url);
    }
}
