/*
 * Robolectric tests drive the four home-screen widget providers, push message handling and the
 * package-update clean-up against a stub ShopServer. Each test adds widgets through the shadow
 * AppWidgetManager, fires their refresh alarms and runs the services the app starts, all
 * synchronously, then reads or taps the views the widget host inflated from the RemoteViews.
 * Server requests and tracking hits are checked only from the log sizes captured in setUp, so
 * traffic left by earlier tests never counts. ShadowWidgetHost records each layout sent to a whole
 * provider, so the order of loading and content layouts can be asserted.
 */
package com.obvodex.android.tablet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.obvodex.android.library.activities.shared.AppWidgetProductTransitionActivity;
import com.obvodex.android.library.activities.shared.HomePageActivity;
import com.obvodex.android.library.activities.shared.PageLayoutActivity;
import com.obvodex.android.library.activities.shared.PushWebViewActivity;
import com.obvodex.android.library.activities.shared.SearchableAct;
import com.obvodex.android.library.activities.shared.SplashAct;
import com.obvodex.android.library.activities.tablet.TabletProductDetailAct;
import com.obvodex.android.library.activities.tablet.TabletProgGuideAct;
import com.obvodex.android.library.activities.tablet.TabletWatchViewActNew;
import com.obvodex.android.library.appwidgetprovider.NewArrivalsAppWidgetProvider;
import com.obvodex.android.library.appwidgetprovider.OnAirNowAppWidgetProvider;
import com.obvodex.android.library.appwidgetprovider.RecentlyOnAirAppWidgetProvider;
import com.obvodex.android.library.appwidgetprovider.TodaysSpecialAppWidgetProvider;
import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_FileHlpr;
import com.obvodex.android.library.helpers.api.FileHlpr;
import com.obvodex.android.library.helpers.prefs.HSNPrefs;
import com.obvodex.android.library.helpers.prefs.HSNPrefsPush;
import com.obvodex.android.library.helpers.prefs.HSNPrefsUrl;
import com.obvodex.android.library.helpers.push.PushHlpr;
import com.obvodex.android.library.helpers.widgets.HSNWidgets;
import com.obvodex.android.library.intents.PageLayoutIntentHelper;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.receivers.PackageUpdateReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.ShopServer;

