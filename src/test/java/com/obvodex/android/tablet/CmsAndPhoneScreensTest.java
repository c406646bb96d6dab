/*
 * Drives the tablet CMS home and store front, the grid, gallery and image product lists, and
 * several phone screens in Robolectric, with the app pointed at the ShopServer by
 * AppHost.pointAppAtServer at the start of each test. Screens are built from an intent and then
 * waited on with a ready predicate over their decor view. The tests check three things: the
 * server's request log, the view tree found through the text helpers, and the queue of activities
 * the app starts, drained one at a time by nextStarted. Tests that turn on server failure turn it
 * off in a finally block, so a failed assertion still leaves the shared server working.
 */
package com.obvodex.android.tablet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvodex.android.library.activities.phone.FinishActivity;
import com.obvodex.android.library.activities.phone.HomeActivity;
import com.obvodex.android.library.activities.phone.ProductZoomImageAct;
import com.obvodex.android.library.activities.phone.VideoActivity;
import com.obvodex.android.library.activities.phone.VideoFlashActivity;
import com.obvodex.android.library.activities.shared.HomePageActivity;
import com.obvodex.android.library.activities.shared.products.SimpleProdViewAct;
import com.obvodex.android.library.activities.shared.products.SimpleProdsGridGalleryAct;
import com.obvodex.android.library.activities.shared.products.SimpleProdsImageAct;
import com.obvodex.android.library.activities.shared.products.SimpleProdsListImageAct;
import com.obvodex.android.library.activities.tablet.TabletCMSStoreFrontAct;
import com.obvodex.android.library.activities.tablet.TabletHomeViewActNew;
import com.obvodex.android.library.activities.tablet.TabletProductDetailAct;
import com.obvodex.android.library.activities.tablet.TabletStoreDepartmentAct;
import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.prefs.HSNPrefsVideo.UserVideoPrefs;
import com.obvodex.android.library.intents.ProdZoomIntentHlpr;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.intents.VideoIntentHelper;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.FullParentWidthGalWidget;
import com.obvodex.android.library.widgets.billboards.BillboardFlipper;
import com.obvodex.android.library.widgets.images.zoom.ImageViewTouch;
import com.obvodex.android.library.widgets.product.MobileProductStackWidget;
import com.obvodex.android.library.widgets.webview.HSNWebView2;
import com.obvodex.android.library.widgets.webview.HSNWebViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import stubserver.ShopServer;

