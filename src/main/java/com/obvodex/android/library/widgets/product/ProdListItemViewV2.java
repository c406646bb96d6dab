/*
 * Builds the row's child views once in the constructor, and PopulateView rebinds those same
 * children to each product, so a list can recycle one row for many products. The flipper is pinned
 * left at the scaled image width, and a vertical text column sits to its right, both centred
 * vertically. The row's tag records whether the bound product is selected, and at which position.
 */
package com.obvodex.android.library.widgets.product;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.constants.Constants;
import com.obvodex.android.library.constants.ids.WidgetIds;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.product.altimages.AltImageAbsListViewFlipper;
import com.obvodex.android.library.widgets.ratings.RatingsWidget;

/**
 * A product list row: the alternate image flipper on the left, and name, price and ratings beside
 * it. The parent list must implement AltImageAbsListViewListener, as the flipper reports swipes
 * to it.
 */
public class ProdListItemViewV2 extends RelativeLayout {

	/**
	 * MDPI size, scaled once by screenSizeMultiple. It pads the row on every side and also sets
	 * the gap between the flipper and the text column.
	 */
	private static final int MDPI_PADDING = 5;
	/**
	 * The product name wraps to at most two lines, so long names keep row heights close.
	 */
	private static final int NAME_MAX_LINES = 2;

	private final AltImageAbsListViewFlipper _altImageFlipper;
	private final SimpleProdNameWidget _productName;
	private final SimpleProdPriceWidget _productPrice;
	private final RatingsWidget _ratingsWidget;

	public ProdListItemViewV2(Context ctx, ImageRecipe mdpiImageReceipe, float screenSizeMultiple, ViewGroup parent) {
		super(ctx);
		setBackgroundColor(Color.WHITE);
		final int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PADDING, screenSizeMultiple);
		setPadding(padding, padding, padding, padding);

		_altImageFlipper = new AltImageAbsListViewFlipper(ctx, mdpiImageReceipe, parent, screenSizeMultiple, null, null);
		// The text column's RIGHT_OF rule refers to this id. Without it, the column would be laid
		// over the flipper instead of beside it.
		_altImageFlipper.setId(WidgetIds.PRODLISTITEMVIEW_PRODUCT_LIST_ALT_IMAGE_FLIPPER_ID);
		// The flipper's images fill its width, so it gets the scaled image width.
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				_altImageFlipper.getKnownImageDimen().getWidthInt(), LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(_altImageFlipper, relParams);

		LinearLayout textLayout = new LinearLayout(ctx);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		// Left padding only, so the gap between image and text equals the row's outer padding.
		textLayout.setPadding(padding, 0, 0, 0);
		// MATCH_PARENT width lets the text column take all the width the flipper leaves.
		relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.RIGHT_OF, WidgetIds.PRODLISTITEMVIEW_PRODUCT_LIST_ALT_IMAGE_FLIPPER_ID);
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(textLayout, relParams);

		_productName = new SimpleProdNameWidget(ctx, true, NAME_MAX_LINES);
		_productName.setId(WidgetIds.PRODLISTITEMVIEW_PRODUCT_LIST_ITEM_PRODUCT_NAME_ID);
		textLayout.addView(_productName);

		_productPrice = new SimpleProdPriceWidget(ctx, false, screenSizeMultiple);
		_productPrice.setId(WidgetIds.PRODLISTITEMVIEW_PRODUCT_LIST_ITEM_PRODUCT_PRICE_ID);
		textLayout.addView(_productPrice);

		_ratingsWidget = new RatingsWidget(ctx, false, screenSizeMultiple);
		_ratingsWidget.setId(WidgetIds.PRODLISTITEMVIEW_PRODUCT_LIST_RATINGS_LAYOUT_ID);
		textLayout.addView(_ratingsWidget);
	}

	/**
	 * Binds the row to the product at the given position.
	 */
	public void PopulateView(ViewGroup parent, SimpleProduct simpleProduct, int position) {
		// Both branches set the tag, so a recycled row never keeps the selection state of its
		// previous product. For example, a selected product at position 4 gets SELECTED_TAG_FORMAT
		// filled with 4.
		if (simpleProduct.getIsSeleceted())
			setTag(String.format(Constants.SELECTED_TAG_FORMAT, position));
		else
			setTag(Constants.NOT_SELECTED_TAG_FORMAT);

		_altImageFlipper.populate(simpleProduct);
		_productName.populate(simpleProduct);
		_productPrice.populatePrice(simpleProduct);
		// A recycled row may still show the ratings of its previous product.
		_ratingsWidget.setVisibility(View.GONE);
		_ratingsWidget.populate(simpleProduct.getReviewInfo());
	}
}
