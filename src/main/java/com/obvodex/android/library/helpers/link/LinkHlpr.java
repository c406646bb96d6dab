/*
 * Turns navigation requests into started Android activities. processLink tags the given intent
 * with its LinkType, picks a target activity class (mostly from the app's activity listener on
 * HSNAct), then starts it either for a result or normally, optionally clearing back to the home
 * screen first. handleWidgetLayoutLink maps a CMS widget's link type to an intent builder from
 * IntentHlpr and a LinkType, and in most cases hands off to processLink. Call-to-order widgets go
 * to the phone dialer or, failing that, an alert. The class keeps no state beyond constants;
 * everything travels in the intents passed through.
 */
package com.obvodex.android.library.helpers.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.activities.shared.HSNPreferencesActivity;
import com.obvodex.android.library.activities.shared.SearchableAct;
import com.obvodex.android.library.activities.shared.SplashAct;
import com.obvodex.android.library.activities.shared.WebViewAct;
import com.obvodex.android.library.activities.shared.WebViewDialogAct;
import com.obvodex.android.library.enumerator.CMSLinkType;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.StringHelper;
import com.obvodex.android.library.helpers.act.HSNAct;
import com.obvodex.android.library.helpers.api.API_ECLIAR_MR1_07.Api_ECLAIR_MR1_07_TelephonyHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.api.VideoHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.intents.BaseIntentHelper;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.models.PageLayout.Cell;
import com.obvodex.android.library.models.cms.WidgetLayout;
import com.obvodex.android.library.widgets.popups.HSNAlert;

public class LinkHlpr {

    private static final String LOG_TAG = "LinkHlpr";
    /**
     * processLink compares requestCode with this value to choose between startActivity and
     * startActivityForResult, so any other value, including 0 or -1, is treated as a real request
     * code.
     */
    private static final int NO_REQUEST_CODE = -999;//marks a call without a request code

    /**
     * Passing the sentinel means the launch goes through startActivity, the only path where the
     * isOffHome home-clearing step runs.
     */
    public static void processLink(Context ctx, LinkType linkType, boolean isOffHome, Intent intent) {
        processLink(ctx, linkType, isOffHome, intent, NO_REQUEST_CODE);
    }

