/*
 * Each cell is built once per recycled view and rebound through populate, which records the cell's
 * position before loading. That position is the state the cell's parts share: the failure callback
 * flags the product at it, and the arrows select the items either side of it. The image box size
 * and the recipe loaded into it are fixed for the whole adapter at construction, so every cell
 * lays out its image, arrows and text the same way. The arrows and text block exist only when
 * their flags were set at construction.
 */
package com.obvodex.android.library.adapters.products;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.constants.Constants;
import com.obvodex.android.library.constants.ids.WidgetIds;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.images.BaseImageWidget;
import com.obvodex.android.library.widgets.images.IconImage;
import com.obvodex.android.library.widgets.images.ProductImageWidget;
import com.obvodex.android.library.widgets.product.SimpleProdNameWidget;
import com.obvodex.android.library.widgets.product.SimpleProdPriceWidget;
import com.obvodex.android.library.widgets.ratings.RatingsWidget;

import java.util.ArrayList;

/**
 * Adapter with one product image per item, for a Gallery (one item across the full width) or a
 * horizontal strip. Optionally each item has prev/next arrows that select the neighbouring item,
 * and a text block with name, price and ratings under the image. A failed image is remembered on
 * the product, so later binds show the missing-image drawable without another load.
 */
public class SimpleProdsImageAdpt extends SimpleProductBaseAdpt {
	/**
	 * MDPI sizes; each is scaled by the screen size multiple before use.
	 */
	private static final int MDPI_PADDING = 5;
	private static final int MDPI_ARROW_SIZE = 40;
	private static final int NAME_MAX_LINES = 2;

	private final boolean _showArrows;
	private final boolean _showText;
	private final float _screenSizeMultiple;
	private final ImageRecipe _knownImageReceipe;
	private final Dimen _knownImageDimen;

	public SimpleProdsImageAdpt(final Context ctx, final ArrayList<SimpleProduct> simpleProducts, final ImageRecipe mdpiImageReceipe, final boolean showArrows, final boolean showText, final float screenSizeMultiple) {
		super(ctx, simpleProducts);
		_showArrows = showArrows;
		_showText = showText;
		_screenSizeMultiple = screenSizeMultiple;
		// The MDPI recipe is scaled to this screen, and the recipe nearest that size is loaded.
		_knownImageDimen = HSNResHlpr.getScreenSizeImageLayoutDimen(new Dimen(mdpiImageReceipe.width(), mdpiImageReceipe.height()), screenSizeMultiple);
		// The scaled dimen sizes every cell's image box and centres the arrows; the looked-up
		// recipe is only given to the placeholder.
		_knownImageReceipe = ImageRecipe.lookup(_knownImageDimen);
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {

		// The cast holds because recycled views passed back here are cells this adapter built.
		SimpleProdsImageView cellView = (SimpleProdsImageView) view;
		if (cellView == null)
			cellView = new SimpleProdsImageView(getContext(), parent);
		// A position at or past the count returns the cell unbound, still showing whatever it held
		// before.
		if (getCount() > position) {
			final SimpleProduct simpleProduct = getItem(position);

			if (simpleProduct != null) {

				// Selected cells get a tag carrying their position; all others share the one
				// not-selected tag.
				if (simpleProduct.getIsSeleceted())
					cellView.setTag(String.format(Constants.SELECTED_TAG_FORMAT, position));
				else
					cellView.setTag(Constants.NOT_SELECTED_TAG_FORMAT);

				cellView.populate(simpleProduct, position);
			}
		}

		return cellView;
	}

	private class SimpleProdsImageView extends RelativeLayout {
		private ProductImageWidget _image;
		private IconImage _prevArrow = null;
		private IconImage _nextArrow = null;
		private SimpleProdNameWidget _productName = null;
		private SimpleProdPriceWidget _productPrice = null;
		private RatingsWidget _ratingsWidget = null;
		/**
		 * Stays -1 until the first populate, and the callback and arrows read it at event time.
		 */
		private int _position = -1;

		public SimpleProdsImageView(final Context ctx, final ViewGroup parent) {
			super(ctx);
			setBackgroundColor(Color.WHITE);
			final int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PADDING, _screenSizeMultiple);
			setPadding(padding, padding, padding, padding);
			// A Gallery item would otherwise only wrap its content.
			if (parent instanceof Gallery)
				setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			// On a failed load the item shows the missing-image drawable and flags the product at
			// its current position; an item never bound keeps position -1 and flags nothing.
			_image = new ProductImageWidget(ctx, new BaseImageWidget.ImageCallback() {
				@Override
				public void imageFailedLoad(String imageUrl) {
					// The missing drawable is built for the image's own recipe, so it fits the
					// same box as a loaded image.
					_image.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_image.getImageReceipe()));
					if (_position != -1)
						getItem(_position).setImageFailedLoad();
				}
			}, false, _screenSizeMultiple);
			_image.setId(WidgetIds.SIMPLEPRODUCTIMGALADPT_PRODUCT_IMAGE_ID);
			_image.setBackgroundColor(Color.WHITE);
			// A fixed width and height keep the image box the same size before, during and after
			// loading.
			RelativeLayout.LayoutParams relParams = new LayoutParams(_knownImageDimen.getWidthInt(), _knownImageDimen.getHeightInt());
			relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			addView(_image, relParams);
			_image.setImagePlaceHolder(_knownImageReceipe, _knownImageDimen);

