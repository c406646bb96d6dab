/*
 * Adapts simple products into grid cells that stack an alternate-image flipper, a price, a ratings
 * widget and a special callout. getView reuses or builds a cell, hides the three lower widgets and
 * fills the flipper. Unless the adapter is image-only, it then chooses at most one of callout or
 * ratings and shows the price in one or two lines. Sizes and paddings are mdpi values scaled by
 * the screen-size multiplier, and the cell layout depends on fixed view ids chained by BELOW
 * rules.
 */
package com.obvodex.android.library.adapters.products;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvodex.android.library.enumerator.ProductFlagEnum;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.products.ProductFlag;
import com.obvodex.android.library.models.products.ReviewInfo;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.product.SimpleProdPriceWidget;
import com.obvodex.android.library.widgets.product.SimpleProdSpecialCalloutWidget;
import com.obvodex.android.library.widgets.product.altimages.AltImageAbsListViewFlipper;
import com.obvodex.android.library.widgets.ratings.RatingsWidget;

import java.util.ArrayList;

public class SimpleProdGridGalleryAdptV2 extends SimpleProductBaseAdpt {
	/**
	 * Padding values are mdpi units, scaled through the screen-size multiplier when applied.
	 */
	private static final int MDPI_PADDING = 2;
	private static final int MDPI_BOTTOM_PADDING = 10;
	private static final int PRODUCT_PRICE_2_LINE_PADDING = 2;
	private static final int PRODUCT_PRICE_MAX_LINES = 2;

	private final boolean _imageOnly;
	private final float _screenSizeMultiple;

	private final int _price2LinePadding;
	/**
	 * mdpi image size; its width also sets the width of the price and callout views, so their text
	 * wraps at the image width.
	 */
	private final Dimen _knownImageDimen;

	public SimpleProdGridGalleryAdptV2(final Context ctx, final ArrayList<SimpleProduct> simpleProducts, final Dimen mdpiImageDimen, final boolean imageOnly, final float screenSizeMultiple) {
		super(ctx, simpleProducts);
		_screenSizeMultiple = screenSizeMultiple;
		_imageOnly = imageOnly;
		_knownImageDimen = mdpiImageDimen;
		// Computed once here because every flex-price bind reuses it as the price's bottom
		// padding.
		_price2LinePadding = HSNResHlpr.getScreenSizeLayoutDimenInt(PRODUCT_PRICE_2_LINE_PADDING, _screenSizeMultiple);
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {

		SimpleProdsImgGridView cellView = (SimpleProdsImgGridView) view;
		if (cellView == null)
			cellView = new SimpleProdsImgGridView(getContext(), parent);
		if (getCount() > position) {
			final SimpleProduct simpleProduct = getItem(position);

			if (simpleProduct != null) {

				if (simpleProduct.getIsSeleceted())
					cellView.setTag(String.format("selected_%s", position));
				else
					cellView.setTag("not_selected");

				final AltImageAbsListViewFlipper altImageFlipper = cellView.getAltImageFlipper();
				final SimpleProdPriceWidget productPrice = cellView.getProductPriceView();
				final SimpleProdSpecialCalloutWidget productSpecial = cellView.getProductSpecialView();
				final RatingsWidget ratingsWidget = cellView.getRatingsWidget();

				// A recycled cell may still show widgets from a previous product, so all three are
				// hidden before anything is populated; the price is made visible again below.
				cellView.hideViews();
				altImageFlipper.populate(simpleProduct);

				if (!_imageOnly) {

					final ProductFlag specialsFlag = simpleProduct.getHighPriorityProductFlag();
					ProductFlagEnum specialFlagEnm = null;
					if (specialsFlag != null) {
						specialFlagEnm = specialsFlag.getProductFlagEnum();
					}

					int reviewCnt = 0;
					final ReviewInfo revInfo = simpleProduct.getReviewInfo();
					if (revInfo != null) {
						reviewCnt = revInfo.getTotalCount();
					}

					// Stays false in the callout and ratings branches, so those products get a
					// one-line price.
					boolean isFlexPrice = false;
					final int matrixItemsCnt = simpleProduct.getMatrixItemsCount();
					// Sold-out and free-shipping flags take precedence over
					// ratings and flex pay.
					if (specialFlagEnm != null && specialFlagEnm == ProductFlagEnum.SoldOut || specialFlagEnm == ProductFlagEnum.FreeShipping)
						productSpecial.populate(specialsFlag);
					else if (matrixItemsCnt > 0 && reviewCnt > 0)
						ratingsWidget.populate(simpleProduct.getReviewInfo());
					else {
						// Reached when no sold-out or free-shipping flag applies and the product
						// lacks either matrix items or reviews. A flexpay code above 1 forces the
						// flex price; otherwise a known flag other than Unknown gets the callout,
						// and anything else falls back to the flex price. E.g. flexpay code 1 with
						// no flag gives a two-line flex price.
						if(simpleProduct.getFlexpayCD() > 1)
							isFlexPrice = true;
						else if (specialFlagEnm != null && specialFlagEnm != ProductFlagEnum.Unknown)
							productSpecial.populate(specialsFlag);
						else
							isFlexPrice = true;
								
					}
						

					// setup pricing
					if (isFlexPrice) {
						// Both branches set lines and padding explicitly because a recycled view
						// may carry the other branch's settings.
						productPrice.setMaxLines(PRODUCT_PRICE_MAX_LINES);
						productPrice.setLines(PRODUCT_PRICE_MAX_LINES);
						productPrice.populatePriceWithFlexPay(simpleProduct);
						productPrice.setPadding(0, 0, 0, _price2LinePadding);
					} else {
						productPrice.setMaxLines(1);
						productPrice.setLines(1);
						productPrice.populatePrice(simpleProduct);
						productPrice.setPadding(0, 0, 0, 0);
					}

					productPrice.setVisibility(View.VISIBLE);

				}

			}
		}

		return cellView;
	}

	private class SimpleProdsImgGridView extends RelativeLayout {
		private AltImageAbsListViewFlipper _altImageFlipper;
		private SimpleProdPriceWidget _productPriceView;
		private SimpleProdSpecialCalloutWidget _productSpecialView;
		private RatingsWidget _ratingsWidget;

		public SimpleProdsImgGridView(final Context ctx, final ViewGroup parent) {
			super(ctx);
			inflateView(ctx, parent);
		}

		private void inflateView(final Context ctx, final ViewGroup parent) {

			setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());

			// Sides and top use the 2-unit padding and the bottom the 10-unit padding, both scaled
			// by the multiplier.
			final int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PADDING, _screenSizeMultiple);
			setBackgroundColor(Color.WHITE);
			setPadding(padding, padding, padding, HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_BOTTOM_PADDING, _screenSizeMultiple));

