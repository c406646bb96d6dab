/*
 * Builds a carousel that pages through a widget's products one at a time, drawing a themed header,
 * previous and next buttons, a flag badge and a shop all link around a ViewPager. The constructor
 * only stores the widget, products, theme and height, and DisplaySingleProdCarousel must run
 * before the first measure pass, because onMeasure uses the pager and adapter that inflateView
 * creates. The inner ProductPagerAdapter builds each page from the product at its position, sizing
 * the image from _height. A page change, a height change or building the first page posts a flag
 * update, which shows or hides the flag badge for the current product. Tapping a page may record
 * metrics and then opens the product in a web view, while the shop all link opens a product list
 * for a term taken from the widget's link.
 */
package com.obvodex.android.library.widgets.cms;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvodex.android.library.HSNShop;
import com.obvodex.android.library.R;
import com.obvodex.android.library.constants.ColorConstants;
import com.obvodex.android.library.enumerator.CarouselFlagEnum;
import com.obvodex.android.library.enumerator.DeviceType;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.enumerator.ProductPriceType;
import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.helpers.ColorHlpr;
import com.obvodex.android.library.helpers.CoreMetricsHlpr;
import com.obvodex.android.library.helpers.IntentHlpr;
import com.obvodex.android.library.helpers.ProductHlpr;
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

/**
 * A carousel that shows one product per page in a view pager, with a header,
 * previous/next buttons, a product flag and a shop all link.
 * */
public class SingleProdCarousel extends RelativeLayout {

    private static final int VIEW_PAGER_ID = 1200;
    private static final int TEXT_VIEW_HEADER_ID = 100;
    /**
     * These page ids are bases, and each page adds its position to them, so page 2's topline gets
     * id 4 + 2 = 6.
     */
    private static final int VIEW_PAGER_IMAGE_ID = 3;
    private static final int VIEW_PAGER_TOPLINE_ID = 4;
    private static final int VIEW_PAGER_PRICE_ID = 5;
    private static final int VIEW_PAGER_RATINGS_ID = 6;
    private static final int VIEW_PAGER_TAG_LINE_ID = 7;
    /**
     * The pager is placed above the view with this id, which keeps it between the header and the
     * shop all link.
     */
    private static final int VIEW_SHOP_LINK_ID = 800;

    private static float _portScreenSizeMultiplier = -1;
    private static float _landScreenSizeMultiplier = -1;

    /**
     * Height in pixels that the page images are sized from; it starts as the constructor value and
     * is replaced by the measured height in onMeasure.
     */
    private int _height;
    /**
     * Bare hex digits with no '#', because every use prefixes '#' before Color.parseColor, which
     * throws on a string it can't parse.
     */
    private String _theme;

    private Widget _widget = null;
    private ArrayList<ProductWidget> _products = null;
    private Context ctx;

    private TextView headerTextView;
    private TextView textViewFlag;
    private LinearLayout linearLayoutFlag;

    private ViewPager viewPager;

    private GradientDrawable shapeDrawable;

    /**
     * Flag of the product whose flag was set most recently.
     */
    private CarouselFlagEnum _carouselFlagEnum;

    /**
     * The one adapter the pager uses; onMeasure sets it on the pager again to rebuild the pages.
     */
    private ProductPagerAdapter adapter;

    /**
     * Replaced by each page that shows ratings, so it holds only the ratings widget of the page
     * built last.
     */
    private RatingsWidget _ratingsWidget;

    private String _carouselType;

    /**
     * Recipe applied to the image on every page.
     */
    private static final ImageRecipe MDPI_PROD_IMAGE_RECEIPE = ImageRecipe.rocs1200;

    /**
     * Replaced by each page that is built, so it refers only to the image of the page built last.
     */
    private ProductImageWidget imageView;

