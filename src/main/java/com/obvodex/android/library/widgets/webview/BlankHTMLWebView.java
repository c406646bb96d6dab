/*
 * Hosts a touch-aware WebView inside a RelativeLayout with a loading bar laid over it, and turns
 * app-specific "hsn:" links clicked in pages into native navigation. Every load goes through
 * load(), which installs a fresh WebViewClient, attaches the WebView on first use, and then loads
 * raw HTML, a testing-log page or a remote URL, as the intent wrapped by WebViewIntentHelper
 * directs. The client shows the loader when a page starts and hides it when the page finishes, and
 * shouldOverrideUrlLoading hands each link to isUrlHandled. That method splits the link on slashes
 * and dispatches on the method name after "HSNWebView." to a handler; most handlers build an
 * intent and pass it to LinkHlpr.processLink. The intent of the last load is kept in
 * _webViewIntent, and handlers read its popup flag to decide whether to load in place or open a
 * new screen.
 */
package com.obvodex.android.library.widgets.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.activities.shared.PageLayoutOrGridActivity;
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
import com.obvodex.android.library.helpers.prefs.HSNPrefsWebView;
import com.obvodex.android.library.intents.PageLayoutIntentHelper;
import com.obvodex.android.library.intents.ProdZoomIntentHlpr;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.intents.VideoIntentHelper;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.widgets.LoadingProgressBar2;
import com.obvodex.android.library.widgets.popups.HSNAlert;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

/**
 * The class overrides the one-argument shouldOverrideUrlLoading and the four-argument
 * onReceivedError, both deprecated WebViewClient callbacks; the annotation silences those
 * warnings.
 */
@SuppressWarnings("deprecation")
public class BlankHTMLWebView extends RelativeLayout {

    /**
     * One-shot callback run from the client's onPageFinished. Load sets it only for testing-log
     * intents, and it clears itself when it runs.
     */
    private interface TestingLogListener {
        public void onPageFinished();
    }

    private static final String LOG_TAG = "BlankHTMLWebView";
    private static final String HSN_WEB_VIEW_URL_SCHEME_VALUE = "hsn:";
    /**
     * The part of the third piece before its first dot must equal this, ignoring case, for a link
     * to be dispatched; the part after the dot names the UrlMethod.
     */
    private static final String HSN_WEB_VIEW_CLASS_VALUE = "HSNWebView";
    /**
     * Created by addLoadingAnimationView in the constructor, so it is non-null for every later
     * call that shows or hides it.
     */
    private LoadingProgressBar2 _loadingAnimation = null;
    private TestingLogListener _testingLogListener = null;
    /**
     * Intent of the most recent load. It starts empty, so a handler that reads the popup flag
     * before any load gets whatever WebViewIntentHelper reports for an intent with nothing set.
     */
    private Intent _webViewIntent = new Intent();

    private final HSNWebViewTouch _webView;
    private final WebViewHlpr _webViewHlpr;
    private final boolean _isWebViewLogging;
    /**
     * Width and height are used only when the WebView is first attached in load; later loads do
     * not resize it.
     */
    private final int _webViewWidth;
    private final int _webViewHeight;
    /**
     * True after loadData and false after loadDirectUrl. onPageStarted reads it to skip cookie
     * syncing for raw HTML.
     */
    private boolean _isHtml = false;

    /**
     * Brings the loader above the WebView. The WebView is added after the loader and would
     * otherwise draw over it.
     */
    private void showLoading() {
        bringChildToFront(_loadingAnimation);
        _loadingAnimation.setVisibility(VISIBLE);
    }

