/*
 * Robolectric tests on an extra-large landscape tablet configuration that drive the search screen,
 * the suggestion provider, product lists, the recently aired list and the store department grid
 * against a stub ShopServer. setUp points the app at the server and records how many requests it
 * has already served, so each test's request checks see only its own traffic. The tests start
 * screens through intents or the home drawer, wait on conditions with AppHost.until, and then read
 * what is on screen: visible texts, adapter rows, the latest dialog or popup, and the next
 * activity the app starts. Helpers that take a started intent expect the caller to consume earlier
 * ones first, since each call takes only the next one.
 */
package com.obvodex.android.tablet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.shared.HSNPreferencesActivity;
import com.obvodex.android.library.activities.shared.HomePageActivity;
import com.obvodex.android.library.activities.shared.SearchableAct;
import com.obvodex.android.library.activities.shared.products.SimpleProdViewAct;
import com.obvodex.android.library.activities.tablet.TabletProductDetailAct;
import com.obvodex.android.library.adapters.products.SimpleProdsImageAdptV2;
import com.obvodex.android.library.adapters.products.SimpleProductBaseAdpt;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.search.SearchHlpr;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.widgets.navigation.HSNMenuItem;
import com.obvodex.android.tablet.providers.SearchSuggestionProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ShopServer;