    /**
     * Creates the carousel; call DisplaySingleProdCarousel to build its views.
     * @param context The current context.
     * @param widget Details on the widget we are building.
     * @param theme The theme color to use.
     * @param height The height to use when displaying the image.
    * */
    public SingleProdCarousel(Context context, Widget widget, String theme, int height) {
    	super(context);

        ctx = context;
        _widget = widget;
        // This list backs the page count, the offscreen page limit, the flags and every page's
        // contents.
        _products = widget.getProductWidgets();
        // An empty theme falls back to a fixed hex string so the '#'-prefixed color parses below
        // still get a value.
        _theme = GenHlpr.isStringEmpty(theme) ? "00a3e0" : theme;
        // The type drives whether pages show ratings or a tagline, and it is part of the metrics
        // tag on a page tap.
        _carouselType = widget.getType();
        _height = height;

    }

    /**
     * Rebuilds the pages when the measured height changes and then defers to the
     * super view to do the measurements.
     * @param widthMeasureSpec The passed width measure specs.
     * @param heightMeasureSpec The passed height measure specs.
     * */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pages are built with the image size taken from _height, so a new measured height needs
        // the pages to be built again; an unchanged height skips the rebuild.
        if(_height != MeasureSpec.getSize(heightMeasureSpec)) //only repopulate when needed
        {
            _height = MeasureSpec.getSize(heightMeasureSpec);
            // The current page is saved before the adapter is set again and restored after, so the
            // rebuild keeps the user on the same product.
            int currentItem = viewPager.getCurrentItem();
            setFlag(currentItem);
            adapter.notifyDataSetChanged();
            // Setting the adapter again discards the existing pages, and they are instantiated
            // again at the new height.
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentItem);

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Start the process of building the view.
     * */
    public void DisplaySingleProdCarousel() {
        // Each call adds a new set of child views to this layout.
        inflateView();
    }

