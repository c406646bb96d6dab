/*
 * Builds image URLs from recipe and product data and hands them to one shared AsyncImageLoader2,
 * which fills image widgets, RemoteViews entries or caller callbacks. A URL takes one of two
 * forms: a template containing the #RECIPE# marker, filled with the recipe name, or a catalog URL
 * built from the image name, recipe and cache version, whose host is picked by product id parity.
 * The loader is created lazily by init, which each loading path calls when it is still null, and
 * onPause forwards to it only once it exists. Widget loads end in loadLazyImageWithDensity_5_8_0,
 * which tags the widget so the asynchronous callback can find it again inside its parent.
 */
package com.obvodex.android.library.helpers.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;

import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.settings.HSNSettings;
import com.obvodex.android.library.widgets.images.BaseImageWidget;
import com.obvodex.android.library.widgets.images.HSNImage;

import java.util.UUID;

public class HSNImageHlpr extends HSNBase {

    private static final String LOG_TAG = "HSNImageHlpr";

    private static final String VERSION_FORMAT_NEW_QUERY = "%s?v=%s";
    private static final String VERSION_FORMAT_ADD_QUERY = "%s&v=%s";

    /**
     * One loader is shared by every method here; it stays null until init runs, so each entry
     * point checks it before use.
     */
    private static AsyncImageLoader2 _asyncImageLoader;

    public static void init() {
        // Calling init more than once keeps the first loader and its cache.
        if (_asyncImageLoader == null)
            _asyncImageLoader = AsyncImageLoader2.newInstance();
    }

    // MISSING DRAWABLE ---------------------

