/*
 * Extends the API 7 WebView helper for API level 8 and later. Plugins load on demand, and URLs
 * load with HTTP headers. A WebChromeClient routes JavaScript confirm and alert dialogs to the
 * helper's own handlers and logs console messages when WebView logging is on.
 */
package com.obvodex.android.library.helpers.api.API_FROYO_08;

import android.annotation.TargetApi;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvodex.android.library.helpers.api.API_ECLIAR_MR1_07.Api_ECLAIR_MR1_07_WebViewHelper;
import com.obvodex.android.library.helpers.api.HttpHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.util.Map;

@TargetApi(8)
public class Api_FROYO_08_WebViewHelper extends Api_ECLAIR_MR1_07_WebViewHelper
{
    private final static String LOG_TAG = "Api_FROYO_08_WebViewHelper";

    public Api_FROYO_08_WebViewHelper(WebView webView)
    {
        super(webView);
    }

    @Override
    public void setPluginStateOnDemand(WebSettings ws)
    {
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    @Override
    protected void loadApiUrl(String url)
    {
        // The header map from HttpHlpr is sent with the page request; the loadUrl overload that
        // takes headers needs API level 8.
        Map<String, String> headers = HttpHlpr.getHeaders();
        getWebView().loadUrl(url, headers);
    }

    @Override
    public WebChromeClient getWebChromeClient()
    {
        return new WebChromeClient()
        {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
            {
                // Delegating to the outer helper keeps dialog behavior in the helper hierarchy;
                // the returned value tells the WebView whether the dialog was handled.
                return Api_FROYO_08_WebViewHelper.this.getOnJsConfirm(url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                return Api_FROYO_08_WebViewHelper.this.getOnJsAlert(url, message, result);
            }

            // Logs the WebView console output when WebView logging is turned on.
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm)
            {
                if (getIsWebViewLogging())
                    HSNLog.logDebugMessage2(LOG_TAG, String.format("WebView Console Message (maybe JavaScript): %s -- From line %s of %s",
                            cm.message(), cm.lineNumber(), cm.sourceId()));

                // Returning false leaves the WebView's default console handling in place.
                return false;
            }
        };
    }
}
