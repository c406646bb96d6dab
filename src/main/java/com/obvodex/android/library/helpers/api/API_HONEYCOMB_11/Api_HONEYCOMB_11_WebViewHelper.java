/*
 * Wraps a WebView for API 11 and later on top of the Froyo helper. The constructor picks a layer
 * type by version, and onPause and onResume pass the lifecycle calls on to the view the helper
 * holds.
 */
package com.obvodex.android.library.helpers.api.API_HONEYCOMB_11;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.obvodex.android.library.helpers.api.API_FROYO_08.Api_FROYO_08_WebViewHelper;

@TargetApi(11)
public class Api_HONEYCOMB_11_WebViewHelper extends Api_FROYO_08_WebViewHelper
	{
	public Api_HONEYCOMB_11_WebViewHelper(WebView webView)
		{
		super(webView);
		if (Build.VERSION.SDK_INT < 14)
			{
			//Below API 14, render the web view with a software layer.
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}

	@Override
	public void onPause()
		{
		// getWebView may return null, so the pause is passed on only when a view is held; onResume
		// below uses the same guard.
		if (this.getWebView() != null)
			{
			this.getWebView().onPause();
			}
		}

	@Override
	public void onResume()
		{
		if (this.getWebView() != null)
			{
			this.getWebView().onResume();
			}
		}
	}
