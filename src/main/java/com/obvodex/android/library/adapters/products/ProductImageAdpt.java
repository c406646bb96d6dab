/*
 * Binds a list of product images to cells that each wrap one image widget. getView reuses or
 * builds a cell, records the bound position and a selection tag, then either lazy-loads the image
 * or shows the missing-image drawable. When a load fails, the widget's callback swaps in the
 * missing-image drawable and flags the item at the cell's current position, so later binds of that
 * item skip the download.
 */
package com.obvodex.android.library.adapters.products;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.models.products.ProductImage;
import com.obvodex.android.library.widgets.images.BaseImageWidget;
import com.obvodex.android.library.widgets.images.ProductImageWidget;

import java.util.ArrayList;

public class ProductImageAdpt extends ArrayAdapter<ProductImage> {

	private final ImageRecipe _mdpiImageReceipe;
	private final boolean _densityOnly;
	private final float _screenSzieMultiplier;


	@SuppressWarnings("unchecked")
	public ProductImageAdpt(final Context ctx, final ArrayList<ProductImage> productImages, final ImageRecipe mdpiImageReceipe, final boolean densityOnly, final float screenSzieMultiplier) {
		// The resource id is never read, since getView builds its own cells instead of inflating
		// one.
		super(ctx, -1, productImages);
		_mdpiImageReceipe = mdpiImageReceipe;
		_screenSzieMultiplier = screenSzieMultiplier;
		_densityOnly = densityOnly;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {

		ProductImageView cellView = (ProductImageView) view;

		if (cellView == null)
			cellView = new ProductImageView(getContext());

		// Out-of-range positions get the cell returned unbound.
		if (getCount() > position) {
			cellView.setPosition(position);
			final ProductImage productImage = getItem(position);

			if (productImage != null) {

				// Selected items are tagged with their position, e.g. a selected item at position
				// 3 gets "selected_3"; all others share "not_selected".
				if (productImage.getIsSeleceted())
					cellView.setTag(String.format("selected_%s", position));
				else
					cellView.setTag("not_selected");

				if(!getItem(position).getImageFailedLoad())
				{
					HSNImageHlpr.loadLazyImage_5_8_0(cellView.getProductImage(),
							productImage.getUrl(),
							productImage.getName(),
							productImage.getWebPID());
				}
				else
					cellView.getProductImage().setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(cellView.getProductImage().getImageReceipe()));
					
			}
		}

		return cellView;
	}

	private class ProductImageView extends RelativeLayout {

		private ProductImageWidget _image;
		/**
		 * -1 means no position bound yet; the failure callback only flags an item once getView has
		 * set a real position.
		 */
		private int _position = -1;

		public ProductImageView(final Context ctx) {
			super(ctx);
			_image = new ProductImageWidget(getContext(), new BaseImageWidget.ImageCallback(){
				@Override
				public void imageFailedLoad(String url) 
				{
					_image.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_image.getImageReceipe()));
					
					if(_position != -1 )
						getItem(_position).setImageFailedLoad();
				}}
					,_densityOnly, _screenSzieMultiplier);

			final RelativeLayout.LayoutParams imgParm = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			addView(_image, imgParm);

			_image.setImageReceipe(_mdpiImageReceipe);
		}

		public ProductImageWidget getProductImage() {
			return _image;
		}

		public void setPosition(final int position) {
			_position = position;
		}
	}
}
