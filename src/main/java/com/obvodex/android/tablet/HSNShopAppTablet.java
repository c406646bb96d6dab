/*
 * Tablet flavour of the application: it starts ACRA crash reporting from the @ReportsCrashes
 * settings, then runs the shared HSNShopApp2 start-up, and answers the base class's hook methods
 * with tablet values. The hooks give the device type, the search-suggestion authority, class names
 * for the full-screen video and program guide screens, and a listener that maps each kind of
 * screen to the activity class to open. Several screen kinds share one tablet activity, and the
 * Intent arguments some hooks receive are not consulted.
 */
package com.obvodex.android.tablet;

import android.content.Intent;

import com.obvodex.android.library.HSNShopApp2;
import com.obvodex.android.library.activities.shared.BrandsListAct;
import com.obvodex.android.library.activities.shared.ContentPageActivity;
import com.obvodex.android.library.activities.shared.HomePageActivity;
import com.obvodex.android.library.activities.shared.PageLayoutActivity;
import com.obvodex.android.library.activities.shared.PageLayoutOrGridActivity;
import com.obvodex.android.library.activities.shared.products.SimpleProdViewAct;
import com.obvodex.android.library.activities.tablet.TabletDeptsListAct;
import com.obvodex.android.library.activities.tablet.TabletProductDetailAct;
import com.obvodex.android.library.activities.tablet.TabletProgGuideAct;
import com.obvodex.android.library.activities.tablet.TabletStoreDepartmentAct;
import com.obvodex.android.library.activities.tablet.TabletVideoFullScreenAct;
import com.obvodex.android.library.activities.tablet.TabletWatchViewActNew;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.helpers.act.HSNAct;
import com.obvodex.android.tablet.providers.SearchSuggestionProvider;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * In NOTIFICATION mode a crash shows a status-bar notification built from the resNotif resources;
 * opening it shows a dialog from the resDialog strings, where the user can add a comment.
 */
@ReportsCrashes(formKey = "",
		mode = ReportingInteractionMode.NOTIFICATION, resNotifTickerText = R.string.crash_notif_ticker_text, resNotifTitle = R.string.crash_notif_title, resNotifText = R.string.crash_notif_text, resNotifIcon = android.R.drawable.stat_notify_error, // optional.
		resDialogText = R.string.crash_dialog_text, resDialogIcon = android.R.drawable.ic_dialog_info, // optional
		resDialogTitle = R.string.crash_dialog_title, // optional
		resDialogCommentPrompt = R.string.crash_dialog_comment_prompt, // optional
		resDialogOkToast = R.string.crash_dialog_ok_toast // optional
)
public class HSNShopAppTablet extends HSNShopApp2 {

    @Override
    public void onCreate() {
        // ACRA reads the @ReportsCrashes above; started first, so that a crash in the app's own
        // start is reported too.
        ACRA.init(this);
        super.onCreate();
    }

    /**
     * Returned as a fully qualified class name string, and it names the watch screen rather than
     * TabletVideoFullScreenAct, which getVideoAct returns.
     */
    @Override
    public String getFullScreenVideoActivtiyClassName2() {
        return TabletWatchViewActNew.class.getName();
    }

    @Override
    public DeviceType getDeviceType2() {
        return DeviceType.Tablet;
    }
    
    /**
     * The same constant the tablet provider returns as its own authority, so the base class and
     * the provider agree on one authority.
     */
    @Override
    public String getSearchSuggestionProviderAuthority2() {
    	return SearchSuggestionProvider.AUTHORITY;
    }

    @Override
    public String getPGActivtiyClassName2() {
        return TabletProgGuideAct.class.getName();
    }

    /**
     * Builds a new anonymous listener on every call; it holds no state, so every instance answers
     * the same way.
     */
    @Override
    public HSNAct.AppNewActivityListener getAppNewActivityListener2() {

        return (new HSNAct.AppNewActivityListener() {

            @Override
            public Class<?> getHomeAct() {
                return HomePageActivity.class;
            }

            @Override
            public Class<?> getStoreFrontAct() {
                // A store front is opened by its refinement alone, as StoreFrontLink does.
                return PageLayoutOrGridActivity.class;
            }

            @Override
            public Class<?> getPageLayoutAct() {
                return PageLayoutActivity.class;
            }

            // The Intent is ignored; every product list opens SimpleProdViewAct.
            @Override
            public Class<?> getProdsViewAct(Intent p) {
                return SimpleProdViewAct.class;
            }

            @Override
            public Class<?> getPdWebViewAct() {
                return TabletProductDetailAct.class;
            }

            // Like getProdVideoAct, this ignores its Intent and always opens the full-screen video
            // activity.
            @Override
            public Class<?> getVideoAct(Intent p) {
                return TabletVideoFullScreenAct.class;
            }

            @Override
            public Class<?> getProgramGuideAct() {
                return TabletProgGuideAct.class;
            }

            // Guide and guide detail share TabletProgGuideAct.
            @Override
            public Class<?> getProgGuideDetailAct() {
                return TabletProgGuideAct.class;
            }

            @Override
            public Class<?> getProdVideoAct(Intent progIntent) {
                return TabletVideoFullScreenAct.class;
            }

            @Override
            public Class<?> getTabletWatchAct() {
                return TabletWatchViewActNew.class;
            }

            @Override
            public Class<?> getStoreDepartmentAct() { return TabletStoreDepartmentAct.class; }

            // Zoom, variant link and image size all reuse the product detail activity that
            // getPdWebViewAct opens.
            @Override
            public Class<?> getProdZoomAct() {
                return TabletProductDetailAct.class;
            }

            @Override
            public Class<?> getPDVariantLinkAct() {
                return TabletProductDetailAct.class;
            }

            @Override
            public Class<?> getChangeImageSizeAct() {
                return TabletProductDetailAct.class;
            }

            @Override
            public Class<?> getBrandsAct() {
                return BrandsListAct.class;
            }

            @Override
            public Class<?> getDepartmentsAct() {
                return TabletDeptsListAct.class;
            }

            // Returns the same class as getStoreFrontAct.
            @Override
            public Class<?> getPageLayoutOrGridActivity() {
                return PageLayoutOrGridActivity.class;
            }

            @Override
            public Class<?> getContentPageActivity() {
                return ContentPageActivity.class;
            }
        });
    }
}
