/*
 * Exercises the tablet product detail (image loading, tap and pinch zoom, page links), product
 * data parsing, product video, and live TV in Robolectric with native graphics, against the
 * ShopServer. The _server field holds that server for one test: openProduct and openLiveTv create
 * it only if the test has not already created it to set a failure, and serverWorks resets failure
 * after each test. Screens are opened as the app would start them: a plain Activity calls the
 * app's helper, the started intent is taken with AppHost.next, and the controller is set up and
 * waited on until a picture has loaded or an error dialog shows. Assertions compare what the app
 * shows or requested with what the test fetches straight from the server over HTTP.
 */
package com.obvodex.android.tablet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.actionbarsherlock.app.SherlockActivity;
import com.obvodex.android.library.activities.phone.VideoActivity;
import com.obvodex.android.library.activities.shared.WebViewDialogAct;
import com.obvodex.android.library.activities.tablet.TabletProductDetailAct;
import com.obvodex.android.library.activities.tablet.TabletVideoFullScreenAct;
import com.obvodex.android.library.activities.tablet.TabletWatchViewActNew;
import com.obvodex.android.library.akamai.media.AkamaiVideoPlayer;
import com.obvodex.android.library.enumerator.ProductFlagEnum;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.api.VideoHlpr;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.intents.VideoIntentHelper;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.models.products.ProductFlag;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.FlipperIndicator;
import com.obvodex.android.library.widgets.HorizontialListView;
import com.obvodex.android.library.widgets.LoadingProgressBar2;
import com.obvodex.android.library.widgets.api.ErrorDialog;
import com.obvodex.android.library.widgets.buttons.HSNButton;
import com.obvodex.android.library.widgets.images.IconImage;
import com.obvodex.android.library.widgets.images.zoom.HSNImageZoomWidget;
import com.obvodex.android.library.widgets.images.zoom.ImageViewTouch;
import com.obvodex.android.library.widgets.product.SimpleProdNameWidget;
import com.obvodex.android.library.widgets.webview.HSNWebView2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ShopServer;