    /**
     * The argument order puts height before width. The WebView is created here but is only
     * attached to the layout on the first load. _webViewHlpr must exist before setupWebSettings
     * and setupWebChromeClient run, because both use it.
     */
    public BlankHTMLWebView(Context context, int layoutHeght, int layoutWidth, boolean disableInsideTouch) {
        super(context);
        _webView = new HSNWebViewTouch(getContext(), disableInsideTouch, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // enable chrome remote debugging only if it is both KitKat and the PreferenceData is
            // set to True.
            if (HSNPrefsWebView.getIsChromeRemoteDebugging())
                WebView.setWebContentsDebuggingEnabled(true);
        }
        // Returning false below leaves each event to the WebView, so taps and scrolling still
        // work; the listener only moves focus.
        _webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        // FOR some reason, on webpage with forms on it, if a user clicks inside the
                        // form (on the forms Edittexts
                        // for example), the "focus" is NOT automatically moved to the webview
                        // itself, so check and see if we don't have focus.
                        // If we don't, then request for focus to be moved over.
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        // Read once per view, so changing the preference later has no effect on a view that
        // already exists.
        _isWebViewLogging = HSNPrefsWebView.getIsWebViewLogging();
        _webViewWidth = layoutWidth;
        _webViewHeight = layoutHeght;

        // The loader becomes the first child. It stays hidden until showLoading brings it in front
        // of the WebView.
        addLoadingAnimationView();

        _webViewHlpr = WebViewHlpr.newInstance(_webView);

        setupWebSettings();
        setupWebChromeClient();

    }

