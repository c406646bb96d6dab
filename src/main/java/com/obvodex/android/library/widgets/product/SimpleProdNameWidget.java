package com.obvodex.android.library.widgets.product;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;

import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.text.SansTextView;

/**
 * A product's name, HTML-decoded, in at most the given number of lines with an end ellipsis.
 */
public class SimpleProdNameWidget extends SansTextView {

	private static final int MDPI_TEXT_SIZE = 14;

	public SimpleProdNameWidget(Context ctx, boolean densityOnly, int maxLines) {
		super(ctx, densityOnly);
		setMaxLines(maxLines);
		setTextColor(Color.BLACK);
		// Sized in MDPI terms, like the other product widgets.
		setTextSize(MDPI_TEXT_SIZE);
	}

	public void populate(SimpleProduct simpleProduct) {
		String name = simpleProduct.getProductName();
		// A missing name gives empty text. HTML entities and tags in the name, such as &amp;, show
		// as their characters.
		setText(name == null ? "" : Html.fromHtml(name));
	}
}