/** Home-screen widgets, push messages and the clean-up after an app update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi", shadows = WidgetsAndPushTest.ShadowWidgetHost.class)
public class WidgetsAndPushTest {

    /**
     * The widget host's side of AppWidgetManager.updateAppWidget(ComponentName, RemoteViews),
     * which Robolectric leaves out: every widget of the provider gets the views, as on a device.
     */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetHost extends ShadowAppWidgetManager {
        /**
         * Static so the tests can read it without reaching the shadow instance; setUp clears it,
         * so it holds only the current test's provider-wide updates, in the order they happened.
         */
        static final List<Integer> shownLayouts = new ArrayList<Integer>();

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Recorded before forwarding, so an update still counts when the provider has no
            // widget to apply it to.
            shownLayouts.add(views.getLayoutId());
            // Forwards to the per-id overload, which Robolectric does implement; when no widget of
            // the provider exists the id array is empty and nothing is applied.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private ShopServer _server;
    /**
     * Size of the server's request log at setUp; requested() searches only the entries after it.
     */
    private int _firstRequest;
    /**
     * Same mark for the tracking-hit log, used by recorded().
     */
    private int _firstCmHit;
    private Application _app;
    /**
     * Non-IntentService services by class, kept across calls to runStartedServices so a second
     * start reaches the running instance's onStartCommand instead of a new one; entries are never
     * removed or destroyed.
     */
    private final Map<Class<?>, Service> _running = new HashMap<Class<?>, Service>();

    @Before
    public void setUp() throws Exception {
        _server = AppHost.pointAppAtServer();
        // The logs can already hold earlier tests' entries, so only their current sizes are kept.
        _firstRequest = _server.requests().size();
        _firstCmHit = _server.cmHits().size();
        _app = RuntimeEnvironment.getApplication();
        ShadowWidgetHost.shownLayouts.clear();
        // The push switch is read once per process, maybe before an earlier test loaded the
        // settings; read it again from the server's, as a running app has it.
        PushHlpr.init();
    }

    @After
    public void tearDown() {
        // Switched back even when a test that turned failing on stops at an assertion before doing
        // it itself.
        _server.setFailing(false);
    }

    // ---- the four widgets -------------------------------------------------------------

    @Test
    public void widgetsShowTheirProductsFromTheServer() throws Exception {
        // Read before the widget loads because the on-air product can change in between; the name
        // check accepts either value.
        String onAirBefore = onAirName();
        int oan = addWidget(OnAirNowAppWidgetProvider.class);
        // Exactly two provider-wide updates: the loading layout first, then the content layout;
        // any extra refresh or a missing loading step fails here.
        assertEquals(Arrays.asList(R.layout.appwidget_loading_layout, R.layout.appwidget_onairnow_layout), ShadowWidgetHost.shownLayouts);
        assertTrue(Arrays.asList(onAirBefore, onAirName()).contains(text(oan, R.id.appwidget_onairnow_layout_item_name)));
        assertTrue(text(oan, R.id.appwidget_onairnow_layout_item_price).startsWith("$"));

        int ts = addWidget(TodaysSpecialAppWidgetProvider.class);
        assertEquals(serverJson("/catalog/ts").getString("ProductTsName"), text(ts, R.id.appwidget_todaysspecial_layout_item_name));
        assertEquals("Today's Special", text(ts, R.id.appwidget_todaysspecial_layout_title));

        int na = addWidget(NewArrivalsAppWidgetProvider.class);
        int roa = addWidget(RecentlyOnAirAppWidgetProvider.class);
        // Slot views are found by name at run time: four image slots for New Arrivals, three for
        // Recently On Air, each holding a loaded bitmap.
        for (int slot = 1; slot <= 4; slot++) {
            assertTrue(hasImage(na, "appwidget_newarrivals_layout_na_product" + slot));
        }
        for (int slot = 1; slot <= 3; slot++) {
            assertTrue(hasImage(roa, "appwidget_last15items_layout_roa_product" + slot));
        }
        // The Recently On Air widget asks the server for page 1 with 25 items.
        assertTrue(requested("/catalog/roa/1/25"));
        JSONObject arrivals = serverJson("/catalog/list/na/none/20/1/default_sort/?tmp=p");
        // The first slot holds the server's first listed product, so slots follow the server's
        // order.
        assertEquals(arrivals.getJSONArray("ListProducts").getJSONObject(0).getInt("WebPID"),
                productTapped(na, "appwidget_newarrivals_layout_na_product1"));
    }

    // ---- taps on a widget ---------------------------------------------------------------

    @Test
    public void widgetTapsOpenTheProductLiveTvAndTheGuide() throws Exception {
        int oan = addWidget(OnAirNowAppWidgetProvider.class);
        // The name tap opens a transition activity, not the product page; launching it starts the
        // product detail with the same WebPID.
        Intent transition = tap(oan, R.id.appwidget_onairnow_layout_item_name);
        assertEquals(AppWidgetProductTransitionActivity.class.getName(), transition.getComponent().getClassName());
        AppHost.launch(transition);
        Intent product = AppHost.nextStartedActivity(5000);
        assertEquals(TabletProductDetailAct.class.getName(), product.getComponent().getClassName());
        assertEquals(transition.getIntExtra("WebPID", -1), new WebViewIntentHelper(product).getWebPID());
        // The tracking hit is sent by a started service, so services must run before the hit is
        // looked for; "%7C" is the URL-encoded "|".
        runStartedServices();
        assertTrue(recorded("pi=TABLETAPP%7CAppWidget&cg=OAN"));

        // The live TV and program guide buttons are only checked for the activity they open, not
        // launched.
        assertEquals(TabletWatchViewActNew.class.getName(), tap(oan, R.id.appwidget_onairnow_layout_oan_live_tv).getComponent().getClassName());
        int roa = addWidget(RecentlyOnAirAppWidgetProvider.class);
        assertEquals(TabletProgGuideAct.class.getName(), tap(roa, R.id.appwidget_last15items_layout_roa_program_guide).getComponent().getClassName());
    }

    // ---- paging ----------------------------------------------------------------------------

    @Test
    public void recentlyOnAirPagesForwardAndWrapsBackward() throws Exception {
        int roa = addWidget(RecentlyOnAirAppWidgetProvider.class);
        // The list the widget pages through, three products a page: next moves slot 1 from index 0
        // to 3; prev brings it back to 0, and a second prev wraps to the last page, so with n
        // products slot 1 shows index n-3.
        List<SimpleProduct> aired = HSNWidgets.getWidgetROASimpleProducts();
        assertEquals(aired.get(0).getWebPID(), productTapped(roa, "appwidget_last15items_layout_roa_product1"));
        tapAndRun(roa, R.id.appwidget_last15items_layout_next);
        assertEquals(aired.get(3).getWebPID(), productTapped(roa, "appwidget_last15items_layout_roa_product1"));
        tapAndRun(roa, R.id.appwidget_last15items_layout_prev);
        tapAndRun(roa, R.id.appwidget_last15items_layout_prev);
        assertEquals(aired.get(aired.size() - 3).getWebPID(), productTapped(roa, "appwidget_last15items_layout_roa_product1"));
    }

    // ---- error paths -------------------------------------------------------------------------

    @Test
    public void withoutNetworkTheWidgetSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the error layout is shown and the provider makes no catalog
        // request at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        int ts = addWidget(TodaysSpecialAppWidgetProvider.class);
        assertEquals("HSN Widget No Network", text(ts, R.id.appwidget_error_layout_label));
        assertTrue(text(ts, R.id.appwidget_error_layout_error_text).startsWith("No network at the moment."));
        assertFalse(requested("/catalog/ts"));
    }

    @Test
    public void aTapOnTheErrorViewReloadsTheWidget() throws Exception {
        // A failing server makes the load fail, giving the error layout; the tap after failing is
        // switched off must load the content layout into the same widget id.
        _server.setFailing(true);
        int ts = addWidget(TodaysSpecialAppWidgetProvider.class);
        assertTrue(text(ts, R.id.appwidget_error_layout_error_text).startsWith("Sorry, there was an error loading this widget."));
        _server.setFailing(false);
        tapAndRun(ts, R.id.appwidget_error_layout_error_text);
        assertEquals(serverJson("/catalog/ts").getString("ProductTsName"), text(ts, R.id.appwidget_todaysspecial_layout_item_name));
    }

    @Test
    public void theRefreshAlarmStopsWhileTheScreenIsOff() throws Exception {
        addWidget(NewArrivalsAppWidgetProvider.class);
        // Adding one New Arrivals widget leaves one refresh alarm; the screen-off broadcast and
        // the services it starts cancel it, and screen-on schedules it again.
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
        _app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        runStartedServices();
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        _app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        runStartedServices();
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
    }

    // ---- push opt-in ------------------------------------------------------------------

    @Test
    public void pushOptInRegistersAndTheDrawerSwitchUnregisters() throws Exception {
        // The home page raises the push opt-in prompt on start; getLatestAlertDialog finds it
        // without a reference from the activity.
        Activity home = AppHost.launch(new Intent(_app, HomePageActivity.class));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enable Push Notifications", shadowOf(prompt).getTitle().toString());
        // The prompt's second button is the one that enables push.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The registration id first lands in the push preferences, then the server receives it;
        // each wait runs started services between checks.
        assertTrue(untilServed(() -> !HSNPrefsPush.getPushRegId().isEmpty()));
        String regId = HSNPrefsPush.getPushRegId();
        assertTrue(untilServed(() -> _server.pushRegistrations().containsKey(regId)));

        // About › push switch: off, on and off again, each switch reaching the server.
        tapDrawerRow(home, "Push Notifications");
        assertTrue(untilServed(() -> !_server.pushRegistrations().containsKey(regId)));
        tapDrawerRow(home, "Push Notifications");
        assertTrue(untilServed(() -> _server.pushRegistrations().containsKey(regId)));
        tapDrawerRow(home, "Push Notifications");
        assertTrue(untilServed(() -> !_server.pushRegistrations().containsKey(regId)));
    }

    // ---- push messages ----------------------------------------------------------------

    @Test
    public void aPushMessageIsNotifiedAndItsWebPageOpenIsRecorded() throws Exception {
        // An earlier push not yet opened leaves its page to itself: the newest one opens its own.
        receivePush("Earlier deals", "webview", "/m/earlier", null, null);
        // Both pushes are posted under notification id 1, which receivePush reads, so this is the
        // second message's notification.
        Notification note = receivePush("Deals all day", "webview", "/m/deals", null, null);
        assertEquals("Deals all day", shadowOf(note).getContentText().toString());
        // Sending the content intent stands in for the user's tap; the started activity is then
        // picked up below.
        note.contentIntent.send();
        Intent open = AppHost.nextStartedActivity(2000);
        assertEquals(PushWebViewActivity.class.getName(), open.getComponent().getClassName());
        // The message's relative UL path is joined to the server base URL.
        assertEquals(_server.baseUrl() + "/m/deals", new WebViewIntentHelper(open).getUrl());
        AppHost.launch(open);
        // The open is recorded with the message's sent date.
        assertTrue(untilServed(() -> recorded("cm_mmc=Mobile-_-Push-_-2014-05-01")));
    }

    @Test
    public void aPushTapOpensWhatItsTypeNames() throws Exception {
        // A search push opens the search screen with the TM extra as the search term.
        Intent search = tapPush(receivePush("Skillets", "search", null, "skillet", null));
        assertEquals(SearchableAct.class.getName(), search.getComponent().getClassName());
        assertEquals("skillet", new RefinementIntentHelper(search).getSearchTermValue());

        // Two storefront pushes in a row: the tap on the second must open page 102, so its pending
        // intent carries its own extras and not the earlier message's.
        receivePush("Kitchen", "storefront", null, "Kitchen", "101");
        Intent store = tapPush(receivePush("Jewelry", "storefront", null, "Jewelry", "102"));
        AppHost.launch(store);
        Intent page = AppHost.nextStartedActivity(5000);
        assertEquals(PageLayoutActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("102", new JSONObject(new PageLayoutIntentHelper(page).getPageLayoutJSON()).getJSONObject("Layout").getString("Id"));

        // Without a TY extra the tap opens the home page.
        Intent home = tapPush(receivePush("Hello", null, null, null, null));
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
    }

    // ---- app update -------------------------------------------------------------------

    @Test
    public void anAppUpdateClearsCookiesAndCaches() throws Exception {
        CookieManager.getInstance().setCookie(_server.baseUrl(), "m.Mscssid=abc");
        // One file each in the current and the older API's cache directory, both of which the
        // update must delete.
        File cached = write(FileHlpr.newInstance(_app).getWriteBaseCache(true));
        File oldCached = write(new Api_BASE_01_FileHlpr(_app).getWriteBaseCache(true));
        // Robolectric registers manifest receivers by their actions alone, so a broadcast with the
        // package: data would reach none; it is handed to the receiver as the platform does.
        new PackageUpdateReceiver().onReceive(_app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + _app.getPackageName())));
        // The receiver hands its work to services; they must run before cookies and files are
        // checked.
        runStartedServices();
        assertNull(CookieManager.getInstance().getCookie(_server.baseUrl()));
        assertTrue(untilServed(() -> !cached.exists() && !oldCached.exists()));
        // The clean-up keeps the mobile API URL pointing at the stub server.
        assertEquals(_server.baseUrl(), HSNPrefsUrl.getMobileApiUrl());

        // the next start clears the web views' cache, and only that one
        assertTrue(HSNPrefs.getIsUpgradeWebViewCacheClear());
        // The flag set by the update is consumed by one splash start, so a later start does not
        // clear the web views' cache again.
        Robolectric.buildActivity(SplashAct.class).setup().pause();
        assertFalse(HSNPrefs.getIsUpgradeWebViewCacheClear());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private ShadowAppWidgetManager widgets() {
        // Because of the Config shadows, the shadow returned here is a ShadowWidgetHost.
        return shadowOf(AppWidgetManager.getInstance(_app));
    }

    private AlarmManager alarms() {
        return (AlarmManager) _app.getSystemService(Context.ALARM_SERVICE);
    }

    /** Adds a widget as the home screen does, then lets the refresh alarms go off once. */
    private int addWidget(Class<? extends AppWidgetProvider> provider) throws Exception {
        // createWidget binds a widget with the loading layout and calls the provider; services it
        // started run, then each alarm scheduled at that point fires once and the services those
        // alarms start run too.
        int id = widgets().createWidget(provider, R.layout.appwidget_loading_layout);
        runStartedServices();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            shadowOf(alarms()).fireAlarm(alarm);
        }
        runStartedServices();
        return id;
    }

    private View widgetView(int widgetId, int viewId) {
        // getViewFor gives the view inflated from the widget's latest RemoteViews, so reads always
        // see the newest update.
        return widgets().getViewFor(widgetId).findViewById(viewId);
    }

    private int id(String name) {
        // getIdentifier returns 0 for an unknown name, which makes the view lookup that follows
        // find nothing.
        return _app.getResources().getIdentifier(name, "id", _app.getPackageName());
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgetView(widgetId, viewId)).getText().toString();
    }

    private boolean hasImage(int widgetId, String viewName) {
        // False for an empty slot as well, since null is never a BitmapDrawable.
        return ((ImageView) widgetView(widgetId, id(viewName))).getDrawable() instanceof BitmapDrawable;
    }

    /** Taps a view of the widget and returns the activity it opens. */
    private Intent tap(int widgetId, int viewId) throws Exception {
        widgetView(widgetId, viewId).performClick();
        // Waits for the activity the click's pending intent starts; AppHost takes the wait limit.
        return AppHost.nextStartedActivity(1000);
    }

    private void tapAndRun(int widgetId, int viewId) throws Exception {
        // Moves the main looper's clock on by a second before the click, so delayed posts from the
        // step before run first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        widgetView(widgetId, viewId).performClick();
        runStartedServices();
    }

    private int productTapped(int widgetId, String slot) throws Exception {
        // -1 when the opened intent has no WebPID extra.
        return tap(widgetId, id(slot)).getIntExtra("WebPID", -1);
    }

    /** A push message as Google Play services hands it to the app; returns its notification. */
    private Notification receivePush(String alert, String type, String url, String term, String refinement) throws Exception {
        // Action and package category of a cloud-messaging receive broadcast, so the app's
        // manifest receiver matches it.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(_app.getPackageName());
        // "_m" is the message id and "DT" the sent date, which the open tracking reports.
        message.putExtra("alert", alert).putExtra("_m", "msg-1").putExtra("DT", "2014-05-01");
        if (type != null) {
            message.putExtra("TY", type);
        }
        // These three are put even when null, while TY is left out entirely for a null type; the
        // home-page case relies on the missing key.
        message.putExtra("UL", url).putExtra("TM", term).putExtra("NV", refinement);
        _app.sendBroadcast(message);
        runStartedServices();
        NotificationManager nm = (NotificationManager) _app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app posts push notifications under id 1, so each new message replaces the previous
        // one.
        return shadowOf(nm).getNotification(1);
    }

    private Intent tapPush(Notification note) throws Exception {
        note.contentIntent.send();
        return AppHost.nextStartedActivity(2000);
    }

    private void tapDrawerRow(Activity activity, String label) throws Exception {
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer);
        // The drawer's adapter is set later than the activity start, so it is waited for.
        assertTrue(untilServed(() -> drawer.getExpandableListAdapter() != null));
        ExpandableListAdapter rows = drawer.getExpandableListAdapter();
        for (int g = 0; g < rows.getGroupCount(); g++) {
            for (int c = 0; c < rows.getChildrenCount(g); c++) {
                // Matches the first child whose text ends with the label; the group is expanded so
                // the child gets a flat list position to click.
                if (((String) rows.getChild(g, c)).endsWith(label)) {
                    drawer.expandGroup(g);
                    int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    drawer.performItemClick(null, flat, c);
                    return;
                }
            }
        }
        // Reached only when no child in any group matches.
        fail("no drawer row " + label);
    }

    private boolean requested(String path) {
        List<String> requests = _server.requests();
        // Only requests made since setUp are searched; a substring match on the path is enough.
        for (String request : requests.subList(_firstRequest, requests.size())) {
            if (request.contains(path)) {
                return true;
            }
        }
        return false;
    }

    private boolean recorded(String part) {
        List<String> hits = _server.cmHits();
        // Only hits recorded since setUp are searched.
        for (String hit : hits.subList(_firstCmHit, hits.size())) {
            if (hit.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject serverJson(String path) throws Exception {
        InputStream in = new URL(_server.baseUrl() + path).openStream();
        try {
            // The "\A" delimiter makes the whole stream one token; an empty body throws from
            // next().
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            in.close();
        }
    }

    private String onAirName() throws Exception {
        // Name of the first listed on-air product, the one the On Air Now widget shows.
        return serverJson("/catalog/onair/1").getJSONArray("ListProducts").getJSONObject(0).getString("ProductName");
    }

    private static File write(File dir) throws Exception {
        // One byte in "cached.json" is enough for the deletion check; the directory must already
        // exist.
        File f = new File(dir, "cached.json");
        FileOutputStream out = new FileOutputStream(f);
        out.write('x');
        out.close();
        return f;
    }

    /** Runs the app and the services it starts until the condition holds. */
    private boolean untilServed(Callable<Boolean> condition) throws Exception {
        // Each round runs started services before testing the condition, so work queued by the app
        // progresses between checks.
        return AppHost.until(() -> {
            runStartedServices();
            return condition.call();
        });
    }

    /** Runs the services the app started, one after another, as the platform would. */
    private void runStartedServices() throws Exception {
        while (true) {
            // Idling first runs main-thread work, which may start services; the loop ends once no
            // started service is left.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(_app).getNextStartedService();
            if (next == null) {
                return;
            }
            // The service class is taken from the intent's component, so only explicit intents are
            // handled.
            Class<?> type = Class.forName(next.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                // An IntentService is built fresh for each intent, handles it and is destroyed,
                // like one that stops after its work.
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), next).create().handleIntent().destroy();
            } else if (_running.containsKey(type)) {
                // An already running service gets the new start on the same instance, keeping its
                // state.
                _running.get(type).onStartCommand(next, 0, 0);
            } else {
                _running.put(type, Robolectric.buildService(type.asSubclass(Service.class), next).create().startCommand(0, 0).get());
            }
        }
    }
}
