/*
 * Robolectric tests that drive the tablet app against the stub ShopServer: served settings decide
 * which upgrade or rate prompt home shows, the favourites star and product favourites go through
 * the server, CoreMetrics hits are sent by running the service and then matched in the server's
 * log, session inits are counted through a shadow WebView, and ACRA's crash notification is
 * checked. Each test calls serve before it builds home, so the app has already loaded the new
 * setting when its prompts run. The _served map records each changed setting's earlier value, and
 * tearDown restores those values. AppHost.until polls a condition until it holds, and most steps
 * wait with it.
 */
package com.obvodex.android.tablet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.shared.HomePageActivity;
import com.obvodex.android.library.constants.ids.WidgetIds;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.enumerator.ReviewPrompt;
import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.helpers.CoreMetricsHlpr;
import com.obvodex.android.library.helpers.act.HSNAct;
import com.obvodex.android.library.helpers.cookie.HSNCookie;
import com.obvodex.android.library.helpers.favs.HSNFavs;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.prefs.HSNPrefs;
import com.obvodex.android.library.helpers.settings.HSNSettings;
import com.obvodex.android.library.helpers.settings.LoadSettingsWorker;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.services.CoreMetricsService;

import org.acra.ACRA;
import org.acra.CrashReportDialog;
import org.acra.ErrorReporter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ShopServer;

