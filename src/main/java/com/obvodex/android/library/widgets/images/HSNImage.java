package com.obvodex.android.library.widgets.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.models.Dimen;

/**
 * An image widget holding one centred ImageView. The image is sized by setDimen (an MDPI size) or
 * by the MDPI size of the recipe given to setImageReceipe, scaled as the constructor says.
 */
public abstract class HSNImage extends BaseImageWidget
{
	private final ImageView _imageView;

	protected HSNImage(Context ctx, ImageRecipe imageReceipe, boolean densityOnly, float screenSizeMultiplier)
	{
		super(ctx, imageReceipe, densityOnly, screenSizeMultiplier);

		_imageView = new ImageView(ctx);
		// setImageSize edits these same params in place, so the centring rule survives every
		// resize.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(_imageView, params);
	}

	/**
	 * Sets the recipe used to build the image URL and sizes the image to it.
	 */
	@Override
	public void setImageReceipe(ImageRecipe imageReceipe)
	{
		super.setImageReceipe(imageReceipe);

		// A null recipe is stored but keeps the current size.
		if (imageReceipe != null)
			setImageSize(getLayoutDimen(new Dimen(imageReceipe.width(), imageReceipe.height())));
	}

	public void setDimen(Dimen mdpiDimen)
	{
		setImageSize(getLayoutDimen(mdpiDimen));
	}

	/**
	 * Negative sizes are the layout constants (match or wrap) and are kept.
	 */
	protected void setImageSize(Dimen pixelDimen)
	{
		// Only width and height change; the params stay the RelativeLayout ones made in the
		// constructor.
		ViewGroup.LayoutParams params = _imageView.getLayoutParams();
		params.width = pixelDimen.getWidthInt();
		params.height = pixelDimen.getHeightInt();
		// Setting the params again is what requests a new layout with the new size.
		_imageView.setLayoutParams(params);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap)
	{
		_imageView.setImageBitmap(bitmap);
	}

	@Override
	public void setImageDrawable2(Drawable drawable)
	{
		_imageView.setImageDrawable(drawable);
	}

	@Override
	public Drawable getDrawable()
	{
		return _imageView.getDrawable();
	}
}
