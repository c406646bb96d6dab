/*
 * Keeps a stack of web view containers inside one RelativeLayout, shows only the top one, and
 * takes over page navigation for them. A load that overrides pushes a new container and hides the
 * one below it; goBack pops the top container and shows the one below again. Each container's
 * WebViewClient sends every url through isUrlHandled, which runs the matching handler for urls in
 * the custom "hsn:" scheme, opens the dialer for telephone links, and otherwise decides whether to
 * reload the url here or let the WebView load it itself. A loading overlay is shown when a page
 * starts and hidden when it finishes or when a RemoveLoader url arrives. Most handlers read the
 * top container's stored intent, so load must run once before any url can be dispatched.
 */
package com.obvodex.android.library.widgets.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.activities.shared.SearchableAct;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.enumerator.RefinementTitleType;
import com.obvodex.android.library.enumerator.ReviewPrompt;
import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.enumerator.UrlMethod;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.UrlEncodingHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.API_ECLIAR_MR1_07.Api_ECLAIR_MR1_07_TelephonyHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.api.HttpHlpr;
import com.obvodex.android.library.helpers.api.VideoHlpr;
import com.obvodex.android.library.helpers.api.WebViewHlpr;
import com.obvodex.android.library.helpers.cookie.HSNCookie;
import com.obvodex.android.library.helpers.favs.HSNFavs;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.network.HSNNetwork;
import com.obvodex.android.library.helpers.prefs.HSNPrefs;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPreview;
import com.obvodex.android.library.helpers.prefs.HSNPrefsWebView;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.intents.PageLayoutIntentHelper;
import com.obvodex.android.library.intents.ProdZoomIntentHlpr;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.intents.VideoIntentHelper;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.widgets.LoadingProgressBar2;
import com.obvodex.android.library.widgets.api.ErrorDialog;
import com.obvodex.android.library.widgets.api.HSNDialog;
import com.obvodex.android.library.widgets.buttons.HSNButton;
import com.obvodex.android.library.widgets.popups.HSNAlert;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * This class is responsible for:
 * 		1.	Hold and determine which HSNWebViewContainer should be visible and what actions should take place.
 * 		2.	Handle interactions between the WebView and client.
 * 		3.	Check if Url should be handle or if handled using appropriate handlers.  (For instance some function such as product, etc.. should start a new Activity)
 */
public class HSNWebView2 extends RelativeLayout {
	/**
	 * Html shown in the error dialog; Html.fromHtml turns the line breaks into real breaks.
	 */
	private static final String ERROR_NO_WEBVIEW_MESSAGE_HTML =	"Opps! Not able to retrieve content.<br /><br />Check your connectivity? Tap to try again.";
	private static final String LOG_TAG = "HSNWebView";
	private static final String HSN_WEB_VIEW_URL_SCHEME_VALUE = "hsn:";
	/**
	 * Part before the dot in the third path segment; the part after it names the UrlMethod to run.
	 */
	private static final String HSN_WEB_VIEW_CLASS_VALUE = "HSNWebView";
	private static final int VIEW_HTML_BTN_MARGIN = 2;
	/**
	 * Script url template: the first %s is the debug server address and the second is the client
	 * id put after the '#'.
	 */
	private static final String HTML_DEBUG_FORMAT = "javascript:try{(function(e){" +
														"e.setAttribute('src','%s/target/target-script-min.js#%s');" +
														"document.getElementsByTagName('body')[0].appendChild(e);})(document.createElement('script'));void(0);}catch(ex){};";
	
	private final HSNWebViewListener _hsnWebViewListener;
	/**
	 * Width and height come from the same constructor argument, so every pushed web view gets the
	 * same value in both directions.
	 */
	private final int _webViewWidth;
	private final int _webViewHeight; 
	
	
	private LoadingProgressBar2 _loadingAnimation = null;
	/**
	 * Stack of pushed containers; the last element is the visible one, and the rest are paused and
	 * hidden beneath it.
	 */
	private ArrayList<HSNWebViewContainer> _webViewList = new ArrayList<HSNWebViewContainer>();
	private SansTextView _debugHtmlClientIdText = null;
	private TestingLogListener _testingLogListener = null;
	/**
	 * Only set when the View HTML button is enabled; handlRemoveLoader raises it above new web
	 * views.
	 */
	private LinearLayout _htmlViewBtnLayout = null;
   	/**
   	 * Read once at construction, so a change to the logging preference only affects views built
   	 * afterwards.
   	 */
   	private final boolean _isWebViewLogging = HSNPrefsWebView.getIsWebViewLogging();
   	
   	private final boolean _disableInsideTouch;
    
    public HSNWebView2(Context context, int layoutWidthHeght, boolean disableInsideTouch, HSNWebViewListener hsnWebViewListener) {
    	super(context);
    	
    	_disableInsideTouch = disableInsideTouch;
    	_hsnWebViewListener = hsnWebViewListener;
    	_webViewWidth = layoutWidthHeght;
    	_webViewHeight = layoutWidthHeght;
    	// The overlay is added first; each new web view raises it again with bringChildToFront so
    	// it stays on top.
    	addLoadingAnimationView();
    	setupDebugging();
    }
    
    
    //======================================================================
    // Current WebView Container
    //======================================================================
    private HSNWebViewContainer getCurrentContainer() {
    	int listSize = _webViewList.size();
    	// Returns null while no load has run yet; callers that dereference the result rely on load
    	// having pushed a container first.
    	return listSize > 0 ? _webViewList.get(_webViewList.size() - 1) : null;
    }
    
    
    //======================================================================
    // Lifecycle
    //======================================================================
    public void onPause() {
    	// Only the visible container is paused; the hidden ones were already paused when they were
    	// covered.
    	HSNWebViewContainer container = getCurrentContainer();
    	if (container != null)
    		container.onPause();
    }
    
    public void onResume() {
    	HSNWebViewContainer container = getCurrentContainer();
      	if (container != null)
    		container.onResume();
    }
    
