/*
 * Single-line black text at a 12-unit size for one product flag. The constructor passes the
 * screen-size multiplier on to SansTextView, and populate sets the span that ProductHlpr builds
 * for the flag.
 */
package com.obvodex.android.library.widgets.product;

import android.content.Context;
import android.graphics.Color;

import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.models.products.ProductFlag;
import com.obvodex.android.library.widgets.text.SansTextView;

/**
 * One line with a product flag's label; sold-out and free-shipping labels are red.
 */
public class SimpleProdSpecialCalloutWidget extends SansTextView {

	private static final int MDPI_TEXT_SIZE = 12;

	public SimpleProdSpecialCalloutWidget(Context ctx, float screenSizeMultiplier) {
		super(ctx, false, screenSizeMultiplier);
		setSingleLine(true);
		setTextColor(Color.BLACK);
		setTextSize(MDPI_TEXT_SIZE);
	}

	/**
	 * Sets VISIBLE on every call, so a caller that hid the widget earlier gets it shown again with
	 * the new flag.
	 */
	public void populate(ProductFlag productFlag) {
		setText(ProductHlpr.getProductFlagSpan(productFlag));
		setVisibility(VISIBLE);
	}
}
