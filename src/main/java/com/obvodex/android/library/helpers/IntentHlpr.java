/*
 * Builds the Android Intents that open the app's screens, with no state of its own. Each method
 * creates a fresh Intent, wraps it in a screen-specific intent helper that writes the extras, and
 * returns the bare Intent for the caller to start. Most fixed web pages go through
 * getWebViewIntent, which resolves the path with UrlHlpr.checkNativeUrl. Several page builders
 * read HSNShop.getDeviceType() to choose popup mode or default options. The product page builder
 * composes its URL query step by step before setting it.
 */
package com.obvodex.android.library.helpers;

import android.content.Intent;
import android.net.Uri;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.PdHideOption;
import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.progguide.HSNProgGuide;
import com.obvodex.android.library.intents.BrandsLinkIntentHelper;
import com.obvodex.android.library.intents.DepartmentsLinkIntentHelper;
import com.obvodex.android.library.intents.PageLayoutIntentHelper;
import com.obvodex.android.library.intents.ProgramGuideIntentHelper;
import com.obvodex.android.library.intents.PushWebViewIntentHelper;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.intents.VideoIntentHelper;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.models.PageLayout.BrandGroup;
import com.obvodex.android.library.models.PageLayout.BreadBoxLink;
import com.obvodex.android.library.models.products.SimpleProduct;

import java.util.ArrayList;
import java.util.Calendar;

public class IntentHlpr
{
    /**
     * Fills a refinement intent from productTerm alone, using it both as the displayed title and
     * as the search term; no URL is set here.
     */
    public static Intent getProductIntent(String productTerm, String title)
    {
        Intent refinementIntent = new Intent();
        RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
        refinementIntentHelper.setTitle(productTerm);
        refinementIntentHelper.setSearchTerm(productTerm);
        return refinementIntent;
    }
    
    public static Intent getVideoIntent(String videoUrl)
    {
        Intent videoIntent = new Intent();
        VideoIntentHelper videoIntentHelper = new VideoIntentHelper(videoIntent);
        // Only the video URL goes on the intent.
        videoIntentHelper.setUrl(videoUrl);
        return videoIntent;
    }
    
    public static Intent getDealsListIntent(String title)
    {
        Intent refinementIntent = new Intent();
        RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
        // The deals listing always reads from the fixed DealOfTheHour browse path, joined to the
        // base browse URL by UrlHlpr; only the title varies.
        refinementIntentHelper.setUrl(UrlHlpr.addBaseBrowseApiUrl("/catalog/DealOfTheHour/100/s?format=json"));
        // A title that GenHlpr.isStringEmpty rejects falls back to the fixed label.
        if (GenHlpr.isStringEmpty(title))
            refinementIntentHelper.setTitle("Today's Deals");
        else
            refinementIntentHelper.setTitle(title);
        return refinementIntent;
    }
    
    public static Intent getROAListIntent(String title)
    {
        Intent refinementIntent = new Intent();
        RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
        // Same pattern as the deals list: a fixed catalog path, plus the caller's title or a
        // default label.
        refinementIntentHelper.setUrl(UrlHlpr.addBaseBrowseApiUrl("/catalog/roa/1/25?format=json"));
        if (GenHlpr.isStringEmpty(title))
            refinementIntentHelper.setTitle("Items Recently Aired");
        else
            refinementIntentHelper.setTitle(title);
        return refinementIntent;
    }
    
    public static Intent getActionViewIntent(String url)
    {
        // Uses the platform VIEW action with the URL as data, so the system chooses the app that
        // handles that URI rather than an in-app screen.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        return intent;
    }
    
