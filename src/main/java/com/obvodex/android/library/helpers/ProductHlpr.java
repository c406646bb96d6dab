/*
 * Static helpers for product screens. They open product pages as web-view links, run a search for
 * a refinement intent and call back according to the product count, and turn '+'-separated image
 * names into ProductImage lists. They also build a colored flag label, build a product-list
 * refinement intent, and load alternate images asynchronously. Both getProductImageList overloads
 * store their loader in one shared static field, so onPause can cancel only the most recently
 * started load. Results and errors reach callers through the listener interfaces at the bottom.
 */
package com.obvodex.android.library.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.enumerator.PdHideOption;
import com.obvodex.android.library.enumerator.RefinementTitleType;
import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.exceptions.DataException;
import com.obvodex.android.library.exceptions.PathUrlException;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.asyncloaders.ProdAltImgLoader;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.refinement.HSNRefinement;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.interfaces.ErrorCallback;
import com.obvodex.android.library.models.products.ProductFlag;
import com.obvodex.android.library.models.products.ProductImage;
import com.obvodex.android.library.models.products.Products;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.models.refinements.SearchResponse;

import java.util.ArrayList;

@SuppressWarnings("AccessStaticViaInstance")
public class ProductHlpr {
    /**
     * Replaced on every getProductImageList call, so it holds only the newest loader; earlier
     * loaders stay unreachable from onPause.
     */
    private static ProdAltImgLoader _prodAltImgLoader = null;

    ///region Public Static Methods
    public static void goToProduct(Context ctx, String url) {
        LinkHlpr.processLink(ctx, LinkType.WebViewLink, false, IntentHlpr.getWebViewIntent(url, false));
    }

    /**
     * Delegates with null hideOptions, so nothing is hidden beyond what the five-argument overload
     * does for null.
     */
    public static void goToProduct(Context ctx, SimpleProduct simpleProduct, String origin, String passedSearchTerm) {
        goToProduct(ctx, simpleProduct, origin, null, passedSearchTerm);
    }

    public static void goToProduct(Context ctx, SimpleProduct simpleProduct, String origin, PdHideOption[] hideOptions, String passedSearchTerm) {
        LinkHlpr.processLink(ctx, LinkType.WebViewLink, false, IntentHlpr.getProductWebViewIntent(simpleProduct, origin, hideOptions, passedSearchTerm));
    }

    /**
     * Exactly one callback runs when the search response is non-null: one product, many products,
     * or zero. Returns true only for the first two. A null response returns false and calls
     * nothing.
     */
    public static boolean redirectOnProductCountBackground(Intent refinementIntent, CheckProductCountCallback checkProductCountCallback) throws PathUrlException, DataException {

        boolean hasCount = false;
        SearchResponse searchResponse = SearchResponseHlpr.getSearchResponse(refinementIntent);
        if(searchResponse != null) {
            Products products = searchResponse.getProducts();
            if (products != null) {
                int totalCount = products.getTotalCount();
                if (totalCount > 0) {
                    SimpleProduct simpleProduct = products.getSimpleProducts().get(0);
                    if (simpleProduct != null) {
                        // Only the first brand of the first product is checked, and only when the
                        // count is positive.
                        if (!simpleProduct.getBrands().isEmpty()) {
                            LessmanHelper.getInstance().isLessman(String.valueOf(simpleProduct.getBrands().get(0).getBrandID()));
                        }
                    }

                    // For example, a totalCount of 1 passes the first product, while 5 passes the
                    // count 5 together with the whole response.
                    if (totalCount == 1) {
                        checkProductCountCallback.actionForOneCount(refinementIntent, products.getSimpleProducts().get(0));
                        hasCount = true;
                    } else if (totalCount > 1) {
                        checkProductCountCallback.actionForMoreThanOneCount(totalCount, refinementIntent, searchResponse);
                        hasCount = true;
                    }
                }
            }
            // Reached when products is null or totalCount is 0 or negative; isLessman then gets an
            // empty string.
            if (!hasCount) {
                checkProductCountCallback.actionForZeroCount(refinementIntent);
                LessmanHelper.getInstance().isLessman("");
            }
        }
        return hasCount;
    }