/** The prompts and background work that BaseActDialog and the helpers run on start and resume. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class PromptsAndBackgroundTest {
    private static final String STORE = "market://details?id=com.hsn.android.tablet";

    private ShopServer _server;
    /**
     * The number of /cm hits the server had logged before this test. findCmHit searches only the
     * hits after it, so a hit left by an earlier test of the run cannot match.
     */
    private int _cmHitsBefore;
    /**
     * Each setting this test changed, mapped to the value the app held before the first change. A
     * name served twice keeps its first value, so tearDown still restores the value from before
     * the test, in the order the settings were changed.
     */
    private final Map<String, String> _served = new LinkedHashMap<String, String>();

    @Before
    public void setUp() throws Exception {
        _server = AppHost.pointAppAtServer();
        _cmHitsBefore = _server.cmHits().size();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the server's override with null, then waits until the app has reloaded the value
        // it held before the test.
        for (Map.Entry<String, String> e : _served.entrySet()) {
            _server.setSetting(e.getKey(), null);
            reloadSettings(e.getKey(), e.getValue());
        }
    }

    // ---- upgrade and rate prompts -------------------------------------------------------

    @Test
    public void newerVersionPromptOpensTheStoreAndCancellingClosesHomeOnlyForAForcedUpgrade() throws Exception {
        // A served current version of 7.0.10 makes home show the optional "Newer Version" prompt,
        // and its negative button leaves home running.
        serve("ATabCurrentVersion", "7.0.10");
        HomePageActivity home = home().get();
        AlertDialog optional = (AlertDialog) waitForDialog("Newer Version");
        click(optional.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(home.isFinishing());

        // A second home shows the same prompt. Its positive button starts the store link and
        // finishes home.
        home = home().get();
        AlertDialog alert = (AlertDialog) waitForDialog("Newer Version");
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(STORE, nextStarted().getDataString());
        assertTrue(home.isFinishing());

        // When the minimum version is also 7.0.10, the prompt becomes "Version Not Supported", and
        // even its negative button finishes home.
        serve("ATabMinVersion", "7.0.10");
        home = home().get();
        AlertDialog forced = (AlertDialog) waitForDialog("Version Not Supported");
        click(forced.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratePromptAnswers() throws Exception {
        // The served setting plus the Prompt preference make the first home show "Rate HSN".
        serve("ATabReviewPrompt", "7.0.2");
        HSNPrefs.setReviewPrompt(ReviewPrompt.Prompt);

        home();
        clickInRatePrompt(R.id.review_prompt_dialog_layout_remind_later_btn);
        assertEquals(ReviewPrompt.Later, HSNPrefs.getReviewPrompt());

        // restartApp runs Application.onCreate again, so the next home behaves as a new start and
        // can prompt once more.
        restartApp();
        home();
        clickInRatePrompt(R.id.review_prompt_dialog_layout_rate_hsn_btn);
        assertEquals(ReviewPrompt.Rated, HSNPrefs.getReviewPrompt());
        assertEquals(STORE, nextStarted().getDataString());

        // Rated has to be turned back into Later, or the third start would not prompt.
        HSNPrefs.setReviewPrompt(ReviewPrompt.Later);
        restartApp();
        home();
        clickInRatePrompt(R.id.review_prompt_dialog_layout_no_thanks_btn);
        assertEquals(ReviewPrompt.Dismissed, HSNPrefs.getReviewPrompt());

        restartApp();
        home();
        // An absence has no condition to wait on, so this pumps 1500 ms and then checks that the
        // latest dialog is not the rate prompt.
        AppHost.pump(1500);
        assertFalse("no prompt once answered for good", "Rate HSN".equals(title(ShadowDialog.getLatestDialog())));
    }

    // ---- favourites ---------------------------------------------------------------------

    @Test
    public void favouriteSearchStarShowsAddsAndRemoves() throws Exception {
        // a favourite search kept on the site before the app starts
        new URL(_server.baseUrl() + "/Favorites/FavoriteSearchAddRemove/none/102/default_sort").openStream().close();

        // The list loads the favourite searches on resume, so the star starts selected for
        // refinement 102 with its default sort.
        View star = productList("102").findViewById(WidgetIds.BREADCRUMBSVIEW_FAV_ICON_ID);
        assertTrue("loaded by GetAllFavorites on resume", star.isSelected());
        // Each tap toggles the star and waits until the server's saved searches read exactly as
        // given: empty, then the one search, then empty again.
        tapStar(star, "[]");
        assertFalse(star.isSelected());
        tapStar(star, "[none/102/default_sort]");
        assertTrue(star.isSelected());
        tapStar(star, "[]");

        // a product added is kept in the app's favourites
        SimpleProduct product = new SimpleProduct();
        // Only the web PID is set, because isProductFav2 is expected to find the product by that
        // id.
        product.setWebPID(40101);
        HSNFavs.addRemoveProduct2(40101);
        // The server stores product ids as longs, so the check uses 40101L.
        AppHost.until(() -> !HSNFavs.getIsLoading() && _server.favouriteProducts().contains(40101L));
        assertTrue(HSNFavs.isProductFav2(product));
    }

    // ---- analytics ----------------------------------------------------------------------

    @Test
    public void homePageViewAndEachKindOfEventReachCoreMetricsWithTheirIds() throws Exception {
        home();
        // Starting home makes the app start CoreMetricsService, possibly later. Each poll runs the
        // queued services and looks for the home page-view hit.
        String pageView = AppHost.until(() -> {
            runCoreMetricsService();
            return findCmHit("pi=TABLETAPP|Home Page");
        });
        // Hit kinds are told apart by tid; the page view is tid 1 with the bare client id.
        assertTrue(pageView, pageView.contains("tid=1&ci=90000001&"));

        Context ctx = RuntimeEnvironment.getApplication();
        // Each recorder starts CoreMetricsService. One run of runCoreMetricsService after all four
        // sends every queued hit.
        CoreMetricsHlpr.recordCoreMetricsSearch(ctx, "1", "Search Successful", "Search", "teapot", "4");
        CoreMetricsHlpr.recordCoreMetricsManualLink(ctx, "About", "(null)", "http://m.shop.example", "http://m.shop.example",
                "?cm_sp=Menu-_-About-_-NA", "&cm_re=Menu-_-About-_-NA");
        CoreMetricsHlpr.recordCoreMetrics(ctx, CoreMetricsHlpr.TID_TECHNICAL, CoreMetricsHlpr.PI_APP_WIDGET, "OAN");
        CoreMetricsHlpr.recordCoreMetricsPushMessage(ctx, "20140520");
        runCoreMetricsService();

        // Each hit is found by text that only it contains. The asserts then check its tid (search
        // 1, manual link 8, app widget 6, push 5) and whether its client id carries the |TABLETAPP
        // suffix.
        String search = cmHit("se=teapot");
        assertTrue(search, search.contains("tid=1&ci=90000001|TABLETAPP&") && search.contains("pi=TABLETAPP|Search Successful&cg=Search&")
                && search.endsWith("&sr=4"));
        assertTrue(cmHit("hr=?cm_sp=Menu-_-About-_-NA&cm_re=Menu-_-About-_-NA").contains("tid=8&ci=90000001|TABLETAPP&"));
        assertTrue(cmHit("pi=TABLETAPP|AppWidget&cg=OAN").contains("tid=6&ci=90000001&"));
        assertTrue(cmHit("cm_mmc=Mobile-_-Push-_-20140520-_-NA").contains("tid=5&ci=90000001|TABLETAPP&"));
    }

    // ---- session ------------------------------------------------------------------------

    @Test
    @Config(shadows = LoadingWebView.class)
    public void sessionInitAgainOnceTheTimeoutHasPassedAndCookiesSurviveARestart() throws Exception {
        // The list is static and outlasts a test, so loads from earlier tests are cleared first.
        LoadingWebView.loads.clear();
        // With no deadline set, home's first resume loads /m/init and sets a deadline.
        newSession();
        home();
        HSNAct.handleSessionCountTimeout(null); // as every later resume does
        assertEquals("15 minutes have not passed", 1, LoadingWebView.inits().size());

        // A timeout of 0 makes the deadline pass at once, so each of the next two calls inits
        // again: 1 + 2 = 3 inits.
        serve("SessionTimeout", "0");
        newSession();
        HSNAct.handleSessionCountTimeout(null);
        HSNAct.handleSessionCountTimeout(null);
        assertEquals(3, LoadingWebView.inits().size());

        // the site, signed in earlier, set the e-mail cookie; /m/init sets the customer id
        String url = LoadingWebView.inits().get(2).getUrl();
        // The cookies are set against the third init's URL before the load is finished, so
        // finishLoading sends them with its request.
        HSNCookie.getCookieManager().setCookie(url, "m.CustomerEmail=shopper@mail.example");
        HSNCookie.getCookieManager().setCookie(url, "__utmz=1.1.src|cpc|spring");
        LoadingWebView.finishLoading(LoadingWebView.inits().get(2));
        // (the cookie worker sets them before it saves them, and counts down once saved)
        AppHost.until(() -> HSNCookie.getCustomerId().matches("\\d+") && HSNCookie.customerEmailExists()
                && HSNCookie.getCountDownLatch().getCount() == 0);
        // Kept so it can be compared after the in-memory values are wiped.
        String customerId = HSNCookie.getCustomerId();

        // a restart: nothing in memory, the first settings load restores the saved cookies
        HSNCookie.setCustomerId("");
        HSNCookie.setCustomerEmail("");
        // The worker runs on this thread, so the restored values can be asserted straight away.
        new LoadSettingsWorker(true).run();
        assertEquals(customerId, HSNCookie.getCustomerId());
        assertEquals("shopper@mail.example", HSNCookie.getCustomerEmail());
        assertTrue(HSNCookie.getLastCookiesString(), HSNCookie.getLastCookiesString().contains("__utmz=1.1.src|cpc|spring;"));
    }

    // ---- crash report -------------------------------------------------------------------

    @Test
    public void crashShowsAcrasNotificationWithTheAppsStrings() throws Exception {
        // Compared by class name, because ACRA installed its handler when the application started.
        assertEquals(ErrorReporter.class.getName(), Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
        ErrorReporter reporter = ACRA.getErrorReporter();
        // the application ACRA was started with: ACRA starts once per Robolectric sandbox
        Field context = ErrorReporter.class.getDeclaredField("mContext");
        context.setAccessible(true);
        Application app = (Application) context.get(reporter);
        // A baseline count, so the test can show that handling the crash sent no request to the
        // server.
        int requests = _server.requests().size();
        // Reporting is on only inside the try. The finally turns it off even if handling throws,
        // so other tests' exceptions are not reported.
        reporter.setEnabled(true);
        try {
            // the report ACRA's handler saves for an uncaught crash, short of ending the process
            reporter.handleException(new IllegalStateException("crash"));
            // what ACRA does on the next start
            reporter.checkReportsOnApplicationStart();
        } finally {
            reporter.setEnabled(false);
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 666 is the notification id the test expects ACRA to have posted under.
        Notification notification = shadowOf(manager).getNotification(666);
        assertEquals(app.getString(R.string.crash_notif_ticker_text), notification.tickerText.toString());
        assertEquals(app.getString(R.string.crash_notif_title), shadowOf(notification).getContentTitle().toString());
        assertEquals(app.getString(R.string.crash_notif_text), shadowOf(notification).getContentText().toString());
        // The PendingIntent's saved intent shows which screen a tap on the notification would
        // open.
        Intent dialog = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CrashReportDialog.class.getName(), dialog.getComponent().getClassName());
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(dialog, 0));
        assertEquals("nothing sent", requests, _server.requests().size());
        // Cancels the notification so it is not left for later tests.
        manager.cancelAll();
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Serves another value for a setting and waits until the app has loaded it. */
    private void serve(String name, String value) throws Exception {
        // Only the first change of a name records its earlier value.
        if (!_served.containsKey(name)) {
            _served.put(name, HSNSettings.getSettingValue(name, (String) null));
        }
        _server.setSetting(name, value);
        reloadSettings(name, value);
    }

    private static void reloadSettings(final String name, final String value) throws Exception {
        // Each poll that still sees a different value starts another refresh and returns false.
        // Once the app holds the value, the wait ends as soon as the settings count as loaded.
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (value.equals(HSNSettings.getSettingValue(name, (String) null))) {
                    return HSNSettings.getIsSettingsLoaded();
                }
                HSNSettings.refreshSettings2();
                return false;
            }
        });
    }

    /** Home as the splash screen starts it, run to its first resume. */
    private static ActivityController<HomePageActivity> home() {
        // Resets the record of shown dialogs, so getLatestDialog only sees dialogs from this home.
        ShadowDialog.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class);
        new RefinementIntentHelper(intent).setRefinement("home");
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup();
    }

    /** A department's product list, opened from home as the drawer's product-list items do. */
    private static Activity productList(String refinement) throws Exception {
        HomePageActivity home = home().get();
        Intent intent = new Intent();
        RefinementIntentHelper helper = new RefinementIntentHelper(intent);
        helper.setRefinement(refinement);
        helper.setTitle("Department");
        helper.setProductView(ProductViewType.List);
        helper.setSort(SortType.getDefault());
        // The link starts activities rather than opening them. Two started activities are launched
        // in turn, and the second is the list returned.
        LinkHlpr.processLink(home, LinkType.ProductsViewLink, true, intent);
        AppHost.launch(nextStarted());
        final Activity list = AppHost.launch(nextStarted());
        // The list is ready once its favourite star is shown.
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View star = list.findViewById(WidgetIds.BREADCRUMBSVIEW_FAV_ICON_ID);
                return star != null && star.isShown();
            }
        });
        return list;
    }

    /** A tap on the star once no favourites request runs (a tap meanwhile is dropped); waits for the server's favourites. */
    private void tapStar(View star, final String searches) throws Exception {
        Callable<Boolean> done = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !HSNFavs.getIsLoading() && _server.favouriteSearches().toString().equals(searches);
            }
        };
        // Waits for any running favourites request first, because a tap made while one runs is
        // dropped.
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !HSNFavs.getIsLoading();
            }
        });
        click(star);
        AppHost.until(done);
    }

    /** What a new start of the app does before its first screen. */
    private static void restartApp() {
        // Reruns the application's onCreate on the same application object.
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** A new process: no session deadline yet. */
    private static void newSession() throws Exception {
        // Sets the private static deadline to null by reflection, as a fresh process would have
        // it.
        Field deadline = HSNAct.class.getDeclaredField("_sessionTimout");
        deadline.setAccessible(true);
        deadline.set(null, null);
    }

    /** Waits for the dialog with the title to show (the push opt-in alert may show before it). */
    private static Dialog waitForDialog(final String title) throws Exception {
        AppHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.equals(title(ShadowDialog.getLatestDialog()));
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        // A dialog without a title gives the string "null", which never equals a title being
        // waited for.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    private static void clickInRatePrompt(int buttonId) throws Exception {
        Dialog prompt = waitForDialog("Rate HSN");
        click(prompt.findViewById(buttonId));
        // Every rate-prompt answer must close the dialog.
        assertFalse(prompt.isShowing());
    }

    /** A tap; dialogs handle their buttons through the main looper. */
    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the button's handler before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() throws InterruptedException {
        return AppHost.nextStartedActivity(5000);
    }

    /** Runs the services the app started, as the platform would; CoreMetricsService sends its hits. */
    private static void runCoreMetricsService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every started service. Only CoreMetricsService is run, and the others are
        // dropped.
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (CoreMetricsService.class.getName().equals(intent.getComponent().getClassName())) {
                // handleIntent runs the service's work on this thread. destroy then ends the
                // service as the platform would after its work.
                Robolectric.buildIntentService(CoreMetricsService.class, intent).create().handleIntent().destroy();
            }
        }
    }

    /** The decoded query of the /cm hit that contains the given text. */
    private String cmHit(String part) throws Exception {
        String hit = findCmHit(part);
        assertNotNull("no /cm hit with " + part + " in " + _server.cmHits(), hit);
        return hit;
    }

    private String findCmHit(String part) throws Exception {
        List<String> hits = _server.cmHits();
        // subList skips the hits logged before this test, using the baseline taken in setUp.
        for (String hit : hits.subList(_cmHitsBefore, hits.size())) {
            // Hits are decoded so callers can match plain text such as "|" and "&".
            String decoded = URLDecoder.decode(hit, "UTF-8");
            if (decoded.contains(part)) {
                return decoded;
            }
        }
        return null;
    }

    /**
     * A web view whose page loads can be finished as the browser engine would: the page fetched
     * with the app's cookies, its Set-Cookie headers kept, then the client told the page finished.
     */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * Static so that inits can read loads from every shadowed web view. inits iterates over a
         * copy of this synchronized list.
         */
        static final List<WebView> loads = Collections.synchronizedList(new ArrayList<WebView>());

        @RealObject
        private WebView _real;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            // Calling super keeps ShadowWebView's record of the URL, which getUrl and inits rely
            // on.
            super.loadUrl(url, headers);
            loads.add(_real);
        }

        static List<WebView> inits() {
            List<WebView> inits = new ArrayList<WebView>();
            for (WebView view : new ArrayList<WebView>(loads)) {
                // Only loads of the session init page count.
                if (view.getUrl().endsWith("/m/init")) {
                    inits.add(view);
                }
            }
            return inits;
        }

        static void finishLoading(WebView view) throws Exception {
            String url = view.getUrl();
            CookieManager cookies = HSNCookie.getCookieManager();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The Cookie header is sent only when the manager holds cookies for the URL.
            if (cookies.getCookie(url) != null) {
                connection.setRequestProperty("Cookie", cookies.getCookie(url));
            }
            // Reading the response makes the request happen, so its headers can be read next.
            connection.getInputStream().close();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    for (String cookie : header.getValue()) {
                        // Each Set-Cookie value is stored in the app's cookie manager, as the
                        // browser engine would store it.
                        cookies.setCookie(url, cookie);
                    }
                }
            }
            // Tells the client the app set on the view that the page finished, as the engine would
            // once a load completes.
            shadowOf(view).getWebViewClient().onPageFinished(view, url);
        }
    }
}
