/*
 * Runs the tablet app under Robolectric against the run's replacement shop server, from launch
 * through the home layout, drawer, store and content pages, bread-box popups, web screens and the
 * settings screen. Each test begins in pointAtServer, which has AppHost aim the app at the server
 * and wait for its settings. Each test ends in restore, which turns the network back on and stops
 * the server failing, since both outlast a test. A screen is started, then AppHost.next pumps the
 * main looper until the app starts the expected next screen, which is launched only when the test
 * acts on it.
 */
package com.obvodex.android.tablet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.shared.BrandsListAct;
import com.obvodex.android.library.activities.shared.ContentPageActivity;
import com.obvodex.android.library.activities.shared.HSNPreferencesActivity;
import com.obvodex.android.library.activities.shared.HomePageActivity;
import com.obvodex.android.library.activities.shared.NoConnectionAct;
import com.obvodex.android.library.activities.shared.NoSettingsAct;
import com.obvodex.android.library.activities.shared.PageLayoutActivity;
import com.obvodex.android.library.activities.shared.PageLayoutOrGridActivity;
import com.obvodex.android.library.activities.shared.SearchableAct;
import com.obvodex.android.library.activities.shared.SplashAct;
import com.obvodex.android.library.activities.shared.SplashNoConnectionAct;
import com.obvodex.android.library.activities.shared.WebViewAct;
import com.obvodex.android.library.activities.shared.WebViewDialogAct;
import com.obvodex.android.library.activities.shared.products.SimpleProdViewAct;
import com.obvodex.android.library.activities.tablet.TabletDeptsListAct;
import com.obvodex.android.library.activities.tablet.TabletProgGuideAct;
import com.obvodex.android.library.activities.tablet.TabletProductDetailAct;
import com.obvodex.android.library.activities.tablet.TabletWatchViewActNew;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPreview;
import com.obvodex.android.library.helpers.prefs.HSNPrefsUrl;
import com.obvodex.android.library.helpers.settings.HSNSettings;
import com.obvodex.android.library.intents.PageLayoutIntentHelper;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.models.ReturnObject;
import com.obvodex.android.library.widgets.api.ErrorDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ShopServer;