    public static Drawable loadMissingImageDrawable_5_8_0(ImageRecipe imageReceipe) {
        // White fallback returned whenever the lookup or the drawable load fails.
        Drawable missingImage = new ColorDrawable(Color.WHITE);

        try {
            Resources resources = getApp().getResources();
            // The resource name is "missing_" plus the recipe's toString, so a recipe printing as
            // R looks up drawable missing_R; an unknown name yields id 0, and getDrawable(0)
            // throws, which the catch below turns into the white fallback.
            int resId = resources.getIdentifier("missing_" + imageReceipe.toString(), "drawable", getApp().getPackageName());
            missingImage = getApp().getResources().getDrawable(resId);
        } catch (OutOfMemoryError ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex.getMessage());
        } catch (Exception ex) {
            HSNLog.logErrorMessage2(LOG_TAG, ex.getMessage());
        }
        return missingImage;
    }

    // STOP/START ---------------------

    public static void onPause() {
        if (_asyncImageLoader != null)
            _asyncImageLoader.onPause();
    }

    // LAZY LOADING ---------------------

    private static boolean useNewImageUrl(String imageUrl) {
        // The marker test is case-insensitive: "x/#recipe#.jpg" counts as a template URL.
        return !GenHlpr.isStringEmpty(imageUrl) && imageUrl.toUpperCase().contains("#RECIPE#");
    }

    public static void loadLazyImageUrlById_5_8_0(RemoteViews imageView, int viewId, ImageRecipe imageRecipe, String imageUrl, String imageName, int webProductId) {
        if (_asyncImageLoader == null)
            init();

        Bitmap bitmap;
        if (useNewImageUrl(imageUrl)) {
            String url = getImageUrlForImageUrlReceipe_5_8_0(imageRecipe, imageUrl);
            // Loads synchronously, since a RemoteViews entry has no widget tag for a later
            // callback to find.
            bitmap = _asyncImageLoader.loadBitmapNonAsync(url);
        } else {
            String url = getImageUrlForImageNameReceipe_5_8_0(imageRecipe, imageName, webProductId);
            bitmap = _asyncImageLoader.loadBitmapNonAsync(url);
        }

        // A failed load leaves the view's current image untouched.
        if (bitmap != null)
            imageView.setImageViewBitmap(viewId, bitmap);
    }

    public static void loadLazyImageByFullUrl_5_8_0(HSNImage image, String imageUrl) {
        if (_asyncImageLoader == null)
            init();

        // Spaces are percent-encoded first, so "a b.jpg" becomes "a%20b.jpg" before the version
        // query is appended.
        imageUrl = imageUrl.replace(" ", "%20");

        String url = checkHasVersion(imageUrl);

        loadLazyImageWithDensity_5_8_0(image, url);
    }

    public static void loadLazyImageByFullUrl_5_8_0(HSNImage image, String imageUrl, int webProductId) {
        if (_asyncImageLoader == null)
            init();

        // This overload fills the recipe marker but skips the space encoding and version check of
        // the one above.
        String url = getImageUrlForImageUrlReceipe_5_8_0(image.getImageReceipe(), imageUrl);

        loadLazyImageWithDensity_5_8_0(image, url);

    }

    public static void loadLazyBitmapOnlyByFullUrl_5_8_0(String imageUrl, AsyncImageLoader2.ImageCallback imageCallback, String callBackMessage) {
        if (_asyncImageLoader == null)
            init();
        // The relative path gets the base image server prefix before the cache lookup; the last
        // argument passes false as the loader's icon flag.
        String url = UrlHlpr.addBaseImageServerUrl(imageUrl);
        // A bitmap already in the cache comes back at once, with no callback of its own.
        Bitmap cachedBitmap = _asyncImageLoader.loadBitmap(url, imageCallback, callBackMessage, false);
        if (cachedBitmap != null)
            imageCallback.imageLoaded(cachedBitmap, url, callBackMessage);
    }

    public static void loadLazyImage_5_8_0(BaseImageWidget image, String imageUrl, String imageName, int webProductId) {

        if (_asyncImageLoader == null)
            init();

        // Template URLs win over name-based ones whenever the marker is present, even if imageName
        // is also set.
        if (useNewImageUrl(imageUrl)) {
            String url = getImageUrlForImageUrlReceipe_5_8_0(image.getImageReceipe(), imageUrl);

            loadLazyImageWithDensity_5_8_0(image, url);
        } else {
            String url = getImageUrlForImageNameReceipe_5_8_0(image.getImageReceipe(), imageName, webProductId);

            loadLazyImageWithDensity_5_8_0(image, url);
        }
    }

    private static String getImageUrlForImageUrlReceipe_5_8_0(ImageRecipe imageRecipe, String imageUrl) {

        if (_asyncImageLoader == null)
            init();

        String url = String.format("http:%s", imageUrl);

        return url.replace("#RECIPE#", imageRecipe.name());
    }

    private static String getImageUrlForImageNameReceipe_5_8_0(ImageRecipe adjReceipe, String imageName, int webProductId) {
        if (_asyncImageLoader == null)
            init();

        // The ~~ left in the host is resolved by getImageServerUrl_5_8_0 using the product id.
        String string = String.format("http://dyn-images~~.media.example/is/image/ImageCatalog/%s?$%s$&v=%s",
                imageName,
                adjReceipe.name(), getImageCacheVersion_5_8_0());

        string = getImageServerUrl_5_8_0(string, webProductId);

        return string;
    }

    private static String checkHasVersion(String imageUrl) {
        // URLs on the dynamic image host have every "%v=" removed and get no version appended.
        if (imageUrl.contains("dyn-images.media.example")) {
            imageUrl = imageUrl.replace("%v=", "");
        }
        // Only add version if dynamic images is not being used
        else if (!imageUrl.contains("v=")) {
            if (imageUrl.contains("?")) {
                imageUrl = String.format(VERSION_FORMAT_ADD_QUERY, imageUrl, getImageCacheVersion_5_8_0());
            } else {
                imageUrl = String.format(VERSION_FORMAT_NEW_QUERY, imageUrl, getImageCacheVersion_5_8_0());
            }
        }

        return imageUrl;
    }

    private static String getImageCacheVersion_5_8_0() {
        return HSNSettings.getImageCacheVersion2(true);
    }

    // Picks one of two image server hosts depending on the product id parity
    private static String getImageServerUrl_5_8_0(String url, int webProductId) {
        // Even ids drop the marker and odd ids replace it with 2: id 10 gives "dyn-images.", id 11
        // gives "dyn-images2."; URLs without ~~ pass through unchanged.
        if (url.contains("~~")) {
            if (webProductId % 2 == 0) {
                url = url.replace("~~", "");
            } else {
                url = url.replace("~~", "2");
            }
        }

        return url;
    }

    private static void loadLazyImageWithDensity_5_8_0(BaseImageWidget image, String imageUrl) {
        // A null widget, or a null or empty URL, hides the widget instead of loading anything.
        if (image == null || imageUrl == null || GenHlpr.isStringEmpty(imageUrl)) {
            if (image != null)
                image.setVisibility(View.GONE);
        } else if (image != null && imageUrl != null && !GenHlpr.isStringEmpty(imageUrl)) {
            // A fresh random tag per call, so when a widget is reused, callbacks from its earlier
            // requests no longer match its tag.
            final String imageViewTag = UUID.randomUUID().toString();

            String oldImageTag = (String) image.getTag();

            if (oldImageTag == null || !oldImageTag.equals(imageViewTag))
            {
                // Captured now because the callback runs later and resolves the widget through its
                // parent rather than holding it directly.
                final View parentView = (View) image.getParent();

                if (imageUrl != null)
                {
                    image.setTag(imageViewTag);

                    Bitmap cachedImage = _asyncImageLoader.loadBitmap(imageUrl, new AsyncImageLoader2.ImageCallback() {

                        @Override
                        public void imageLoaded(Bitmap bitmap, String imageUrl, String callbackMessage) {
                            if (parentView != null) {
                                // The lookup uses the callback message, which is the tag passed
                                // below; if the widget has been re-tagged since, nothing is found
                                // and the bitmap is dropped.
                                BaseImageWidget tmpImage = (BaseImageWidget) parentView.findViewWithTag(callbackMessage);
                                if (tmpImage != null) {
                                    tmpImage.setImageBitmap(bitmap);
                                }
                            }
                        }

                        @Override
                        public void imageFailedLoad(String imageUrl, String callbackMessage) {
                            if (parentView != null) {
                                BaseImageWidget tmpImage = (BaseImageWidget) parentView.findViewWithTag(callbackMessage);

                                if (tmpImage != null) {
                                    // Failures are forwarded only when the widget has its own
                                    // image callback registered.
                                    if (tmpImage.getImageCallback() != null)
                                        tmpImage.getImageCallback().imageFailedLoad(imageUrl);
                                }
                            }
                        }
                    }, imageViewTag, image.getIsIcon());

                    // On a cache miss the placeholder shows until the callback sets the bitmap; a
                    // cached bitmap is applied at once.
                    if (cachedImage == null)
                        image.setPlaceHolder();
                    else
                        image.setImageBitmap(cachedImage);
                }

            }

        } else {
            image.setVisibility(View.GONE);
        }
    }
}