    /**
     * The loader fills the width and wraps its height. It starts hidden and is only shown by
     * showLoading.
     */
    private void addLoadingAnimationView() {
        _loadingAnimation = new LoadingProgressBar2(getContext());
        _loadingAnimation.setId(561255);

        _loadingAnimation.setVisibility(GONE);
        addView(_loadingAnimation, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    private WebViewClient getWebViewClient() {
        // A new client is built for every load and set on the WebView, and each one calls back
        // into this instance's methods and fields.
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself. isUrlHandled
                // returns false only for an ordinary off-site link.
                return isUrlHandled(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every navigation, including ones the page starts itself, so the loader
                // appears each time.
                showLoading();
                // We need to pass the url to the cookiestore manually if this is not raw HTML.
                if (!getIsHtml()) {
                    HSNCookie.updateUrlCookieStore(url);
                }
                // Millisecond timestamps let the start and finish log lines of one load be matched
                // up.
                if (_isWebViewLogging) {
                    HSNLog.logDebugMessage2(LOG_TAG,
                            String.format("WebView Page Load Started: %s (%s)", url, Calendar.getInstance().getTimeInMillis()));
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loader. An "hsn:" RemoveLoader link can do the same while the page is
                // still running.
                handleRemoveLoader();

                if (_isWebViewLogging) {
                    HSNLog.logDebugMessage2(LOG_TAG,
                            String.format("WebView Page Load Finished: %s (%s)", url, Calendar.getInstance().getTimeInMillis()));
                }

                // the testing log listener is used to obtain and log the return InnerHTML string
                // back.
                if (_testingLogListener != null) {
                    // Runs at most once per testing-log load, because the listener sets the field
                    // back to null before it injects its script.
                    _testingLogListener.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        };
    }

    /**
     * Only hides the loader; nothing removes it from the layout.
     */
    private void handleRemoveLoader() {
        _loadingAnimation.setVisibility(GONE);
    }

    public void loadUrl(String url) {
        // Public entry point. It wraps the URL in a fresh intent, so the popup, PD and testing
        // flags of the previous load are dropped.
        loadUrl(url, true);
    }

    private void loadUrl(String url, boolean isOverride) {
        Intent intent = new Intent();
        WebViewIntentHelper intHlpr = new WebViewIntentHelper(intent);
        intHlpr.setUrl(url);
        load(intent, isOverride);
    }

    private void load(Intent webViewIntent, boolean isOverride) {
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
        showLoading();
        // Replaced on every load; see getWebViewClient.
        _webView.setWebViewClient(getWebViewClient());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(_webViewWidth, _webViewHeight);

        // Attaches the WebView only the first time. Later loads reuse the same child and do not
        // reapply the size.
        if (_webView.getParent() == null) {
            addView(_webView, lp);
        }
        // Keeps the loader above the WebView that may have just been attached.
        bringChildToFront(_loadingAnimation);

        // The branches are checked in order: raw HTML, then the testing log, then a normal URL. An
        // intent that sets more than one flag takes the first that matches.
        if (webViewIntentHelper.getIsHtml()) {
            loadData(webViewIntentHelper.getHtml());
            if (_isWebViewLogging)
                HSNLog.logDebugMessage2(LOG_TAG, String.format("Load HTML: %s ", webViewIntentHelper.getHtml()));
        } else if (webViewIntentHelper.getIsTestingLog()) {

            // the testing log listener is used to obtain and log the return InnerHTML string back.
            _testingLogListener = new TestingLogListener() {
                @Override
                public void onPageFinished() {
                    // Cleared first, so later page finishes do not run the script again, including
                    // any finish the script load itself causes.
                    _testingLogListener = null;
                    // Alert the page's InnerHTML so it can be logged.
                    final String JAVA_SCRIPT_HTMLOUT_GAP = "javascript:try{alert('HSN_TESTING_LOG:=' + document.getElementsByTagName('html')[0].innerHTML);}catch(ex){};";
                    // Loading a javascript: URL runs the script inside the current page instead of
                    // navigating. The try/catch keeps a page without an html element from raising
                    // a script error.
                    _webView.loadUrl(JAVA_SCRIPT_HTMLOUT_GAP);
                }
            };
            // The listener is set before this load starts, so the finish of this page is the one
            // that triggers it.
            loadDirectUrl(UrlHlpr.addBaseMobileApiUrl("/info_wap.aspx"));
        } else {
            // The stored URL goes through addBaseMobileApiUrl before any rewriting or logging.
            String url = UrlHlpr.addBaseMobileApiUrl(webViewIntentHelper.getUrl());

            // Applies only when the preference is on, the intent marks a product page, and the URL
            // has no "/TEST/" segment in any case. Both capitalizations of the product path are
            // rewritten: ".../Product/123" becomes ".../test/Product/123". A later load of that
            // URL is left alone by the contains check.
            if (HSNPrefsWebView.getShowPDSwitch() && webViewIntentHelper.getIsPd() && !url.toUpperCase().contains("/TEST/")) {
                url = url.replace("/Product/", "/test/Product/").replace("/product/", "/test/product/");
            }
            if (_isWebViewLogging)
                HSNLog.logDebugMessage2(LOG_TAG, String.format("Load Url: %s ", url));
            loadDirectUrl(url);
        }

        // Saved so that link handlers can later read the popup flag of the page now shown.
        _webViewIntent = webViewIntent;
    }

    /**
     * Supplies the return value of shouldOverrideUrlLoading. It returns false only for a link that
     * is not "hsn:" or tel, passes isMissingGap, is not a mobile site link and is not on the
     * own-site host. Every other link returns true, so the WebView does not navigate to it on its
     * own.
     */
    private boolean isUrlHandled(WebView webView, String url) {
        boolean result = true;
        String[] urlParts = url.split("[/]");
        if (urlParts[0] != null && urlParts[0].equalsIgnoreCase(HSN_WEB_VIEW_URL_SCHEME_VALUE)) {
            String[] classMethod = urlParts[2].split("[.]");
            if (classMethod.length > 1 && classMethod[0].equalsIgnoreCase(HSN_WEB_VIEW_CLASS_VALUE)) {
                if (_isWebViewLogging)
                    HSNLog.logDebugMessage2(LOG_TAG, "WebView HSN GAP Url: " + url);
                // A method with no case below does nothing, and the link still counts as handled.
                switch (UrlMethod.fromString(classMethod[1])) {
                    case Goto:
                        handleGoTo(urlParts);
                        break;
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
                    // PopToRoot, List and Shop all lead to the same home link.
                    case PopToRoot:
                        handlePopToRoot();
                        break;
                    case List:
                        handlePopToRoot();
                        break;
                    case PDVideo:
                        handlePDVideo(urlParts);
                        break;
                    case Search:
                        handleSearch(urlParts);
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
                        // Handled inline, with nothing read from the link.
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

                    case RemoveLoader:
                        handleRemoveLoader();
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
                    case Product: // opens the given PD href as an overlay
                        handSpecialProduct(urlParts);
                        break;

                }
            }
        } else if (url.toUpperCase().contains("TEL:")) {
            // The match is on "TEL:" anywhere in the upper-cased link. Devices older than Eclair
            // are sent straight to the dialer. Newer devices are checked for telephony first, and
            // without it the number is shown in an alert instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
                    || Api_ECLAIR_MR1_07_TelephonyHlpr.hasTelephony(getContext())) {
                getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } else {
                // Only the lowercase "tel:" prefix is removed from the text shown.
                new HSNAlert(true, getContext(), "Call Customer Service", url.replaceAll("tel:", ""));
            }
        } else {
            // When isMissingGap returns true, nothing more happens here and the link stays
            // handled, so the WebView does not load it.
            if (!WebViewHlpr.isMissingGap(getContext(), url)) {
                if (UrlHlpr.isMobileHSNLink(url)) {
                    if (_isWebViewLogging)
                        HSNLog.logDebugMessage2(LOG_TAG,
                                "NO GAP, but mobile url, so use LoadUrl to ensure Native HTTPHeaders: " + url);
                    // Loaded again through load, which shows the loader, replaces the stored
                    // intent and passes the link through addBaseMobileApiUrl.
                    loadUrl(url, false);
                } else {
                    if (_isWebViewLogging)
                        HSNLog.logDebugMessage2(LOG_TAG, "WebView NOT OVERRIDEN Url: " + url);
                    // Own-site hosts are loaded with the native HTTP headers
                    try {
                        // Parsing isolates the host. A link that cannot be parsed is logged and
                        // falls through to false, which leaves the WebView to load it.
                        URL detectUrl = new URL(url);
                        if (isOwnSiteHost(detectUrl.getHost())) {
                            // Loaded here with the headers from HttpHlpr, then reported as handled
                            // so the WebView does not load it a second time without them.
                            webView.loadUrl(url, HttpHlpr.getHeaders());
                            return result;
                        }
                    } catch (MalformedURLException e) {
                        HSNLog.logDebugMessage2(LOG_TAG, "MalformedURLException Url: " + url + "Exception" + e.toString());
                    }
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Case-insensitive match on the exact domain or any subdomain. The leading dot in the suffix
     * check keeps "mystorefront.example" from matching. A null host returns false, and Locale.US
     * keeps lowercasing stable under locales such as Turkish.
     */
    private static boolean isOwnSiteHost(String host) {
        if (host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.US);
        return lowerHost.equals("storefront.example") || lowerHost.endsWith(".storefront.example");
    }

    private String handleGoTo(String[] urlParts) {
        if (urlParts.length > 4 && urlParts[3] != null && urlParts[4] != null && !urlParts[4].equalsIgnoreCase("")) {
            String url = UrlEncodingHlpr.removeUrlEncoding(urlParts[4]);
            int webPID = UrlHlpr.getWebPID(url);
            if (webPID > 0) {
                ProductHlpr.goToProduct(getContext(), url);
            } else {
                if (!WebViewHlpr.isGotoOverride(getContext(), url)) {
                    Intent webViewIntent = new Intent();
                    WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
                    webViewIntentHelper.setUrl(url);
                    LinkHlpr.processLink(getContext(), LinkType.WebViewLink, false, webViewIntent);
                }
            }
        }
        return "";
    }

    // HSN://HSNWebView.ContentPage/ID
    private void handleContentPage(String[] urlParts) {

        // Does nothing without a non-empty piece 3. The id travels as the refinement of a
        // page-layout intent tagged ContentPage.
        if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) {
            Intent pageLayoutIntent = new Intent();
            String contentPageId = urlParts[3];
            PageLayoutIntentHelper helper = new PageLayoutIntentHelper(pageLayoutIntent);
            helper.setLinkType(LinkType.ContentPage);
            helper.setRefinement(contentPageId);
            LinkHlpr.processLink(getContext(), LinkType.ContentPage, false, pageLayoutIntent);
        }
    }

    /**
     * Any repeat of this link after the first has no effect, since the stored state is no longer
     * Unknown.
     */
    private void handleReviewPrompt() // supports HSN://HSNWebView.ReviewPrompt
    {
        // if prompt is still Unknown then set it to Prompt to cause a prompt on next open of LA
        if (HSNPrefs.getReviewPrompt() == ReviewPrompt.Unknown) {
            HSNPrefs.setReviewPrompt(ReviewPrompt.Prompt);
        }
    }

    private void handleSpin2Win() {
        // Loads in this view rather than opening a new screen, and the stored intent becomes a
        // plain one holding only the URL.
        loadUrl(UrlHlpr.addBaseMobileApiUrl("/m/spin2win"), true);
    }

    /**
     * Piece 3 is decoded and shown as the alert text with an empty title.
     */
    private void handleAlert(String[] urlParts) {
        if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) {
            new HSNAlert(true, getContext(), "", UrlEncodingHlpr.removeUrlEncoding(urlParts[3]));
        }
    }

    private void handleZoom(String[] urlParts) {
        if (urlParts.length > 3 && !GenHlpr.isStringEmpty(urlParts[3])) {
            Intent zoomIntent = new Intent();
            ProdZoomIntentHlpr intHlpr = new ProdZoomIntentHlpr(zoomIntent);
            // Piece 3 must be a plain decimal integer; Integer.valueOf throws
            // NumberFormatException on anything else, such as a percent-encoded id.
            intHlpr.setWebPID(Integer.valueOf(urlParts[3]));
            LinkHlpr.processLink(getContext(), LinkType.ProductZoomLink, false, zoomIntent);
        }
    }

    /**
     * Reads piece 4, so a piece 3 must be present even though its value is not used. Unlike most
     * handlers here, the image list is passed on without URL decoding.
     */
    private void handleImage(String[] urlParts) {
        if (urlParts.length > 4 && !GenHlpr.isStringEmpty(urlParts[4])) {
            Intent zoomIntent = new Intent();
            ProdZoomIntentHlpr intHlpr = new ProdZoomIntentHlpr(zoomIntent);
            intHlpr.setImageList(urlParts[4]);
            LinkHlpr.processLink(getContext(), LinkType.ProductZoomLink, false, zoomIntent);
        }
    }

    /**
     * If the current page was itself opened as a popup, the URL loads in place. Otherwise it opens
     * in a new web view marked as a popup. A popup link followed inside a popup therefore reuses
     * that popup instead of opening another.
     */
    private void handlePopOverWithUrl(String[] urlParts) {
        if (urlParts.length > 3 && !GenHlpr.isStringEmpty(urlParts[3])) {
            String url = UrlEncodingHlpr.removeUrlEncoding(urlParts[3]);
            WebViewIntentHelper currentIntentHelper = new WebViewIntentHelper(_webViewIntent);
            if (currentIntentHelper.getIsPopup()) {
                loadUrl(url, true);
            } else {
                Intent webViewIntent = new Intent();
                WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
                webViewIntentHelper.setUrl(url);
                webViewIntentHelper.setIsPopup(true);
                LinkHlpr.processLink(getContext(), LinkType.WebViewLink, false, webViewIntent);
            }
        }
    }

    /**
     * Same popup rule as handlePopOverWithUrl, but piece 4 is a product reference placed into the
     * mobile product path: for piece 4 "12345", the URL becomes the base URL with
     * "/m/product/12345" appended.
     */
    private void handSpecialProduct(String[] urlParts) {
        if (urlParts.length > 4 && !GenHlpr.isStringEmpty(urlParts[4])) {
            String url = UrlEncodingHlpr.removeUrlEncoding(urlParts[4]);
            url = String.format(UrlHlpr.addBaseMobileApiUrl("/m/product/%s"), url);
            WebViewIntentHelper currentIntentHelper = new WebViewIntentHelper(_webViewIntent);
            if (currentIntentHelper.getIsPopup()) {
                loadUrl(url, true);
            } else {
                Intent webViewIntent = new Intent();
                WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
                webViewIntentHelper.setUrl(url);
                webViewIntentHelper.setIsPopup(true);
                LinkHlpr.processLink(getContext(), LinkType.WebViewLink, false, webViewIntent);
            }
        }
    }

    /**
     * Same popup rule again. A non-popup page opens the decoded URL through the video player link
     * type instead of a web view.
     */
    private void handleProductVideo(String[] urlParts) {
        if (urlParts.length > 4 && !GenHlpr.isStringEmpty(urlParts[4])) {
            String url = UrlEncodingHlpr.removeUrlEncoding(urlParts[4]);
            WebViewIntentHelper currentIntentHelper = new WebViewIntentHelper(_webViewIntent);
            if (currentIntentHelper.getIsPopup()) {
                loadUrl(url, true);
            } else {
                Intent webViewIntent = new Intent();
                WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
                webViewIntentHelper.setUrl(url);
                webViewIntentHelper.setIsPopup(true);
                LinkHlpr.processLink(getContext(), LinkType.AkamaiPlayerVideoLink, false, webViewIntent);
            }
        }

    }

    /**
     * Ignored on phones. Other device types send a variant request that uses piece 3 as the image
     * name.
     */
    private void handlePDVariant(String[] urlParts) {
        if (urlParts.length > 3 && !GenHlpr.isStringEmpty(urlParts[3])) {
            if (HSNShop.getDeviceType() != DeviceType.Phone) {
                Intent variantIntent = new Intent();
                ProdZoomIntentHlpr intHlpr = new ProdZoomIntentHlpr(variantIntent);
                intHlpr.setImageName(urlParts[3]);
                LinkHlpr.processLink(getContext(), LinkType.PDVariantLink, false, variantIntent);
            }
        }
    }

    /**
     * Same device rule as handlePDVariant. Piece 3 carries the new size value and is passed
     * without decoding.
     */
    private void handleChangeImageSize(String[] urlParts) {
        if (urlParts.length > 3 && !GenHlpr.isStringEmpty(urlParts[3])) {
            if (HSNShop.getDeviceType() != DeviceType.Phone) {
                Intent variantIntent = new Intent();
                ProdZoomIntentHlpr intHlpr = new ProdZoomIntentHlpr(variantIntent);
                intHlpr.setChangeImageSize(urlParts[3]);
                LinkHlpr.processLink(getContext(), LinkType.ChangeImageSize, false, variantIntent);
            }
        }
    }

    /**
     * Behaves the same as handleAlert: one alert showing the decoded text of piece 3.
     */
    private void handleConfirmation(String[] urlParts) {
        if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) {
            new HSNAlert(true, getContext(), "", UrlEncodingHlpr.removeUrlEncoding(urlParts[3]));
        }
    }

    /**
     * Nothing is read from the link; an empty intent is enough for the home link.
     */
    private void handlePopToRoot() {
        LinkHlpr.processLink(getContext(), LinkType.HomeLink, false, new Intent());
    }

    /**
     * Needs both piece 3 and piece 4. Piece 3 is used on a high-speed network and piece 4
     * otherwise. The new video screen inherits the current page's popup flag.
     */
    private void handlePDVideo(String[] urlParts) {
        if (urlParts.length > 4 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("") && urlParts[4] != null
                && !urlParts[4].equalsIgnoreCase("")) {
            WebViewIntentHelper currentIntentHelper = new WebViewIntentHelper(_webViewIntent);
            Intent productVideoIntent = new Intent();
            VideoIntentHelper videoIntentHelper = new VideoIntentHelper(productVideoIntent);
            if (HSNNetwork.isHiSpeedNetwork()) {
                videoIntentHelper.setUrl(UrlEncodingHlpr.removeUrlEncoding(urlParts[3]));
            } else {
                videoIntentHelper.setUrl(UrlEncodingHlpr.removeUrlEncoding(urlParts[4]));
            }
            videoIntentHelper.setIsPopup(currentIntentHelper.getIsPopup());
            LinkHlpr.processLink(getContext(), LinkType.ProductVideoLink, false, productVideoIntent);
        }
    }

    private void handleSearch(String[] urlParts) {
        String refinements = "";
        SortType sort = SortType.getDefault();
        String searchTerm = "";
        Boolean forget = false;

        if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) {
            refinements = UrlEncodingHlpr.removeUrlEncoding(urlParts[3]);
        }
        if (urlParts.length > 4 && urlParts[4] != null && !urlParts[4].equalsIgnoreCase("")) {
            sort = SortType.fromSort(UrlEncodingHlpr.removeUrlEncoding(urlParts[4]));
        }
        if (urlParts.length > 5 && urlParts[5] != null && !urlParts[5].equalsIgnoreCase("")) {
            searchTerm = UrlEncodingHlpr.removeUrlEncoding(urlParts[5]);
        }
        if (urlParts.length > 6 && urlParts[6] != null && !urlParts[6].equalsIgnoreCase("")) {
            if (urlParts[6].equalsIgnoreCase("forget"))
                forget = true;
        }
        search(refinements, sort, searchTerm, "", forget);
    }

    /**
     * Starts the page-layout activity directly instead of going through LinkHlpr. A non-empty url
     * replaces the search term set just before it, so the URL from handleSearchByUrl travels in
     * the search-term slot.
     */
    private void search(String refinement, SortType sort, String searchTerm, String url, boolean forget) {
        WebViewIntentHelper currentIntentHelper = new WebViewIntentHelper(_webViewIntent);
        Intent pageLayoutIntent = new Intent();

        PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(pageLayoutIntent);
        pageLayoutIntentHelper.setIsPopup(currentIntentHelper.getIsPopup());
        pageLayoutIntentHelper.setRefinement(refinement);
        pageLayoutIntentHelper.setSort(sort);
        pageLayoutIntentHelper.setSearchTerm(searchTerm);
        pageLayoutIntentHelper.setForget(forget);
        if (url != null && !url.equalsIgnoreCase("")) {
            pageLayoutIntentHelper.setSearchTerm(url);
        }
        pageLayoutIntent.setClass(getContext(), PageLayoutOrGridActivity.class);
        getContext().startActivity(pageLayoutIntent);

    }

    /**
     * Nothing happens without piece 3, which is decoded and used as the refinement URL.
     */
    private void handleBrowseApi(String[] urlParts) {
        if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) {
            Intent refinementIntent = new Intent();
            RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
            refinementIntentHelper.setUrl(UrlEncodingHlpr.removeUrlEncoding(urlParts[3]));
            // if the 5th part of the url exist, we are going to utilize that for the Title instead
            // of asking for it from the server
            if (urlParts.length > 4 && urlParts[4] != null && !urlParts[4].equalsIgnoreCase("")) {
                refinementIntentHelper.setTitle(UrlEncodingHlpr.removeUrlEncoding(urlParts[4]));
                refinementIntentHelper.setTitleType(RefinementTitleType.SuppliedTitle);
            }
            LinkHlpr.processLink(getContext(), LinkType.ProductsViewLink, false, refinementIntent);
        }
    }

    /**
     * Watch and Watch2 differ only in the boolean passed to VideoHlpr.handleLiveHSNVideo.
     */
    private void handleWatch() {
        VideoHlpr.handleLiveHSNVideo(getContext(), null, true);
    }

    private void handleWatch2() {
        VideoHlpr.handleLiveHSNVideo(getContext(), null, false);
    }

    private void handlePG() {
        LinkHlpr.processLink(getContext(), LinkType.ProgramGuideLink, false, new Intent());
    }

    /**
     * Passes the decoded piece 3 as the url argument of search, with the default sort, no
     * refinement and forget off.
     */
    private void handleSearchByUrl(String[] urlParts) {
        if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) {
            search("", SortType.getDefault(), "", UrlEncodingHlpr.removeUrlEncoding(urlParts[3]), false);
        }
    }

    /**
     * Like handleGoTo, it requires piece 3 and uses piece 4. It skips the product and override
     * checks and always opens a web view that keeps the current popup flag.
     */
    private void handleGoToNoGap(String[] urlParts) {
        if (urlParts.length > 4 && urlParts[3] != null && urlParts[4] != null && !urlParts[4].equalsIgnoreCase("")) {
            WebViewIntentHelper currentIntentHelper = new WebViewIntentHelper(_webViewIntent);
            Intent webViewIntent = new Intent();
            WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
            webViewIntentHelper.setUrl(UrlEncodingHlpr.removeUrlEncoding(urlParts[4]));
            webViewIntentHelper.setIsPopup(currentIntentHelper.getIsPopup());
            LinkHlpr.processLink(getContext(), LinkType.WebViewLink, false, webViewIntent);
        }
    }

    /**
     * Opens the decoded piece 3 as an ACTION_VIEW intent, routed through LinkHlpr as an
     * external-browser link.
     */
    private void handleGoToExtBrowser(String[] urlParts) {
        if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(UrlEncodingHlpr.removeUrlEncoding(urlParts[3])));
            LinkHlpr.processLink(getContext(), LinkType.ExtBrowserLink, false, intent);
        }
    }

    /**
     * Same as handleGoToExtBrowser, but with the app-store link type.
     */
    private void handleGoToMarket(String[] urlParts) {
        if (urlParts.length > 3 && urlParts[3] != null && !urlParts[3].equalsIgnoreCase("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(UrlEncodingHlpr.removeUrlEncoding(urlParts[3])));
            LinkHlpr.processLink(getContext(), LinkType.AppStoreLink, false, intent);
        }
    }

    /**
     * The chat intent comes ready-made from IntentHlpr; nothing is read from the link.
     */
    private void handleChat() {
        LinkHlpr.processLink(getContext(), LinkType.WebViewLink, false, IntentHlpr.getChatWebViewIntent());
    }

    /**
     * Called from the constructor once _webViewHlpr exists. The helper applies every setting
     * beyond the scrollbar style.
     */
    private void setupWebSettings() {
        _webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        _webViewHlpr.setupWebSettings();
    }

    private void setupWebChromeClient() {
        _webView.setWebChromeClient(_webViewHlpr.getWebChromeClient());
    }

    /**
     * Reports how the latest load was started, not what the page shows now: a page reached by
     * navigating from raw HTML still reads true until loadDirectUrl runs.
     */
    public boolean getIsHtml() {
        return _isHtml;
    }

    /**
     * Called directly, it skips load, so the loader, client and stored intent are left as they
     * are. It only resets the HTML flag and delegates to WebViewHlpr.loadUrl.
     */
    public void loadDirectUrl(String url) {
        _isHtml = false;
        _webViewHlpr.loadUrl(url);
    }

    /**
     * The flag is set before loading, so onPageStarted for this content skips the cookie store
     * update.
     */
    public void loadData(String html) {
        _isHtml = true;
        _webView.loadData(html, "text/html", "utf-8");
    }

    /**
     * Goes through the public loadUrl, so the page reloads with a fresh intent and the popup, PD
     * and testing flags of the previous load are not carried over.
     */
    public void reloadUrl() {
        loadUrl(_webView.getUrl());
    }
}
