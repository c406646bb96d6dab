package com.obvodex.android.tablet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvodex.android.library.R;
import com.obvodex.android.library.adapters.programguide.ProgramGuideAdapter;
import com.obvodex.android.library.activities.shared.HomePageActivity;
import com.obvodex.android.library.activities.shared.PGAlarmHandleActivity;
import com.obvodex.android.library.activities.shared.SearchableAct;
import com.obvodex.android.library.activities.tablet.TabletProgGuideAct;
import com.obvodex.android.library.activities.tablet.TabletWatchViewActNew;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.TimeHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.prefs.HSNPrefsRefinement;
import com.obvodex.android.library.helpers.progguide.HSNProgGuide;
import com.obvodex.android.library.intents.BaseIntentHelper;
import com.obvodex.android.library.intents.ProgramGuideIntentHelper;
import com.obvodex.android.library.models.programguide.TvShow;
import com.obvodex.android.library.persistance.PGAlarmsParser;
import com.obvodex.android.library.services.SavePGAlarmsService;
import com.obvodex.android.library.widgets.programguide.ProgramDetailsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import stubserver.ShopServer;

/**
 * Program guide: shows by date and their detail, guide search, reminders and their
 * firing, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class ProgramGuideTest {
    // Ids the guide gives its views (ProgGuideWidget2, ProgGuideDetailWidget).
    private static final int LIST = 561253, NO_RESULTS = 561254, REMINDERS = 561249, DATE_MENU = 561250;
    private static final int DETAIL_HEADER = 561256, DETAIL_TITLE = 561263, DETAIL_HOSTS = 561264, WATCH_LIVE = 561267, DETAIL_ROWS = 561268, REMIND_ME = 561269;

    private final List<Runnable> _tasks = new ArrayList<Runnable>();
    private ShopServer _server;

    @Before
    public void setUp() throws Exception {
        _server = AppHost.pointAppAtServer();
        // The app's loads run one at a time, each result handled on the main thread before the next
        // load starts, as a device's idle main thread does (a guide opened by a search runs its day
        // list and the search back to back on the list it shows).
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable task) {
                _tasks.add(task);
            }
        });
        clearReminders();
    }

    @After
    public void tearDown() {
        clearReminders();
        ShadowPausedAsyncTask.reset();
        _server.setFailing(false);
    }

    @Test
    public void guideFromDrawerListsTheDayAnotherDateAShowsDetailAndWatchLive() throws Exception {
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        runTasks();
        ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.left_drawer);
        int watch = HSNPrefsRefinement.getPromotionCount() + 1;
        drawer.expandGroup(watch);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(watch, 1)), 0);
        ActivityController<TabletProgGuideAct> pg = Robolectric.buildActivity(TabletProgGuideAct.class, AppHost.next(TabletProgGuideAct.class)).setup();
        runTasks();

        // Today: one row per hour, the day opening with the overnight show.
        assertEquals(24, list(pg).getCount());
        assertEquals("Overnight Finds", show(pg, 0).getTitle());
        // The detail pane opens on the show on air, which can be watched live.
        assertEquals(View.VISIBLE, pg.get().findViewById(WATCH_LIVE).getVisibility());
        pg.get().findViewById(WATCH_LIVE).performClick();
        assertNotNull(AppHost.next(TabletWatchViewActNew.class));

        String date = pickDate(pg, 8);
        assertTrue(_server.requests().toString(), _server.requests().contains("GET /show/list/1/" + tz() + "/" + date + "/0/23?format=json&appid=3"));
        // (The app gives the row's hour as it shows it, which can be an hour off on a date past a
        // daylight-saving change; row 10 is inside the 9-12 show either way.)
        tapRow(pg, 10);
        String detailUrl = lastRequest("GET /show/detail/1/" + tz() + "/" + date + "/");
        assertTrue(detailUrl, detailUrl.matches(".*/(9/10|10/11)\\?format=json&appid=3"));
        assertEquals("Sparkle Hour", text(pg, DETAIL_TITLE));
        assertEquals("with host Priya Lund", text(pg, DETAIL_HOSTS));
        List<String> rows = new ArrayList<String>();
        ListAdapter detail = ((ListView) pg.get().findViewById(DETAIL_ROWS)).getAdapter();
        for (int i = 0; i < detail.getCount(); i++) {
            ProgramDetailsItem item = (ProgramDetailsItem) detail.getItem(i);
            rows.add(item.getDetailType() + ":" + (item.getUpcomingShow() != null ? item.getUpcomingShow().getTitle()
                    : item.getName() + "/" + (item.getSimpleProducts() == null ? 0 : item.getSimpleProducts().size())));
        }
        // Shop-the-show products, the host's and the guest's picks, then the next three shows.
        assertEquals("[0:null/0, 1:null/3, 2:Priya Lund/2, 3:Mina Cole/2, 6:null/0, 7:Beauty Lab, 7:" + show(pg, 15).getTitle() + ", 7:Evening Glow]", rows.toString());
        assertEquals(View.GONE, pg.get().findViewById(WATCH_LIVE).getVisibility());
    }

    @Test
    public void guideSearchListsTheShowsFound() throws Exception {
        openGuide();
        Intent pgSearch = search("sparkle priya");
        ActivityController<TabletProgGuideAct> pg = Robolectric.buildActivity(TabletProgGuideAct.class, pgSearch).setup();
        settle(pg);

        assertTrue(_server.requests().contains("GET /show/search/1/" + tz() + "/" + urlDate(0) + "/sparkle%20priya?format=json&appid=3"));
        // The show airs daily: a week of it.
        assertEquals(7, list(pg).getCount());
        for (int i = 0; i < 7; i++) {
            assertEquals("Sparkle Hour", show(pg, i).getTitle());
        }
    }

    @Test
    public void guideSearchWithNoMatchShowsNoResults() throws Exception {
        openGuide();
        ActivityController<TabletProgGuideAct> pg = Robolectric.buildActivity(TabletProgGuideAct.class, search("velvet submarine")).setup();
        settle(pg);

        assertEquals(View.GONE, pg.get().findViewById(LIST).getVisibility());
        assertEquals("NO RESULTS", text(pg, NO_RESULTS));
    }

    @Test
    public void guideWhenTheServerFailsShowsUnknownAndNoDetail() throws Exception {
        _server.setFailing(true);
        ActivityController<TabletProgGuideAct> pg = openGuide();

        assertEquals("UNKNOWN", text(pg, NO_RESULTS));
        assertEquals(View.INVISIBLE, ((View) pg.get().findViewById(DETAIL_HEADER).getParent()).getVisibility());
    }

    @Test
    public void anotherNetworkListsItsShows() throws Exception {
        ActivityController<TabletProgGuideAct> pg = openGuide();
        Intent change = new Intent();
        new ProgramGuideIntentHelper(change, "HSN2", null, -1, -1, -1, null, null);
        LinkHlpr.processLink(pg.get(), LinkType.PGNetworkChange, true, change);
        settle(pg);

        assertEquals(4, list(pg).getCount());
        assertEquals("Bakeware Basics", show(pg, 0).getTitle());
    }

    @Test
    public void detailShowsTheShowLastAskedForAndNothingWhenItsLoadFails() throws Exception {
        ActivityController<TabletProgGuideAct> pg = openGuide();
        assertNotEquals(show(pg, 10).getTitle(), show(pg, 14).getTitle());
        askDetail(pg, 10);
        _tasks.remove(0).run(); // fetched, not yet shown
        askDetail(pg, 14);
        runTasks();
        assertEquals(show(pg, 14).getTitle(), text(pg, DETAIL_TITLE));

        _server.setFailing(true);
        tapRow(pg, 10);
        assertEquals(View.INVISIBLE, ((View) pg.get().findViewById(DETAIL_HEADER).getParent()).getVisibility());
    }

    @Test
    public void remindersForSeveralShowsAreKeptListedAndEachFiresToLiveTv() throws Exception {
        ActivityController<TabletProgGuideAct> pg = openGuide();
        pickDate(pg, 9);
        tapRow(pg, 10);
        toggleReminder(pg);
        tapRow(pg, 19);
        toggleReminder(pg);
        ShadowAlarmManager alarms = alarms();
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Leaving the guide saves the reminders to pgalarms.bin. (The guide's widgets make this call
        // when it pauses; pausing the screen itself trips over the image helper's storage receiver,
        // registered by an earlier test of the run.)
        HSNProgGuide.onPause();
        Intent save;
        do {
            save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!save.getComponent().getClassName().equals(SavePGAlarmsService.class.getName()));
        Robolectric.buildService(SavePGAlarmsService.class, save).create().startCommand(0, 1);
        List<String> saved = new ArrayList<String>();
        AppHost.until(() -> {
            saved.clear();
            for (TvShow show : new PGAlarmsParser().readPGAlarmsFromDisk().values()) {
                saved.add(show.getTitle());
            }
            return saved.size() >= 2;
        });
        Collections.sort(saved);
        assertEquals("[Evening Glow, Sparkle Hour]", saved.toString());
        pg.get().findViewById(REMINDERS).performClick();
        runTasks();
        assertEquals(2, list(pg).getCount());
        assertEquals("Sparkle Hour", show(pg, 0).getTitle());
        assertEquals("Evening Glow", show(pg, 1).getTitle());
        // Back on a day's guide, a row that showed a reminder shows its show's host again.
        ListView rows = (ListView) pg.get().findViewById(LIST);
        View row = list(pg).getView(0, null, rows);
        pickDate(pg, 8);
        row = list(pg).getView(0, row, rows);
        assertEquals(View.VISIBLE, ((ProgramGuideAdapter.ProgramGuideView) row).getHostNameView().getVisibility());

        // Each reminder fires its own notification; a tap on one opens live TV.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        StatusBarNotification[] posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
        assertEquals(2, posted.length);
        List<String> titles = new ArrayList<String>();
        for (StatusBarNotification n : posted) {
            titles.add(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        }
        Collections.sort(titles);
        assertEquals("[Evening Glow, Sparkle Hour]", titles.toString());
        assertTrue(HSNProgGuide.getAlaramTvShows().isEmpty());
        posted[0].getNotification().contentIntent.send();
        AppHost.launch(AppHost.next(PGAlarmHandleActivity.class));
        assertNotNull(AppHost.next(TabletWatchViewActNew.class));
    }

    @Test
    public void cancelledReminderLeavesNoAlarmAndNoReminders() throws Exception {
        ActivityController<TabletProgGuideAct> pg = openGuide();
        pickDate(pg, 9);
        tapRow(pg, 13);
        toggleReminder(pg);
        toggleReminder(pg);

        assertTrue(alarms().getScheduledAlarms().isEmpty());
        pg.get().findViewById(REMINDERS).performClick();
        runTasks();
        assertEquals("NO REMINDERS", text(pg, NO_RESULTS));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The guide as the drawer opens it. */
    private ActivityController<TabletProgGuideAct> openGuide() {
        Intent intent = new Intent();
        new BaseIntentHelper(intent).setLinkType(LinkType.ProgramGuideLink);
        ActivityController<TabletProgGuideAct> pg = Robolectric.buildActivity(TabletProgGuideAct.class, intent).setup();
        settle(pg);
        return pg;
    }

    /** A search from the action bar while on the guide; returns the guide intent it leads to. */
    private Intent search(String term) throws Exception {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, term);
        Robolectric.buildActivity(SearchableAct.class, search).setup();
        return AppHost.next(TabletProgGuideAct.class);
    }

    /** Picks the date menu's entry (0 = six days ago, 6 = today) and returns its date as the URLs give it. */
    private String pickDate(ActivityController<TabletProgGuideAct> pg, int index) throws Exception {
        pg.get().findViewById(DATE_MENU).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, index, 0);
        settle(pg);
        return urlDate(index - 6);
    }

    /** A date as the guide's URLs give it, counted in days from today. */
    private static String urlDate(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return HSNProgGuide.getUrlDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    private void tapRow(ActivityController<TabletProgGuideAct> pg, int row) throws Exception {
        ListView list = (ListView) pg.get().findViewById(LIST);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        settle(pg);
    }

    /** Taps a row and hands the guide the detail link at once, running nothing else. */
    private void askDetail(ActivityController<TabletProgGuideAct> pg, int row) {
        ListView list = (ListView) pg.get().findViewById(LIST);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        pg.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private void toggleReminder(ActivityController<TabletProgGuideAct> pg) throws Exception {
        pg.get().findViewById(REMIND_ME).performClick();
        settle(pg);
    }

    private static ListAdapter list(ActivityController<TabletProgGuideAct> pg) {
        return ((ListView) pg.get().findViewById(LIST)).getAdapter();
    }

    private static TvShow show(ActivityController<TabletProgGuideAct> pg, int row) {
        return (TvShow) list(pg).getItem(row);
    }

    private static String text(ActivityController<TabletProgGuideAct> pg, int id) {
        return ((TextView) pg.get().findViewById(id)).getText().toString();
    }

    /** The alarms of the application the app's helpers hold (the first of the run: app statics outlast a test). */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) HSNBase.getApp().getSystemService(Context.ALARM_SERVICE));
    }

    private String lastRequest(String prefix) {
        String last = "";
        for (String request : _server.requests()) {
            last = request.startsWith(prefix) ? request : last;
        }
        return last;
    }

    private static int tz() {
        return TimeHlpr.getTimeZone();
    }

    /** Runs the guide's loads and hands it the links it sends to itself (singleTop), until it is idle; other screens are dropped. */
    private void settle(ActivityController<TabletProgGuideAct> pg) {
        runTasks();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; runTasks()) {
            if (next.getComponent().getClassName().equals(TabletProgGuideAct.class.getName())) {
                pg.newIntent(next);
            }
        }
    }

    /** Runs the queued loads one by one, handling each result on the main thread. */
    private void runTasks() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!_tasks.isEmpty()) {
            _tasks.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Reminders live in a static map that outlasts a test. */
    private static void clearReminders() {
        for (TvShow show : HSNProgGuide.getAlaramTvShows()) {
            HSNProgGuide.cancelAlarm(show);
        }
    }
}
