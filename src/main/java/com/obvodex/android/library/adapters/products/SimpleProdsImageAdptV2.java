/*
 * Builds a list cell with an alternate-image flipper at the top, the product name below it, and
 * the price below the name, all centred. Each cell's widgets are created once; getView rebinds
 * them to the product at the position by calling their populate methods directly, and the cell
 * keeps no state of its own. The name and the price take their width from the flipper's scaled
 * image width, so the text block lines up with the image. The flipper is handed the list as its
 * parent.
 */
package com.obvodex.android.library.adapters.products;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvodex.android.library.constants.Constants;
import com.obvodex.android.library.constants.ids.WidgetIds;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.product.SimpleProdNameWidget;
import com.obvodex.android.library.widgets.product.SimpleProdPriceWidget;
import com.obvodex.android.library.widgets.product.altimages.AltImageAbsListViewFlipper;

import java.util.ArrayList;

/**
 * List adapter with one large alternate image flipper per product and its name and price below.
 * The list must implement AltImageAbsListViewListener, as the flipper reports swipes to it.
 */
public class SimpleProdsImageAdptV2 extends SimpleProductBaseAdpt {
	private static final int MDPI_PADDING = 5;
	private static final int NAME_MAX_LINES = 2;

	/**
	 * Kept at MDPI size; the flipper receives it together with the multiple and reports the scaled
	 * size back through getKnownImageDimen.
	 */
	private final ImageRecipe _mdpiImageReceipe;
	private final float _screenSizeMultiple;

	public SimpleProdsImageAdptV2(final Context ctx, final ArrayList<SimpleProduct> simpleProducts, final ImageRecipe mdpiImageReceipe, final float screenSizeMultiple) {
		super(ctx, simpleProducts);
		_mdpiImageReceipe = mdpiImageReceipe;
		_screenSizeMultiple = screenSizeMultiple;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {

		// The cast holds because recycled views passed back here are cells this adapter built.
		SimpleProdsImageView cellView = (SimpleProdsImageView) view;
		if (cellView == null)
			cellView = new SimpleProdsImageView(getContext(), parent);
		// A position at or past the count returns the cell unbound, still showing its previous
		// product.
		if (getCount() > position) {
			final SimpleProduct simpleProduct = getItem(position);

			if (simpleProduct != null) {

				if (simpleProduct.getIsSeleceted())
					cellView.setTag(String.format(Constants.SELECTED_TAG_FORMAT, position));
				else
					cellView.setTag(Constants.NOT_SELECTED_TAG_FORMAT);

				// All three widgets are rebound on every call, since a recycled cell still shows
				// the previous product.
				cellView._altImageFlipper.populate(simpleProduct);
				cellView._productName.populate(simpleProduct);
				cellView._productPrice.populatePrice(simpleProduct);
			}
		}

		return cellView;
	}

	private class SimpleProdsImageView extends RelativeLayout {
		private final AltImageAbsListViewFlipper _altImageFlipper;
		private final SimpleProdNameWidget _productName;
		private final SimpleProdPriceWidget _productPrice;

		public SimpleProdsImageView(final Context ctx, final ViewGroup parent) {
			super(ctx);
			setBackgroundColor(Color.WHITE);
			final int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PADDING, _screenSizeMultiple);
			setPadding(padding, padding, padding, padding);

			_altImageFlipper = new AltImageAbsListViewFlipper(ctx, _mdpiImageReceipe, parent, _screenSizeMultiple, null, null);
			_altImageFlipper.setId(WidgetIds.SIMPLEPRODUCTIMGALADPT_ALT_IMAGE_FLIPPER_ID);
			// The flipper's images fill its width, so it gets the scaled image width.
			final int imageWidth = _altImageFlipper.getKnownImageDimen().getWidthInt();
			RelativeLayout.LayoutParams relParams = new LayoutParams(imageWidth, LayoutParams.WRAP_CONTENT);
			relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			addView(_altImageFlipper, relParams);

			_productName = new SimpleProdNameWidget(ctx, true, NAME_MAX_LINES);
			_productName.setId(WidgetIds.SIMPLEPRODUCTIMGALADPT_PRODUCT_NAME_ID);
			_productName.setGravity(Gravity.CENTER_HORIZONTAL);
			// With the name held to the image width, a long name wraps, up to two lines, instead
			// of widening the cell.
			relParams = new LayoutParams(imageWidth, LayoutParams.WRAP_CONTENT);
			relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The name is placed by the flipper's id, so that id has to be set before this rule
			// can find its anchor.
			relParams.addRule(RelativeLayout.BELOW, WidgetIds.SIMPLEPRODUCTIMGALADPT_ALT_IMAGE_FLIPPER_ID);
			addView(_productName, relParams);

			_productPrice = new SimpleProdPriceWidget(ctx, false, _screenSizeMultiple);
			// The price gets no id, as no other view is positioned relative to it.
			_productPrice.setGravity(Gravity.CENTER_HORIZONTAL);
			relParams = new LayoutParams(imageWidth, LayoutParams.WRAP_CONTENT);
			relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			relParams.addRule(RelativeLayout.BELOW, WidgetIds.SIMPLEPRODUCTIMGALADPT_PRODUCT_NAME_ID);
			addView(_productPrice, relParams);
		}
	}
}