    /**
     * When requestCode is not NO_REQUEST_CODE, ctx must be an Activity or the cast at launch
     * throws ClassCastException, and isOffHome is then ignored. With the sentinel and isOffHome
     * true, the home activity is started first with CLEAR_TOP and the target is started on top of
     * it.
     */
    public static void processLink(Context ctx, LinkType linkType, boolean isOffHome, Intent intent, int requestCode) {
        // ACTION_VIEW intents, such as the external browser and app store links, are left
        // untouched; all others get the link type recorded through BaseIntentHelper before
        // routing.
        if (!Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            BaseIntentHelper intentHlpr = new BaseIntentHelper(intent);
            intentHlpr.setLinkType(linkType);
        }
        // Link types with no case here, such as ExtBrowserLink, AppStoreLink, InlineWebView and
        // InlineVideo from handleWidgetLayoutLink, leave the intent's component as it was, so they
        // launch only if the intent already names a class or carries a non-empty action.
        switch (linkType) {
            case HomeLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getHomeAct());
                // NEW_TASK is set together with CLEAR_TOP so this launch also works when ctx is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//clear the stack all the way back to home
                break;
            case StoreFrontLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getPageLayoutOrGridActivity());
                break;
            case StoreDepartmentLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getStoreDepartmentAct());
                break;
            case ProductsViewLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getProdsViewAct(intent));
                break;
            case WebViewLink:
                final WebViewIntentHelper webViewIntentHlpr = new WebViewIntentHelper(intent);
                // The product-detail check comes first, so an intent flagged both as PD and as
                // popup goes to the PD web view and keeps the caller's isOffHome.
                if (webViewIntentHlpr.getIsPd()) {
                    intent.setClass(ctx, HSNAct.getAppNewActivityListener().getPdWebViewAct());
                } else if (webViewIntentHlpr.getIsPopup()) {
                    // A popup is a dialog activity over the current screen, so the jump back to
                    // home is turned off to keep the caller's screen underneath it.
                    isOffHome = false;
                    intent.setClass(ctx, WebViewDialogAct.class);
                } else {
                    intent.setClass(ctx, WebViewAct.class);
                }
                break;
            case ProgramGuideLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getProgramGuideAct());
                break;
            case ProgramGuideDetailLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getProgGuideDetailAct());
                break;
            case ProductZoomLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getProdZoomAct());
                break;
            case PDVariantLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getPDVariantLinkAct());
                break;
            case TabletWatchLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getTabletWatchAct());
                break;
            case VideoLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getVideoAct(intent));
                break;
            case ProductVideoLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getProdVideoAct(intent));
                break;
            case LoadingActView: //send a user back to the splash screen
                intent.setClass(ctx, SplashAct.class);
                break;
            case SettingsLink:
                intent.setClass(ctx, HSNPreferencesActivity.class);
                break;
            // The reminder, network, date and search link types all open the same program guide
            // activity and differ only in the link type recorded on the intent at the top of this
            // method.
            case PGReminderChange:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getProgramGuideAct());
                break;
            case PGDetailReminderChange:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getProgGuideDetailAct());
                break;
            case PGNetworkChange:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getProgramGuideAct());
                break;
            case PGDateChange:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getProgramGuideAct());
                break;
            case PGSearchRequest:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getProgramGuideAct());
                break;
            case ChangeImageSize:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getChangeImageSizeAct());
                break;
            case AkamaiPlayerVideoLink:
                // Like web view popups, this opens in the dialog activity and so skips the
                // home-clearing step.
                isOffHome = false;
                intent.setClass(ctx, WebViewDialogAct.class);
                break;
            case BrandsLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getBrandsAct());
                break;
            case ContentPage:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getContentPageActivity());
                break;
            case PageLayout:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getPageLayoutOrGridActivity());
                break;
            case DepartmentsLink:
                intent.setClass(ctx, HSNAct.getAppNewActivityListener().getDepartmentsAct());
                break;
        }
        //start activity
        if (intent.getComponent() == null && (intent.getAction() == null || GenHlpr.isStringEmpty(intent.getAction()))) //if we don't know what class to start or the correct action, then we can't start the activity
            HSNLog.logErrorMessage2(LOG_TAG, String.format("No Activity to start for Link: %s", linkType));
        else if(requestCode != NO_REQUEST_CODE) { //handle intent with request code
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        }else {
            //if this intent is set to be forced to home then start that activity
            if (isOffHome && (ctx.getClass() == null || ctx.getClass() != HSNAct.getAppNewActivityListener().getHomeAct())) {
                Intent homeIntent = new Intent(ctx, HSNAct.getAppNewActivityListener().getHomeAct());
                // setFlags replaces any existing flags, so only CLEAR_TOP applies; the target
                // intent is started right after and lands above home.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//clear all activities all the way back to home
                ctx.startActivity(homeIntent);
            }
            ctx.startActivity(intent);
        }
    }

    /**
     * Every routed call passes isOffHome true. Chat, phone ProgramGuide, ROAList, DealsList and
     * Spin2Win use the four-argument overload and so ignore requestCode. Product or Search without
     * a special path, Watch and CallToOrder bypass processLink entirely, so they get no link-type
     * tagging, request code or home clearing.
     */
    public static void handleWidgetLayoutLink(Context ctx, final WidgetLayout widgetLayout, int requestCode) {
        switch (widgetLayout.getLinkType()) {
            case ProductList:
            case ShowProductList:
                processLink(ctx, LinkType.ProductsViewLink, true, ProductHlpr.getProductListRefinement(widgetLayout.getTitle(), "", widgetLayout.getLink(), "", widgetLayout.getSort()), requestCode);
                break;
            case WebView:
                processLink(ctx, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(widgetLayout.getLink(), false), requestCode);
                break;
            case Product:
            case Search:
                // With a special product path the product is shown in the web view at that path,
                // and the widget link is parsed as the web product id with -1 passed as the
                // fallback for a non-numeric link.
                if(!GenHlpr.isStringEmpty(widgetLayout.getSpecialProductPath())){
                    final Intent webViewIntent = IntentHlpr.getWebViewIntent(widgetLayout.getSpecialProductPath(), false);
                    WebViewIntentHelper webViewIntentHlpr = new WebViewIntentHelper(webViewIntent);
                    Integer webPid = StringHelper.tryParseInt(widgetLayout.getLink(),-1);
                    webViewIntentHlpr.setWebPID(webPid);
                    processLink(ctx,LinkType.WebViewLink,true, webViewIntent, requestCode);
                }else{
                    final Intent refinementIntent = IntentHlpr.getProductIntent(widgetLayout.getLink(), widgetLayout.getTitle());
                    // The class is set here and started directly rather than through processLink.
                    refinementIntent.setClass(ctx, SearchableAct.class);
                    ctx.startActivity(refinementIntent);
                }
                break;
            case Article:

                processLink(ctx, LinkType.WebViewLink, true, IntentHlpr.getArticleIntent(widgetLayout.getLink()), requestCode);
                break;
            case FeaturePage:
                processLink(ctx, LinkType.WebViewLink, true, IntentHlpr.getFeaturePageIntent(widgetLayout.getLink()), requestCode);
                break;
            case Video:
                processLink(ctx, LinkType.VideoLink, true, IntentHlpr.getVideoIntent(widgetLayout.getLink()), requestCode);
                break;
            case Chat:
                processLink(ctx, LinkType.WebViewLink, true, IntentHlpr.getChatWebViewIntent());
                break;
            case InlineWebView:
                processLink(ctx, LinkType.InlineWebView, true, IntentHlpr.getWebViewIntent(widgetLayout.getLink(), false), requestCode);
                break;
            case InlineVideo:
                processLink(ctx, LinkType.InlineVideo, true, IntentHlpr.getVideoIntent(widgetLayout.getLink()), requestCode);
                break;
            case ProgramGuide:
                // Phones get web view pages: an empty link opens the whole guide, any other link
                // opens the detail page for that link. All other device types use the native
                // program guide activity with the link in the intent.
                if (HSNShop.getDeviceType() == DeviceType.Phone) {
                    if (GenHlpr.isStringEmpty(widgetLayout.getLink()))//ProgramGuide
                        processLink(ctx, LinkType.WebViewLink, true, IntentHlpr.getProgramGuideWebViewIntent());
                    else//ProgramGuideDetail
                        processLink(ctx, LinkType.WebViewLink, true, IntentHlpr.getProgramGuideDetailWebViewIntent(widgetLayout.getLink()));
                } else {
                    processLink(ctx, LinkType.ProgramGuideLink, true, IntentHlpr.getProgramGuideIntent(widgetLayout.getLink()), requestCode);
                }
                break;
            case Watch:
                //link is ignored for live hsn
                VideoHlpr.handleLiveHSNVideo(ctx, null, true);
                break;
            case WebViewPopup:
                processLink(ctx, LinkType.WebViewLink, true, IntentHlpr.getWebViewIntent(widgetLayout.getLink(), true), requestCode);
                break;
            case ExtBrowser:
                // getActionViewIntent builds a view intent, so processLink neither tags it nor
                // sets a class, and the launch is resolved by the system from the URI.
                processLink(ctx, LinkType.ExtBrowserLink, true, IntentHlpr.getActionViewIntent(widgetLayout.getLink()), requestCode);
                break;
            case AppStore:
                processLink(ctx, LinkType.AppStoreLink, true, IntentHlpr.getActionViewIntent(widgetLayout.getLink()), requestCode);
                break;
            case CallToOrder:
                // For this widget type the link field holds the phone number and the title heads
                // the fallback alert.
                callToOrderAlert(ctx, widgetLayout.getTitle(), widgetLayout.getLink());
                break;
            case ROAList:
                processLink(ctx, LinkType.ProductsViewLink, true, IntentHlpr.getROAListIntent(widgetLayout.getTitle()));
                break;
            case DealsList:
                processLink(ctx, LinkType.ProductsViewLink, true, IntentHlpr.getDealsListIntent(widgetLayout.getTitle()));
                break;
            case Spin2Win:
                processLink(ctx, LinkType.WebViewLink, true, IntentHlpr.getSpin2WinWebViewIntent());
                break;
        }
    }

    public static void handleBlankHTMLLink(Context ctx, Cell cell, int requestCode) {
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
     * number is appended to "tel:" as given, with no reformatting. Without telephony support, or
     * below ECLAIR, the title and number are shown in an HSNAlert instead.
     */
    private static void callToOrderAlert(final Context ctx, final String title, final String phoneNumber) {
        try {
            //Check to see if a phone number can be called.  Send the number to the dialer if it can do so.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR && Api_ECLAIR_MR1_07_TelephonyHlpr.hasTelephony(ctx))
                ctx.startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phoneNumber)));
            else//We cant launch an activity so alert the user
                new HSNAlert(true, ctx, title, phoneNumber);
        } catch (Exception ex) {
            // Any failure, for example no activity able to handle the dial intent, is logged and
            // swallowed, so the tap produces no visible result.
            HSNLog.logErrorMessage2(LOG_TAG, ex);
        }
    }
}