    /**
     * True only when more than one container is stacked, so a back press with a single page left
     * is meant to close the host instead.
     */
    public boolean canGoBack() {
    	boolean result = true;
    	if (_webViewList.size() > 1) { // GO BACK in Activity
    		if (_isWebViewLogging)
    			HSNLog.logDebugMessage2(LOG_TAG, "Can go BACK inside Activity, WebView List Size: " + _webViewList.size());
    	} else {
    		if (_isWebViewLogging)
    			HSNLog.logDebugMessage2(LOG_TAG, "Close Activity! WebView List does not contain back, WebView List Size: " + _webViewList.size());    		
    		
    		result = false;
    	}

    	return result;
    }
    
    public void goBack() {
    	int listSize = _webViewList.size();
  
    	// With one container or none, nothing happens, so the last page can never be popped here.
    	if (listSize > 1) { // GO BACK in Activity
    		// Remove from View
    		removeView(getCurrentContainer().getWebView());
    		
    		// Remove from List
    		_webViewList.remove(listSize - 1);
    		
    		// Get last webviewcontainer
    		HSNWebViewContainer backContainer = _webViewList.get(listSize - 2);
    		// After the removal the list is one shorter, so index listSize - 2 is the new top;
    		// e.g. with 3 containers, index 2 is removed and index 1 is shown.
    		backContainer.onResume();

    		WebView webView = backContainer.getWebView();
    		webView.bringToFront();
    		webView.setVisibility(View.VISIBLE);
    		_hsnWebViewListener.onGoBack(webView.getUrl());
    		
    		if (_isWebViewLogging)
    			HSNLog.logDebugMessage2(LOG_TAG, String.format("GO BACK, Url: %s (WebView List Size: %s)", webView.getUrl(), _webViewList.size()));
    		
    		// The page below was already loaded, so no onPageFinished will come to hide the
    		// overlay; it is hidden here.
    		handlRemoveLoader();
    	}
    }
    
    
    //======================================================================
    // Url Processing
    //======================================================================
    private String handleGoTo(String[] urlParts) {
		// Argument layout after splitting on '/': part 3 must be present but is unused, and part 4
		// holds the encoded target url.
		if (urlParts.length > 4 && urlParts[3] != null && urlParts[4] != null && !urlParts[4].equalsIgnoreCase("")) { 
			String url = UrlEncodingHlpr.removeUrlEncoding(urlParts[4]);
			int webPID = UrlHlpr.getWebPID(url);
			// A url that yields a positive product id opens the native product screen instead of
			// loading in a web view.
			if (webPID > 0) {
				ProductHlpr.goToProduct(getContext(), url);
			} else if (!WebViewHlpr.isGotoOverride(getContext(), url)) {
				// Pushes a new container for the url unless WebViewHlpr chose to override this
				// goto itself.
				loadUrl(url, true);
			}
		}
		
		return "";
	}
    