    /**
     * Produces a web-view intent for one product page, building its URL from the product's web PID
     * and then adding optional query parameters for origin, search term, variant and hidden
     * sections; the PID, image name and any dress-shop video also go on the intent as separate
     * extras.
     */
    public static Intent getProductWebViewIntent(SimpleProduct simpleProduct, String origin, PdHideOption[] hideOptions, String passedSearchTerm)
    {
        Intent webViewIntent = new Intent();
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
        // The starting URL is the base mobile URL plus the product's web PID, and every later
        // block appends one query parameter to it.
        String url = String.format(UrlHlpr.addBaseMobileApiUrl("/m/product/%s"), simpleProduct.getWebPID());
        if (!GenHlpr.isStringEmpty(origin))
        {
            String originFormat = "%s&o=%s";
            // Each parameter is joined with '?' if the URL has no query yet and '&' otherwise;
            // e.g. '/m/product/123' with origin 'home' becomes '/m/product/123?o=home', and a term
            // 'ring' then gives '/m/product/123?o=home&term=ring'.
            if (!url.contains("?"))
                originFormat = "%s?o=%s";
            url = String.format(originFormat, url, origin);
        }
        
        if (!GenHlpr.isStringEmpty(passedSearchTerm))
        {
            String searchTermFormat = "%s&term=%s";
            if (!url.contains("?"))
                searchTermFormat = "%s?term=%s";
            url = String.format(searchTermFormat, url, passedSearchTerm);
        }
        
        // The suggested variant is added only when the product has one.
        if (!GenHlpr.isStringEmpty(simpleProduct.getSuggestedVariant()))
        {
            String variantFormat = "%s&variant=%s";
            if (!url.contains("?"))
                variantFormat = "%s?variant=%s";
            url = String.format(variantFormat, url, simpleProduct.getSuggestedVariant());
        }
        
        // Tablets hide these page sections unless the caller says otherwise
        if (hideOptions == null && HSNShop.getDeviceType() == DeviceType.Tablet)
            hideOptions = new PdHideOption[]{ PdHideOption.share, PdHideOption.more, PdHideOption.expanddesc, PdHideOption.pdimg };
        
        // Any non-null array adds a hide parameter, even an empty one, which yields 'hide=' with
        // no value.
        if (hideOptions != null)
        {
            String hideFormat = "%s&hide=%s";
            if (!url.contains("?"))
                hideFormat = "%s?hide=%s";
            StringBuilder hideBuilder = new StringBuilder();
            PdHideOption[] options = hideOptions;
            int length = options.length;
            int i = 0;
            // Joins the option names with '-': a dash is written before each name and the leading
            // one is cut after the loop, so {share, more} gives '-share-more' and then
            // 'share-more'; the tablet default becomes 'share-more-expanddesc-pdimg'.
            while (i < length)
            {
                PdHideOption option = options[i];
                hideBuilder.append("-");
                hideBuilder.append(option.name());
                ++i;
            }
            String hideStr = hideBuilder.toString();
            if (hideBuilder.length() > 0)
                hideStr = hideBuilder.substring(1);
            url = String.format(hideFormat, url, hideStr);
        }
        
        String dressShopVideoUrl = simpleProduct.getDressVideo();
        // The dress-shop video URL travels as its own extra rather than in the page URL, and only
        // when present.
        if (!GenHlpr.isStringEmpty(dressShopVideoUrl))
            webViewIntentHelper.setDressShopVideoUrl(dressShopVideoUrl);
        
        // The URL is set only after all parameters are appended; the PID and default image name
        // are added alongside it.
        webViewIntentHelper.setUrl(url);
        webViewIntentHelper.setWebPID(simpleProduct.getWebPID());
        webViewIntentHelper.setImageName(simpleProduct.getDefaultImageName());
        return webViewIntent;
    }
    
    public static Intent getArticleIntent(String url)
    {
        Intent webViewIntent = new Intent();
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
        // The caller's value is placed into the article path before UrlHlpr.checkNativeUrl
        // resolves it; getFeaturePageIntent does the same with the FeaturePage path.
        webViewIntentHelper.setUrl(UrlHlpr.checkNativeUrl(String.format("/m/article/%s", url)));
        return webViewIntent;
    }
    
    public static Intent getFeaturePageIntent(String url)
    {
        Intent webViewIntent = new Intent();
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
        webViewIntentHelper.setUrl(UrlHlpr.checkNativeUrl(String.format("/m/FeaturePage/%s", url)));
        return webViewIntent;
    }
    
    /**
     * Shared builder for most of the fixed pages below: the path passes through
     * UrlHlpr.checkNativeUrl and isPopup is stored on the intent.
     */
    public static Intent getWebViewIntent(String url, boolean isPopup)
    {
        Intent webViewIntent = new Intent();
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
        webViewIntentHelper.setUrl(UrlHlpr.checkNativeUrl(url));
        webViewIntentHelper.setIsPopup(isPopup);
        return webViewIntent;
    }
    
    /**
     * The brand groups and popup flag go onto the intent as given; the departments builder below
     * works the same way with breadbox links.
     */
    public static Intent getBrandsLinkIntent(ArrayList<BrandGroup> brandsGroup, boolean isPopup)
    {
        Intent brandsLinkIntent = new Intent();
        BrandsLinkIntentHelper brandsLinkIntentHelper = new BrandsLinkIntentHelper(brandsLinkIntent);
        brandsLinkIntentHelper.setIsPopup(isPopup);
        brandsLinkIntentHelper.setBrandsWidget(brandsGroup);
        return brandsLinkIntent;
    }
    
    public static Intent getDepartmentsLinkIntent(ArrayList<BreadBoxLink> breadBoxLinks, boolean isPopup)
    {
        Intent departmentsLinkIntent = new Intent();
        DepartmentsLinkIntentHelper departmentsLinkIntentHelper = new DepartmentsLinkIntentHelper(departmentsLinkIntent);
        departmentsLinkIntentHelper.setIsPopup(isPopup);
        departmentsLinkIntentHelper.setDeparmentsWidget(breadBoxLinks);
        return departmentsLinkIntent;
    }
    
