/*
 * Turns on DOM storage in a WebView's settings for API level 7 and later, with all other WebView
 * handling inherited from the base helper.
 */
package com.obvodex.android.library.helpers.api.API_ECLIAR_MR1_07;

import android.annotation.TargetApi;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_WebViewHlpr;

@TargetApi(7)
public class Api_ECLAIR_MR1_07_WebViewHelper extends Api_BASE_01_WebViewHlpr
{
    public Api_ECLAIR_MR1_07_WebViewHelper(WebView webView)
    {
        super(webView);
    }

    @Override
    public void setDomStorageEnabled(WebSettings ws)
    {
        ws.setDomStorageEnabled(true);
    }
}