    private void handleContentPage(String[] urlParts) {
		// Part 3 holds the content page id, which is stored as the refinement of a ContentPage
		// link.
		if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) {
			Intent pageLayoutIntent = new Intent();
			String contentPageId = urlParts[3];
			PageLayoutIntentHelper helper = new PageLayoutIntentHelper(pageLayoutIntent);
			helper.setLinkType(LinkType.ContentPage);
			helper.setRefinement(contentPageId);
			LinkHlpr
					.processLink(
							getContext(),
							LinkType.ContentPage,
							false,
							pageLayoutIntent);
		}
	}
    
    private void handleReviewPrompt() {
		// Only moves from Unknown to Prompt, so any answer the user already gave is kept.
		if (HSNPrefs.getReviewPrompt() == ReviewPrompt.Unknown) {
			HSNPrefs.setReviewPrompt(ReviewPrompt.Prompt);
		}
	}

	private void handleSpin2Win() {
		loadUrl(UrlHlpr.addBaseMobileApiUrl("/m/spin2win"), true);
	}
    
    private void handleAlert(String[] urlParts) {
		if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) {
			new HSNAlert(true, getContext(), "", UrlEncodingHlpr.removeUrlEncoding(urlParts[3]));
		}
	}
    
    private void handleZoom(String[] urlParts) {
		// Part 3 must be a decimal product id; Integer.valueOf throws NumberFormatException on any
		// other text.
		if (urlParts.length > 3 && !GenHlpr.isStringEmpty(urlParts[3])) {		
			Intent zoomIntent = new Intent();
			ProdZoomIntentHlpr intHlpr = new ProdZoomIntentHlpr(zoomIntent);
			intHlpr.setWebPID(Integer.valueOf(urlParts[3]));
			LinkHlpr.processLink(getContext(), LinkType.ProductZoomLink, false, zoomIntent);
		}		
	}
    
    /***
     * Opens a Fullscreen Page with List of Images.
     ***/
    private void handleImage(String[] urlParts) {
    	// The image list is taken from part 4 still encoded, unlike most other handlers here.
    	if (urlParts.length > 4 && !GenHlpr.isStringEmpty(urlParts[4])) {		
			Intent zoomIntent = new Intent();
			ProdZoomIntentHlpr intHlpr = new ProdZoomIntentHlpr(zoomIntent);
			intHlpr.setImageList(urlParts[4]);
			LinkHlpr.processLink(getContext(), LinkType.ProductZoomLink, false, zoomIntent);
		}	
	}
    
	private void handlePopOverWithUrl(String[] urlParts) {
		if (urlParts.length > 3 && !GenHlpr.isStringEmpty(urlParts[3])) {	
			String url = UrlEncodingHlpr.removeUrlEncoding(urlParts[3]);
			
			// If already a Popup, this goes in Activity, else new Activity
			WebViewIntentHelper currentIntentHelper = new WebViewIntentHelper(getCurrentContainer().getWebViewIntent());
			// Inside a popup the url is pushed onto this stack; otherwise a new web view activity
			// is opened and flagged as a popup.
			if (currentIntentHelper.getIsPopup()) {
				loadUrl(url, true);
			} else {
				// Finally all prior validation passed open WebView Activity with Url set
				Intent webViewIntent = new Intent();
				WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
				webViewIntentHelper.setUrl(url);
				webViewIntentHelper.setIsPopup(true);				
				LinkHlpr.processLink(getContext(), LinkType.WebViewLink, false, webViewIntent);
			}
		}
	}
	
	private void handSpecialProduct(String[] urlParts) {
		if (urlParts.length > 4 && !GenHlpr.isStringEmpty(urlParts[4])) {
			String url = UrlEncodingHlpr.removeUrlEncoding(urlParts[4]);
			// The decoded id fills the %s of the product path after the base api url is added,
			// e.g. id 12345 gives the base followed by "/m/product/12345".
			url = String.format(UrlHlpr.addBaseMobileApiUrl("/m/product/%s"), url);
			
			// If already a Popup, this goes in Activity, else new Activity
			WebViewIntentHelper currentIntentHelper = new WebViewIntentHelper(getCurrentContainer().getWebViewIntent());
			if (currentIntentHelper.getIsPopup()) {
				loadUrl(url, true);
			} else {
				// Finally all prior validation passed open WebView Activity with Url set
				Intent webViewIntent = new Intent();
				WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
				webViewIntentHelper.setUrl(url);
				webViewIntentHelper.setIsPopup(true);				
				LinkHlpr.processLink(getContext(), LinkType.WebViewLink, false, webViewIntent);
			}
			
		}
	}
	
	private void handleProductVideo(String[] urlParts) {
		if (urlParts.length > 4 && !GenHlpr.isStringEmpty(urlParts[4])) {
			String url = UrlEncodingHlpr.removeUrlEncoding(urlParts[4]);
			
			// If already a Popup, this goes in Activity, else new Activity
			WebViewIntentHelper currentIntentHelper = new WebViewIntentHelper(getCurrentContainer().getWebViewIntent());
			if (currentIntentHelper.getIsPopup()) {
				loadUrl(url, true);
			} else {
				// Finally all prior validation passed open WebView Activity with Url set
				Intent webViewIntent = new Intent();
				WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
				webViewIntentHelper.setUrl(url);
				webViewIntentHelper.setIsPopup(true);				
				// Same popup rule as the other handlers, but a new activity is opened through the
				// video player link type.
				LinkHlpr.processLink(getContext(), LinkType.AkamaiPlayerVideoLink, false, webViewIntent);
			}
		}
	}
	
	private void handlePDVariant(String[] urlParts) {
		if (urlParts.length > 3 && !GenHlpr.isStringEmpty(urlParts[3])) {		
			// Variant images are only shown on non-phone devices; on phones the url is consumed
			// and nothing happens.
			if (HSNShop.getDeviceType() != DeviceType.Phone) { // Not on phones
				Intent variantIntent = new Intent();
				ProdZoomIntentHlpr intHlpr = new ProdZoomIntentHlpr(
						variantIntent);
				intHlpr.setImageName(urlParts[3]);
				LinkHlpr.processLink(getContext(), LinkType.PDVariantLink,
						false, variantIntent);
			}
		}	
	}
	
	private void handleChangeImageSize(String[] urlParts) {
		if (urlParts.length > 3 && !GenHlpr.isStringEmpty(urlParts[3])) {		
			// Ignored on phones, like handlePDVariant.
			if (HSNShop.getDeviceType() != DeviceType.Phone) { // Not on phones
				Intent variantIntent = new Intent();
				ProdZoomIntentHlpr intHlpr = new ProdZoomIntentHlpr(
						variantIntent);
				intHlpr.setChangeImageSize(urlParts[3]);
				LinkHlpr.processLink(getContext(), LinkType.ChangeImageSize,
						false, variantIntent);
			}	
		}	
	}
    
	private void handleConfirmation(String[] urlParts) {
		if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) { 
			new HSNAlert(true, getContext(), "", UrlEncodingHlpr.removeUrlEncoding(urlParts[3]));
		}
	}
	
	private void handlePopToRoot() {
		LinkHlpr.processLink(getContext(), LinkType.HomeLink, false, new Intent());
	}
	
	private void handleCloseWithUrl(String[] urlParts) { 
		if (urlParts.length > 4 && !GenHlpr.isStringEmpty(urlParts[4])) {
			// An empty count defaults to one step back; the array element itself is overwritten.
			if (GenHlpr.isStringEmpty(urlParts[3])) {
				urlParts[3] = "1";
			}
			
			// Non-numeric text in part 3 makes parseInt throw NumberFormatException.
			int backCount = Integer.parseInt(UrlEncodingHlpr.removeUrlEncoding(urlParts[3]));
			String url = UrlEncodingHlpr.removeUrlEncoding(urlParts[4]);
			
			// goBack stops popping when one container remains, so a count larger than the stack
			// never removes the last page; e.g. count 3 with 2 containers pops once.
			for (int i = 0; i < backCount; i++)
				goBack();
			
			// False loads into the container now on top instead of pushing another one.
			loadUrl(url, false);
		}
	}

	private void handleCloseWebView() {
		WebViewIntentHelper hlpr = new WebViewIntentHelper(
				getCurrentContainer().getWebViewIntent());

		// The preview steps run only when the url stored for the top container contains
		// "/M/PREVIEW" in any case.
		if (hlpr.getUrl().toUpperCase().contains("/M/PREVIEW")) {
			CookieSyncManager.createInstance(getContext()).sync();

			// Turn off preview before reading the cookie
			HSNPrefsPreview.setIsPreviewEnabled(false);

			// Read the preview values from the page's cookie
			CookieManager cookieManager = CookieManager.getInstance();

			// Reads the cookie string for the stored url before session cookies are removed, so
			// the preview values come from the page that is closing.
			cookieManager.acceptCookie();
			String cookie = cookieManager.getCookie(hlpr.getUrl());

			try {
				// Pauses the calling thread for a second before and again after removing session
				// cookies, two seconds in all.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				HSNLog.logErrorMessage2(LOG_TAG, e);
			}

			// Remove session cookies
			cookieManager.removeSessionCookie();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				HSNLog.logErrorMessage2(LOG_TAG, e);
			}

			CookieSyncManager.createInstance(getContext()).sync();

			// Retrieve previewDate
			String[] ckValues = cookie == null ? new String[0] : UrlEncodingHlpr.removeUrlEncoding(cookie)
					.split(";");

			boolean updatedPreviewDate = false;
			boolean updatedABCode = false;
			for (int i = 0, l = ckValues.length; i < l; i++) {
				// Entries split on ';' may keep a leading space, which contains() tolerates; only
				// the text between the first and second '=' is kept, e.g. " m.abTestId=B" stores
				// "B".
				if (ckValues[i].toUpperCase().contains("M.PREVIEWDATE")) {
					String[] previewDate = ckValues[i].split("=");
					if (previewDate.length > 1) {
						updatedPreviewDate = true;
						HSNPrefsPreview.setPreviewDate(previewDate[1]);
					}
				}

				if (ckValues[i].toUpperCase().contains("M.ABTESTID")) {
					String[] abCode = ckValues[i].split("=");
					if (abCode.length > 1) {
						updatedABCode = true;
						HSNPrefsPreview.setPreviewABCode(abCode[1]);
					}
				}
			}
			CookieSyncManager.createInstance(getContext()).sync();

			// Clear values not found in the cookie
			if (!updatedPreviewDate) {
				HSNPrefsPreview.setPreviewDate("");
			}

			if (!updatedABCode) {
				HSNPrefsPreview.setPreviewABCode("");
			}
		}
		// Any stored url containing "CHAT" in any case leaves the page open, even after the
		// preview steps.
		if (!hlpr.getUrl().toUpperCase().contains("CHAT")) {
			_hsnWebViewListener.onCloseWebView();
		}
	}
    
	private void handlePDVideo(String[] urlParts) {
		if (urlParts.length > 4 && urlParts[3] != null
				&& !urlParts[3].equalsIgnoreCase("") && urlParts[4] != null
				&& !urlParts[4].equalsIgnoreCase("")) {
			WebViewIntentHelper currentIntentHelper = new WebViewIntentHelper(
					getCurrentContainer().getWebViewIntent());
			Intent productVideoIntent = new Intent();
			VideoIntentHelper videoIntentHelper = new VideoIntentHelper(
					productVideoIntent);

			// Part 3 holds the high-speed stream url and part 4 the one used on slower networks;
			// both must be non-empty even though only one is used.
			if (HSNNetwork.isHiSpeedNetwork()) {
				videoIntentHelper.setUrl(UrlEncodingHlpr
						.removeUrlEncoding(urlParts[3]));
			} else {
				videoIntentHelper.setUrl(UrlEncodingHlpr
						.removeUrlEncoding(urlParts[4]));
			}
			// The video screen inherits the popup flag of the page that asked for it.
			videoIntentHelper.setIsPopup(currentIntentHelper.getIsPopup());
			LinkHlpr.processLink(getContext(), LinkType.ProductVideoLink,
					false, productVideoIntent);
		}
	}
    
	
	private void handleSearch(String[] urlParts) {
    		// Parts 3 to 6 are optional: refinements, sort, search term, and the word "forget";
    		// each missing or empty part keeps its default.
    		String refinements = "", searchTerm = "";
    		SortType sort = SortType.getDefault();
    		Boolean forget = false;
    		
    		if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase(""))
    			refinements = UrlEncodingHlpr.removeUrlEncoding(urlParts[3]);

    		if (urlParts.length > 4 && urlParts[4] != null && !urlParts[4].equalsIgnoreCase(""))	
    			sort = SortType.fromSort(UrlEncodingHlpr.removeUrlEncoding(urlParts[4]));	
    		
    		if (urlParts.length > 5 && urlParts[5] != null && !urlParts[5].equalsIgnoreCase(""))
    			searchTerm = UrlEncodingHlpr.removeUrlEncoding(urlParts[5]);
    		
    		// Only the exact word "forget", ignoring case, sets the flag.
    		if (urlParts.length > 6 && urlParts[6] != null && !urlParts[6].equalsIgnoreCase("") && urlParts[6].equalsIgnoreCase("forget"))
    			forget = true;
    		
    		// The url argument is empty, so the searchTerm from part 5 is the one used.
    		search(refinements, sort, searchTerm, "", forget);
	}
    
    private void search(String refinement, SortType sort, String searchTerm, String url, boolean forget) {
		WebViewIntentHelper currentIntentHelper = new WebViewIntentHelper(getCurrentContainer().getWebViewIntent());
			Intent refinementIntent = new Intent();
			RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
			refinementIntentHelper.setIsPopup(currentIntentHelper.getIsPopup());
			refinementIntentHelper.setRefinement(refinement);
			refinementIntentHelper.setSort(sort);
			refinementIntentHelper.setSearchTerm(searchTerm);
			refinementIntentHelper.setForget(forget);
			// A non-empty url replaces any search term set above, as handleSearchByUrl relies on.
			if (url != null && !url.equalsIgnoreCase(""))
				refinementIntentHelper.setSearchTerm(url);
			
			// Starts SearchableAct directly instead of going through LinkHlpr.
			refinementIntent.setClass(getContext(), SearchableAct.class);
			getContext().startActivity(refinementIntent);
			
			int listSize = _webViewList.size();

			if (listSize > 1) { // GO BACK in Activity
				// With forget set, the page that issued the search is dropped so returning from
				// the results shows the page below; unlike goBack, the listener is not told and
				// the overlay is left as is.
				if(forget){
					// Remove from View
		    		removeView(getCurrentContainer().getWebView());
		    		
		    		// Remove from List
		    		_webViewList.remove(listSize - 1);
		    		
		    		// Get last webviewcontainer
		    		HSNWebViewContainer backContainer = _webViewList.get(listSize - 2);
		    		backContainer.onResume();

		    		WebView webView = backContainer.getWebView();
		    		webView.bringToFront();
		    		webView.setVisibility(View.VISIBLE);
				}
			}
	}
	

	private void handleBrowseApi(String[] urlParts) {
		if (urlParts.length > 3 && urlParts[3] != null
				&& !urlParts[3].equalsIgnoreCase("")) {
			Intent refinementIntent = new Intent();
			RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(
					refinementIntent);
			// Part 3 is the browse url and the optional part 4 a title; a title also switches the
			// title type to the supplied one.
			refinementIntentHelper.setUrl(UrlEncodingHlpr
					.removeUrlEncoding(urlParts[3]));
			if (urlParts.length > 4 && urlParts[4] != null
					&& !urlParts[4].equalsIgnoreCase("")) {
				refinementIntentHelper.setTitle(UrlEncodingHlpr
						.removeUrlEncoding(urlParts[4]));
				refinementIntentHelper
						.setTitleType(RefinementTitleType.SuppliedTitle);
			}
			LinkHlpr.processLink(getContext(), LinkType.ProductsViewLink,
					false, refinementIntent);
		}
	}
	
	private void handleWatch() {
		// Both watch commands open the live video with no extra argument; they differ only in the
		// final flag.
		VideoHlpr.handleLiveHSNVideo(getContext(), null, true);
    }
	
	private void handleWatch2() {
		VideoHlpr.handleLiveHSNVideo(getContext(), null, false);
	
	}
    
	private void handlePG() {
		LinkHlpr.processLink(getContext(), LinkType.ProgramGuideLink, false, new Intent());
	}
	
	private void handleSearchByUrl(String[] urlParts) {
		if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) { 
			// Passes the decoded url as the last search argument, so search stores it in the
			// search term.
			search("", SortType.getDefault(), "", UrlEncodingHlpr.removeUrlEncoding(urlParts[3]), false);
		}
	}
	
	private void handleGoToNoGap(String[] urlParts) {
		if (urlParts.length > 4 && urlParts[3] != null && urlParts[4] != null && !urlParts[4].equalsIgnoreCase("")) { 
			// Unlike handleGoTo, this always opens a separate web view activity and copies the
			// current popup flag, skipping the product and override checks.
			WebViewIntentHelper currentIntentHelper = new WebViewIntentHelper(getCurrentContainer().getWebViewIntent());
			
			// Finally all prior validation passed open WebView Activity with Url set
			Intent webViewIntent = new Intent();
			WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
			webViewIntentHelper.setUrl(UrlEncodingHlpr.removeUrlEncoding(urlParts[4]));
			webViewIntentHelper.setIsPopup(currentIntentHelper.getIsPopup());
			LinkHlpr.processLink(getContext(), LinkType.WebViewLink, false, webViewIntent);
		}
	}
	
	private void handleGoToExtBrowser(String[] urlParts) {
    	// Part 3 is handed as a VIEW intent to the external browser link type; handleGoToMarket
    	// does the same with the app store link type.
    	if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) { 
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse(UrlEncodingHlpr.removeUrlEncoding(urlParts[3])));
    		LinkHlpr.processLink(getContext(), LinkType.ExtBrowserLink, false, intent);
    	}
    }
	
	private void handleGoToMarket(String[] urlParts) { 
    	if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) { 
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse(UrlEncodingHlpr.removeUrlEncoding(urlParts[3])));
    		LinkHlpr.processLink(getContext(), LinkType.AppStoreLink, false, intent);
    	}
	}
	
	private void handleChat() {
		// The chat intent is built by IntentHlpr, so it needs no url parts.
		LinkHlpr.processLink(getContext(), LinkType.WebViewLink, false, IntentHlpr.getChatWebViewIntent());
	}
	
	private void handlRemoveLoader() { 	
		// Keeps the debug View HTML button above web views pushed after it was added.
		if (_htmlViewBtnLayout != null) {
			bringChildToFront(_htmlViewBtnLayout);
		}
		_loadingAnimation.setVisibility(View.GONE);
	}
	
	/**
	 * In order to determine if the original URL should be loaded the client can
	 * choose to return a boolean value indicating whether the default action
	 * should be canceled.
	 * 
	 * If the URL scheme is for HSN GAP, then the
	 * url will be split and the method will be determined and the matching HSN
	 * Method called. Else false should be returned from the shouldOverrideUrlLoading method.
	 */
	private boolean isUrlHandled(WebView webView, String url) {
		// True means the WebView must not load the url itself; only the branch for urls outside
		// the custom scheme can turn this false.
		boolean handled = true; // Assume the Url is handled by the HSN
								// ShouldOverrideUrlLoading method
		String[] urlParts = url.split("[/]");
		if (urlParts[0] != null && urlParts[0].equalsIgnoreCase(HSN_WEB_VIEW_URL_SCHEME_VALUE)) {
			String[] classMethod = urlParts[2].split("[.]");
			// A custom-scheme url with another class name, or without a dot, runs nothing yet is
			// still reported handled.
			if (classMethod.length > 1 && classMethod[0].equalsIgnoreCase(HSN_WEB_VIEW_CLASS_VALUE)) {
				if (_isWebViewLogging)
					HSNLog.logDebugMessage2(LOG_TAG, "WebView HSN GAP Url: " + url);
				
				// Methods with no case below run nothing but still count as handled; List and Shop
				// share the PopToRoot action.
				switch (UrlMethod.fromString(classMethod[1])) {
					case Alert:
						handleAlert(urlParts);
						break;
					case Confirmation:
						handleConfirmation(urlParts);
						break;
					case ProductZoom:
						handleZoom(urlParts);
						break;
					case Image:
						handleImage(urlParts);
						break;
					case PopOverWithUrl:
						handlePopOverWithUrl(urlParts);
						break;
					case PDVariant:
						handlePDVariant(urlParts);
						break;
					case PopToRoot:
						handlePopToRoot();
						break;
					case List:
						handlePopToRoot();
						break;
					case CloseWithUrl:
						handleCloseWithUrl(urlParts);
						break;
					case PDVideo:
						handlePDVideo(urlParts);
						break;
					case Search:
						handleSearch(urlParts);
						break;
					case Goto:
						handleGoTo(urlParts);
						break;
					case SearchByUrl:
						handleSearchByUrl(urlParts);
						break;
					case GotoNoGap:
						handleGoToNoGap(urlParts);
						break;
					case GotoExtBrowser:
						handleGoToExtBrowser(urlParts);
						break;
					case FavoritesReset:
						HSNFavs.resetPersonalization2();
						break;
					case GotoMarket:
						handleGoToMarket(urlParts);
						break;
					case Shop:
						handlePopToRoot();
						break;
					case ProgramGuide:
						handlePG();
						break;
					case Watch:
						handleWatch();
						break;
					case Watch2:
						handleWatch2();
						break;
					case BrowseApi:
						handleBrowseApi(urlParts);
						break;
					case Spin2Win:
						handleSpin2Win();
						break;
					case Chat:
						handleChat(); 
						break;
					case CloseWebView:
						handleCloseWebView(); 
						break;
					case RemoveLoader:
						handlRemoveLoader();
						break;
					case ReviewPrompt:
						handleReviewPrompt();
						break;
					case ProductVideo:
						handleProductVideo(urlParts);
						break;
					case ChangeImageSize:
						handleChangeImageSize(urlParts);
						break;
					case ContentPage:
						handleContentPage(urlParts);
						break;
					case Product:
						handSpecialProduct(urlParts);
						break;
				}
			}
		} else if (url.toUpperCase().contains("TEL:")) {
			// Without telephony show the number in an alert, otherwise open the dialer
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR
					&& !Api_ECLAIR_MR1_07_TelephonyHlpr.hasTelephony(getContext())) {
				// Without telephony the number is only shown in an alert, with the lowercase
				// "tel:" prefix removed.
				new HSNAlert(true, getContext(), "Call Customer Service", url.replaceAll("tel:", ""));
			} else {
				// ACTION_DIAL opens the dialer with the number filled in and does not start a
				// call.
				getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			}
		} else if (!WebViewHlpr.isMissingGap(getContext(), url)) {
			if (UrlHlpr.isMobileHSNLink(url)) {
				if (_isWebViewLogging)
					HSNLog.logDebugMessage2(LOG_TAG, "NO GAP, but mobile url, so use LoadUrl to ensure Native HTTPHeaders: " + url);

				// Links the UrlHlpr check accepts are loaded again through this class so the
				// native request headers are sent, into the current container without a push.
				loadUrl(url, false);
			} else {
				if (_isWebViewLogging)
					HSNLog.logDebugMessage2(LOG_TAG, "WebView NOT OVERRIDEN Url: " + url);
				// Other urls fall back to the WebView's own loading unless the host check below
				// loads them here with headers.
				handled = false;

				// TEST TO ENSURE IS HSN DOMAIN BEFORE ALLOWING!!!!!!!
				try {
					URL detectUrl = new URL(url);
					if (isHsnHost(detectUrl.getHost())) {
						// Loads into the WebView that raised the event, not through load, so no
						// container is pushed and the stored intent is unchanged.
						webView.loadUrl(url, HttpHlpr.getHeaders());
						handled = true;
					}
				} catch (MalformedURLException e) {
					// A url java.net.URL cannot parse keeps handled false, so the WebView tries to
					// load it itself.
					HSNLog.logDebugMessage2(LOG_TAG, "MalformedURLException Url: " + url + "Exception" + e.toString());
				}

			}
		}

		return handled;
	}

	/**
	 * Null is never a match; a match is the exact domain or any host ending with a dot plus the
	 * domain, so a host that only ends with the same letters without the dot is rejected.
	 */
	private static boolean isHsnHost(String host) {
		if (host == null)
			return false;
		String lowerHost = host.toLowerCase(Locale.US);
		return lowerHost.equals("hsn.com") || lowerHost.endsWith(".hsn.com");
	}

	/**
	 * Creates the WebViewClient that routes page events and url overrides to this view.
	 */
	private WebViewClient getWebViewClient() {
		// A fresh client is made for each pushed web view, but every client reads the top
		// container, not the view that fired the event.
		return new WebViewClient() {

			/**
			 * Notify the host application that a page has started loading.
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoading();
				// For containers given raw html there is no real url, so the cookie store is not
				// updated.
				if (!getCurrentContainer().getIsHtml()) // IF NOT SETTING ACTUAL HTML, DETECT THE URL AND HANDLE
					HSNCookie.updateUrlCookieStore(url);

				if (_isWebViewLogging)
					HSNLog.logDebugMessage2(LOG_TAG, String.format("WebView Page Load Started: %s (%s)", url, Calendar.getInstance().getTimeInMillis()));
			}

			/**
			 * Give the host application a chance to take over the control when a new url is about to be loaded in the current WebView.
			 */
			@Override			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return isUrlHandled(view, url);
			}

			/**
			 * Notify the host application that a page has finished loading.
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				handlRemoveLoader();

				if (_isWebViewLogging)
					HSNLog.logDebugMessage2(LOG_TAG, String.format("WebView Page Load Finished: %s (%s)", url, Calendar.getInstance().getTimeInMillis()));

				// Fires the one-shot testing listener that load sets for testing-log intents.
				if (_testingLogListener != null)
					_testingLogListener.onPageFinished();
			}

			/**
			 * Report an error to the host application.
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				showWebViewErrorDialog(view, errorCode, description, failingUrl);
			}
		};
	}
	
	private void showWebViewErrorDialog(final WebView view, int errorCode, String description, final String failingUrl) {
		HSNLog.logErrorMessage2(LOG_TAG, String.format("WebView (%s) Received Error: %s (%s), url: %s", view.getId(), description, errorCode, failingUrl));
		// Blanks the failed page before the dialog appears so the WebView's own error page stays
		// hidden.
		view.loadData("", "text/html", "utf-8");
		
		ErrorDialog.newInstance(view.getContext(), Html.fromHtml(ERROR_NO_WEBVIEW_MESSAGE_HTML), new ErrorDialog.ErrorListener() {
			// /////////////////////////////////////////////////////
			// ErrorListener Implementation
			// /////////////////////////////////////////////////////
			public void onBackPressed(HSNDialog hsnDialog) {
				// Backing out of the dialog closes the whole web view through the listener.
				if (_hsnWebViewListener != null)
					_hsnWebViewListener.onCloseWebView();
			}
			// /////////////////////////////////////////////////////
			public void onTextTab(HSNDialog hsnDialog) {
				 // Tapping the message retries the failing url in the same WebView.
				 view.loadUrl(failingUrl);
			}
		}, true); 
	}
	
	/**
	 * Callback that lets load run a script after the next page finishes.
	 */
	private static interface TestingLogListener {
		public void onPageFinished();
	}

	private void showLoading() {
		// Raised first so the overlay covers whichever web view is on top.
		bringChildToFront(_loadingAnimation);
		_loadingAnimation.setVisibility(View.VISIBLE);
	}

	private void addLoadingAnimationView() {
		_loadingAnimation = new LoadingProgressBar2(getContext());
		_loadingAnimation.setId(561255);
		_loadingAnimation.setVisibility(View.GONE);
		// Spans the full width but only its own height, and starts hidden until a page starts
		// loading.
		addView(_loadingAnimation, new LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));
	}
	
	public void setLoadingAnimationBackgroundColor(int color) {
		_loadingAnimation.setBackgroundColor(color);
	}

	
	public void load(Intent webViewIntent) {
		// Public loads always push a new container.
		load(webViewIntent, true);
	}
	
	/**
	 * Take a WebViewIntentHelper to load either a Url or Html into a WebView
	 * depending on the type of content determined.
	 */	
	private void load(Intent webViewIntent, boolean isOverride) {
		WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
		showLoading();
		// Clears the debug client id so it doesn't refer to the previous page.
		hideDebugHtmlClientId();
		
		// With isOverride false the top container is reused, as for CloseWithUrl and mobile-link
		// reloads.
		if (isOverride)
			addWebViewType(webViewIntentHelper); 
		
		if (webViewIntentHelper.getIsHtml()) {
			getCurrentContainer().loadData(webViewIntentHelper.getHtml());
			
			if (_isWebViewLogging)
				HSNLog.logDebugMessage2(LOG_TAG, String.format("Load HTML: %s (WebView List Size: %s)", webViewIntentHelper.getHtml(), _webViewList.size()));
		} else if (webViewIntentHelper.getIsTestingLog()) {
			_testingLogListener = new TestingLogListener() {
				@Override
				public void onPageFinished() {
					// Cleared before the script runs so it fires once; the script itself finishing
					// a load won't fire it again.
					_testingLogListener = null;
					String JAVA_SCRIPT_HTMLOUT_GAP = "javascript:try{alert('HSN_TESTING_LOG:=' + document.getElementsByTagName('html')[0].innerHTML);}catch(ex){};";
					getCurrentContainer().getWebView().loadUrl(JAVA_SCRIPT_HTMLOUT_GAP);
				}
			};
			
			// Testing-log intents ignore any url they carry and load the fixed info page instead.
			getCurrentContainer().loadUrl(UrlHlpr.addBaseMobileApiUrl("/info_wap.aspx"));
		} else { // ASSUME URL
			String url = UrlHlpr.addBaseMobileApiUrl(webViewIntentHelper.getUrl());
			if(HSNPrefsWebView.getShowPDSwitch()){
				// With the preference on, product page paths get a test prefix, e.g.
				// ".../m/product/123" becomes ".../m/test/product/123"; urls already containing
				// "/TEST/" in any case are left alone so the prefix isn't doubled.
				if (webViewIntentHelper.getIsPd() && !url.toUpperCase().contains("/TEST/")) { // Point product pages at the test path
					url = url.replace("/Product/", "/test/Product/").replace("/product/", "/test/product/");
				}
			}

			if (_isWebViewLogging)
				HSNLog.logDebugMessage2(LOG_TAG, String.format("Load Url: %s (WebView List Size: %s)", url, _webViewList.size()));
			
			hideDebugHtmlClientId();
			getCurrentContainer().loadUrl(url);
		}
		
		// Stored last so the top container's intent always describes its latest load; popup checks
		// and handleCloseWebView read it.
		getCurrentContainer().setWebViewIntent(webViewIntent);
	}
	
	public void loadHtml(String html) {
		Intent intent = new Intent();
		WebViewIntentHelper intHlpr = new WebViewIntentHelper(intent);
		intHlpr.setIsHtml(true);
		intHlpr.setHtml(html);
		// Html loads always push a new container.
		load(intent, true);
	}
	
	private void setupDebugging() {
		// First debug overlay: a button that alerts the page's html with a marker prefix.
		if (HSNPrefsWebView.getShowWebViewHtml2()) {
			int margin = HSNResHlpr.getDensityOnlyLayoutDimenInt(VIEW_HTML_BTN_MARGIN);
			
			_htmlViewBtnLayout = new LinearLayout(getContext());
			_htmlViewBtnLayout.setBackgroundColor(Color.BLACK);
			
			android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.setMargins(margin, margin, margin, margin);
			addView(_htmlViewBtnLayout, layoutParams);
			
			HSNButton htmlViewBtn = new HSNButton(getContext());
			htmlViewBtn.setTextColor(Color.WHITE);
			htmlViewBtn.setText("View HTML");
			htmlViewBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String JAVA_SCRIPT_HTMLOUT_GAP = "javascript:try{alert('HSN_HTML_SOURCE:=' + document.getElementsByTagName('html')[0].innerHTML);}catch(ex){};";
					getCurrentContainer().getWebView().loadUrl(JAVA_SCRIPT_HTMLOUT_GAP);
				}
			});
			_htmlViewBtnLayout.addView(htmlViewBtn, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		
		// Second debug overlay, only when debugging is on and a server url is set; both overlays
		// share the same top-left spot.
		if (HSNPrefsWebView.getIsWebViewDebugHtml() && !GenHlpr.isStringEmpty(HSNPrefsWebView.getDebugHtmlServerUrl())) {
			int margin = HSNResHlpr.getDensityOnlyLayoutDimenInt(VIEW_HTML_BTN_MARGIN);
			
			LinearLayout layout = new LinearLayout(getContext());
			layout.setBackgroundColor(Color.BLACK);
			
			android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.setMargins(margin, margin, margin, margin);
			addView(layout, layoutParams);
			
			HSNButton viewBtn = new HSNButton(getContext());
			viewBtn.setTextColor(Color.WHITE);
			viewBtn.setText("Debug HTML");
			viewBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = HSNPrefsWebView.getDebugHtmlServerUrl();
					// Drops a single trailing slash so the template's "/target" doesn't give a
					// double slash, e.g. "server/" becomes "server".
					if (url.lastIndexOf("/") == (url.length() - 1))
						url = url.substring(0, url.length() - 1);
					
					Calendar cal = Calendar.getInstance();
					// Hour of the 12-hour clock plus minute, so the id ranges from 0 to 70; e.g.
					// 3:25 gives 28.
					int clientId = cal.get(Calendar.HOUR) + cal.get(Calendar.MINUTE);
					_debugHtmlClientIdText.setText("Client ID: " + clientId);
					_debugHtmlClientIdText.setVisibility(View.VISIBLE);
					
					// Injects a script tag that loads the debug target script from the server with
					// the client id after '#'.
					String JAVA_SCRIPT_HTMLOUT_DEBUG = String.format(HTML_DEBUG_FORMAT, url, clientId);
					HSNLog.logDebugMessage2(LOG_TAG, JAVA_SCRIPT_HTMLOUT_DEBUG);
					getCurrentContainer().getWebView().loadUrl(JAVA_SCRIPT_HTMLOUT_DEBUG);
				}
			});
			layout.addView(viewBtn, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			_debugHtmlClientIdText = new SansTextView(getContext(), true);
			_debugHtmlClientIdText.setTextColor(Color.WHITE);
			_debugHtmlClientIdText.setTextSize(20);
			hideDebugHtmlClientId();
			layout.addView(_debugHtmlClientIdText, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}
	
	public void reloadCurrentUrl() {
		// Throws if nothing has been loaded yet, since there is no container.
		getCurrentContainer().reloadUrl();
	}
	
	private void hideDebugHtmlClientId() {
		if (_debugHtmlClientIdText != null) {
			_debugHtmlClientIdText.setVisibility(View.GONE);
			_debugHtmlClientIdText.setText("Client ID: NOT SET!");
		}
	}
	
	private void addWebViewType(WebViewIntentHelper webViewIntent) {
		// Urls containing the image host text get the zoomable web view; everything else gets the
		// plain one.
		if (webViewIntent.getUrl().contains("img.hsni.com")) {
			addWebViewWithZoom();
		} else {
			addWebView();
		}
	}
	
	private void addWebView() {
		HSNWebViewContainer currentContainer = getCurrentContainer(); 
		if (currentContainer != null) {
			// The previous top is paused and hidden but kept in the list so goBack can show it
			// again.
			currentContainer.onPause();
			currentContainer.getWebView().setVisibility(View.GONE);
		}
		
		HSNWebViewContainer container = new HSNWebViewContainer(getContext(), _disableInsideTouch, _hsnWebViewListener);
        WebView webView = container.getWebView();
        // Every pushed web view gets its own client so all navigation goes through isUrlHandled.
        webView.setWebViewClient(getWebViewClient());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(_webViewWidth, _webViewHeight);
		addView(webView, layoutParams);
        
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && HSNPrefsWebView.getIsChromeRemoteDebugging()) {
			// This setting is global to the app's web views, not just this one.
			WebView.setWebContentsDebuggingEnabled(true);
		}
		
		_webViewList.add(container);
        
		if (_isWebViewLogging)
			HSNLog.logDebugMessage2(LOG_TAG, "WebView Added: " + _webViewList.size());

        // Raises the overlay over the web view just added.
        bringChildToFront(_loadingAnimation);
	}
	
	@SuppressWarnings("deprecation")
	private void addWebViewWithZoom() {
		HSNWebViewContainer currentContainer = getCurrentContainer(); 
		if (currentContainer != null) {
			currentContainer.onPause();
			currentContainer.getWebView().setVisibility(View.GONE);
		}
		
		HSNWebViewContainer container = new HSNWebViewContainer(getContext(), _disableInsideTouch, _hsnWebViewListener);
		WebView webView = container.getWebView();
		webView.setWebViewClient(getWebViewClient());
		// Zoom settings for image pages: pinch zoom with built-in controls, a wide viewport, and a
		// first view fitted to the screen at a scale of 30 percent.
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);	   
		webView.setInitialScale(30);
	
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(_webViewWidth, _webViewHeight);
		addView(webView, layoutParams);
	
		_webViewList.add(container);
		
		if (_isWebViewLogging)
			HSNLog.logDebugMessage2(LOG_TAG, "WebView Added: " + _webViewList.size());
	
		bringChildToFront(_loadingAnimation);
	}
	
	public void loadUrl(String url) {
		// Public url loads always push a new container; the private overload lets handlers reuse
		// the top one.
		loadUrl(url, true);
    }
	
	/**
	 * Takes a String Url to load, adding a new WebView first when isOverride is true.
	 */
	private void loadUrl(String url, boolean isOverride) {
		Intent intent = new Intent();
		WebViewIntentHelper intHlpr = new WebViewIntentHelper(intent);
		intHlpr.setUrl(url);
		load(intent, isOverride);
	}
   
    /**
     * Callbacks to the host: a close request, and the url of the page shown after a goBack, plus
     * the touch callbacks of the parent interface.
     */
    public static interface HSNWebViewListener extends HSNWebViewTouch.WebViewTouchListener {
    	void onCloseWebView();
    	public void onGoBack(String url);
    }
}
