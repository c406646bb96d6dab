/*
 * Shows a widget's products as a horizontally paged carousel under a title bar in the theme color.
 * Each page holds a square product image, a shortened top line and one or two prices, plus ratings
 * or a tag line when the widget type names them. The constructor only stores its inputs, and
 * DisplayMultiProdCarousel builds the header and the CarouselViewPager. That call must come before
 * the first measure, because onMeasure uses the pager and the adapter. ProductPagerAdapter builds
 * each page on demand and sizes its image from _height, and onMeasure rebuilds every page when the
 * measured height changes.
 */
package com.obvodex.android.library.widgets.cms;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.enumerator.ProductPriceType;
import com.obvodex.android.library.helpers.ColorHlpr;
import com.obvodex.android.library.helpers.CoreMetricsHlpr;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.UrlEncodingHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.link.LinkHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.models.PageLayout.ProductWidget;
import com.obvodex.android.library.models.PageLayout.Widget;
import com.obvodex.android.library.widgets.images.BaseImageWidget;
import com.obvodex.android.library.widgets.images.ProductImageWidget;
import com.obvodex.android.library.widgets.ratings.RatingsWidget;

import java.util.ArrayList;

public class MultiProdCarousel extends RelativeLayout {

    /**
     * Holds the image of the most recently built page, because each instantiateItem call replaces
     * it.
     */
    private ProductImageWidget imageView;
    private Widget _widget = null;
    private static final ImageRecipe MDPI_PROD_IMAGE_RECEIPE = ImageRecipe.rocs1200;
    private ArrayList<ProductWidget> _products = null;
    /**
     * Like imageView, this is replaced by each page that shows ratings.
     */
    private RatingsWidget _ratingsWidget;
    private Context ctx;
    private TextView headerTextView;
    /**
     * The header and pager ids apply within this layout. Page ids are offset by the page position
     * and only need to be distinct within one page's layout, where they anchor the BELOW rules.
     * For example, on page 2 the image is 5, the top line is 6 and the price is 7.
     */
    private static final int TEXT_VIEW_HEADER_ID = 1;
    private static final int VIEW_PAGER_ID = 2;
    private static final int VIEW_PAGER_IMAGE_ID = 3;
    private static final int VIEW_PAGER_TOPLINE_ID = 4;
    private static final int VIEW_PAGER_PRICE_ID = 5;
    private static final int VIEW_PAGER_RATINGS_ID = 6;
    private static final int VIEW_PAGER_TAG_LINE_ID = 7;
    ProductPagerAdapter adapter;
    private CarouselViewPager viewPager;
    private String _theme;
    private static float _portScreenSizeMultiplier = -1;
    private static float _landScreenSizeMultiplier = -1;
    private String _carouselType;
    /**
     * All image sizes are fractions of this height in pixels. It starts as the constructor's value
     * and then follows the measured height.
     */
    private int _height;
    /**
     * These values are the fraction of the pager width that each page takes, as returned by
     * getPageWidth. At 0.45 on a phone in portrait, three products give 3 × 0.45 = 1.35, which is
     * more than 1, so swiping is switched on. Two products give 0.9 and the carousel stays fixed.
     */
    private static final float VIEW_PAGER_PORTRAIT_PAGE_COUNT_PHONE = 0.45f;
    private static final float VIEW_PAGER_LANDSCAPE_PAGE_COUNT_PHONE = 0.4f;

    private static final float VIEW_PAGER_PORTRAIT_PAGE_COUNT_TABLET = 0.33f;
    private static final float VIEW_PAGER_LANDSCAPE_PAGE_COUNT_TABLET = 0.30f;

