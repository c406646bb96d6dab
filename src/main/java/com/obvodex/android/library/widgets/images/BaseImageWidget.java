package com.obvodex.android.library.widgets.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.Dimen;

/**
 * Container for an image that HSNImageHlpr loads lazily. The helper keeps its own request tag in
 * View.setTag, so the widget's tag is not used for anything else. Subclasses supply the view that
 * shows the image.
 */
public abstract class BaseImageWidget extends RelativeLayout
{
	/**
	 * Light grey shown while an image is loading; the missing-image fallback is white.
	 */
	private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

	/**
	 * Told when the image at imageUrl could not be loaded.
	 */
	public interface ImageCallback
	{
		public void imageFailedLoad(String imageUrl);
	}

	/**
	 * Null until a recipe is set; IconImage and ProductImageWidget both start with none.
	 */
	private ImageRecipe _imageReceipe;
	private final boolean _densityOnly;
	private final float _screenSizeMultiplier;

	/**
	 * The multiplier is read only when densityOnly is false.
	 */
	public BaseImageWidget(Context ctx, ImageRecipe imageReceipe, boolean densityOnly, float screenSizeMultiplier)
	{
		super(ctx);

		_imageReceipe = imageReceipe;
		_densityOnly = densityOnly;
		_screenSizeMultiplier = screenSizeMultiplier;
	}

	public ImageRecipe getImageReceipe()
	{
		return _imageReceipe;
	}

	/**
	 * HSNImage overrides this as public so that a new recipe also resizes the image.
	 */
	protected void setImageReceipe(ImageRecipe imageReceipe)
	{
		_imageReceipe = imageReceipe;
	}

	/**
	 * Scales an MDPI size by density only, or by the screen-size multiplier, as given at
	 * construction.
	 */
	protected Dimen getLayoutDimen(Dimen mdpiDimen)
	{
		if (_densityOnly)
			return HSNResHlpr.getDensityOnlyImageLayoutDimen(mdpiDimen);
		return HSNResHlpr.getScreenSizeImageLayoutDimen(mdpiDimen, _screenSizeMultiplier);
	}

	/**
	 * True selects the long-lived icon cache, false the product cache.
	 */
	public boolean getIsIcon()
	{
		return false;
	}

	public void setPlaceHolder()
	{
		setImageDrawable2(new ColorDrawable(PLACEHOLDER_COLOR));
	}

	/**
	 * May be null: then a failed load leaves the placeholder.
	 */
	public BaseImageWidget.ImageCallback getImageCallback()
	{
		return null;
	}

	public abstract void setImageBitmap(Bitmap bitmap);

	/**
	 * setPlaceHolder shows its colour through this method, so subclasses must accept a
	 * ColorDrawable.
	 */
	public abstract void setImageDrawable2(Drawable drawable);

	public abstract Drawable getDrawable();
}
