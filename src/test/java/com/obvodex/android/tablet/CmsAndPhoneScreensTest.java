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
import android.webkit.WebView;
import android.widget.AdapterView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        View home = open(TabletHomeViewActNew.class, new Intent());
        assertTrue(server.requests().contains("GET /api/mobilepage/"));
        ViewGroup billboards = (ViewGroup) views(home, BillboardFlipper.class).get(0).getChildAt(0);
        assertEquals(2, billboards.getChildCount());
        assertTrue(texts(home).containsAll(Arrays.asList("New Arrivals", "Deal of the Hour", "SAVE $30.00")));
        for (MobileProductStackWidget stack : views(home, MobileProductStackWidget.class)) {
            assertEquals(3, stack.getChildCount());
        }
        assertEquals(2, views(home, HSNWebView2.class).size());

        billboards.getChildAt(0).performClick();
        Intent list = nextStarted();
        assertEquals(SimpleProdViewAct.class.getName(), list.getComponent().getClassName());
        assertEquals("102", new RefinementIntentHelper(list).getRefinement());
        clickable(text(home, "Deal of the Hour")).performClick();
        assertTrue(new RefinementIntentHelper(nextStarted()).getUrl().contains("/catalog/DealOfTheHour/"));
        assertEquals(HomePageActivity.class.getName(), nextStarted().getComponent().getClassName());

        Intent storeIntent = new Intent();
        new RefinementIntentHelper(storeIntent).setRefinement("101");
        View store = open(TabletCMSStoreFrontAct.class, storeIntent);
        assertTrue(server.requests().contains("GET /api/mobilepage/store/101"));
        assertTrue(texts(store).containsAll(Arrays.asList("Kitchen Best Sellers", "SAVE $20.00", "KITCHEN", "Cookware", "Bakeware",
                "Kitchen Brands", "Larkfield")));
        // The promo image is the one the home page already loaded, so it comes from the cache.
        assertTrue(clickable(text(store, "Kitchen Best Sellers")).getBackground() instanceof BitmapDrawable);
        tap(views(store, HSNWebViewTouch.class).get(0));
        assertEquals("101", new RefinementIntentHelper(nextStarted()).getRefinement());
        clickable(text(store, "KITCHEN")).performClick();
        Intent departments = nextStarted();
        assertEquals(TabletStoreDepartmentAct.class.getName(), departments.getComponent().getClassName());
        View departmentsView = AppHost.launch(departments).getWindow().getDecorView();
        AppHost.pump(3000);
        assertTrue(texts(departmentsView).containsAll(Arrays.asList("Shop / Kitchen", "Cookware", "Bakeware")));
    }

    @Test
    public void cmsPageThatFailsToLoadShowsTheErrorThenReloadsOnTap() throws Exception {
        ShopServer server = AppHost.pointAppAtServer();
        server.setFailing(true);
        try {
            View home = open(TabletHomeViewActNew.class, new Intent());
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(error.isShowing());
            assertTrue(texts(error.getWindow().getDecorView()).get(0).startsWith("Not able to retrieve all needed data for Home"));
            error.onBackPressed();
            TextView reload = text(home, "Data not avaliable. Tab here to try reload.");
            assertEquals(View.VISIBLE, reload.getVisibility());

            server.setFailing(false);
            reload.performClick();
            AppHost.pump(3000);
            assertEquals(View.GONE, reload.getVisibility());
            assertTrue(texts(home).contains("New Arrivals"));
        } finally {
            server.setFailing(false);
        }
    }

    @Test
    public void gridGalleryAndImageListsShowTheProductsOfTheirIntent() throws Exception {
        ShopServer server = AppHost.pointAppAtServer();
        View grid = open(SimpleProdsGridGalleryAct.class, kitchenList(ProductViewType.Grid));
        assertTrue(server.requests().contains("GET /catalog/list/101/none/36/1/rating_sort/?tmp=bnp&format=json&appid=3"));
        GridView gridView = views(grid, GridView.class).get(0);
        assertEquals(4, gridView.getNumColumns());
        assertEquals(4, gridView.getAdapter().getCount());
        assertEquals(40101, ((SimpleProduct) gridView.getAdapter().getItem(0)).getWebPID());
        assertTrue(texts(grid).contains("$79.95"));
        gridView.performItemClick(gridView.getChildAt(0), 0, 0);
        Intent pd = nextStarted();
        assertEquals(TabletProductDetailAct.class.getName(), pd.getComponent().getClassName());
        assertEquals(40101, new WebViewIntentHelper(pd).getWebPID());

        View gallery = open(SimpleProdsGridGalleryAct.class, kitchenList(ProductViewType.Gallery));
        assertEquals(4, views(gallery, GridView.class).get(0).getAdapter().getCount());
        assertFalse(texts(gallery).contains("$79.95"));

        View image = open(SimpleProdsImageAct.class, kitchenList(ProductViewType.Image));
        AdapterView<?> imageList = views(image, FullParentWidthGalWidget.class).get(0);
        assertEquals(4, imageList.getAdapter().getCount());
        assertEquals(40101, ((SimpleProduct) imageList.getAdapter().getItem(0)).getWebPID());
    }

    @Test
    public void phoneScreensShowTheHomePageLiveVideoAndProductImages() throws Exception {
        ShopServer server = AppHost.pointAppAtServer();
        String base = server.baseUrl();
        View home = open(HomeActivity.class, new Intent());
        assertEquals(base + "/", shadowOf(views(home, WebView.class).get(0)).getLastLoadedUrl());

        View video = open(VideoActivity.class, VideoIntentHelper.getLiveVideoIntent("1"));
        assertEquals(base + "/live/1.m3u8", shadowOf(views(video, VideoView.class).get(0)).getVideoURIString());

        View flash = open(VideoFlashActivity.class, VideoIntentHelper.getLiveVideoIntent("1", UserVideoPrefs.Flash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shadowOf(views(flash, WebView.class).get(0)).getLastLoadedUrl().startsWith(base + "/live/1?width="));

        Intent zoom = new Intent();
        new ProdZoomIntentHlpr(zoom).setWebPID(40101);
        View images = open(ProductZoomImageAct.class, zoom);
        assertTrue(server.requests().contains("GET /api/GetProductImages/40101?format=json"));
        boolean imageShown = false;
        for (ImageView image : views(images, ImageViewTouch.class)) {
            imageShown |= image.getDrawable() != null;
        }
        assertTrue(imageShown);

        assertTrue(Robolectric.buildActivity(FinishActivity.class).setup().get().isFinishing());
    }

    @Test
    public void phoneScreensWithoutTheirDataShowWhatIsMissing() throws Exception {
        ShopServer server = AppHost.pointAppAtServer();
        View flash = open(VideoFlashActivity.class, new Intent());
        assertTrue(texts(flash).contains("Video coming soon"));

        server.setFailing(true);
        try {
            Intent zoom = new Intent();
            new ProdZoomIntentHlpr(zoom).setWebPID(40101);
            open(ProductZoomImageAct.class, zoom);
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(error.isShowing());
            assertTrue(texts(error.getWindow().getDecorView()).get(0).startsWith("Not able to retrieve all needed data for Product Images"));
        } finally {
            server.setFailing(false);
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static View open(Class<? extends Activity> type, Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.pump(3000);
        return activity.getWindow().getDecorView();
    }

    private static Intent kitchenList(ProductViewType view) {
        Intent intent = ProductHlpr.getProductListRefinement("Kitchen", "", "101", "", "rating_sort");
        new RefinementIntentHelper(intent).setProductView(view);
        return intent;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The texts of the shown text views. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (TextView text : views(root, TextView.class)) {
            if (text.isShown()) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static TextView text(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no text " + text);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The view itself or the nearest parent that takes clicks. */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