    /**
     * Actually build the view by building each component in the view. The main component is the
     * view pager.
     * */
	private void inflateView() {

        LayoutParams params;

        setBackgroundColor(Color.WHITE);

        //
        //Previous icon
        //
        ImageView previousImageView = new ImageView(ctx);
        previousImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        previousImageView.setImageResource(R.drawable.scroll_previous);
        previousImageView.setAlpha(0.6f);
        // Both scroll buttons and the header take the theme color as their background.
        previousImageView.setBackgroundColor(Color.parseColor("#" + _theme));
        previousImageView.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View view) {
				previousPage();
			}
        });
        // Each button is 35 by 70 passed through the density helper and sits centered vertically
        // at its edge, over the pager.
        LayoutParams prevParams = new RelativeLayout.LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(35), HSNResHlpr.getDensityOnlyLayoutDimenInt(70));
        prevParams.addRule(ALIGN_PARENT_LEFT);
        prevParams.addRule(CENTER_VERTICAL);

        //
        //Next icon
        //
        ImageView nextImageView = new ImageView(ctx);
        nextImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        nextImageView.setImageResource(R.drawable.scroll_next);
        nextImageView.setAlpha(0.6f);
        nextImageView.setBackgroundColor(Color.parseColor("#" + _theme));
        nextImageView.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View view) {
				nextPage();
			}
        });
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(35), HSNResHlpr.getDensityOnlyLayoutDimenInt(70));
        nextParams.addRule(CENTER_VERTICAL);
        nextParams.addRule(ALIGN_PARENT_RIGHT);

        //
        //Header title
        //
        headerTextView = new TextView(ctx);
        headerTextView.setText(_widget.getTitle().toUpperCase());
        headerTextView.setBackgroundColor(Color.parseColor("#" + _theme));
        headerTextView.setTextColor(Color.WHITE);
        headerTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        headerTextView.setTextSize(22.0f); //TODO use a multiplier
        headerTextView.setId(TEXT_VIEW_HEADER_ID);
        headerTextView.setSingleLine(true);
        headerTextView.setPadding(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(5), 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(5));//TODO proportion this correctly based on density
        // The font is read from the app's assets; Typeface.createFromAsset throws if the file
        // can't be found.
        Typeface typeHeader = Typeface.createFromAsset(ctx.getAssets(), "fonts/avalon-medium-webfont.ttf");
        headerTextView.setTypeface(typeHeader, Typeface.NORMAL);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_BASELINE);
        params.addRule(ALIGN_PARENT_TOP);
        addView(headerTextView, params);

        //
        //View Pager
        //
        viewPager = new ViewPager(ctx);
        adapter = new ProductPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(HSNResHlpr.getDensityOnlyLayoutDimenInt(12));
        // The limit equals the product count, so every page stays built once created instead of
        // being destroyed and rebuilt as the user swipes.
        viewPager.setOffscreenPageLimit(_products.size());
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // These two rules place the pager between the header and the shop all link.
        params.addRule(BELOW, TEXT_VIEW_HEADER_ID);
        params.addRule(ABOVE, VIEW_SHOP_LINK_ID);
        params.setMargins(0, 0, 0, 0);
        addView(viewPager, params);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// This posts the flag update through setFlag, so the badge matches the page that
				// became current.
				setFlag(viewPager.getCurrentItem()); //set flag for scrolled product image
			}
        });

        viewPager.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Parents are asked not to intercept this gesture, which keeps swipes inside the
				// pager; returning false leaves the event to the pager's own handling.
				v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
			}        	
        });

        //
        //shop all link
        //
        TextView shopAllTextView = new TextView(ctx);
        shopAllTextView.setText("SHOP ALL >");
        shopAllTextView.setTextColor(Color.parseColor("#" + _theme));
        shopAllTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        shopAllTextView.setPadding(0, 0, 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(20));
        shopAllTextView.setTextSize(18.0f);
        shopAllTextView.setId(VIEW_SHOP_LINK_ID);
        Typeface typeShopAll = Typeface.createFromAsset(ctx.getAssets(), "fonts/Avalon-Bold-webfont.ttf");
        shopAllTextView.setTypeface(typeShopAll, Typeface.BOLD);
        shopAllTextView.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View view) {
				// the search term is the part of the link between the last '/' and the following '?'
				String shopAllTerm = _widget.getAllLink();
				// The search term is the text between the last '/' and the first '?' after it. For
				// "/shop/rings?x=1" the term is "rings". Without a '?' after its last '/', the
				// term runs to the end of the link.
				int lastSlashIndex = shopAllTerm.lastIndexOf("/");
				int queryIndex = shopAllTerm.indexOf("?", lastSlashIndex);
				String passedSearchTerm = shopAllTerm.substring(lastSlashIndex + 1, queryIndex < 0 ? shopAllTerm.length() : queryIndex);
				// The term is passed both as the search term and in the second text argument, with
				// empty strings in the other two and the default sort order.
				LinkHlpr.processLink(ctx, LinkType.ProductsViewLink, false, ProductHlpr.getProductListRefinement(passedSearchTerm, "",
																												 passedSearchTerm, "",
																												 SortType.getDefault().toString()));
			}
        });
        LayoutParams shopAllParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        shopAllParams.addRule(ALIGN_BASELINE);
        shopAllParams.addRule(BELOW, VIEW_PAGER_ID);
        shopAllParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(shopAllTextView, shopAllParams);

        //
        //Flag
        //
        linearLayoutFlag = new LinearLayout(ctx);
        linearLayoutFlag.setOrientation(LinearLayout.VERTICAL);
        // Fixed id for the flag container.
        linearLayoutFlag.setId(950);
        linearLayoutFlag.setGravity(Gravity.CENTER_VERTICAL);

        // The flag sits at the left edge just below the header, over the top left of the pager.
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutFlag.setBackgroundResource(R.drawable.rounded_corner);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(BELOW, TEXT_VIEW_HEADER_ID);
        params.setMargins(HSNResHlpr.getDensityOnlyLayoutDimenInt(2), HSNResHlpr.getDensityOnlyLayoutDimenInt(2),0,0);

        textViewFlag = new TextView(ctx);
        textViewFlag.setTextColor(Color.WHITE);
        // Flag text can span two lines, which suits the labels in SetFlag that split on a br tag.
        textViewFlag.setMaxLines(2);
        textViewFlag.setGravity(Gravity.CENTER_VERTICAL);
        textViewFlag.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(5), 0, 0, 0);//TODO proportion this correctly based on density

        linearLayoutFlag.addView(textViewFlag);
        // The flag stays hidden until SetFlag finds a flag name it shows.
        linearLayoutFlag.setVisibility(View.GONE);
        // The rounded background drawable itself is kept, so SetFlagProperties recolors the flag
        // background in place.
        shapeDrawable = (GradientDrawable) linearLayoutFlag.getBackground();
        addView(linearLayoutFlag, params);

        // The buttons are added last, so they are drawn on top of the pager and the flag.
        addView(previousImageView, prevParams);
        addView(nextImageView, nextParams);
    }

    /**
     * Display the next page in the carousel.
     * */
    private void nextPage() {
        int current = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        int next = current + 1;
        // Moving past the last page wraps around; with 5 pages and current page 4, next becomes 0.
        if (next >= count) next = 0;
        viewPager.setCurrentItem(next, true);
    }

    /**
     * Display the previous page in the carousel.
     * */
    private void previousPage() {
        int current = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        int previous = current - 1;
        // Moving before the first page wraps around; with 5 pages and current page 0, previous
        // becomes 4.
        if (previous < 0) previous = count - 1;
        viewPager.setCurrentItem(previous, true);
    }

    /**
     * Posts an update of the flag for the product at the given position.
     * @param position The position.
    * */
	public void setFlag(final int position)
	{
		// The Handler binds to the calling thread's looper, so this must run on a thread with a
		// looper, such as the UI thread.
		Handler handler = new Handler();
		final Runnable r = new Runnable()
		{
			public void run()
			{
				SetFlag(position);
			}
		};

		// Posting defers SetFlag until the current work, such as a layout pass or building a page,
		// has finished.
		handler.post(r);
	}
    
    /**
     * Get the height to use in displaying the carousel image.
     * @param percent The fraction of the carousel height.
     * @return The height in pixels.
    * */
    private int GetHeight(double percent)
    {
    	// The fraction is applied to the last measured height and truncated; a height of 800 at
    	// 0.45 gives 360, and at 0.55 gives 440.
    	return (int)(_height*percent);
    }

    /**
     * Shows the flag with the given html text and colors.
     * @param text The html text of the flag.
     * @param gradientColors The gradient colors used from Jelly Bean on.
     * @param gradientColor The solid color used before Jelly Bean.
    * */
    private void SetFlagProperties(String text, int[] gradientColors, int gradientColor)
    {
        // Every known flag shows the badge, because a flag that is hidden from an earlier page
        // must reappear for this one.
        if (linearLayoutFlag.getVisibility() == View.GONE)
        {
            linearLayoutFlag.setVisibility(View.VISIBLE);
        }
        // The flag text is HTML, so line breaks and bold come from the br and strong tags.
        textViewFlag.setText(Html.fromHtml(text));

        // GradientDrawable.setColors exists only from Jelly Bean on, so older versions get the
        // single solid color instead of the gradient.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            shapeDrawable.setColors(gradientColors);
        }
        else
        {
            shapeDrawable.setColor(gradientColor);
        }
    }

    /**
     * Shows or hides the flag for the product at the given position.
     * @param position The position.
     * */
    private void SetFlag(int position)
    {
        // A missing or empty flag name hides the badge in the else branch below.
        Boolean flagEmpty = GenHlpr.isStringEmpty(_products.get(position).getFlagName());

        if(!flagEmpty)
        {
            // The flag name is mapped to an enum value; any value with no case below falls to
            // default and hides the badge.
            _carouselFlagEnum = CarouselFlagEnum.fromString(_products.get(position).getFlagName());
            switch (_carouselFlagEnum)
            {
                case PreSale:
                    SetFlagProperties("<strong>PRE-ORDER</strong>",ColorConstants.PRODUCT_FLAG_PRESALE_COLORS, -10630145);
                    break;
                case SoldOut:
                    SetFlagProperties("SOLD<br><strong>OUT</strong>",ColorConstants.PRODUCT_FLAG_SOLD_OUT_COLORS, -9392581);
                    break;
                case TodaysSpecial:
                    SetFlagProperties("TODAY'S<br><strong>SPECIAL</strong>",ColorConstants.PRODUCT_FLAG_TODAY_SPECIAL_COLORS, -5500656);
                    break;
                case ThisDayOnly:
                    SetFlagProperties("THIS DAY<br><strong>ONLY</strong>",ColorConstants.PRODUCT_FLAG_THIS_DAY_ONLY_COLORS, -5500656);
                    break;
                case TSPresale:
                    SetFlagProperties("TODAY'S SPECIAL<br><strong>PRESALE</strong>",ColorConstants.PRODUCT_FLAG_TS_PRESALE_COLORS, -5500656);
                    break;
                case DailyFix:
                    SetFlagProperties("DAILY<br><strong>FIX</strong>",ColorConstants.PRODUCT_FLAG_DAILY_FIX_COLORS, -16777216);
                    break;
                case BonusBuy:
                    SetFlagProperties("BONUS<br><strong>BUY</strong>",ColorConstants.PRODUCT_FLAG_BONUS_BUY_COLORS, -10630145);
                    break;
                case ShowStopper:
                    SetFlagProperties("SHOW<br><strong>STOPPER</strong>",ColorConstants.PRODUCT_FLAG_SHOW_STOPPER_COLORS, -5801016);
                    break;
                case Clearance:
                    SetFlagProperties("<strong>CLEARANCE</strong>",ColorConstants.PRODUCT_FLAG_CLEARANCE_COLORS, -5500656);
                    break;
                case CustomerPick:
                    SetFlagProperties("CUSTOMER<br><strong>PICK</strong>",ColorConstants.PRODUCT_FLAG_CUSTOMER_PICK_COLORS, -10630145);
                    break;
                case HsnEvent:
                    SetFlagProperties("STORE<br><strong>EVENT</strong>",ColorConstants.PRODUCT_FLAG_HSN_EVENT_COLORS, -9188352);
                    break;
                case Extras:
                    SetFlagProperties("<strong>EXTRAS</strong>",ColorConstants.PRODUCT_FLAG_EXTRAS_COLORS, -10630145);
                    break;
                case Waitlist:
                    SetFlagProperties("<strong>WAITLIST</strong>",ColorConstants.PRODUCT_FLAG_WAIT_LIST_COLORS, -9392581);
                    break;
                default:
                    linearLayoutFlag.setVisibility(View.GONE);
                    break;
            }
        }
        else//flag empty
        {
            linearLayoutFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter class to provide methods used in the product carousel.
     * */
    private class ProductPagerAdapter extends PagerAdapter {

        /**
         * Determine the number of pages to use in the adapter.
         * */
		@Override
        public int getCount() {
            // The page count is the product count, which also bounds the positions used in
            // instantiateItem.
            return _products.size();
        }

        /**
         * Check whether the view is the page object.
         * @param view The current view.
         * @param object The page object returned by instantiateItem.
         * */
        @Override
        public boolean isViewFromObject(View view, Object object) {
        	// The page object is the page's root layout itself, so a plain identity check matches
        	// a view to its page.
        	return view == ((RelativeLayout) object);
        }

        /**
         * Create the object at the specified position.
         * @param container The current view group container.
         * @param position An integer that represents the position we are checking.
         * */
        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            RelativeLayout relativeLayout;
            RelativeLayout.LayoutParams params;
            RelativeLayout.LayoutParams lp1;

            // In portrait the image takes 45% of the carousel height, and in landscape 55%.
            double imagePercent = 0.45;

            if(position == 0)
            {
                // Position 0 is the page shown first, so its flag is posted when it is built
                // instead of waiting for a page change.
                setFlag(position);
            }

            int height = 0;

            if(SingleProdCarousel.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                height = GetHeight(.55);
            }
            else
            {
                height = GetHeight(imagePercent);
            }

            // Each page gets its own RelativeLayout, and BELOW rules are resolved among the
            // children of that layout, so offset ids that repeat across pages still refer to the
            // same page's views.
            relativeLayout = new RelativeLayout(ctx);

            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_LEFT);

            lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp1.addRule(CENTER_IN_PARENT);
            // The topline is placed below this page's image, whose id is the same base plus
            // position.
            lp1.addRule(BELOW, VIEW_PAGER_IMAGE_ID + position);

            //
            //Topline
            //
            TextView topLine = new TextView(ctx);
            topLine.setText(_products.get(position).getTopLine());
            topLine.setId(VIEW_PAGER_TOPLINE_ID + position);
            topLine.setTextSize(20.0f);//TODO use a multiplier
            topLine.setGravity(Gravity.CENTER);
            topLine.setTextColor(0xFF686868);
            Typeface typeAvalon = Typeface.createFromAsset(ctx.getAssets(), "fonts/avalon-medium-webfont.ttf");
            topLine.setTypeface(typeAvalon, Typeface.NORMAL);
            topLine.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(25), HSNResHlpr.getDensityOnlyLayoutDimenInt(5), HSNResHlpr.getDensityOnlyLayoutDimenInt(20), 0);
            topLine.setLayoutParams(lp1);

            // The callback ignores load failures, so a page whose image fails still shows its
            // text.
            imageView = new ProductImageWidget(ctx, new BaseImageWidget.ImageCallback() {
                @Override
                public void imageFailedLoad(String imageUrl) {
                }
            }, false, 1);
            lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp1.addRule(CENTER_HORIZONTAL);
            lp1.addRule(ALIGN_PARENT_TOP);
            lp1.setMargins(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(20), 0, 0);
            imageView.setLayoutParams(lp1);
            imageView.setId(position + VIEW_PAGER_IMAGE_ID);
            imageView.setImageReceipe(MDPI_PROD_IMAGE_RECEIPE);
	        relativeLayout.addView(imageView);
	        // The image loads lazily from the product's full image URI, with the product identity
	        // passed along.
	        HSNImageHlpr.loadLazyImageByFullUrl_5_8_0(imageView, _products.get(position).getImageLink().getUri(), _products.get(position).getIdentity());
            // The same params object was already set on the image, so these sizes take effect at
            // layout and make the image a square of the computed height.
            lp1.height = height;
            lp1.width = height;

            relativeLayout.setOnClickListener(new OnClickListener()
            {
    			@Override
    			public void onClick(View view)
    			{
                    // The context is cast to Activity to read the intent that opened the screen,
                    // so this carousel must be created with an Activity context.
                    RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(((Activity) ctx).getIntent());
                    // if intent refinementIntentHelper referrer is not null then record cm's
                    if (refinementIntentHelper.getReferrer() != null)
                    {
                        // If the intent has no metrics page id, the store id is used in its place.
                        String pi = refinementIntentHelper.getCoreMetricsPi();

                        if(GenHlpr.isStringEmpty(pi))
                        {
                            pi = refinementIntentHelper.getStoreId();
                        }

                        String cg = refinementIntentHelper.getCoreMetricsCg();

                        if(GenHlpr.isStringEmpty(cg))
                        {
                            // If the intent has no metrics category, the refinement is formatted
                            // as text and used in its place.
                            cg = String.format("%s", refinementIntentHelper.getRefinement());
                        }

                        //remove special characters from carousel type and title
                        String categoryName = _carouselType.toUpperCase().replaceAll("[^A-Za-z0-9()\\[\\]]", "");
                        // Only letters, digits, parentheses and square brackets are kept; a title
                        // of "New & Hot!" becomes "NEWHOT".
                        String widgetTitle = _widget.getTitle().toUpperCase().replaceAll("[^A-Za-z0-9()\\[\\]]", "");
                        // Parts are joined with "-_-", so a type of "SingleProd" and that title
                        // give "SINGLEPROD-_-NEWHOT-_-Product" before URL encoding is applied to
                        // the first two parts.
                        String cm_re = UrlEncodingHlpr.addUrlEncoding(categoryName) + "-_-" + UrlEncodingHlpr.addUrlEncoding(widgetTitle) + "-_-" + "Product";
                        String gotoUrl = "http://www.shop.example";
                        // The same tag is passed both as the cm_sp query value and as the cm_re
                        // value.
                        CoreMetricsHlpr.recordCoreMetricsManualLink(ctx, pi, cg, gotoUrl, gotoUrl, "?cm_sp=" + cm_re, "&cm_re=" + cm_re);
                    }

                    // The product path gets the base mobile API URL, and its "%s" is then filled
                    // with the product identity.
                    String mobileUrl = UrlHlpr.addBaseMobileApiUrl("/m/product/%s");
                    String storeUrl = String.format(mobileUrl, _products.get(position).getIdentity());	

                    // The product page opens in a web view whether or not metrics were recorded.
                    LinkHlpr.processLink(getContext(), LinkType.WebViewLink, false, IntentHlpr.getWebViewIntent(storeUrl, false));
    			}        	
            });

            LinearLayout layoutPrice = new LinearLayout(ctx); 

            layoutPrice.setOrientation(LinearLayout.HORIZONTAL);
            // The price row id is the price base plus position, so the rating and tagline rows
            // below can anchor to it.
            layoutPrice.setId(position + VIEW_PAGER_PRICE_ID);
            layoutPrice.setPadding(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(10), 0, 0);//TODO multiplier
            layoutPrice.setGravity(Gravity.CENTER);

            LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp4.addRule(CENTER_HORIZONTAL);
            lp4.addRule(BELOW, VIEW_PAGER_TOPLINE_ID + position);
            layoutPrice.setLayoutParams(lp4);
            // A non-null tier2 price means the tier1 price is shown in red with tier2 beside it
            // struck through.
            boolean hasStrikeThroughPrice = ( _products.get(position).getPrice().getTier2() != null);

            // a tier1 price containing "-" is a price range; no strike-through price is shown for it
            boolean isMatrixProduct = (_products.get(position).getPrice().getTier1().indexOf("-") > 0);

            float primaryPriceFontSize;
            float secondaryPriceFontSize;

            // Phones get 14 and 11 for the price sizes, other devices get 16 and 13.
            if(HSNShop.getDeviceType() == DeviceType.Phone)
            {
                primaryPriceFontSize = 14.0f;
                secondaryPriceFontSize = 11.0f;
            }
            else
            {
                primaryPriceFontSize = 16.0f;
                secondaryPriceFontSize = 13.0f;
            }

            // With a strike-through price each price takes half the row's width; otherwise the
            // single price takes a weight of 1.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, hasStrikeThroughPrice ? 0.5f : 1);
            TextView price = new TextView(ctx);
            price.setText(_products.get(position).getPrice().getTier1());
            price.setTextSize(primaryPriceFontSize);
            price.setTypeface(null, Typeface.BOLD);

            // In a split row the sale price is right-aligned and the struck price left-aligned, so
            // they meet at the center; a price range stays centered because no struck price is
            // shown for it.
            if (hasStrikeThroughPrice) {
                price.setTextColor(Color.RED);

                if (isMatrixProduct) {
                    price.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                } else {
                    price.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                }
            }
            else {
                price.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // Without a strike-through price, the color comes from the price color helper for
                // the "price" type.
                int priceColor = ColorHlpr.getPriceColor(ProductPriceType.fromString("price"));
                price.setTextColor(priceColor);
            }

            price.setPadding(0, 0, HSNResHlpr.getDensityOnlyLayoutDimenInt(10), 0);
            price.setLayoutParams(lp);
            layoutPrice.addView(price);

            // The struck price is added only for a single price that has a tier2 value.
            if (hasStrikeThroughPrice && !isMatrixProduct) {
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f);
                TextView strPrice = new TextView(ctx);
                strPrice.setText(_products.get(position).getPrice().getTier2());
                strPrice.setTextSize(secondaryPriceFontSize);
                strPrice.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                strPrice.setTextColor(Color.BLACK);
                strPrice.setTypeface(null, Typeface.BOLD);
                // The existing paint flags are kept and the strike-through flag is added to them.
                strPrice.setPaintFlags(strPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                strPrice.setPadding(HSNResHlpr.getDensityOnlyLayoutDimenInt(10), 0, 0, 0);
                strPrice.setLayoutParams(lp3);
                layoutPrice.addView(strPrice);
            }

            // if the carousel type contains rating display ratings under price
            if(_carouselType.toLowerCase().indexOf("rating") > 0)
            {
                LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The ratings row is built when the lowered carousel type contains "rating" at an
                // index above zero, and it sits below this page's price row.
                _ratingsWidget = new RatingsWidget(ctx, false, HSNResHlpr.getAppScreenSizeMultipler2());
                _ratingsWidget.setId(position + VIEW_PAGER_RATINGS_ID);
                _ratingsWidget.setPadding(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(15), 0, 0);

                LayoutParams lp6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp6.addRule(BELOW, VIEW_PAGER_PRICE_ID + position);
                lp6.addRule(CENTER_HORIZONTAL);
                relativeLayout.addView(_ratingsWidget, lp6);
                // The widget is filled with the product's rating count and average.
                _ratingsWidget.populate(_products.get(position).getRating().getCount(), _products.get(position).getRating().getAverage());
            }

            // if the carousel type contains tagline display tagline under price
            if(_carouselType.toLowerCase().indexOf("tagline") > 0)
            {
                // The tagline row is built when the lowered carousel type contains "tagline" at an
                // index above zero, and it is placed below this page's price row.
                TextView tagLineTextView = new TextView(ctx);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params2.addRule(BELOW, VIEW_PAGER_PRICE_ID + position);
                params2.addRule(CENTER_IN_PARENT);

                tagLineTextView.setId(position + VIEW_PAGER_TAG_LINE_ID);
                tagLineTextView.setTextColor(0xFF686868);
                tagLineTextView.setTextSize(18.0f);//TODO size multiplier
                tagLineTextView.setPadding(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(15), 0, 0);
                Typeface typeRoboto = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Bold.ttf");

                tagLineTextView.setTypeface(typeRoboto);
                tagLineTextView.setGravity(Gravity.CENTER);
                tagLineTextView.setText(_products.get(position).getTagLine());
                relativeLayout.addView(tagLineTextView, params2);
            }

            // The topline and price row are added last; positions come from the id rules, not from
            // the order in which views are added.
            relativeLayout.addView(topLine);
            relativeLayout.addView(layoutPrice);

            ((ViewPager) container).addView(relativeLayout);

            // The returned layout is the key the pager later passes to isViewFromObject and
            // destroyItem.
            return relativeLayout;
        }

        /**
         * Destroy an item in the viewpager.
         * @param container The current view group container.
         * @param position An integer that represents the position we are checking.
         * @param object The page object to remove.
         * */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	((ViewPager) container).removeView((RelativeLayout) object);
        }
    }
}
