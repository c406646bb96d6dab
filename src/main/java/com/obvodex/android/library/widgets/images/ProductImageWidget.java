package com.obvodex.android.library.widgets.images;

import android.content.Context;

import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.models.Dimen;

/**
 * Product photo. Loads go to the product cache, and a failed load is reported to the callback
 * given at construction.
 */
public class ProductImageWidget extends HSNImage
{
	private final BaseImageWidget.ImageCallback _imageCallback;

	/**
	 * imageCallback may be null, and then a failed load keeps the placeholder.
	 */
	public ProductImageWidget(Context ctx, BaseImageWidget.ImageCallback imageCallback, boolean densityOnly, float screenSizeMultiplier)
	{
		super(ctx, null, densityOnly, screenSizeMultiplier);

		_imageCallback = imageCallback;
	}

	/**
	 * Sets the recipe, sizes the image to a size already in pixels and shows the placeholder.
	 */
	public void setImagePlaceHolder(ImageRecipe imageReceipe, Dimen knownPixelDimen)
	{
		setImageReceipe(imageReceipe);
		// This replaces the size the recipe just set, so the caller's pixel size wins.
		setImageSize(knownPixelDimen);
		setPlaceHolder();
	}

	@Override
	public BaseImageWidget.ImageCallback getImageCallback()
	{
		return _imageCallback;
	}
}
