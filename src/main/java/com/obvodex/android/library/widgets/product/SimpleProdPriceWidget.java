package com.obvodex.android.library.widgets.product;

import android.content.Context;

import com.obvodex.android.library.enumerator.ProductPriceType;
import com.obvodex.android.library.helpers.ColorHlpr;
import com.obvodex.android.library.models.products.ProductPrice;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.text.DecimalFormat;

/**
 * A product's tier-1 price, coloured by its price class; a positive minimum that differs from the
 * maximum is shown as a range, e.g. "$19.99 - $29.99".
 */
public class SimpleProdPriceWidget extends SansTextView {

	private static final int MDPI_TEXT_SIZE = 14;
	private static final String PRICE_FORMAT = "$0.00";
	/** Second line when the flex pay code gives more than one payment, e.g. "or 3 FlexPays of $6.67". */
	private static final String FLEX_PAY_FORMAT = "or %d FlexPays of %s";

	public SimpleProdPriceWidget(Context ctx, boolean densityOnly) {
		super(ctx, densityOnly);
		setTextSize(MDPI_TEXT_SIZE);
	}

	public SimpleProdPriceWidget(Context ctx, boolean densityOnly, float screenSizeMultiplier) {
		super(ctx, densityOnly, screenSizeMultiplier);
		setTextSize(MDPI_TEXT_SIZE);
	}

	public void populatePrice(SimpleProduct simpleProduct) {
		setText(getPriceText(simpleProduct.getTier1()));
	}

	/**
	 * The price, and under it the flex payments when the product's flex pay code is above 1; a
	 * product without flex pay keeps the second line empty.
	 */
	public void populatePriceWithFlexPay(SimpleProduct simpleProduct) {
		String text = getPriceText(simpleProduct.getTier1());
		int payments = simpleProduct.getFlexpayCD();
		// The tier is checked again because the division below reads it directly. For example, a
		// price of 20.00 over 3 payments shows "$6.67".
		if (payments > 1 && simpleProduct.getTier1() != null) {
			text += "\n" + String.format(FLEX_PAY_FORMAT, payments,
					new DecimalFormat(PRICE_FORMAT).format(simpleProduct.getTier1().getPrice() / payments));
		}
		setText(text);
	}

	/**
	 * Also sets the text colour of the price class, so it is called before each setText.
	 */
	private String getPriceText(ProductPrice tier1) {
		// With no tier the text is empty and the colour set by an earlier call stays.
		if (tier1 == null)
			return "";
		// The colour is set before the text is built, so it always matches the price shown.
		setTextColor(ColorHlpr.getPriceColor(ProductPriceType.fromString(tier1.getStrClass())));
		// The '$' is a literal, but the decimal separator follows the default locale.
		DecimalFormat format = new DecimalFormat(PRICE_FORMAT);
		double minPrice = tier1.getMinPrice();
		double maxPrice = tier1.getMaxPrice();
		// A minimum of 0 means there is no range. Equal bounds fall back to the single price. For
		// example, min 19.99 and max 29.99 give "$19.99 - $29.99", and min 0 gives only
		// getPrice().
		if (minPrice > 0 && minPrice != maxPrice)
			return format.format(minPrice) + " - " + format.format(maxPrice);
		return format.format(tier1.getPrice());
	}
}