    /**
     * imageList wins when non-null and non-empty, otherwise imageName is split, so imageName must
     * be non-null in that case. "[+]" matches a literal plus. "a.jpg+b.jpg" gives two images
     * sharing webPID, and an empty imageName gives one image with an empty name.
     */
    public static ArrayList<ProductImage> getProductImages(String imageList, String imageName, int webPID) {
        String[] images = imageList != null && imageList.length() != 0 ? imageList.split("[+]") : imageName.split("[+]");
        ArrayList<ProductImage> productImages = new ArrayList<>();
        for (String image : images) {
            ProductImage productImage = new ProductImage();
            productImage.setName(image);
            productImage.setWebPID(webPID);
            productImages.add(productImage);
        }

        return productImages;
    }

    /**
     * Returns null for a null flag. SoldOut and FreeShipping labels are red across the full
     * length; every other flag type gets uncolored text.
     */
    public static Spannable getProductFlagSpan(ProductFlag productFlag) {
        Spannable spannable;

        if (productFlag != null) {
            switch (productFlag.getProductFlagEnum()) {
                case SoldOut:
                case FreeShipping:
                    spannable = new SpannableString(productFlag.getLabel().toString());
                    // INCLUSIVE_INCLUSIVE makes text inserted at either edge of the label red as
                    // well.
                    spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, productFlag.getLabel().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                default:
                    spannable = new SpannableString(productFlag.getLabel().toString());
                    break;
            }
        } else {
            spannable = null;
        }

        return spannable;
    }

    /**
     * nav and term must be non-null because equalsIgnoreCase is called on them. Only when both are
     * empty is the URL used; otherwise the refinement, term and sort go into the intent and url is
     * ignored. For example, nav "" with term "shoes" takes the refinement path. A title is set
     * only for a non-empty name, and marked as supplied.
     */
    @SuppressWarnings({"StringEquality", "ConstantConditions"})
    public static Intent getProductListRefinement(String name, String url, String nav, String term, String sort) {
        Intent refinementIntent = new Intent();
        RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);

        if (nav.equalsIgnoreCase("") && term.equalsIgnoreCase("")) {
            refinementIntentHelper.setUrl(url);
        } else {
            refinementIntentHelper.setRefinement(nav);
            refinementIntentHelper.setSearchTerm(term);
            refinementIntentHelper.setSort(SortType.fromSort(sort));
        }

        if ((name != null) && !GenHlpr.isStringEmpty(name)) {
            refinementIntentHelper.setTitle(name);
            refinementIntentHelper.setTitleType(RefinementTitleType.SuppliedTitle);
        }

        // The metrics page id is nav even on the URL path, where it is empty.
        refinementIntentHelper.setCoreMetricsPi(nav);
        refinementIntentHelper.setCoreMetricsCg("|More");
        refinementIntentHelper.setReferrer("home");

