package com.obvodex.android.library.adapters.products;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obvodex.android.library.models.products.SimpleProduct;

import java.util.ArrayList;

/**
 * Base of the product list adapters. The list passed in is the adapter's own backing list, so
 * products appended with add() are part of getSimpleProducts(). Subclasses build their own cells
 * in getView.
 */
public abstract class SimpleProductBaseAdpt extends ArrayAdapter<SimpleProduct> {

	private final ArrayList<SimpleProduct> _simpleProducts;

	public SimpleProductBaseAdpt(final Context ctx, final ArrayList<SimpleProduct> simpleProducts) {
		// The -1 resource id is never inflated because subclasses always build their own cells.
		super(ctx, -1, simpleProducts);
		// This is the same instance handed to ArrayAdapter, so changes made through the adapter
		// and through this list are the same changes.
		_simpleProducts = simpleProducts;
	}

	public ArrayList<SimpleProduct> getSimpleProducts() {
		return _simpleProducts;
	}
}