    /**
     * Same steps as getWebViewIntent, but the extras are written through PushWebViewIntentHelper.
     */
    public static Intent getPushWebViewIntent(String url, boolean isPopup)
    {
        Intent webViewIntent = new Intent();
        PushWebViewIntentHelper webViewIntentHelper = new PushWebViewIntentHelper(webViewIntent);
        webViewIntentHelper.setUrl(UrlHlpr.checkNativeUrl(url));
        webViewIntentHelper.setIsPopup(isPopup);
        return webViewIntent;
    }
    
    /**
     * On tablets the favorites page is requested with isPopup true, elsewhere false; the account,
     * bag, chat and spin2win builders follow the same device rule, while the other fixed pages
     * always pass false.
     */
    public static Intent getFavWebViewIntent()
    {
        if (HSNShop.getDeviceType() == DeviceType.Tablet)
            return getWebViewIntent("/Favorites", true);
        else
            return getWebViewIntent("/Favorites", false);
    }
    
    public static Intent getAccountWebViewIntent()
    {
        if (HSNShop.getDeviceType() == DeviceType.Tablet)
            return getWebViewIntent(UrlHlpr.getMyAccountUrl(), true);
        else
            return getWebViewIntent(UrlHlpr.getMyAccountUrl(), false);
    }
    
    public static Intent getEventsWebViewIntent()
    {
        return getWebViewIntent("/m/featurepage/5558", false);
    }
    
    public static Intent getDealsWebViewIntent()
    {
        return getWebViewIntent("/m/DailyDeals", false);
    }
    
    public static Intent getBagWebViewIntent()
    {
        if (HSNShop.getDeviceType() == DeviceType.Tablet)
            return getWebViewIntent("/Commerce/ShoppingCart", true);
        else
            return getWebViewIntent("/Commerce/ShoppingCart", false);
    }
    
    public static Intent getPreviewWebViewIntent()
    {
        return getWebViewIntent("/m/preview", false);
    }
    
    public static Intent getProgramGuideWebViewIntent()
    {
        return getWebViewIntent("/m/ProgramGuide", false);
    }
    
    public static Intent getProgramGuideDetailWebViewIntent(String startTime)
    {
        // Defaults to the current hour of day
        int startTimeInt = TimeHlpr.getCalendar().get(Calendar.HOUR_OF_DAY);
        // A numeric startTime replaces the default with the hour that
        // TimeHlpr.getTimeZoneStartTimeInt derives from it; otherwise the current hour stays.
        if (GenHlpr.isNumber(startTime))
            startTimeInt = TimeHlpr.getTimeZoneStartTimeInt(Integer.valueOf(startTime));
        // Path segments in order: the guide date from HSNProgGuide, the start hour, the time-zone
        // value from TimeHlpr, and a fixed trailing 1.
        return getWebViewIntent(String.format("/m/ProgramGuideDetails/%s/%s/%s/1", HSNProgGuide.getUrlDate(), Integer.valueOf(startTimeInt), Integer.valueOf(TimeHlpr.getTimeZone())), false);
    }
    
    public static Intent getProgramGuideIntent(String startTime)
    {
        Intent programGuideIntent = new Intent();
        ProgramGuideIntentHelper programGuideIntentHelper = new ProgramGuideIntentHelper(programGuideIntent);
        // A null startTime leaves the start-time extra unset; the network and its display name are
        // always the same fixed values.
        if (startTime != null)
            programGuideIntentHelper.setStringStartTime(startTime);
        programGuideIntentHelper.setNetwork("1");
        programGuideIntentHelper.setNetworkName("HSN Program Guide");
        return programGuideIntent;
    }
    
    public static Intent getChatWebViewIntent()
    {
        if (HSNShop.getDeviceType() == DeviceType.Tablet)
            return getWebViewIntent("/chat", true);
        else
            return getWebViewIntent("/chat", false);
    }
    
    public static Intent getSpin2WinWebViewIntent()
    {
        if (HSNShop.getDeviceType() == DeviceType.Tablet)
            return getWebViewIntent("/m/spin2win", true);
        else
            return getWebViewIntent("/m/spin2win", false);
    }
    
    public static Intent getRewardsWebViewIntent()
    {
        return getWebViewIntent("/rewards", false);
    }
    
    public static Intent getShopTheShowWebViewIntent()
    {
        return getWebViewIntent("/m/ShopTheShow", false);
    }
    
    public static Intent getPageLayoutIntent(String taxonomy)
    {
        Intent pageLayoutIntent = new Intent();
        PageLayoutIntentHelper pageLayoutIntentHelper = new PageLayoutIntentHelper(pageLayoutIntent);
        // The taxonomy becomes the refinement, and the page is always requested as a list with the
        // default sort.
        pageLayoutIntentHelper.setRefinement(taxonomy);
        pageLayoutIntentHelper.setProductView(ProductViewType.List);
        pageLayoutIntentHelper.setSort(SortType.getDefault());
        return pageLayoutIntent;
    }
}