/** The start, the home page layout, the drawer, store and content pages, popups, web pages and settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class StartAndPagesTest {

    /**
     * The run-wide server that AppHost creates once, so a failing flag set by one test stays set
     * for the next unless restore clears it.
     */
    private ShopServer server;

    @Before
    public void pointAtServer() throws Exception {
        // Also turns ACRA's reporter off, and throws if the settings are not loaded from the
        // server within 20 s, so every test starts with loaded settings.
        server = AppHost.pointAppAtServer();
    }

    @After
    public void restore() {
        // The connectivity is set on the application HSNBase holds, which the app keeps across
        // tests; without this, a test that went offline would leave the next one offline.
        network(true);
        server.setFailing(false);
        // The image cache's storage receiver is registered on the app's first Application, whose
        // receivers Robolectric forgets after each test: unregister it while it is still known.
        HSNImageHlpr.onPause();
    }

    // The launcher waits for the settings from the server, then opens home on "home".
    @Test
    public void startLoadsTheSettingsAndOpensHome() throws Exception {
        // The setup's own settings load already logged a GET /m/settings, so the check below only
        // looks at requests logged after this count.
        int before = server.requests().size();
        HSNSettings.refreshSettings2();
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity is the one the package manager reports for the app's package, run
        // to resumed as the platform would.
        AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        // next passes over any other activity the app starts on the way, and fails with "timed
        // out" if home is not started within 20 s.
        Intent home = AppHost.next(HomePageActivity.class);
        assertEquals("home", new RefinementIntentHelper(home).getRefinement());
        // Proves the launch made its own settings request rather than relying on the one from the
        // setup.
        assertTrue(server.requests().subList(before, server.requests().size()).contains("GET /m/settings"));
        Activity screen = AppHost.launch(home);
        // Polls until some TextView shows the text, ignoring case and surrounding spaces; the cell
        // titles arrive from the page layout load after the screen is up.
        waitForText(screen, "Top Rated");
        assertTrue(server.requests().contains("GET /api/page-layout/home?format=json"));
    }

    // Errors: no network, then the network comes back; settings that don't load, and a
    // touch that retries once the server is back.
    @Test
    public void startWithoutNetworkOrSettings() throws Exception {
        // The network is off before the splash starts, so the splash sends the app to the
        // no-connection screen instead of loading settings.
        network(false);
        Activity splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // The no-connection screen is launched, not just awaited, so that it is running to receive
        // the connectivity broadcast below.
        Activity noConnection = AppHost.launch(AppHost.next(SplashNoConnectionAct.class));
        network(true);
        // With the network back, this broadcast is what makes the no-connection screen start the
        // splash again.
        noConnection.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.next(SplashAct.class);
        splash.finish();

        // The failing server plus a fresh settings load leaves the app without settings, so the
        // next splash goes to NoSettingsAct.
        server.setFailing(true);
        HSNSettings.refreshSettings2();
        Robolectric.buildActivity(SplashAct.class).setup();
        Activity noSettings = AppHost.launch(AppHost.next(NoSettingsAct.class));

        server.setFailing(false);
        // A single ACTION_DOWN at (1, 1) with times 0 is enough touch for the screen to retry, now
        // that the server answers again.
        noSettings.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppHost.launch(AppHost.next(SplashAct.class));
        // The retried splash loads settings from the working server and opens home.
        AppHost.next(HomePageActivity.class);
    }

    // Errors: the network goes while a screen shows; a store page's load then fails too.
    @Test
    public void networkLostWhileAScreenShows() throws Exception {
        // Built through a controller rather than launched, so the test can pause and resume it
        // below.
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class, homeIntent()).setup();
        waitForText(home.get(), "Top Rated");
        network(false);
        server.setFailing(true);
        // Resuming with no network sends the app to the no-connection screen.
        home.pause().resume();
        Activity noConnection = AppHost.launch(AppHost.next(NoConnectionAct.class));

        // A store page started while offline and with the server failing also ends on the
        // no-connection screen; it is only awaited, not launched.
        Robolectric.buildActivity(PageLayoutOrGridActivity.class, storeIntent("102")).setup();
        AppHost.next(NoConnectionAct.class);

        network(true);
        noConnection.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // until treats false as not yet, so this waits for the screen to finish itself after the
        // connectivity broadcast.
        AppHost.until(noConnection::isFinishing);
    }

    // The home cells from /api/page-layout/home, with images; a product tap opens the product.
    @Test
    public void homeShowsItsLayoutAndAProductTapOpensTheProduct() throws Exception {
        Activity home = AppHost.launch(homeIntent());
        View root = home.getWindow().getDecorView();
        // The product title is the last text to arrive, so the other cells checked below are
        // already shown once it is found.
        waitForText(home, "Enamel Dutch Oven, 5 qt");
        assertNotNull(text(root, "Top Rated"));
        assertNotNull(text(root, "Deals"));
        assertNotNull(text(root, "DEPARTMENTS"));
        // The home layout holds a web cell; its page is loaded from the server's base URL.
        assertTrue(shadowOf(AppHost.find(root, WebView.class)).getLastLoadedUrl().startsWith(server.baseUrl() + "/m/article/welcome"));
        // Images are fetched off the main thread, so the request log is polled; a missing request
        // fails the wait itself after 20 s.
        assertTrue(AppHost.until(() -> server.requests().contains("GET /img/40101_rocs1200.png")));

        // The title text has no listener of its own, so tap climbs to the cell that handles the
        // click.
        tap(text(root, "Enamel Dutch Oven, 5 qt"));
        WebViewIntentHelper product = new WebViewIntentHelper(AppHost.next(TabletProductDetailAct.class));
        // The product id reaches the detail screen both as its own extra and in the page URL.
        assertEquals(40101, product.getWebPID());
        assertTrue(product.getUrl().startsWith(server.baseUrl() + "/m/product/40101"));
    }

    // Error: a data error shows the try-again dialog; a tap loads again.
    @Test
    public void homeDataErrorOffersTryAgain() throws Exception {
        // Failing before the launch makes the home data load fail, which shows the error dialog.
        server.setFailing(true);
        Activity home = AppHost.launch(homeIntent());
        // Polls the dialogs Robolectric has seen shown for an ErrorDialog still on screen,
        // returning null until one appears.
        Dialog dialog = AppHost.until(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof ErrorDialog && shown.isShowing()) {
                    return shown;
                }
            }
            return null;
        });
        // The dialog's first TextView, depth first, is its message; the test also uses it as the
        // tap target for a retry.
        TextView message = AppHost.find(dialog.getWindow().getDecorView(), TextView.class);
        assertTrue(message.getText().toString().startsWith("Not able to retrieve all needed data for Home"));

        server.setFailing(false);
        message.performClick();
        // The tap dismisses the dialog at once, before the new load has finished.
        assertFalse(dialog.isShowing());
        waitForText(home, "Top Rated");
    }

    // The drawer's sections from /api/navigation and About; each item type reaches its screen; home icon.
    @Test
    public void drawerItemsReachTheirScreensAndTheHomeIconReturnsHome() throws Exception {
        Activity home = AppHost.launch(homeIntent());
        // The drawer's adapter is set only after the navigation load, so the list is returned once
        // it has one.
        ExpandableListView drawer = AppHost.until(() -> {
            ExpandableListView list = (ExpandableListView) home.findViewById(R.id.left_drawer);
            return list.getExpandableListAdapter() != null ? list : null;
        });
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        List<String> groups = new ArrayList<String>();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            // Each group is a ReturnObject whose Value1 is the name the drawer shows.
            groups.add(((ReturnObject) menu.getGroup(g)).Value1);
        }
        assertEquals(Arrays.asList("Shop", "Watch", "Arcade", "Bag", "Account", "Help", "About"), groups);

        // Each drawer entry name with the activity its tap must start; names are matched against
        // the adapter's children.
        Object[][] items = {
                {"Jewelry Store", PageLayoutOrGridActivity.class}, {"Style Guide", ContentPageActivity.class},
                {"Daily Deals", WebViewAct.class}, {"Kitchen", SimpleProdViewAct.class},
                {"Watch Live", TabletWatchViewActNew.class}, {"Program Guide", TabletProgGuideAct.class},
                {"Recently On Air", SimpleProdViewAct.class}, {"Shop the Show", WebViewAct.class},
                {"Chat With Us", WebViewDialogAct.class}};
        Intent contentPage = null;
        for (Object[] item : items) {
            tapDrawerItem(drawer, (String) item[0]);
            Intent started = AppHost.next((Class<?>) item[1]);
            // Keeps the content page's intent, so the test can check its refinement and open that
            // page after the loop.
            contentPage = item[1] == ContentPageActivity.class ? started : contentPage;
        }
        assertEquals("7", new PageLayoutIntentHelper(contentPage).getRefinement());

        Activity page = AppHost.launch(contentPage);
        // The action bar's home item leads back to HomePageActivity.
        shadowOf(page).clickMenuItem(android.R.id.home);
        Intent back = AppHost.next(HomePageActivity.class);
        // CLEAR_TOP makes the return to home drop the screens stacked above it rather than add
        // another home.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // A store link opens its page layout, or the product search for a defaultgrid layout.
    @Test
    public void storeLinkOpensItsLayoutOrTheGrid() throws Exception {
        // Store 102 has its own page layout, which is handed to PageLayoutActivity as JSON inside
        // the intent.
        Robolectric.buildActivity(PageLayoutOrGridActivity.class, storeIntent("102")).setup();
        Intent layout = AppHost.next(PageLayoutActivity.class);
        assertTrue(new PageLayoutIntentHelper(layout).getPageLayoutJSON().contains("\"Id\":\"102\""));
        waitForText(AppHost.launch(layout), "Rings");

        // Store 101 uses the default grid, so the same activity hands its refinement to the
        // product search instead.
        Robolectric.buildActivity(PageLayoutOrGridActivity.class, storeIntent("101")).setup();
        assertEquals("101", new RefinementIntentHelper(AppHost.next(SearchableAct.class)).getRefinement());
    }

    // A content page by id.
    @Test
    public void contentPageById() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentPageActivity.class);
        new PageLayoutIntentHelper(intent).setRefinement("7");
        Activity page = AppHost.launch(intent);
        waitForText(page, "Featured in the Guide");
        // A content page id is requested as "ID.<id>" on the page-layout API.
        assertTrue(server.requests().contains("GET /api/page-layout/ID.7?format=json"));
        WebView web = AppHost.find(page.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/m/article/style-guide"));

        // A link to another page of the site loads in the same view; a content-page link opens it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/m/article/welcome");
        // A link to another page of the site stays in the same web view and is not handed to
        // another screen.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/m/article/welcome"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hsn://HSNWebView.ContentPage/7");
        assertEquals("7", new PageLayoutIntentHelper(AppHost.next(ContentPageActivity.class)).getRefinement());
    }

    // The departments and brands popups from the home bread box; a row opens its store.
    @Test
    public void breadBoxPopupsOpenTheirStores() throws Exception {
        Activity home = AppHost.launch(homeIntent());
        waitForText(home, "DEPARTMENTS");
        View root = home.getWindow().getDecorView();

        tap(text(root, "DEPARTMENTS"));
        Activity departments = AppHost.launch(AppHost.next(TabletDeptsListAct.class));
        tap(textStarting(departments.getWindow().getDecorView(), "Jewelry"));
        assertEquals("102", new PageLayoutIntentHelper(AppHost.next(PageLayoutOrGridActivity.class)).getRefinement());

        tap(text(root, "BRANDS"));
        Activity brands = AppHost.launch(AppHost.next(BrandsListAct.class));
        tap(textStarting(brands.getWindow().getDecorView(), "Larkfield"));
        assertEquals("901", new PageLayoutIntentHelper(AppHost.next(PageLayoutOrGridActivity.class)).getRefinement());
    }

    // A web page screen and a web popup load their pages; an hsn:// link opens its native screen.
    @Test
    public void webPageAndPopupAndNativeLinks() throws Exception {
        Intent account = IntentHlpr.getWebViewIntent("/Commerce/MyAccount", false);
        account.setClass(RuntimeEnvironment.getApplication(), WebViewAct.class);
        Activity page = AppHost.launch(account);
        WebView web = AppHost.find(page.getWindow().getDecorView(), WebView.class);
        // The web view loads its page after the screen is set up, so the last loaded URL is polled
        // until it is set.
        AppHost.until(() -> shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "/Commerce/MyAccount"));

        // The Goto link carries a URL-encoded path, here "/m/product/40201", which opens the
        // native product screen with that id.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hsn://HSNWebView.Goto/x/%2Fm%2Fproduct%2F40201");
        assertEquals(40201, new WebViewIntentHelper(AppHost.next(TabletProductDetailAct.class)).getWebPID());

        // The preview page closed before any choice leaves no preview set.
        Intent preview = IntentHlpr.getPreviewWebViewIntent();
        preview.setClass(RuntimeEnvironment.getApplication(), WebViewAct.class);
        Activity previewPage = AppHost.launch(preview);
        WebView previewWeb = AppHost.find(previewPage.getWindow().getDecorView(), WebView.class);
        // The close link finishes the preview page without any preview choice being made.
        shadowOf(previewWeb).getWebViewClient().shouldOverrideUrlLoading(previewWeb, "hsn://HSNWebView.CloseWebView");
        // No preview code is stored when the page closes before a choice.
        assertEquals("", HSNPrefsPreview.getPreviewABCode());
        assertTrue(previewPage.isFinishing());

        Intent chat = IntentHlpr.getChatWebViewIntent();
        chat.setClass(RuntimeEnvironment.getApplication(), WebViewDialogAct.class);
        WebView popup = AppHost.find(AppHost.launch(chat).getWindow().getDecorView(), WebView.class);
        // The chat popup loads its page after setup, so the URL is polled as for the account page.
        AppHost.until(() -> shadowOf(popup).getLastLoadedUrl());
        assertTrue(shadowOf(popup).getLastLoadedUrl().startsWith(server.baseUrl() + "/chat"));
    }

    // The settings screen from the search "?951159?"; its lists come from the fallback
    // debug menu, and choosing an environment sets the five base URLs.
    @Test
    public void settingsScreenSwitchesTheEnvironment() throws Exception {
        Intent search = new Intent(Intent.ACTION_SEARCH);
        search.setClass(RuntimeEnvironment.getApplication(), SearchableAct.class);
        search.putExtra(SearchManager.QUERY, "?951159?");
        Robolectric.buildActivity(SearchableAct.class, search).setup();
        HSNPreferencesActivity settings = (HSNPreferencesActivity) AppHost.launch(AppHost.next(HSNPreferencesActivity.class));
        // The environment list is enabled only once its entries are filled in, so the preference
        // is polled until it is enabled.
        ListPreference env = AppHost.until(() -> {
            ListPreference pref = (ListPreference) settings.findPreference(settings.getString(R.string.prefs_environment_key));
            return pref.isEnabled() ? pref : null;
        });
        assertEquals(Arrays.asList("PROD", "QA-1", "QA-2"), Arrays.asList(asStrings(env.getEntries())));

        ListView rows = settings.getListView();
        // The preference's row is found by identity with the preference object, and the click
        // opens its choice dialog.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == env) {
                rows.performItemClick(null, i, i);
            }
        }
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is PROD, the first entry checked above.
        shadowOf(choose).clickOnItem(0);
        // The list dismisses itself through a post to its window, which Robolectric doesn't attach.
        choose.dismiss();
        // Runs the posted work that the choice sets off, which writes the new base URLs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("http://m.shop.example", "http://shop.example", "http://www.shop.example",
                "http://img.shopcdn.example", "http://b.shopmobile.example"),
                Arrays.asList(HSNPrefsUrl.getMobileApiUrl(), HSNPrefsUrl.getBrowseApiUrl(), HSNPrefsUrl.getHSNApiUrl(),
                        HSNPrefsUrl.getImageServerUrl(), HSNPrefsUrl.getCoreMetricsUrl()));
    }

    // ---- helpers

    private static Intent homeIntent() {
        // An intent with the "home" refinement, the one the launcher gives home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class);
        new RefinementIntentHelper(intent).setRefinement("home");
        return intent;
    }

    private static Intent storeIntent(String refinement) {
        // The page-layout intent's class is replaced so that the store page's layout-or-grid
        // choice is what runs.
        Intent intent = IntentHlpr.getPageLayoutIntent(refinement);
        intent.setClass(RuntimeEnvironment.getApplication(), PageLayoutOrGridActivity.class);
        return intent;
    }

    /** The device's network, as the app sees it (through the application it was started with). */
    private static void network(boolean on) {
        // Uses the application HSNBase holds, because that is where the app reads connectivity
        // from.
        ConnectivityManager cm = (ConnectivityManager) HSNBase.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // On gives a connected, available Wi-Fi network; off leaves no active network at all.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void waitForText(Activity screen, String text) throws Exception {
        // Fails after 20 s if no TextView in the screen's decor view shows the text.
        AppHost.until(() -> text(screen.getWindow().getDecorView(), text));
    }

    private static TextView text(View root, String text) {
        return findText(root, text, false);
    }

    private static TextView textStarting(View root, String text) {
        TextView found = findText(root, text, true);
        assertNotNull(text, found);
        return found;
    }

    /**
     * Depth-first over the whole tree, returning the first TextView that matches, or null so that
     * each caller decides whether that is a failure.
     */
    private static TextView findText(View root, String text, boolean prefix) {
        for (TextView view : AppHost.findAll(root, TextView.class)) {
            String shown = view.getText().toString().trim();
            // An exact match ignores case, so "DEPARTMENTS" also finds "Departments"; a prefix
            // match is case-sensitive.
            if (prefix ? shown.startsWith(text) : shown.equalsIgnoreCase(text)) {
                return view;
            }
        }
        return null;
    }

    /** A tap: the view, or the nearest parent that listens for clicks, is clicked. */
    private static void tap(View view) {
        View target = view;
        // Climbs parents until one has a click listener, so a text inside a clickable cell taps
        // the cell.
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    private static void tapDrawerItem(ExpandableListView drawer, String name) {
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                // Children are compared with equals against the name, so each child must be the
                // shown name as a String.
                if (name.equals(menu.getChild(g, c))) {
                    // The group is expanded first, because the flat list position of a child only
                    // counts rows of expanded groups.
                    drawer.expandGroup(g);
                    drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                    return;
                }
            }
        }
        // Fails the test with the missing name, so a renamed drawer entry shows up here rather
        // than as a timeout later.
        fail("no drawer item " + name);
    }

    /**
     * The preference's entries are CharSequences; they become Strings so the list compares equal
     * to a list of Strings.
     */
    private static String[] asStrings(CharSequence[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = values[i].toString();
        }
        return strings;
    }
}