/**
 * The CMS home and store front, the grid, gallery and image product lists, and the phone screens,
 * each opened by intent against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class CmsAndPhoneScreensTest {

    @Test
    public void cmsHomeAndStoreFrontShowTheirPageAndFollowTheirLinks() throws Exception {
        ShopServer server = AppHost.pointAppAtServer();
        List<String> homeTexts = Arrays.asList("New Arrivals", "Deal of the Hour", "SAVE $30.00");
        // The wait ends only when all three home texts are shown, so the page data has arrived and
        // been bound before anything below is checked.
        View home = open(TabletHomeViewActNew.class, new Intent(), root -> texts(root).containsAll(homeTexts));
        assertTrue(server.requests().contains("GET /api/mobilepage/"));
        // The flipper's first child is taken as the container of the billboard views, and two
        // billboards are expected in it.
        ViewGroup billboards = (ViewGroup) AppHost.find(home, BillboardFlipper.class).getChildAt(0);
        assertEquals(2, billboards.getChildCount());
        assertTrue(texts(home).containsAll(homeTexts));
        // Every product stack on the home page must hold three children.
        for (MobileProductStackWidget stack : AppHost.findAll(home, MobileProductStackWidget.class)) {
            assertEquals(3, stack.getChildCount());
        }
        assertEquals(2, AppHost.findAll(home, HSNWebView2.class).size());

        // Each nextStarted call removes one intent from the start queue, so the order of clicks
        // and nextStarted calls must match the order in which the app starts screens.
        billboards.getChildAt(0).performClick();
        Intent list = nextStarted();
        assertEquals(SimpleProdViewAct.class.getName(), list.getComponent().getClassName());
        assertEquals("102", new RefinementIntentHelper(list).getRefinement());
        // The click is sent to the nearest ancestor with a click listener, because the text view
        // itself may not take clicks.
        clickable(text(home, "Deal of the Hour")).performClick();
        assertTrue(new RefinementIntentHelper(nextStarted()).getUrl().contains("/catalog/DealOfTheHour/"));
        // The next intent in the queue after the Deal of the Hour list is HomePageActivity, so
        // that screen was started as well.
        assertEquals(HomePageActivity.class.getName(), nextStarted().getComponent().getClassName());

        Intent storeIntent = new Intent();
        // The store front reads its refinement from the intent, and 101 is the store whose page
        // the server serves at /api/mobilepage/store/101.
        new RefinementIntentHelper(storeIntent).setRefinement("101");
        List<String> storeTexts = Arrays.asList("Kitchen Best Sellers", "SAVE $20.00", "KITCHEN", "Cookware", "Bakeware",
                "Kitchen Brands", "Larkfield");
        View store = open(TabletCMSStoreFrontAct.class, storeIntent, root -> texts(root).containsAll(storeTexts));
        assertTrue(server.requests().contains("GET /api/mobilepage/store/101"));
        assertTrue(texts(store).containsAll(storeTexts));
        // The promo image is the one the home page already loaded, so it comes from the cache.
        assertTrue(clickable(text(store, "Kitchen Best Sellers")).getBackground() instanceof BitmapDrawable);
        // The store's web view is driven by raw touch events rather than performClick, and it must
        // start a screen that carries the store's refinement 101.
        tap(AppHost.find(store, HSNWebViewTouch.class));
        assertEquals("101", new RefinementIntentHelper(nextStarted()).getRefinement());
        // A department row opens its own list and leaves the store's refinement to the header.
        clickable(text(store, "Cookware")).performClick();
        assertNotEquals("101", new RefinementIntentHelper(nextStarted()).getRefinement());
        // The upper-case KITCHEN header opens the department screen for the store itself, unlike
        // the department rows.
        clickable(text(store, "KITCHEN")).performClick();
        Intent departments = nextStarted();
        assertEquals(TabletStoreDepartmentAct.class.getName(), departments.getComponent().getClassName());
        assertEquals("101", new RefinementIntentHelper(departments).getRefinement());
        // The started intent is launched for real so that the department screen loads its own
        // data; its breadcrumb is then awaited.
        View departmentsView = AppHost.launch(departments).getWindow().getDecorView();
        assertTrue(AppHost.until(() -> texts(departmentsView).containsAll(Arrays.asList("Shop / Kitchen", "Cookware", "Bakeware"))));
    }

    @Test
    public void cmsPageThatFailsToLoadShowsTheErrorThenReloadsOnTap() throws Exception {
        ShopServer server = AppHost.pointAppAtServer();
        // While failing, the server answers with errors, so the home page cannot load and shows an
        // error dialog instead of its content.
        server.setFailing(true);
        try {
            // The page is not ready here, so the wait is on the error dialog.
            View home = open(TabletHomeViewActNew.class, new Intent(), root -> dialogShown());
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(error.isShowing());
            assertTrue(texts(error.getWindow().getDecorView()).get(0).startsWith("Not able to retrieve all needed data for Home"));
            // Dismissing the dialog uncovers the reload text behind it.
            error.onBackPressed();
            TextView reload = text(home, "Data not avaliable. Tab here to try reload.");
            assertEquals(View.VISIBLE, reload.getVisibility());

            server.setFailing(false);
            // The reload succeeds only because failure was switched off first; the wait ends when
            // the home content appears, and the reload text must then be gone.
            reload.performClick();
            assertTrue(AppHost.until(() -> texts(home).contains("New Arrivals")));
            assertEquals(View.GONE, reload.getVisibility());
        } finally {
            server.setFailing(false);
        }
    }

    @Test
    public void gridGalleryAndImageListsShowTheProductsOfTheirIntent() throws Exception {
        ShopServer server = AppHost.pointAppAtServer();
        // kitchenList asks for the kitchen refinement 101 shown as a grid, and the wait ends once
        // the grid has laid out rows.
        View grid = open(SimpleProdsGridGalleryAct.class, kitchenList(ProductViewType.Grid), CmsAndPhoneScreensTest::gridLaidOut);
        // The exact request pins down the list call: refinement 101, 36 items per page, page 1 and
        // rating sort.
        assertTrue(server.requests().contains("GET /catalog/list/101/none/36/1/rating_sort/?tmp=bnp&format=json&appid=3"));
        GridView gridView = AppHost.find(grid, GridView.class);
        // Under the xlarge-land-mdpi configuration the grid must use four columns.
        assertEquals(4, gridView.getNumColumns());
        assertEquals(4, gridView.getAdapter().getCount());
        assertEquals(40101, ((SimpleProduct) gridView.getAdapter().getItem(0)).getWebPID());
        assertTrue(texts(grid).contains("$79.95"));
        // Clicking the first cell must open the tablet product detail for that cell's product,
        // 40101.
        gridView.performItemClick(gridView.getChildAt(0), 0, 0);
        Intent pd = nextStarted();
        assertEquals(TabletProductDetailAct.class.getName(), pd.getComponent().getClassName());
        assertEquals(40101, new WebViewIntentHelper(pd).getWebPID());

        View gallery = open(SimpleProdsGridGalleryAct.class, kitchenList(ProductViewType.Gallery), CmsAndPhoneScreensTest::gridLaidOut);
        assertEquals(4, AppHost.find(gallery, GridView.class).getAdapter().getCount());
        // The gallery view shows the same four products but not the price text that the grid
        // shows.
        assertFalse(texts(gallery).contains("$79.95"));

        // A list already open shows the products of a new intent it receives.
        for (Class<? extends Activity> type : Arrays.asList(SimpleProdsGridGalleryAct.class, SimpleProdsListImageAct.class)) {
            // Each screen runs with its own controller so that newIntent can later deliver a
            // second intent to the same running instance.
            ActivityController<? extends Activity> running = Robolectric.buildActivity(type, kitchenList(ProductViewType.Grid)).setup();
            // The product rows are the first AbsListView that is not an ExpandableListView, which
            // keeps other list views on the screen out of the search.
            AbsListView rows = AppHost.findAll(running.get().getWindow().getDecorView(), AbsListView.class).stream()
                    .filter(v -> !(v instanceof ExpandableListView)).findFirst().get();
            AppHost.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
            running.newIntent(ProductHlpr.getProductListRefinement("Rings", "", "1021", "", "rating_sort"));
            // The new Rings refinement 1021 must replace the list with two products from the 402
            // range; for example, a PID of 40201 gives 40201 / 100 = 402 in integer division.
            AppHost.until(() -> rows.getAdapter().getCount() == 2 && ((SimpleProduct) rows.getAdapter().getItem(0)).getWebPID() / 100 == 402);
        }

        View image = open(SimpleProdsImageAct.class, kitchenList(ProductViewType.Image),
                root -> AppHost.find(root, FullParentWidthGalWidget.class).getAdapter() != null);
        AdapterView<?> imageList = AppHost.find(image, FullParentWidthGalWidget.class);
        assertEquals(4, imageList.getAdapter().getCount());
        assertEquals(40101, ((SimpleProduct) imageList.getAdapter().getItem(0)).getWebPID());
    }

    @Test
    public void phoneScreensShowTheHomePageLiveVideoAndProductImages() throws Exception {
        ShopServer server = AppHost.pointAppAtServer();
        String base = server.baseUrl();
        // The predicate checks with findAll before it calls find, so no lookup runs before a
        // WebView exists.
        View home = open(HomeActivity.class, new Intent(), root -> !AppHost.findAll(root, WebView.class).isEmpty()
                && shadowOf(AppHost.find(root, WebView.class)).getLastLoadedUrl() != null);
        assertEquals(base + "/", shadowOf(AppHost.find(home, WebView.class)).getLastLoadedUrl());

        // The live video intent for stream "1" must make the phone video screen play the server's
        // /live/1.m3u8 stream.
        View video = open(VideoActivity.class, VideoIntentHelper.getLiveVideoIntent("1"), root -> !AppHost.findAll(root, VideoView.class).isEmpty()
                && shadowOf(AppHost.find(root, VideoView.class)).getVideoURIString() != null);
        assertEquals(base + "/live/1.m3u8", shadowOf(AppHost.find(video, VideoView.class)).getVideoURIString());

        // No ready predicate is used here; instead the main looper is run four seconds ahead, so
        // that timed work posted by the flash screen runs before its loaded URL is read.
        View flash = open(VideoFlashActivity.class, VideoIntentHelper.getLiveVideoIntent("1", UserVideoPrefs.Flash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shadowOf(AppHost.find(flash, WebView.class)).getLastLoadedUrl().startsWith(base + "/live/1?width="));

        Intent zoom = new Intent();
        new ProdZoomIntentHlpr(zoom).setWebPID(40101);
        // The zoom screen fetches the images of product 40101 and is ready once any zoomable image
        // view has a drawable.
        View images = open(ProductZoomImageAct.class, zoom, CmsAndPhoneScreensTest::imageShown);
        assertTrue(server.requests().contains("GET /api/GetProductImages/40101?format=json"));
        assertTrue(imageShown(images));

        // FinishActivity must be finishing as soon as setup has run.
        assertTrue(Robolectric.buildActivity(FinishActivity.class).setup().get().isFinishing());
    }

    @Test
    public void phoneScreensWithoutTheirDataShowWhatIsMissing() throws Exception {
        ShopServer server = AppHost.pointAppAtServer();
        // An intent without video extras makes the flash screen show its placeholder text instead
        // of a player.
        View flash = open(VideoFlashActivity.class, new Intent(), root -> texts(root).contains("Video coming soon"));
        assertTrue(texts(flash).contains("Video coming soon"));

        server.setFailing(true);
        try {
            Intent zoom = new Intent();
            new ProdZoomIntentHlpr(zoom).setWebPID(40101);
            // Failure is switched on before the zoom screen opens, so its image request fails and
            // the wait ends on the error dialog.
            open(ProductZoomImageAct.class, zoom, root -> dialogShown());
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(error.isShowing());
            assertTrue(texts(error.getWindow().getDecorView()).get(0).startsWith("Not able to retrieve all needed data for Product Images"));
        } finally {
            server.setFailing(false);
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static View open(Class<? extends Activity> type, Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible, so the
        // decor view returned has been laid out.
        return Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView();
    }

    /** Opens the screen and runs the app until the screen is ready. */
    private static View open(Class<? extends Activity> type, Intent intent, Predicate<View> ready) throws Exception {
        View root = open(type, intent);
        AppHost.until(() -> ready.test(root));
        return root;
    }

    private static boolean dialogShown() {
        // The check gives false when no dialog has been shown yet, as well as when the latest one
        // has been dismissed.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private static Intent kitchenList(ProductViewType view) {
        // The list intent is built for the kitchen refinement 101 with rating sort; only the view
        // type changes between callers.
        Intent intent = ProductHlpr.getProductListRefinement("Kitchen", "", "101", "", "rating_sort");
        new RefinementIntentHelper(intent).setProductView(view);
        return intent;
    }

    private static Intent nextStarted() {
        // The shadow application hands out started intents in order and removes each one it
        // returns, giving null when none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The grid of products has its rows laid out. */
    private static boolean gridLaidOut(View root) {
        return AppHost.find(root, GridView.class).getChildCount() > 0;
    }

    private static boolean imageShown(View root) {
        // The check holds as soon as any zoomable image view has a drawable, whichever one it is.
        for (ImageView image : AppHost.findAll(root, ImageViewTouch.class)) {
            if (image.getDrawable() != null) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the shown text views. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (TextView text : AppHost.findAll(root, TextView.class)) {
            // Only views that are shown count, so texts inside hidden or gone parents are left
            // out.
            if (text.isShown()) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static TextView text(View root, String text) {
        for (TextView view : AppHost.findAll(root, TextView.class)) {
            // The match is on exact text and ignores visibility, so a hidden view such as the
            // reload prompt can be found; the first match in findAll order wins.
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no text " + text);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The events go straight to the view, not through the window, so the coordinates (10, 10)
        // are in the view's own space; the finger lifts 50 ms after touching down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The view itself or the nearest parent that takes clicks. */
    private static View clickable(View view) {
        // The climb stops at the first view with a click listener, starting with the view itself.
        // If no ancestor has one, the climb reaches a parent that is not a View, and the cast
        // throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