			if (_showArrows) {
				_prevArrow = addArrow(ctx, WidgetIds.SIMPLEPRODUCTIMGALADPT_PREV_1_ID, RelativeLayout.ALIGN_PARENT_LEFT, R.drawable.gray_arrow_left);
				_prevArrow.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((AdapterView<?>) parent).setSelection(_position - 1);
					}
				});
				_nextArrow = addArrow(ctx, WidgetIds.SIMPLEPRODUCTIMGALADPT_NEXT_1_ID, RelativeLayout.ALIGN_PARENT_RIGHT, R.drawable.gray_arrow_right);
				_nextArrow.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((AdapterView<?>) parent).setSelection(_position + 1);
					}
				});
			}

			if (_showText) {
				LinearLayout textLayout = new LinearLayout(ctx);
				textLayout.setId(WidgetIds.SIMPLEPRODUCTIMGALADPT_TEXT_LAYOUT_ID);
				textLayout.setOrientation(LinearLayout.VERTICAL);
				textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				relParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Placing the text below the image relies on the id set on the image earlier in
				// this constructor.
				relParams.addRule(RelativeLayout.BELOW, WidgetIds.SIMPLEPRODUCTIMGALADPT_PRODUCT_IMAGE_ID);
				addView(textLayout, relParams);

				_productName = new SimpleProdNameWidget(ctx, true, NAME_MAX_LINES);
				_productName.setId(WidgetIds.SIMPLEPRODUCTIMGALADPT_PRODUCT_NAME_ID);
				_productName.setGravity(Gravity.CENTER_HORIZONTAL);
				textLayout.addView(_productName);

				_productPrice = new SimpleProdPriceWidget(ctx, false, _screenSizeMultiple);
				_productPrice.setId(WidgetIds.SIMPLEPRODUCTIMGALADPT_PRODUCT_PRICE_ID);
				_productPrice.setGravity(Gravity.CENTER_HORIZONTAL);
				textLayout.addView(_productPrice);

				_ratingsWidget = new RatingsWidget(ctx, false, _screenSizeMultiple);
				_ratingsWidget.setId(WidgetIds.SIMPLEPRODUCTIMGALADPT_RATINGS_LAYOUT_ID);
				textLayout.addView(_ratingsWidget);
			}
		}

		/**
		 * An arrow at one side, centred on the image's height.
		 */
		private IconImage addArrow(final Context ctx, final int id, final int sideRule, final int drawableRes) {
			final Dimen arrowDimen = new Dimen(MDPI_ARROW_SIZE, MDPI_ARROW_SIZE);
			IconImage arrow = new IconImage(ctx, false, _screenSizeMultiple);
			arrow.setId(id);
			RelativeLayout.LayoutParams relParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			relParams.addRule(sideRule);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// The gap above the arrow is half of what the image height leaves after the scaled
			// arrow height; for an image 200 high and an arrow scaled to 60, the margin is (200 -
			// 60) / 2 = 70.
			relParams.topMargin = (_knownImageDimen.getHeightInt()
					- HSNResHlpr.getScreenSizeImageLayoutDimen(arrowDimen, _screenSizeMultiple).getHeightInt()) / 2;
			addView(arrow, relParams);
			arrow.setDimen(arrowDimen);
			arrow.setImageDrawable2(ctx.getResources().getDrawable(drawableRes));
			arrow.setBackgroundColor(Color.TRANSPARENT);
			return arrow;
		}

		public void populate(final SimpleProduct simpleProduct, final int position) {
			// Set before loading so a failure marks the product now shown, not the one this
			// recycled item held before.
			_position = position;
			// A product already flagged as failed skips the lazy load and goes straight to the
			// missing drawable, so a bad URL is not requested again on each bind.
			if (!simpleProduct.getImageFailedLoad())
				HSNImageHlpr.loadLazyImage_5_8_0(_image, simpleProduct.getDefaultImageUrl(), simpleProduct.getDefaultImageName(), simpleProduct.getWebPID());
			else
				_image.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_image.getImageReceipe()));

			if (_showArrows) {
				// With a count of 3, position 0 shows only the next arrow, position 2 only the
				// prev arrow, and position 1 shows both.
				_prevArrow.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
				_nextArrow.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.GONE);
			}

			if (_showText) {
				_productName.populate(simpleProduct);
				_productPrice.populatePrice(simpleProduct);
				// A recycled item may still show the ratings of its previous product.
				_ratingsWidget.setVisibility(View.GONE);
				_ratingsWidget.populate(simpleProduct.getReviewInfo());
			}
		}
	}
}