/**
 * Product detail with its image zoom and page links, product video, and live TV, against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductAndLiveTvTest {

    /** A product with three pictures, plus-size pictures and a video (stubs/server catalogue). */
    private static final int PID = 40201;

    /**
     * JUnit builds a new instance for each test, so this field starts null in every test.
     */
    private ShopServer _server;
    /** How many requests the server had had when the screen under test was opened. */
    private int _opened;

    @After
    public void serverWorks() {
        if (_server != null) {
            // Passing null clears whatever failure a test set, whether a flag or a path.
            _server.setFailing(null);
        }
        // The image cache's storage receiver is registered on the app's first Application, whose
        // receivers Robolectric forgets after each test: unregister it while it is still known.
        HSNImageHlpr.onPause();
    }

    // ---- product detail ---------------------------------------------------------------------

    @Test
    public void productDetailShowsPageAndImagesAndATapZooms() throws Exception {
        ActivityController<TabletProductDetailAct> pd = openProduct();
        // The product detail web page must load the product URL on the test server.
        assertEquals(_server.baseUrl() + "/m/product/" + PID, shadowOf(webView(pd.get())).getLastLoadedUrl());
        // Only requests made since openProduct began are searched, so requests from earlier
        // screens in the same run cannot satisfy the check.
        assertTrue(requestsSinceOpened().contains("GET /api/GetProductImages/" + PID + "?format=json"));
        assertEquals(3, dots(pd.get()));
        // The front picture must match the server's image named after the bare PID, which is the
        // default picture before any variant is chosen.
        assertShows(pd.get(), "" + PID);

        ImageViewTouch image = shownImage(pd.get());
        // Two taps 150 ms apart on the centre of the picture form a double tap, and pump(400) lets
        // the zoom it starts finish before the scale is read.
        tap(pd.get(), image, 0);
        tap(pd.get(), image, 150);
        AppHost.pump(400);
        // A double tap is expected to zoom the picture to exactly 2x, within 0.01.
        assertEquals(2f, image.getScale(), 0.01f);
        assertEquals(View.VISIBLE, AppHost.find((View) image.getParent(), IconImage.class).getVisibility());
    }

    @Test
    public void pinchZoomsByTheSpreadOfTheFingers() throws Exception {
        ActivityController<TabletProductDetailAct> pd = openProduct();
        // (The push prompt of a first start can end openProduct's wait before the picture is in.)
        AppHost.until(() -> imageLoaded(pd.get()));
        ImageViewTouch image = shownImage(pd.get());
        // The fingers start 200 px apart and end 300 px apart, so the full spread alone would give
        // 300 / 200 = 1.5; the scale is therefore capped at 1.5, and the floor of 1.2 leaves room
        // for the movement lost to touch slop.
        pinch(pd.get(), image, 200, 300);
        AppHost.pump(100);
        // The pinch counts from where the fingers have moved past the touch slop.
        assertTrue(String.valueOf(image.getScale()), image.getScale() > 1.2f && image.getScale() <= 1.5f);
    }

    @Test
    public void pageLinksShowAVariantSwitchToPlusSizeAndKeepTheProduct() throws Exception {
        ActivityController<TabletProductDetailAct> pd = openProduct();
        // The links are read from the product page as the server serves it, not from the web view,
        // so each tap uses a real link of that page.
        List<String> links = gapLinks(_server.baseUrl() + "/m/product/" + PID);

        // Each tapLink delivers the link's intent to the running detail screen and waits for the
        // new picture, so the shown image names go from the -3 variant to its plus size.
        tapLink(pd, find(links, "PDVariant/" + PID + "-3"));
        assertShows(pd.get(), PID + "-3");

        tapLink(pd, find(links, "ChangeImageSize/Plus"));
        assertShows(pd.get(), PID + "-3-plus");

        // The zoom link is handled inside the running detail screen: the screen must not finish,
        // and the picture must stay on the plus-size variant.
        tapLink(pd, find(links, "ProductZoom/" + PID));
        assertFalse(pd.get().isFinishing());
        assertShows(pd.get(), PID + "-3-plus");
    }

    @Test
    public void imagesFallBackToTheImageListWhenTheImageServiceFails() throws Exception {
        _server = AppHost.pointAppAtServer();
        // Only the image service path fails, so the fallback request to /m/GetAllImages must still
        // succeed and give the same three pictures.
        _server.setFailing("/api/GetProductImages");
        ActivityController<TabletProductDetailAct> pd = openProduct();
        assertTrue(requestsSinceOpened().contains("GET /m/GetAllImages/" + PID));
        assertEquals(3, dots(pd.get()));
        // The fallback must be silent: no dialog shown during the test may be an ErrorDialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ErrorDialog);
        }
    }

    @Test
    public void imagesThatCannotBeLoadedShowADataError() throws Exception {
        _server = AppHost.pointAppAtServer();
        // Failure is set for "/", so the image requests fail as well and openProduct's wait ends
        // on the error dialog instead of a loaded picture.
        _server.setFailing("/");
        openProduct();
        assertDataError("Product Images");
    }

    // ---- product data ----------------------------------------------------------------------

    @Test
    public void flagsWithoutALabelOrFromAParcelSortAndEachVideoKeyIsFound() throws Exception {
        // The second flag has no Label, and the two videos are keyed high and low, which the
        // product must map to its HD and SD videos.
        SimpleProduct product = SimpleProduct.parseJSON(new JSONObject("{\"ProductFlags\": [{\"Id\": 1, \"Label\": \"Free Shipping\"}, {\"Id\": 2}],"
                + " \"Videos\": [{\"Key\": \"high\", \"Url\": \"/hd.mp4\"}, {\"Key\": \"low\", \"Url\": \"/sd.mp4\"}]}"));
        assertEquals(2, product.getProductFlags().size());
        assertEquals("/hd.mp4", product.getHDVideo());
        assertEquals("/sd.mp4", product.getSDVideo());

        Parcel parcel = Parcel.obtain();
        // The label-less flag is written to a parcel, and the parcel must be rewound to position 0
        // before CREATOR can read it back.
        product.getProductFlags().get(1).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ArrayList<ProductFlag> flags = new ArrayList<ProductFlag>(Arrays.asList(ProductFlag.CREATOR.createFromParcel(parcel), product.getProductFlags().get(0)));
        // Sorting mixes a flag read back from a parcel with one parsed from JSON; the flag at
        // index 1 afterwards must be FreeShipping.
        Collections.sort(flags);
        assertEquals(ProductFlagEnum.FreeShipping, flags.get(1).getProductFlagEnum());
    }

    // ---- product video ----------------------------------------------------------------------

    @Test
    public void pageVideoLinksPlayTheVideoFullScreenAndInAPopup() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set as active before the screen opens; under it the
        // full-screen player is expected to get the _hi stream.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<TabletProductDetailAct> pd = openProduct();
        List<String> links = gapLinks(_server.baseUrl() + "/m/product/" + PID);

        // The link is handed straight to the web view client, as the web view would on a tap, and
        // the client must start the full-screen video screen.
        webView(pd.get()).getWebViewClient().shouldOverrideUrlLoading(webView(pd.get()), find(links, "PDVideo/"));
        Intent video = AppHost.next(TabletVideoFullScreenAct.class);
        Activity player = AppHost.launch(video);
        VideoView view = AppHost.find(player.getWindow().getDecorView(), VideoView.class);
        assertEquals(_server.baseUrl() + "/video/" + PID + "_hi.m3u8", shadowOf(view).getVideoURIString());
        // The full-screen player must already be playing once it is launched, not just have its
        // URI set.
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());

        // The ProductVideo link opens a web view popup on the server's product video page instead
        // of the native player.
        webView(pd.get()).getWebViewClient().shouldOverrideUrlLoading(webView(pd.get()), find(links, "ProductVideo/"));
        Activity popup = AppHost.launch(AppHost.next(WebViewDialogAct.class));
        assertEquals(_server.baseUrl() + "/m/productvideo/" + PID, shadowOf(webView(popup)).getLastLoadedUrl());
    }

    // ---- live TV ----------------------------------------------------------------------------

    @Test
    public void liveTvPlaysTheStreamWithChatAndTheProductOnAir() throws Exception {
        _server = AppHost.pointAppAtServer();
        // The app's on-air polls are counted before the screen opens, so the count can be compared
        // afterwards.
        int polls = onAirPolls();
        JSONObject onAirBefore = onAir();
        // openLiveTv waits until the on-air product's pictures are in the strip or a dialog shows.
        ActivityController<TabletWatchViewActNew> watch = openLiveTv();
        Activity act = watch.get();
        AkamaiVideoPlayer player = AppHost.find(act.getWindow().getDecorView(), AkamaiVideoPlayer.class);
        assertEquals(_server.baseUrl() + "/live/1.m3u8", shadowOf(player._videoView).getVideoURIString());
        assertEquals(_server.baseUrl() + "/chat", shadowOf(webView(act)).getLastLoadedUrl());

        // The server's product on air changes on the hour: the app shows the one before or after its poll.
        JSONObject onAirAfter = onAir();
        // Opening live TV must add exactly one on-air poll. The test's own on-air fetches omit the
        // appid parameter, so onAirPolls does not count them.
        assertEquals(polls + 1, onAirPolls());
        String shown = AppHost.find(act.getWindow().getDecorView(), SimpleProdNameWidget.class).getText().toString();
        assertTrue(shown, Arrays.asList(onAirBefore.getString("ProductName"), onAirAfter.getString("ProductName")).contains(shown));
        // The expected images and link are taken from whichever of the two fetched products the
        // screen actually shows.
        JSONObject onAir = shown.equals(onAirAfter.getString("ProductName")) ? onAirAfter : onAirBefore;
        int images = new JSONObject(get(_server.baseUrl() + "/api/GetProductImages/" + onAir.getInt("WebPID"))).getJSONArray("ProductImages").length();
        HorizontialListView strip = AppHost.find(act.getWindow().getDecorView(), HorizontialListView.class);
        // The strip must hold one entry for each picture the server lists for that product.
        assertEquals(images, strip.getAdapter().getCount());
        assertTrue(strip.getChildCount() > 0);
        tap(act, strip.getChildAt(0), 0);
        String product = new WebViewIntentHelper(AppHost.next(TabletProductDetailAct.class)).getUrl();
        // Tapping the first picture opens the product detail URL with the
        // hide=share-more-expanddesc query.
        assertEquals(_server.baseUrl() + "/m/product/" + onAir.getInt("WebPID") + "?hide=share-more-expanddesc", product);

        // Twenty seconds of main-looper time must bring exactly one more poll, making two since
        // opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AppHost.until(() -> onAirPolls() >= polls + 2);
        assertEquals(polls + 2, onAirPolls());

        HSNButton fullScreen = AppHost.find(player, HSNButton.class);
        fullScreen.performClick();
        // Full screen hides both the chat web view and the action bar; a second click restores
        // them, and the second of looper time lets that finish.
        assertFalse(webView(act).isShown());
        assertFalse(((SherlockActivity) act).getSupportActionBar().isShowing());
        fullScreen.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(webView(act).isShown());
        assertTrue(((SherlockActivity) act).getSupportActionBar().isShowing());
    }

    @Test
    public void liveTvResumesWhereItWasPaused() throws Exception {
        ActivityController<TabletWatchViewActNew> watch = openLiveTv();
        AkamaiVideoPlayer player = AppHost.find(watch.get().getWindow().getDecorView(), AkamaiVideoPlayer.class);
        ShadowVideoView video = shadowOf(player._videoView);
        // The player is moved to 15 s before the pause, so resuming must return to that position.
        player._videoView.seekTo(15000);
        watch.pause();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        // A stopped player has let its stream go, and with it the position.
        ReflectionHelpers.setField(video, "currentPosition", 0);
        watch.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(15000, player._videoView.getCurrentPosition());
        // Resuming must restart the same live stream, not a different URI.
        assertEquals(_server.baseUrl() + "/live/1.m3u8", video.getVideoURIString());
        // The product on air is polled again after the pause.
        int polls = onAirPolls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Polling must restart after resume: twenty seconds of looper time must bring at least one
        // poll beyond the count taken after resume.
        AppHost.until(() -> onAirPolls() > polls);

        // So does the phone's video screen.
        ActivityController<VideoActivity> phone = Robolectric.buildActivity(VideoActivity.class, VideoIntentHelper.getLiveVideoIntent("1")).setup();
        AkamaiVideoPlayer phonePlayer = AppHost.find(phone.get().getWindow().getDecorView(), AkamaiVideoPlayer.class);
        phonePlayer._videoView.seekTo(7000);
        phone.pause();
        ReflectionHelpers.setField(shadowOf(phonePlayer._videoView), "currentPosition", 0);
        phone.resume();
        assertEquals(7000, phonePlayer._videoView.getCurrentPosition());
    }

    @Test
    public void onAirProductThatCannotBeLoadedShowsADataError() throws Exception {
        _server = AppHost.pointAppAtServer();
        _server.setFailing("/catalog/onair");
        openLiveTv();
        assertDataError("On Air Now Item");
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** A product link tapped on some screen opens the product detail popup. */
    private ActivityController<TabletProductDetailAct> openProduct() throws Exception {
        // The server is created only if the test has not already created it, so a failure set
        // beforehand stays in place.
        if (_server == null) {
            _server = AppHost.pointAppAtServer();
        }
        // The request count is recorded before anything is started, which gives
        // requestsSinceOpened its start index.
        _opened = _server.requests().size();
        // A plain Activity serves as the screen the link is tapped on, so goToProduct starts the
        // detail screen as it would in the app.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProductHlpr.goToProduct(from, _server.baseUrl() + "/m/product/" + PID);
        ActivityController<TabletProductDetailAct> pd = Robolectric.buildActivity(TabletProductDetailAct.class, AppHost.next(TabletProductDetailAct.class)).setup();
        // Waiting for either a loaded picture or a dialog lets the error tests return here instead
        // of waiting for a picture that never comes.
        AppHost.until(() -> imageLoaded(pd.get()) || dialogShown());
        return pd;
    }

    /** The drawer's Watch item opens live TV. */
    private ActivityController<TabletWatchViewActNew> openLiveTv() throws Exception {
        if (_server == null) {
            _server = AppHost.pointAppAtServer();
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's live-video helper starts the watch screen, and its intent is then taken from
        // the start queue.
        VideoHlpr.handleLiveHSNVideo(from, null, true);
        ActivityController<TabletWatchViewActNew> watch = Robolectric.buildActivity(TabletWatchViewActNew.class, AppHost.next(TabletWatchViewActNew.class)).setup();
        // Ready once the product on air has its pictures in the strip.
        AppHost.until(() -> AppHost.find(watch.get().getWindow().getDecorView(), HorizontialListView.class).getChildCount() > 0 || dialogShown());
        return watch;
    }

    private List<String> requestsSinceOpened() {
        List<String> requests = _server.requests();
        // The result is a view over the server's list from the recorded index, so it covers only
        // what was requested after openProduct began.
        return requests.subList(_opened, requests.size());
    }

    /** The product on air, as the server has it now. */
    private JSONObject onAir() throws Exception {
        // This fetch has no appid parameter, so onAirPolls does not count it among the app's
        // polls.
        return new JSONObject(get(_server.baseUrl() + "/catalog/onair/1?format=json")).getJSONArray("ListProducts").getJSONObject(0);
    }

    /** The app's requests for the product on air. */
    private int onAirPolls() {
        int polls = 0;
        for (String request : _server.requests()) {
            // Only requests that carry the appid parameter are counted, which leaves out the
            // test's own fetches made by onAir.
            polls += request.startsWith("GET /catalog/onair/1?format=json&appid=") ? 1 : 0;
        }
        return polls;
    }

    /** A link the user taps in the product page; the app starts a screen that the platform hands to the running product detail. */
    private void tapLink(ActivityController<TabletProductDetailAct> pd, String link) throws Exception {
        WebView web = webView(pd.get());
        // A true return means the app handled the link itself instead of letting the web view
        // navigate.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent next = AppHost.next(TabletProductDetailAct.class);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0);
        // The intent is delivered with newIntent only after the manifest is shown to declare the
        // detail screen singleTop, so the platform would hand it to the running instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        pd.newIntent(next);
        // Runs the flip to the new picture to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.until(() -> imageLoaded(pd.get()));
    }

    /** The picture in front is the one the server serves under the name. */
    private void assertShows(Activity pd, String name) throws Exception {
        Bitmap served;
        // The server's 1200 image for the name is decoded, and only its top-left pixel is compared
        // with the shown bitmap.
        try (InputStream in = new URL(_server.baseUrl() + "/img/" + name + "_rocs1200.png").openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        Bitmap shown = ((BitmapDrawable) shownImage(pd).getDrawable()).getBitmap();
        // The pixels are compared as hex strings so that a failure prints readable colours.
        assertEquals(Integer.toHexString(served.getPixel(0, 0)), Integer.toHexString(shown.getPixel(0, 0)));
    }

    private static List<String> gapLinks(String page) throws Exception {
        List<String> links = new ArrayList<String>();
        Matcher m = Pattern.compile("href=\"(hsn://[^\"]+)\"").matcher(get(page));
        while (m.find()) {
            links.add(m.group(1));
        }
        return links;
    }

    private static String find(List<String> links, String part) {
        for (String link : links) {
            // The first link that contains the part wins.
            if (link.contains(part)) {
                return link;
            }
        }
        // fail throws, so the null return below is never reached.
        fail("no link " + part + " in " + links);
        return null;
    }

    private static String get(String url) throws Exception {
        // The \A delimiter makes Scanner read the whole body as one token; an empty body makes
        // next() throw.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    private static void assertDataError(String what) throws Exception {
        AppHost.until(ProductAndLiveTvTest::dialogShown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The first TextView in the dialog's window must carry the message, and its text is
        // printed when the check fails.
        TextView text = AppHost.find(dialog.getWindow().getDecorView(), TextView.class);
        assertTrue(text.getText().toString(), text.getText().toString().contains("Not able to retrieve all needed data for " + what));
    }

    private static WebView webView(Activity act) {
        HSNWebView2 web = AppHost.find(act.getWindow().getDecorView(), HSNWebView2.class);
        // The WebView is looked up inside the first HSNWebView2 on the screen.
        return AppHost.find(web, WebView.class);
    }

    private static int dots(Activity act) {
        FlipperIndicator indicator = AppHost.find(act.getWindow().getDecorView(), FlipperIndicator.class);
        // A hidden indicator counts as one picture; otherwise the count is read from the
        // indicator's private _numIndicators field.
        return indicator.getVisibility() == View.VISIBLE ? (Integer) ReflectionHelpers.getField(indicator, "_numIndicators") : 1;
    }

    /** The zoom widget that is in front. */
    private static HSNImageZoomWidget front(Activity act) {
        // The widgets are compared by their index in the first widget's parent; the one with the
        // highest index is drawn last and so lies in front. A widget outside that parent gets
        // index -1 and never wins.
        List<HSNImageZoomWidget> widgets = AppHost.findAll(act.getWindow().getDecorView(), HSNImageZoomWidget.class);
        HSNImageZoomWidget front = widgets.get(0);
        ViewGroup parent = (ViewGroup) front.getParent();
        for (HSNImageZoomWidget w : widgets) {
            if (parent.indexOfChild(w) > parent.indexOfChild(front)) {
                front = w;
            }
        }
        return front;
    }

    private static ImageViewTouch shownImage(Activity act) {
        return AppHost.find(front(act), ImageViewTouch.class);
    }

    /** The picture in front has loaded: its loading animation is gone. */
    private static boolean imageLoaded(Activity act) {
        // Loading counts as finished as soon as the front widget's progress bar is not VISIBLE,
        // whether it is hidden or gone.
        return AppHost.find(front(act), LoadingProgressBar2.class).getVisibility() != View.VISIBLE;
    }

    private static boolean dialogShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** A finger touches the middle of the view a given time from now and lifts 50 ms later. */
    private static void tap(Activity act, View v, long inMillis) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The view's window position plus half its size gives the centre of the view, and the
        // events go to the decor view so that they are routed as a real touch would be.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis() + inMillis;
        View root = act.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Two fingers, centred on the view, move apart from one distance to another. */
    private static void pinch(Activity act, View v, float fromSpan, float toSpan) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float cx = at[0] + v.getWidth() / 2f, cy = at[1] + v.getHeight() / 2f;
        View root = act.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The first finger goes down at the starting spread. The second finger then goes down as
        // pointer index 1, which is why its action is shifted by ACTION_POINTER_INDEX_SHIFT.
        root.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, 1, cx, cy, fromSpan));
        root.dispatchTouchEvent(fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, fromSpan));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 20 ms each widen the spread in equal steps; from 200 to 300 that is
            // 210, 220 and so on up to 300.
            root.dispatchTouchEvent(fingers(t, t + 10 + i * 20, MotionEvent.ACTION_MOVE, 2, cx, cy, fromSpan + (toSpan - fromSpan) * i / 10));
        }
        // The second finger lifts first, at 240 ms, and the first finger lifts at 250 ms, as in a
        // real two-finger release.
        root.dispatchTouchEvent(fingers(t, t + 240, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, toSpan));
        root.dispatchTouchEvent(fingers(t, t + 250, MotionEvent.ACTION_UP, 1, cx, cy, toSpan));
    }

    private static MotionEvent fingers(long down, long t, int action, int count, float cx, float cy, float span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits half the span left of the centre and finger 1 half the span right, on
            // the same line; a span of 200 puts them 100 px either side.
            coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // All pointers are fingers with ids matching their index, so pointer ids stay the same
        // from one event to the next.
        return MotionEvent.obtain(down, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
