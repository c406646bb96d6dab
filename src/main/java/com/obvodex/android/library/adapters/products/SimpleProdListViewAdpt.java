/*
 * Adapts simple products into list rows of ProdListItemViewV2, created with the adapter's mdpi
 * image recipe and screen-size multiplier and reused when the list passes one back.
 */
package com.obvodex.android.library.adapters.products;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.product.ProdListItemViewV2;

import java.util.ArrayList;

public class SimpleProdListViewAdpt extends SimpleProductBaseAdpt {

	private final ImageRecipe _mdpiProductImageReceipe;
	private final float _screenSizeMultiple;

	public SimpleProdListViewAdpt(	Context ctx, final ArrayList<SimpleProduct> simpleProducts, final ImageRecipe mdpiProductImageReceipe, final float screenSizeMultiple) {
		super(ctx, simpleProducts);
		_mdpiProductImageReceipe = mdpiProductImageReceipe;
		_screenSizeMultiple = screenSizeMultiple;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		
		ProdListItemViewV2 cellView = (ProdListItemViewV2) view;
		
		if (cellView == null)
			cellView = new ProdListItemViewV2(getContext(), _mdpiProductImageReceipe, _screenSizeMultiple, parent);

		// All binding is delegated to the row view, which gets the parent, the product at this
		// position and the position itself each time, including on reused rows.
		cellView.PopulateView(parent, getItem(position), position);
		return cellView;
	}
}
