package com.obvodex.android.library.helpers.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_WebViewHlpr;
import com.obvodex.android.library.helpers.api.API_DONUT_04.Api_DONUT_04_DisplayMericsHelper;
import com.obvodex.android.library.helpers.api.API_ECLIAR_MR1_07.Api_ECLAIR_MR1_07_WebViewHelper;
import com.obvodex.android.library.helpers.api.API_FROYO_08.Api_FROYO_08_WebViewHelper;
import com.obvodex.android.library.helpers.api.API_HONEYCOMB_11.Api_HONEYCOMB_11_WebViewHelper;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.prefs.HSNPrefsWebView;
import com.obvodex.android.library.helpers.settings.HSNSettings;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.models.settings.UrlOverride;
import com.obvodex.android.library.widgets.api.HSNDialog;
import com.obvodex.android.library.widgets.popups.HSNAlert;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public abstract class WebViewHlpr {

	/**
	 * Marker a page puts in a JavaScript alert to request the debug log report; getOnJsAlert only
	 * looks for it when the HTML source marker is absent.
	 */
	public static final String TESTING_LOG_TOKEN = "HSN_TESTING_LOG:=";
	/**
	 * Checked first in getOnJsAlert; the alert text with this marker removed is shown as page
	 * source.
	 */
	public static final String HTML_SOURCE_ALERT_TOKEN = "HSN_HTML_SOURCE:=";
	
	//Setting Constants
	private static final String SETTING_SEND_DEBUG_LOG_EMAIL_KEY = "SendDebugLogEmail";
	/**
	 * Recipient used when the SendDebugLogEmail setting comes back empty.
	 */
	private static final String SETTING_SEND_DEBUG_LOG_EMAIL_FALLBACK = "debuglog@mobile.example";

	private static final String LOG_TAG = "WebViewHlpr";

	/**
	 * Set each time the testing log marker arrives, so onPause can cancel a log build that is
	 * still running.
	 */
	private BuildLogTask _buildLogTask = null;

	/**
	 * Created in BuildLogTask.onPreExecute and dismissed either in onPostExecute or in onPause.
	 */
	private HSNDialog _buildLogDialog = null;

	protected WebView getWebView() {

		return _webView;
	}

	//Interface Methods
	public abstract void onResume();
	
	protected abstract void onApiPause();
	
	/**
	 * A cancelled AsyncTask skips onPostExecute, so the progress dialog must be dismissed here or
	 * it would stay on screen; the subclass hook runs last.
	 */
	public void onPause() {
		
		if (_buildLogTask != null) {
			_buildLogTask.cancel(true);
		}
		
		if (_buildLogDialog != null) {
			_buildLogDialog.dismiss();
		}
		
		onApiPause();
	}
	
	/**
	 * Read once in the constructor, so changing the preference later does not affect an existing
	 * helper.
	 */
	private final boolean _isWebViewLogging;

	protected boolean getIsWebViewLogging() {

		return _isWebViewLogging;
	}

	/**
	 * Only spaces are encoded, e.g. "a b" becomes "a%20b"; a null URL or missing WebView is
	 * ignored silently.
	 */
	public void loadUrl(String url) {

		if (_webView != null && url != null) {

			loadApiUrl(url.replace(" ", "%20"));
		}
	}
	
	protected abstract void loadApiUrl(String url);
	
	/**
	 * Empty here; setupWebSettings calls it so a subclass can set the plugin state.
	 */
	protected void setPluginStateOnDemand(WebSettings webSettings) {
		
		//NO OP
	}

	/**
	 * Empty here; setupWebSettings calls it so a subclass can enable DOM storage.
	 */
	protected void setDomStorageEnabled(WebSettings webSettings) {
		
		//NO DS
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void setupWebSettings() {
		
		if (_webView != null) {

			final WebSettings webSettings = _webView.getSettings();

			if (webSettings != null) {

				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setDatabaseEnabled(true);
				// Path is the app files directory path followed directly by "data/<package
				// name>/databases/".
				webSettings.setDatabasePath(String.format("%sdata/%s/databases/", _webView.getContext().getFilesDir().getPath(), _webView.getContext().getPackageName()));
				webSettings.setSupportZoom(false);

				setDomStorageEnabled(webSettings);
				setPluginStateOnDemand(webSettings);

				// A false cache preference gives LOAD_DEFAULT and a true one gives LOAD_NO_CACHE.
				if (!HSNPrefsWebView.getIsWebViewCache()) {
					
					webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
				}
				else {
					
					webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);					
				}
			}
		}
	}

	public WebViewHlpr(final WebView webView) {

		_isWebViewLogging = HSNPrefsWebView.getIsWebViewLogging();
		_webView = webView;
	}

	private final WebView _webView;

	public abstract WebChromeClient getWebChromeClient();

	/**
	 * Chosen by SDK level: below 7 the base helper, 7 Eclair MR1, 8 to 10 Froyo, 11 and up
	 * Honeycomb; e.g. SDK 9 yields the Froyo helper.
	 */
	public static WebViewHlpr newInstance(WebView webView) {

		WebViewHlpr instance = null;

		final int sdkVersion = Build.VERSION.SDK_INT;

		if (sdkVersion < 7) {
			
			instance = new Api_BASE_01_WebViewHlpr(webView);
		}
		else if (sdkVersion < 8) {
			
			instance = new Api_ECLAIR_MR1_07_WebViewHelper(webView);			
		}
		else if (sdkVersion < 11) {
			
			instance = new Api_FROYO_08_WebViewHelper(webView);
		}
		else {
			
			instance = new Api_HONEYCOMB_11_WebViewHelper(webView);
		}

		return instance;
	}
	
	/**
	 * Markers are checked in order, source first, then testing log, then a plain alert. The result
	 * is confirmed at once, before the user closes any native dialog, so the script resumes;
	 * returning true tells the WebView not to show its own dialog.
	 */
	protected boolean getOnJsAlert(final String url, final String message, final JsResult result) {
		
		if (_isWebViewLogging) {
			
			HSNLog.logDebugMessage2(LOG_TAG, String.format("WebView JavaScript Alert: %s, url: %s, result: %s", message, url, result));
		}
		
		if (message.contains(WebViewHlpr.HTML_SOURCE_ALERT_TOKEN)) {
			
			final String noTokenMessage = message.replace(WebViewHlpr.HTML_SOURCE_ALERT_TOKEN, "");
			
			new HSNAlert(true, false, this._webView.getContext(), String.format("Html Source (%s)", url), noTokenMessage, "Email HTML", null, 
					new HSNAlert.HSNAlertCallBack() {

				@Override
				public void alertOkClick() {
					
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format("HSN Android App HTML Source (%s)", url));
				   	emailIntent.setType("plain/text");
			    	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, noTokenMessage);
			    	
			    	HSNShop.getApp().startActivity(emailIntent);					
				}

				@Override
				public void alertCancelClick() {
					
					//INTENT NO-OP
				}
			});		
		}
		else if (message.contains(WebViewHlpr.TESTING_LOG_TOKEN)) {
			
			// Replaces the visible page with an instruction; the alert message passed to the task
			// still holds the page HTML.
			this._webView.loadData("Please click back to close this window and return to App.", "text/html", "utf-8");
			
			// A new task replaces the stored reference each time, so onPause can only cancel the
			// latest one.
			_buildLogTask = new BuildLogTask();
			_buildLogTask.execute(message);
		}
		else {
			
			new HSNAlert(true, _webView.getContext(), "Alert", message);
		}

		result.confirm();
		return true;
	}

	private class BuildLogTask extends AsyncTask<String, Void, String> {

		private void closeWebView() {

			final String JAVA_SCRIPT_GAP = "javascript:try{document.location='hsn://HSNWebView.CloseWebView/';}catch(ex){};";

			_webView.loadUrl(JAVA_SCRIPT_GAP);
		}

		/**
		 * Runs on the UI thread before doInBackground; the dialog cannot be cancelled by back or
		 * outside touches, so it stays until the task finishes or onPause dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			
			_buildLogDialog = HSNDialog.newInstance(_webView.getContext());
			_buildLogDialog.setCancelable(false);
			_buildLogDialog.setCanceledOnTouchOutside(false);
			_buildLogDialog.setTitle("Generating Log");
			
			final SansTextView message = new SansTextView(_webView.getContext(), true);
			message.setText("Please wait while the Log is generated.\n\nThis may take a few minutes.");
			message.setPadding(20, 20, 20, 20);

			_buildLogDialog.setContentView(message, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			_buildLogDialog.show();						
		}

		/**
		 * Example: "HSN_TESTING_LOG:=<body>x</body>" becomes "<html><body>x", then metrics and
		 * logcat lines, then "</body></html>". Only the first closing body tag is removed so the
		 * appended parts land inside the body.
		 */
		@Override
		protected String doInBackground(String... params) {

			final StringBuilder noTokenMessage = new StringBuilder();
			noTokenMessage.append("<html>");
			noTokenMessage.append(params[0].replace(WebViewHlpr.TESTING_LOG_TOKEN, ""));
			
			final int bodyIndex = noTokenMessage.indexOf("</body>");
			
			if (bodyIndex >= 0) {
				
				noTokenMessage.replace(bodyIndex, bodyIndex + "</body>".length(), "");
			}
			noTokenMessage.append(getDensityInfoAsHtml(_webView.getContext()));
			noTokenMessage.append(getLogCat());
			noTokenMessage.append("</body></html>");
			return noTokenMessage.toString();
		}

		/**
		 * Runs on the UI thread with the assembled HTML; both buttons end by navigating to the
		 * close address, and the progress dialog is dismissed once the alert is created.
		 */
		@Override
		protected void onPostExecute(final String finalMessage) {
			
			super.onPostExecute(finalMessage);

			new HSNAlert(true, true, _webView.getContext(), "HSN Android App Logging", finalMessage, "Email Log", null, 
					new HSNAlert.HSNAlertCallBack() {

				@Override
				public void alertOkClick() {
					
					sendEmail();					
					closeWebView();
				}
				
				@Override
				public void alertCancelClick() {
					
					closeWebView();
				}
				
				private void sendEmail() {
					
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "HSN Android App Logging");
					
					// An empty setting value falls back to the constant address below.
					String email = HSNSettings.getSettingValue(SETTING_SEND_DEBUG_LOG_EMAIL_KEY, true);
					
					if (GenHlpr.isStringEmpty(email)) {
						
						email = SETTING_SEND_DEBUG_LOG_EMAIL_FALLBACK;
					}
					
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {email});
			    	emailIntent.setType("plain/text");
			    	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, finalMessage);

			    	HSNShop.getApp().startActivity(emailIntent);				
				}
			});

			_buildLogDialog.dismiss();
		}
	}

	/**
	 * Each metric is a bold label followed by its value and a "</br>" break, ready to append
	 * inside the report body.
	 */
	private String getDensityInfoAsHtml(final Context ctx) {

		final StringBuilder log = new StringBuilder();
		
		// Dots-per-inch comes from the API 4 helper; the other values are read straight from
		// DisplayMetrics.
		final int densityDpi = Api_DONUT_04_DisplayMericsHelper.getDensityDpi(ctx);

		log.append("<b>Density:</b> ");
		log.append(String.valueOf(ctx.getResources().getDisplayMetrics().density));
		log.append("</br><b>Density Dpi:</b> ");
		log.append(String.valueOf(densityDpi));
		log.append("</br><b>Scaled Density:</b> ");
		log.append(String.valueOf(ctx.getResources().getDisplayMetrics().scaledDensity));
		log.append("</br><b>Width Pixels:</b> ");
		log.append(String.valueOf(ctx.getResources().getDisplayMetrics().widthPixels));
		log.append("</br><b>Height Pixels:</b> ");
		log.append(String.valueOf(ctx.getResources().getDisplayMetrics().heightPixels));
		log.append("</br><b>X Dpi:</b> ");
		log.append(String.valueOf(ctx.getResources().getDisplayMetrics().xdpi));
		log.append("</br><b>Y Dpi:</b> ");
		log.append(String.valueOf(ctx.getResources().getDisplayMetrics().ydpi));
		log.append("</br>");
		
		return log.toString();
	}

	/**
	 * Runs logcat with -d so it dumps the current buffer and exits, and each output line is
	 * followed by "</br>" for the HTML report.
	 */
	private String getLogCat() {
		
		final StringBuilder log = new StringBuilder();
		
		BufferedReader reader = null;

		try {
			
			// Dump runtime errors and this app's log tag, silence everything else
			final String[] runStr = {"logcat", "-d", "AndroidRuntime:E " + HSNLog.getLogTag() + ":V *:S"};
			
		    final Process mLogcatProc = Runtime.getRuntime().exec(runStr);
		  
	    	reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));

	    	String line;

	    	while ((line = reader.readLine()) != null) {

	    		log.append(line);
	    		log.append("</br>");
	    	}
	    	
		} 
		catch (IOException ex) {

			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
		finally {
		  
			if (reader != null) {
				
		    	try {
					
		    		reader.close();
		    	} 
		    	catch (IOException ex) {

		    		HSNLog.logErrorMessage2(LOG_TAG, ex);
		    	}
			}
		}

		// The buffer is cleared only when something was read, so the next report holds only newer
		// entries; the clearing process is not waited on.
		if (log.length() > 0) {
			
			try {
			
			    final String[] runStr = {"logcat", "-c"};
			    
				Runtime.getRuntime().exec(runStr);
			} 
			catch (IOException ex) {

				HSNLog.logErrorMessage2(LOG_TAG, ex);
			}
		}
		
		return log.toString();
	}

	/**
	 * Returns true at once and leaves the script's confirm pending until the user chooses: OK
	 * confirms the result, cancel cancels it.
	 */
	protected boolean getOnJsConfirm(String url, String message, final JsResult result) {
		
		if (_isWebViewLogging) {
			
			HSNLog.logDebugMessage2(LOG_TAG, String.format("WebView JavaScript Confrim: %s, url: %s, result: %s", message, url, result));
		}
		
		new HSNAlert(true, true, _webView.getContext(), "Confirm", message, null, null, 
				new HSNAlert.HSNAlertCallBack() {

			@Override
			public void alertOkClick() {
				
				result.confirm();
			}

			@Override
			public void alertCancelClick() {
				
				result.cancel();
			}
		});		

		return true;
	}	
	
	private static final String ROA_URL = "/m/OnAir";
	private static final String SEARCH_LIST_URL = "/Search/List/";
	
	/**
	 * Only a "?" after the first character is treated as the query start. Example: "<mobile
	 * base>/m/OnAir?x=1" is cut to "<mobile base>/m/OnAir", matches ignoring case, and opens the
	 * on-air product list natively.
	 */
	public static boolean isGotoOverride(final Context ctx, String url) {

		boolean result = false;
		
		int qLoc = url.indexOf("?");
		
		if (qLoc > 0) {
		
			url = url.substring(0, qLoc);
		}
		
		if (url.equalsIgnoreCase(UrlHlpr.addBaseMobileApiUrl(ROA_URL))) {
			
			LinkHlpr.processLink(ctx, LinkType.ProductsViewLink, true, IntentHlpr.getROAListIntent(null));	
			
			if (HSNPrefsWebView.getIsWebViewLogging()) {
				
				HSNLog.logDebugMessage2(LOG_TAG, String.format("WebView SPECIAL ROA Url Handling: %s", url));
			}
			
			result = true;
		}
		else if (url.toLowerCase().contains(SEARCH_LIST_URL.toLowerCase())) {
			
			// Cuts at the last backslash, not slash, before the exact comparison below.
			qLoc = url.lastIndexOf("\\");
			
			if (qLoc > 0) {
			
				url = url.substring(0, qLoc);
			}
			
			if (url.equalsIgnoreCase(UrlHlpr.addBaseMobileApiUrl(SEARCH_LIST_URL))) {
				
				// The last "/" segment holds the refinements and its first "+" part is the store
				// id; e.g. a segment "12+red" gives store id "12" and refinement "12+red".
				final String [] tokens = url.split("/");
				final String refinements = tokens[tokens.length - 1];
				final String[] storeInfo = refinements.split("\\+");
				
				final Intent refinementIntent = new Intent();
				final RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
				refinementIntentHelper.setStoreId(storeInfo[0]);
				refinementIntentHelper.setRefinement(refinements);

				LinkHlpr.processLink(ctx, LinkType.ProductsViewLink, true, refinementIntent);	
				
				if (HSNPrefsWebView.getIsWebViewLogging()) {
					
					HSNLog.logDebugMessage2(LOG_TAG, String.format("WebView SPECIAL SEARCH LIST Url Handling: %s", url));
				}
				
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Keys are compared against the upper-cased URL, so a key only matches if stored in upper
	 * case. The scan follows the map's key set order and stops at the first matching key of
	 * WebView type; matches of any other type are skipped and scanning continues.
	 */
	public static boolean isMissingGap(final Context ctx, final String url) {

		boolean result = false;
		
		// A null or empty override map leaves the result false.
		final Map<String, UrlOverride> urlOverrides = HSNSettings.getOverrides(true);

		if (urlOverrides != null && urlOverrides.size() > 0) {

			UrlOverride override;

			for (String key : urlOverrides.keySet()) {

				if (url.toUpperCase().contains(key)) {

					override = urlOverrides.get(key);

					switch (override.getType()) {

						case WebView:
							LinkHlpr.processLink(ctx, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(url, false));

							if (HSNPrefsWebView.getIsWebViewLogging()) {

								HSNLog.logDebugMessage2(LOG_TAG, String.format("WebView MISSING GAP Url Handling: %s", url));
							}

							result = true;
							break;

						default:
							break;
					}

					if (result) {
						break;
					}
				}
			}
		}
		
		return result;
	}
}