			_altImageFlipper = new AltImageAbsListViewFlipper(ctx, null, parent, _screenSizeMultiple, null, _knownImageDimen);
			// These ids are what the BELOW rules reference to stack flipper, price, ratings and
			// callout in that order; changing one means changing the rule that points at it.
			_altImageFlipper.setId(561314);
			RelativeLayout.LayoutParams marParms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			marParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
			marParms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			addView(_altImageFlipper, marParms);

			_productPriceView = new SimpleProdPriceWidget(ctx, false, _screenSizeMultiple);
			_productPriceView.setId(561315);
			_productPriceView.setGravity(Gravity.CENTER_HORIZONTAL);
			// Starts at two lines; getView resets the line count for each product.
			_productPriceView.setMaxLines(PRODUCT_PRICE_MAX_LINES);
			_productPriceView.setLines(PRODUCT_PRICE_MAX_LINES);

			// Width is the known image width scaled by the multiplier, so the price sits under the
			// image at its width.
			final RelativeLayout.LayoutParams priceViewParm = new LayoutParams(HSNResHlpr.getScreenSizeLayoutDimenInt(_knownImageDimen.getWidthInt(), _screenSizeMultiple), LayoutParams.WRAP_CONTENT);
			priceViewParm.addRule(RelativeLayout.BELOW, 561314);
			addView(_productPriceView, priceViewParm);

			_ratingsWidget = new RatingsWidget(getContext(), false, _screenSizeMultiple);
			_ratingsWidget.setId(561316);
			final RelativeLayout.LayoutParams _ratingsParms = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_ratingsParms.addRule(RelativeLayout.BELOW, 561315);
			_ratingsParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addView(_ratingsWidget, _ratingsParms);

			_productSpecialView = new SimpleProdSpecialCalloutWidget(ctx, _screenSizeMultiple);
			_productSpecialView.setGravity(Gravity.CENTER_HORIZONTAL);

			final RelativeLayout.LayoutParams specialViewParm = new LayoutParams(HSNResHlpr.getScreenSizeLayoutDimenInt(_knownImageDimen.getWidthInt(), _screenSizeMultiple), LayoutParams.WRAP_CONTENT);
			// The callout has no id since nothing is placed below it.
			specialViewParm.addRule(RelativeLayout.BELOW, 561316);
			addView(_productSpecialView, specialViewParm);

		}

		public AltImageAbsListViewFlipper getAltImageFlipper() {
			return _altImageFlipper;
		}

		public SimpleProdPriceWidget getProductPriceView() {
			return _productPriceView;
		}

		public SimpleProdSpecialCalloutWidget getProductSpecialView() {
			return _productSpecialView;
		}

		public RatingsWidget getRatingsWidget() {
			return _ratingsWidget;
		}

		/**
		 * Called at the start of each bind so widgets shown for an earlier product do not linger.
		 */
		public void hideViews() {
			_productPriceView.setVisibility(View.GONE);
			_productSpecialView.setVisibility(View.GONE);
			_ratingsWidget.setVisibility(View.GONE);
		}
	}
}