        HSNRefinement.clearSearchResponse(refinementIntent);
        return refinementIntent;
    }

    /**
     * Registers a load-complete listener under id 100. On success, the loaded list is stored on
     * simpleProduct before onImagesLoadDone, so the listener sees the product with its images. On
     * failure, showDataError decides between a data-error dialog and the network-error callback.
     */
    public static void getProductImageList(final Context ctx, final SimpleProduct simpleProduct, final SimpleProductAltImageListener altImageListener) {
        _prodAltImgLoader = new ProdAltImgLoader(ctx, simpleProduct.getWebPID(), simpleProduct.getDefaultImageName());
        _prodAltImgLoader.registerListener(100, new Loader.OnLoadCompleteListener<ArrayList<ProductImage>>() {
            @Override
            public void onLoadComplete(Loader<ArrayList<ProductImage>> productAltImageLoader, ArrayList<ProductImage> prodAltImageList) {
                ProdAltImgLoader prodAltImageLoader = (ProdAltImgLoader) productAltImageLoader;
                if (prodAltImageLoader.getHasException()) {
                    if (prodAltImageLoader.showDataError()) {
                        altImageListener.onShowDataErrorDialog(getAltImagLoaderErrorCallback(altImageListener, simpleProduct), "Product Images");
                    } else {
                        altImageListener.onHandleNetworkError();
                    }
                } else {
                    simpleProduct.setProductImages(prodAltImageList);
                    altImageListener.onImagesLoadDone(simpleProduct);
                }
            }
        });
    }

    /**
     * Try-again does nothing. Cancel reports the product as done without the failed load's images,
     * so the caller can carry on.
     */
    private static ErrorCallback getAltImagLoaderErrorCallback(final SimpleProductAltImageListener altImageListener, final SimpleProduct simpleProduct) {
        return new ErrorCallback() {
            @Override
            public void onTryAgain() {
            }

            @Override
            public void onCancel() {
                altImageListener.onImagesLoadDone(simpleProduct);
            }
        };
    }

    /**
     * Same flow as the SimpleProduct overload, but results go back as the list plus the imageName
     * that was requested, and no product is modified.
     */
    public static void getProductImageList(final Context ctx, final int webPID, final String imageName, final ImageListAltImageListener altImageListener) {
        _prodAltImgLoader = new ProdAltImgLoader(ctx, webPID, imageName);
        _prodAltImgLoader.registerListener(100, new Loader.OnLoadCompleteListener<ArrayList<ProductImage>>() {
            @Override
            public void onLoadComplete(Loader<ArrayList<ProductImage>> productAltImageLoader, ArrayList<ProductImage> prodAltImageList) {
                ProdAltImgLoader prodAltImageLoader = (ProdAltImgLoader) productAltImageLoader;
                if (prodAltImageLoader.getHasException()) {
                    if (prodAltImageLoader.showDataError()) {
                        altImageListener.onShowDataErrorDialog(getAltImagLoaderErrorCallback(altImageListener, prodAltImageList, imageName), "Product Images");
                    } else {
                        altImageListener.onHandleNetworkError();
                    }
                } else {
                    altImageListener.onImagesLoadDone(prodAltImageList, imageName);
                }
            }
        });
    }

    /**
     * Cancel hands back whatever list accompanied the failed load, along with imageName; try-again
     * does nothing.
     */
    private static ErrorCallback getAltImagLoaderErrorCallback(final ImageListAltImageListener altImageListener, final ArrayList<ProductImage> imgList, final String imageName) {
        return new ErrorCallback() {
            @Override
            public void onTryAgain() {
            }

            @Override
            public void onCancel() {
                altImageListener.onImagesLoadDone(imgList, imageName);
            }
        };
    }

    /**
     * The field is not cleared, so later calls cancel the same loader again until a new load
     * replaces it.
     */
    public static void onPause() {
        if (_prodAltImgLoader != null) {
            _prodAltImgLoader.cancelLoad();
        }
    }
    ///endregion

    ///region Listeners
    public interface SimpleProductAltImageListener extends AltImageListener {
        public void onImagesLoadDone(SimpleProduct simpleProduct);
    }

    public interface ImageListAltImageListener extends AltImageListener {
        public void onImagesLoadDone(ArrayList<ProductImage> imgList, String imageName);
    }

    /**
     * Error callbacks shared by both image listeners, so each getProductImageList overload reports
     * failures the same way.
     */
    public interface AltImageListener {
        public void onHandleNetworkError();

        public void onShowDataErrorDialog(ErrorCallback errorCallback, String dataTypeDescription);
    }

    /**
     * Implemented by the caller of redirectOnProductCountBackground; that method calls one of
     * these per non-null search response.
     */
    public interface CheckProductCountCallback {
        public void actionForOneCount(Intent refinementIntent, SimpleProduct simpleProduct);

        public void actionForMoreThanOneCount(int count, Intent refinementIntent, SearchResponse searchResponse);

        public void actionForZeroCount(Intent refinementIntent);
    }
    ///endregion
}