    public MultiProdCarousel(Context context, Widget widget, String theme, int height) {
        super(context);
        ctx = context;
        _widget = widget;

        _products = widget.getProductWidgets();
        // An empty theme falls back to a default hex value. The theme is later prefixed with "#"
        // and passed to Color.parseColor, which throws on text that is not a valid color, so it
        // must be bare hex digits.
        this._theme = GenHlpr.isStringEmpty(theme) ? "00a3e0" : theme;
        this._carouselType = widget.getType();
        _height = height;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Page image sizes are computed from _height only when a page is instantiated, so a new
        // measured height has to rebuild the pages.
        if (_height != MeasureSpec.getSize(heightMeasureSpec)) {
            _height = MeasureSpec.getSize(heightMeasureSpec);
            // The current item is saved because setAdapter moves the pager back to the first page.
            // setAdapter then drops and recreates every page. notifyDataSetChanged alone would
            // keep the existing pages, since getItemPosition is not overridden.
            final int currentItem = viewPager.getCurrentItem();
            adapter.notifyDataSetChanged();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentItem);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void DisplayMultiProdCarousel() {
        inflateView();
    }

    /**
     * The result is truncated toward zero. For example, with _height 500 and 0.52, it returns 260.
     */
    private int GetHeight(double percent) {
        return ((int) (_height * percent));
    }

    private void inflateView() {

        this.setBackgroundColor(Color.WHITE);
        headerTextView = new TextView(ctx);
        headerTextView.setText(_widget.getTitle());
        headerTextView.setBackgroundColor(Color.parseColor("#" + _theme));
        headerTextView.setTextColor(Color.WHITE);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setTextSize(22f);
        headerTextView.setId(TEXT_VIEW_HEADER_ID);
        headerTextView.setSingleLine(true);
        headerTextView.setPadding(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(5), 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(5));
        Typeface typeHeader = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/avalon-medium-webfont.ttf");
        headerTextView.setTypeface(typeHeader, Typeface.NORMAL);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(ALIGN_BASELINE);
        addView(headerTextView, headerParams);

        viewPager = new CarouselViewPager(ctx);
        adapter = new ProductPagerAdapter();
        viewPager.setAdapter(adapter);
        // The 48 dp left padding offsets the pages from the left edge, and the 20 dp top padding
        // separates them from the header.
        viewPager.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(48), HSNResHlpr.getDensityOnlyLayoutDimenInt(20), 0, 0);
        viewPager.setPageMargin(HSNResHlpr.getDensityOnlyLayoutDimenInt(12));
        // With as many off-screen pages as there are products, a page, once built, is not
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(_products.size());
        viewPager.setId(VIEW_PAGER_ID);

        // Swiping only when the products don't all fit on one screen
        viewPager.setPagingEnabled(_products.size() * adapter.getPageWidth(0) > 1f ? true : false);
        LayoutParams pagerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The pager fills the space below the header.
        pagerParams.addRule(BELOW, TEXT_VIEW_HEADER_ID);
        addView(viewPager, pagerParams);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // This asks every ancestor not to intercept the current gesture, so an enclosing scroll
        // container cannot take over horizontal drags. Returning false still lets the pager handle
        // the event itself.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                v.getParent().requestDisallowInterceptTouchEvent(true);

                return false;
            }
        });
    }

    /**
     * ViewPager whose swiping can be switched off.
     */
    private class CarouselViewPager extends ViewPager {
        /**
         * Paging starts off, so a pager whose setPagingEnabled is never called ignores drags.
         */
        private boolean isPagingEnabled = false;

        public CarouselViewPager(android.content.Context context) {
            super(context);
        }

        public CarouselViewPager(android.content.Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * When paging is off, neither method consumes the event. Drags then do not move pages,
         * while taps still reach the page views and their click listeners.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return this.isPagingEnabled ? super.onInterceptTouchEvent(event) : false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return this.isPagingEnabled ? super.onTouchEvent(event) : false;
        }

        public void setPagingEnabled(boolean pagingEnabled) {
            this.isPagingEnabled = pagingEnabled;
        }
    }



    private class ProductPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return _products.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's layout is its own key, so an identity comparison is enough.
            return view == (RelativeLayout) object;
        }

        @Override
        public float getPageWidth(int position) {
            // Orientation and device type are read on every call, so a rotation shows up the next
            // time the pager lays out its pages.
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? (HSNShop.getDeviceType() == DeviceType.Phone ? VIEW_PAGER_LANDSCAPE_PAGE_COUNT_PHONE : VIEW_PAGER_LANDSCAPE_PAGE_COUNT_TABLET)
                    : (HSNShop.getDeviceType() == DeviceType.Phone ? VIEW_PAGER_PORTRAIT_PAGE_COUNT_PHONE : VIEW_PAGER_PORTRAIT_PAGE_COUNT_TABLET);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            RelativeLayout relativeLayout = new RelativeLayout(ctx);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            relativeLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams lpTextView = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpTextView.addRule(CENTER_IN_PARENT);
            // The top line is placed under this page's image, which is found by its
            // position-offset id.
            lpTextView.addRule(RelativeLayout.BELOW, VIEW_PAGER_IMAGE_ID + position);
            TextView textViewTopLine = new TextView(ctx);

            String topline = _products.get(position).getTopLine();

            // A top line over 40 characters is cut to its first 39 characters plus three dots. For
            // example, a 45-character line becomes 42 characters. Lines of 40 characters or fewer
            // pass unchanged, and any line is still limited to two rendered lines.
            if (topline.length() > 40)
                topline = String.format("%s%s", topline.substring(0, 39), "...");
            textViewTopLine.setText(topline);
            textViewTopLine.setId(VIEW_PAGER_TOPLINE_ID + position);
            textViewTopLine.setTextSize(16f);
            textViewTopLine.setMaxLines(2);
            textViewTopLine.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            textViewTopLine.setTextColor(0xFF696868);
            Typeface type = Typeface.createFromAsset(ctx.getAssets(),
                    "fonts/avalon-medium-webfont.ttf");
            textViewTopLine.setTypeface(type, Typeface.NORMAL);
            textViewTopLine.setPadding(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(10), 0, 0);
            textViewTopLine.setLayoutParams(lpTextView);

            // The failure callback does nothing here.
            imageView = new ProductImageWidget(ctx, new BaseImageWidget.ImageCallback() {
                @Override
                public void imageFailedLoad(String imageUrl) {
                }
            }, false, 1.0f);
            RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lpImage.addRule(CENTER_HORIZONTAL);
            lpImage.addRule(ALIGN_PARENT_TOP);
            imageView.setId(VIEW_PAGER_IMAGE_ID + position);
            imageView.setLayoutParams(lpImage);
            imageView.setImageReceipe(MDPI_PROD_IMAGE_RECEIPE);
            relativeLayout.addView(imageView);

            // The image is loaded from the product's image link, with the product identity passed
            // as an int.
            HSNImageHlpr.loadLazyImageByFullUrl_5_8_0(imageView, _products.get(position).getImageLink().getUri(), _products.get(position).getIdentity().intValue());

            // The image edge is a fraction of _height chosen by device, widget type and
            // orientation. Phones, and non-phones whose smallestScreenWidthDp is above 600, share
            // the same fractions, while other non-phones use smaller ones. A type gets the larger
            // sizes only if neither "rating" nor "tagline" appears after its first character,
            // which matches the later checks that add those rows. For example, on a phone in
            // portrait with _height 500, a plain type gives 260 pixels and a ratings type gives
            // 200.
            double carouselHeight;
            if (HSNShop.getDeviceType() == DeviceType.Phone) {
                if (_carouselType.toLowerCase().indexOf("rating") <= 0 && _carouselType.toLowerCase().indexOf("tagline") <= 0) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        carouselHeight = GetHeight(.70);
                    else
                        carouselHeight = GetHeight(.52);
                } else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        carouselHeight = GetHeight(.62);
                    else
                        carouselHeight = GetHeight(.40);
                }
            } else if (getResources().getConfiguration().smallestScreenWidthDp <= 600) {
                if (_carouselType.toLowerCase().indexOf("rating") <= 0 && _carouselType.toLowerCase().indexOf("tagline") <= 0) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        carouselHeight = GetHeight(.60);
                    else
                        carouselHeight = GetHeight(.42);
                } else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        carouselHeight = GetHeight(.52);
                    else
                        carouselHeight = GetHeight(.29);
                }
            } else {
                if (_carouselType.toLowerCase().indexOf("rating") <= 0 && _carouselType.toLowerCase().indexOf("tagline") <= 0) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        carouselHeight = GetHeight(.70);
                    else
                        carouselHeight = GetHeight(.52);
                } else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        carouselHeight = GetHeight(.62);
                    else
                        carouselHeight = GetHeight(.40);
                }
            }

            // The image is square. These params are already attached to the view, and changing the
            // same object before layout still takes effect.
            lpImage.height = (int) (carouselHeight);
            lpImage.width = (int) (carouselHeight);

            relativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The context must be an Activity, since its launch intent supplies the
                    // metrics values.
                    RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(((Activity) ctx).getIntent());

                    String referrer = refinementIntentHelper.getReferrer();

                    // Metrics are logged only when the launch intent carries a referrer, but the
                    // product page opens either way.
                    if (referrer != null)
                    {
                        String pi = refinementIntentHelper.getCoreMetricsPi();

                        // An empty page id falls back to the store id, and an empty category falls
                        // back to the refinement's string form.
                        if (GenHlpr.isStringEmpty(pi))
                            pi = refinementIntentHelper.getStoreId();

                        String cg = refinementIntentHelper.getCoreMetricsCg();

                        if (GenHlpr.isStringEmpty(cg))
                            cg = String.format("%s", refinementIntentHelper.getRefinement());

                        // The type and title are uppercased, and every character except letters,
                        // digits, parentheses and square brackets is removed before encoding. For
                        // example, type "Multi Rating" and title "Top Picks!" become MULTIRATING
                        // and TOPPICKS. Before encoding, they are joined as
                        // MULTIRATING-_-TOPPICKS-_-Product.
                        String removeCharactersCarouselType = _carouselType.toUpperCase().replaceAll("[^A-Za-z0-9()\\[\\]]", "");
                        String removeCharactersCarouselTitle = _widget.getTitle().toUpperCase().replaceAll("[^A-Za-z0-9()\\[\\]]", "");
                        String cm_sp = UrlEncodingHlpr.addUrlEncoding(removeCharactersCarouselType)+"-_-"+UrlEncodingHlpr.addUrlEncoding(removeCharactersCarouselTitle)+"-_-"+"Product";



                        CoreMetricsHlpr.recordCoreMetricsManualLink(ctx, pi, cg,
                                "http://shop.example", "http://shop.example", "?cm_sp=" + cm_sp, "&cm_re=" + cm_sp);
                    }

                    // The product identity is filled into the API path, and the resulting URL is
                    // opened as a web view link.
                    String prodUrl = String.format(UrlHlpr.addBaseMobileApiUrl("/m/product/%s"), _products.get(position).getIdentity());
                    LinkHlpr.processLink(MultiProdCarousel.this.getContext(), LinkType.WebViewLink, false, IntentHlpr.getWebViewIntent(prodUrl, false));
                }
            });

            LinearLayout linearLayoutPrice = new LinearLayout(ctx);
            linearLayoutPrice.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutPrice.setId(VIEW_PAGER_PRICE_ID + position);
            linearLayoutPrice.setPadding(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(5), 0, 0);
            RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            priceParams.addRule(CENTER_HORIZONTAL);
            priceParams.addRule(RelativeLayout.BELOW, VIEW_PAGER_TOPLINE_ID + position);
            linearLayoutPrice.setLayoutParams(priceParams);


            // A non-null second tier means a struck-through price is shown. A dash after the first
            // character of the first tier marks a matrix product, which keeps a single, centered
            // price.
            boolean hasStrike = _products.get(position).getPrice().getTier2() != null;
            boolean isMatrixProduct = _products.get(position).getPrice().getTier1().indexOf("-") > 0;
            // Phones use smaller price fonts than other devices.
            float priceFont;
            if (HSNShop.getDeviceType() == DeviceType.Phone)
                priceFont = 12f;
            else
                priceFont = 16f;
            float secondPriceFont;
            if (HSNShop.getDeviceType() == DeviceType.Phone)
                secondPriceFont = 11f;
            else
                secondPriceFont = 13f;
            // A strike price on a non-matrix product splits the row into two equal halves. For
            // example, "$19.99" with a second tier "$29.99" shows the red price right-aligned,
            // with the struck old price on the left of the second half. "$10 - $20" with a second
            // tier stays a single full-width red price.
            LinearLayout.LayoutParams lpPrice = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (hasStrike && !isMatrixProduct) ? .5f : 1f);
            TextView textViewPrice = new TextView(ctx);
            textViewPrice.setText(_products.get(position).getPrice().getTier1());
            textViewPrice.setTextSize(priceFont);
            textViewPrice.setTypeface(null, Typeface.BOLD);
            if (hasStrike) {
                textViewPrice.setTextColor(Color.RED);
                if (isMatrixProduct)
                    textViewPrice.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                else
                    textViewPrice.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            } else {
                textViewPrice.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // Without a second tier, the price is centered and colored with the helper's color
                // for the "price" type.
                int priceColor = ColorHlpr.getPriceColor(ProductPriceType.fromString("price"));
                textViewPrice.setTextColor(priceColor);
            }
            textViewPrice.setPadding(0, 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(5), 0);
            textViewPrice.setLayoutParams(lpPrice);
            linearLayoutPrice.addView(textViewPrice);

            if ((hasStrike && !isMatrixProduct)) {
                LinearLayout.LayoutParams lpStrikeThroughPrice = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, .5f);
                TextView textViewStrikeThroughPrice = new TextView(ctx);
                textViewStrikeThroughPrice.setText(_products.get(position).getPrice().getTier2());
                textViewStrikeThroughPrice.setTextSize(secondPriceFont);
                textViewStrikeThroughPrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textViewStrikeThroughPrice.setTextColor(Color.BLACK);
                textViewStrikeThroughPrice.setTypeface(null, Typeface.BOLD);
                textViewStrikeThroughPrice.setPaintFlags(textViewStrikeThroughPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                textViewStrikeThroughPrice.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(5), 0, 0, 0);
                textViewStrikeThroughPrice.setLayoutParams(lpStrikeThroughPrice);
                linearLayoutPrice.addView(textViewStrikeThroughPrice);
            }

            relativeLayout.addView(textViewTopLine);
            relativeLayout.addView(linearLayoutPrice);

            // The ratings row appears only when "rating" occurs after the first character of the
            // type. It sits under the price and is scaled to 90% of the helper's screen
            // multiplier.
            if (_carouselType.toLowerCase().indexOf("rating") > 0) {
                RelativeLayout.LayoutParams lpRating = null;
                lpRating = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                _ratingsWidget = new RatingsWidget(ctx, false, (HSNResHlpr.getAppScreenSizeMultipler2() * .90f));
                _ratingsWidget.setId(VIEW_PAGER_RATINGS_ID + position);
                _ratingsWidget.setPadding(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(10), 0, 0);
                LayoutParams relParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                relParams.addRule(RelativeLayout.BELOW, VIEW_PAGER_PRICE_ID + position);
                relParams.addRule(CENTER_HORIZONTAL);
                relativeLayout.addView(_ratingsWidget, relParams);
                _ratingsWidget.populate(_products.get(position).getRating().getCount(), _products.get(position).getRating().getAverage());
            }

            // The tag line appears only when "tagline" occurs after the first character of the
            // type. It goes under the price row, in a bold font loaded from the assets.
            if (_carouselType.toLowerCase().indexOf("tagline") > 0) {
                TextView textViewTagLine = new TextView(ctx);
                LayoutParams relParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                relParams.addRule(RelativeLayout.BELOW, VIEW_PAGER_PRICE_ID + position);
                relParams.addRule(CENTER_IN_PARENT);
                textViewTagLine.setId(VIEW_PAGER_TAG_LINE_ID + position);
                textViewTagLine.setTextColor(0xFF696868);
                textViewTagLine.setTextSize(16f);
                textViewTagLine.setPadding(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(10), 0, 0);
                Typeface typeTagline = Typeface.createFromAsset(ctx.getAssets(),
                        "fonts/Roboto-Bold.ttf");
                textViewTagLine.setTypeface(typeTagline);
                textViewTagLine.setGravity(Gravity.CENTER);
                textViewTagLine.setText(_products.get(position).getTagLine());
                relativeLayout.addView(textViewTagLine, relParams);
            }

            ((ViewPager) container).addView(relativeLayout, 0);
            // The layout is added at index 0 of the pager and returned as its key, which
            // isViewFromObject and destroyItem rely on.
            return relativeLayout;
        }

        /**
         * This removes the page layout that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }
    }
}