/** Search, suggestions, product lists, the recently aired list and the store department grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class SearchAndProductListTest {
    /**
     * Second line that the provider gives rows coming from the search history, as the suggestion
     * assertions show.
     */
    private static final String RECENT = "Your Recent Search Term";
    private ShopServer server;
    /**
     * Size of the server's request log when the test began; requests() slices the log from here,
     * so app-start traffic or an earlier test's calls are not counted.
     */
    private int earlierRequests;

    @Before
    public void setUp() throws Exception {
        server = AppHost.pointAppAtServer();
        // Read only after pointing the app at the server, so the baseline matches the log that
        // requests() later reads.
        earlierRequests = server.requests().size();
    }

    // ---- search from the action bar ------------------------------------------------

    @Test
    public void searchWithSeveralHitsOpensTheListOfThem() throws Exception {
        search("ring");
        Intent link = AppHost.nextStartedActivity(10000);
        assertEquals(SimpleProdViewAct.class.getName(), link.getComponent().getClassName());

        Activity list = openList(link);
        assertEquals(Arrays.asList("Sterling Silver Stacking Ring", "Crystal Halo Ring"), names(list));
        // Only one catalog request in total, so the list is built from the search's own response
        // rather than fetching it again.
        assertEquals("the list shows the search's response, fetched once", 1, catalogRequests().size());
    }

    @Test
    public void searchWithOneHitOrAnItemNumberOpensTheProductAndNoHitSaysSo() throws Exception {
        search("pearl");
        // One hit skips the list and opens that product, and an all-digit term is looked up as an
        // item number.
        assertEquals(40203, productOpened());
        search("40302");
        assertEquals(40302, productOpened());

        search("zzzz");
        // No screen is started within five seconds; the no-result case only shows a dialog.
        assertNull(AppHost.nextStartedActivity(5000));
        assertEquals(Arrays.asList("No results", "No results found for your search 'zzzz'"), dialogTexts());
    }

    @Test
    public void noResultDialogClosedByBackOrOutsideReportsOnce() throws Exception {
        // Runs the same scenario twice, closing the dialog first by back and then by cancel; each
        // pass has its own counter, so the check proves each way reports exactly once.
        for (boolean back : new boolean[] {true, false}) {
            final int[] reports = {0};
            Intent term = new Intent();
            new RefinementIntentHelper(term).setSearchTerm("zzzz");
            // Constructing the helper is the only call made, so the search and its dialog start
            // from the constructor.
            new SearchHlpr(Robolectric.buildActivity(Activity.class).setup().get(), term, new SearchHlpr.SearchActivityListener() {
                public void onErrorNoResult() { reports[0]++; }
                public void onCancel() { }
                public void onSearchResult() { }
            });
            // Waits for the dialog that carries the no-result title, not just any dialog.
            AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && dialogTexts().contains("No results"));
            if (back) {
                ShadowDialog.getLatestDialog().onBackPressed();
            } else {
                ShadowDialog.getLatestDialog().cancel();
            }
            AppHost.pump(100);
            assertEquals(1, reports[0]);
        }
    }

    @Test
    public void searchThatTheServerFailsShowsTheSearchError() throws Exception {
        server.setFailing(true);
        search("ring");
        assertNull(AppHost.nextStartedActivity(5000));
        // Restored right after the attempt; the error dialog is already showing, so its texts can
        // still be read.
        server.setFailing(false);
        assertEquals(Arrays.asList("Search Error", "Error trying to obtain search results. Please try your search 'ring' again"),
                dialogTexts());
    }

    @Test
    public void specialTermsOpenTheSettingsOrGoHomeWithoutSearching() throws Exception {
        // isFinishing shows the search screen ends itself for these special terms instead of
        // searching.
        assertTrue(search("?951159?").isFinishing());
        assertEquals(HSNPreferencesActivity.class.getName(), AppHost.nextStartedActivity(2000).getComponent().getClassName());
        assertTrue(search("?DEBUG?").isFinishing());
        assertEquals(HomePageActivity.class.getName(), AppHost.nextStartedActivity(2000).getComponent().getClassName());
        // Neither special term reached the catalog.
        assertTrue(catalogRequests().isEmpty());
    }

    // ---- suggestions and the search history -------------------------------------------

    @Test
    public void suggestionsShowRecentSearchesAndSuggestiveRowsUntilTheHistoryIsCleared() throws Exception {
        search("pearl");
        // Consumes the product screen the search opened, so later waits on started activities do
        // not see it.
        AppHost.nextStartedActivity(10000);
        List<String> recent = Arrays.asList("pearl | " + RECENT);
        // Waits until the search has been saved to the history before checking the rows.
        AppHost.until(() -> suggestions("").equals(recent));
        assertEquals(recent, suggestions(""));
        assertEquals(Arrays.asList("pearl | " + RECENT, "Freshwater Pearl Necklace | Suggestive Search Term"), suggestions("pea"));
        // With three letters, "pea" and "rin" each make one suggestive request, while "", "pe" and
        // the history lookups make none, giving the two requests checked below.
        assertEquals("a term of two letters asks the server nothing", recent, suggestions("pe"));
        assertEquals(Arrays.asList("Rings | Suggestive Search Term", "Sterling Silver Stacking Ring | Suggestive Search Term",
                "Crystal Halo Ring | Suggestive Search Term"), suggestions("rin"));
        assertEquals(2, requests("/suggestive/").size());

        // Drawer group 6, child 2 asks for confirmation before clearing the search history.
        Activity home = drawer(6, 2);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clear Search History", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.pump(100);
        assertEquals(new ArrayList<String>(), suggestions(""));
        // Closes the home screen left open by drawer().
        home.finish();
    }

    // ---- product list -------------------------------------------------------------------

    @Test
    public void departmentFromTheDrawerListsItsProductsAndATapOpensOne() throws Exception {
        drawer(0, 4); // Shop > Kitchen, a department the server adds to the menu
        Activity list = openList(AppHost.nextStartedActivity(3000));
        assertEquals(Arrays.asList("Enamel Dutch Oven, 5 qt", "Nonstick Skillet Set, 3-Piece", "Ceramic Loaf Pan", "Silicone Baking Mat Duo"),
                names(list));
        // The header joins the department name and the count with two spaces on each side of
        // "(4)".
        assertTrue(shownTexts(list).contains("Kitchen  (4)  "));

        ListView rows = rows(list, ListView.class);
        // Tapping position 2, the third row, opens the skillet set's product, 40103.
        rows.performItemClick(rows.getChildAt(2), 2, 0);
        assertEquals(40103, productOpened());
    }

    @Test
    public void sortAndRefineReloadTheListAndASingleResultOpensTheProduct() throws Exception {
        // Page size 0 leaves the default, which the requests below show as 36 products per page.
        Activity list = openList(listIntent("101", 0));
        pick(list, "SORT", "$ Low-High");
        assertEquals(Arrays.asList("Silicone Baking Mat Duo", "Ceramic Loaf Pan", "Nonstick Skillet Set, 3-Piece", "Enamel Dutch Oven, 5 qt"),
                names(list));

        pick(list, "Refine", "DEPARTMENT");
        pick(list, "Refine", "Bakeware (2)");
        assertEquals(Arrays.asList("Silicone Baking Mat Duo", "Ceramic Loaf Pan"), names(list));
        assertTrue(shownTexts(list).contains("Kitchen > Bakeware  (2)  "));

        pick(list, "Refine", "BRAND");
        pick(list, "Refine", "Cobalt Lane (1)");
        // The brand refinement leaves one product, so the list opens it instead of showing rows.
        assertEquals(40104, productOpened());
        // Each path holds the refinement, "none", page size, page number and sort; the chosen sort
        // persists across refinements, and refinement ids join with '+', so department 1012 plus
        // brand 902 becomes "1012+902".
        assertEquals(Arrays.asList("GET /catalog/list/101/none/36/1/default_sort/?tmp=bnp&format=json&appid=3",
                "GET /catalog/list/101/none/36/1/price(a)/?tmp=bnp&format=json&appid=3",
                "GET /catalog/list/1012/none/36/1/price(a)/?tmp=bnp&format=json&appid=3",
                "GET /catalog/list/1012+902/none/36/1/price(a)/?tmp=bnp&format=json&appid=3"), catalogRequests());
    }

    @Test
    public void imageViewReopensTheListWithLargeImages() throws Exception {
        Activity list = openList(listIntent("101", 0));
        pick(list, "View", "Image");
        // The image view is a separate screen: the text list finishes and starts a new list.
        assertTrue(list.isFinishing());
        Activity images = openList(AppHost.nextStartedActivity(2000));
        ListView rows = rows(images, ListView.class);
        assertTrue(rows.getAdapter() instanceof SimpleProdsImageAdptV2);
        assertEquals(4, rows.getAdapter().getCount());
        assertTrue(shownTexts(images).contains("Image"));
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageUntilTheLast() throws Exception {
        // A page size of 4 makes the 12 listed products arrive in three pages.
        Activity list = openList(listIntent("all", 4));
        ListView rows = rows(list, ListView.class);
        assertEquals(4, rows.getAdapter().getCount());
        // Pass one selects row 3 and waits for 8 rows; pass two selects row 7 and waits for 12.
        for (int shown = 4; shown < 12; shown += 4) {
            rows.setSelection(shown - 1);
            int more = shown + 4;
            AppHost.until(() -> rows.getAdapter().getCount() >= more);
            assertEquals(shown + 4, rows.getAdapter().getCount());
        }
        // Selecting the last row after the third page loads nothing more, so the count stays 12
        // and only pages 1, 2 and 3 were requested.
        rows.setSelection(11);
        AppHost.pump(1000);
        assertEquals(12, rows.getAdapter().getCount());
        assertEquals(Arrays.asList("1", "2", "3"), pages(catalogRequests()));
    }

    @Test
    public void anEmptyResultSaysNoItemsAndADataErrorShowsTheErrorDialog() throws Exception {
        Activity empty = openList(listIntent("na+1032", 0)); // no new fragrance
        assertTrue(shownTexts(empty).contains("No items found."));
        // With no items the list view is hidden rather than shown empty.
        assertFalse(rows(empty, ListView.class).isShown());

        server.setFailing(true);
        Activity failed = openList(listIntent("101", 0));
        server.setFailing(false);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(dialogTexts().get(0).startsWith("Not able to retrieve all needed data for List of Products"));
        // No screen starts within 200 ms, so a data error does not lead to the connection-lost
        // screen.
        assertNull("a data error is not a lost connection", AppHost.nextStartedActivity(200));
        // Finishes the failed list so its dialog and activity do not linger.
        failed.finish();
    }

    // ---- recently aired ------------------------------------------------------------------

    @Test
    public void recentlyAiredFromTheDrawerListsTheAiredProductsWithoutRefineOrSort() throws Exception {
        drawer(1, 2); // Watch > Recently On Air
        Activity list = openList(AppHost.nextStartedActivity(3000));
        // The recently aired list asks its own endpoint for page 1 with 25 items, not the catalog
        // list.
        assertEquals(1, requests("/catalog/roa/1/25?").size());
        assertFalse(names(list).isEmpty());
        List<String> texts = shownTexts(list);
        assertTrue(texts.contains("Items Recently Aired"));
        // The first product's name also appears among the visible texts.
        assertTrue(texts.contains(names(list).get(0)));
        assertTrue(texts.contains("View"));
        assertFalse(texts.contains("Refine"));
        assertFalse(texts.contains("SORT : Featured"));
    }

    // ---- store departments ----------------------------------------------------------

    @Test
    public void storeDepartmentGridShowsTheSubdepartmentsOpensOneAndAFeaturedEntryFilters() throws Exception {
        Activity store = openStore("101");
        // The store's one request uses page size 1 and "tmp=bn", unlike the product list's
        // "tmp=bnp".
        assertEquals(Arrays.asList("GET /catalog/list/101/none/1/1/default_sort/?tmp=bn&format=json&appid=3"), catalogRequests());
        List<String> texts = shownTexts(store);
        assertTrue(texts.containsAll(Arrays.asList("Shop / Kitchen", "Cookware", "Bakeware")));

        GridView grid = AppHost.find(store.getWindow().getDecorView(), GridView.class);
        // Grid position 1 is the Bakeware cell, so the list it starts carries refinement 1012.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent link = AppHost.nextStartedActivity(2000);
        assertEquals(SimpleProdViewAct.class.getName(), link.getComponent().getClassName());
        assertEquals("1012", new RefinementIntentHelper(link).getRefinement());

        // Featured adds FeaturedItem's id to the store's refinement; Kitchen's one clearance
        // product, the whole first load, opens at once
        pick(store, "Featured", "Clearance");
        // First launch runs the product-list trampoline, the second runs the list, which then
        // opens the single product.
        AppHost.launch(AppHost.nextStartedActivity(2000));
        AppHost.launch(AppHost.nextStartedActivity(3000));
        assertEquals(40104, productOpened());
        // Index 1 because the store's own load is catalog request 0.
        assertTrue(catalogRequests().get(1).startsWith("GET /catalog/list/101+4525/"));
    }

    @Test
    public void storeDepartmentWithoutSubdepartmentsSaysNoItems() throws Exception {
        Activity store = openStore("1011");
        assertTrue(shownTexts(store).contains("No items found."));
        // With no subdepartments the grid is hidden and only the no-items text shows.
        assertFalse(AppHost.find(store.getWindow().getDecorView(), GridView.class).isShown());
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static Activity search(String term) {
        // Builds the searchable screen the way the system search box would, with ACTION_SEARCH and
        // the term in the query extra.
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, term);
        return Robolectric.buildActivity(SearchableAct.class, intent).setup().get();
    }

    /** The WebPID of the product screen the app starts next. */
    private static int productOpened() throws Exception {
        // Waits up to ten seconds, long enough for a search's network round trip.
        Intent pd = AppHost.nextStartedActivity(10000);
        assertEquals(TabletProductDetailAct.class.getName(), pd.getComponent().getClassName());
        return new WebViewIntentHelper(pd).getWebPID();
    }

    /** Taps a row of the navigation drawer on the home screen. */
    private static Activity drawer(int group, int child) throws Exception {
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ExpandableListView menu = home.findViewById(R.id.left_drawer);
        // Waits until the drawer's adapter exists, as the drawer fills from server data.
        AppHost.until(menu::getExpandableListAdapter);
        // Drains any activity the home screen started while setting up, so the caller's next wait
        // sees only the one started by the tap.
        AppHost.nextStartedActivity(10);
        menu.expandGroup(group);
        // Converts the group and child into a flat list position, as the expandable list only
        // clicks by flat position.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return home;
    }

    private static Intent listIntent(String refinement, int pageSize) throws InterruptedException {
        Intent intent = new Intent();
        RefinementIntentHelper hlp = new RefinementIntentHelper(intent);
        hlp.setRefinement(refinement);
        // Zero or below keeps the default page size.
        if (pageSize > 0) {
            hlp.setNumberOfProducts(pageSize);
        }
        // Needed because the link is processed with the application context, and Android requires
        // a new task to start an activity from outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LinkHlpr.processLink(RuntimeEnvironment.getApplication(), LinkType.ProductsViewLink, false, intent);
        // Waits 0 ms because processLink has already started the trampoline synchronously.
        return AppHost.nextStartedActivity(0);
    }

    /** Runs the product-list trampoline and the list it starts. */
    private static Activity openList(Intent link) throws Exception {
        // The given intent is the trampoline; the list is the activity it starts within three
        // seconds.
        AppHost.launch(link);
        Activity list = AppHost.launch(AppHost.nextStartedActivity(3000));
        AbsListView rows = rows(list, AbsListView.class);
        // Stops waiting on whichever comes first: rows, the empty-list text or an error dialog.
        AppHost.until(() -> rows.getAdapter() != null || shownTexts(list).contains("No items found.")
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Extra pump lets rows and header texts settle after the adapter is set.
        AppHost.pump(500);
        return list;
    }

    private static Activity openStore(String refinement) throws Exception {
        Intent intent = new Intent();
        new RefinementIntentHelper(intent).setRefinement(refinement);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LinkHlpr.processLink(RuntimeEnvironment.getApplication(), LinkType.StoreDepartmentLink, false, intent);
        Activity store = AppHost.launch(AppHost.nextStartedActivity(0));
        // Ready when the grid has a child or the no-items text shows.
        AppHost.until(() -> AppHost.find(store.getWindow().getDecorView(), GridView.class).getChildCount() > 0
                || shownTexts(store).contains("No items found."));
        return store;
    }

    /** Opens a header menu of the list (found by its label) and taps the entry that starts with the text. */
    private static void pick(Activity list, String menuLabel, String entry) throws Exception {
        for (HSNMenuItem item : AppHost.findAll(list.getWindow().getDecorView(), HSNMenuItem.class)) {
            // Matches on the menu's first visible text, so "SORT" also matches a label such as
            // "SORT : Featured".
            if (item.isShown() && shownTexts(item).get(0).startsWith(menuLabel)) {
                item.performClick();
                // The tapped menu opens a popup whose content is the list of entries.
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                ListView entries = (ListView) popup.getContentView();
                for (int i = 0; i < entries.getAdapter().getCount(); i++) {
                    // Entries match by prefix, so "Bakeware" would match "Bakeware (2)".
                    if (String.valueOf(entries.getAdapter().getItem(i)).startsWith(entry)) {
                        entries.performItemClick(null, i, 0);
                        // The list hides its menus while it loads; then it shows them again, or
                        // finishes, or opens a product.
                        AppHost.until(() -> list.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                                || menuShown(list));
                        return;
                    }
                }
                // Reached when the menu was found but none of its entries start with the text.
                fail("no entry " + entry + " in " + menuLabel);
            }
        }
        fail("no menu " + menuLabel);
    }

    private static boolean menuShown(Activity list) {
        for (HSNMenuItem item : AppHost.findAll(list.getWindow().getDecorView(), HSNMenuItem.class)) {
            if (item.isShown()) {
                return true;
            }
        }
        return false;
    }

    private static List<String> names(Activity list) {
        // Cast expects the list to be backed by the product adapter family; this helper fails on
        // other adapters.
        SimpleProductBaseAdpt adapter = (SimpleProductBaseAdpt) rows(list, AbsListView.class).getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i).getProductName());
        }
        return out;
    }

    /** Suggestion rows as "text | second line", the way the search box asks the provider for them. */
    private static List<String> suggestions(String typed) {
        // Queries the provider at its suggest path with " ?" as selection and the typed text as
        // the one argument; columns 1 and 2 give the two parts of each row.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://" + SearchSuggestionProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY),
                null, " ?", new String[] {typed}, null);
        List<String> out = new ArrayList<String>();
        while (c.moveToNext()) {
            out.add(c.getString(1) + " | " + c.getString(2));
        }
        // Closed after reading every row so the cursor is not leaked across calls.
        c.close();
        return out;
    }

    private static List<String> dialogTexts() {
        // Reads only the most recent dialog, so a test must check it before another dialog opens.
        return shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static List<String> shownTexts(Activity a) {
        return shownTexts(a.getWindow().getDecorView());
    }

    private static List<String> shownTexts(View root) {
        List<String> out = new ArrayList<String>();
        for (TextView t : AppHost.findAll(root, TextView.class)) {
            // Keeps only visible views, so hidden headers and menus do not count.
            if (t.isShown()) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The screen's list of the given type (not the drawer's). */
    private static <T extends AbsListView> T rows(Activity screen, Class<T> type) {
        for (T rows : AppHost.findAll(screen.getWindow().getDecorView(), type)) {
            // Skips the drawer's ExpandableListView; returns null when the screen has no other
            // list.
            if (!(rows instanceof ExpandableListView)) {
                return rows;
            }
        }
        return null;
    }

    private List<String> requests(String part) {
        List<String> out = new ArrayList<String>();
        List<String> all = server.requests();
        // Only requests logged after setUp, then filtered by substring.
        for (String r : all.subList(earlierRequests, all.size())) {
            if (r.contains(part)) {
                out.add(r);
            }
        }
        return out;
    }

    private List<String> catalogRequests() {
        return requests("/catalog/");
    }

    private static List<String> pages(List<String> listRequests) {
        List<String> out = new ArrayList<String>();
        for (String r : listRequests) {
            // Splitting "GET /catalog/list/all/none/4/2/..." on "/" gives "GET ", "catalog",
            // "list", "all", "none", "4", "2", so index 6 is the page number.
            out.add(r.split("/")[6]);
        }
        return out;
    }
}
