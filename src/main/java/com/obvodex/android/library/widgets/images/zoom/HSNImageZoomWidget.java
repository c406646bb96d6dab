/*
 * Shows an image that can be zoomed by touch, with a centred help caption at the top, a reset
 * button in the top-left corner and a full-size loading indicator over everything. The touch view
 * reports each zoom change through its listener, which shows the reset button when the scale is
 * not exactly 1 and hides it at 1. The image setters pass straight through to the touch view. Only
 * setImageBitmap hides the loading indicator, so an indicator shown by setLoading stays up through
 * setImageDrawable2 until a bitmap arrives.
 */
package com.obvodex.android.library.widgets.images.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.widgets.LoadingProgressBar2;
import com.obvodex.android.library.widgets.images.BaseImageWidget;
import com.obvodex.android.library.widgets.images.IconImage;
import com.obvodex.android.library.widgets.text.SansTextView;

public class HSNImageZoomWidget extends BaseImageWidget
{
	private final ImageViewTouch _imageViewTouch;
	private final IconImage _resetBtn;
	private final LoadingProgressBar2 _loadingAnimation;
	/**
	 * Stored as given and handed back by getImageCallback, which subclasses cannot override.
	 */
	private final BaseImageWidget.ImageCallback _imageCallback;
	
	public HSNImageZoomWidget(Context context, BaseImageWidget.ImageCallback imageCallback, float screenSizeMultiplier)
	{
		super(context, ImageRecipe.rocs1200, true, -1.0f);
		
		_imageCallback = imageCallback;
		
		// The listener uses _resetBtn, which is only assigned further down this constructor, so no
		// zoom callback may arrive before that assignment.
		_imageViewTouch = new ImageViewTouch(context, new ImageViewTouch.Listener()
		{
			@Override
			public void onZoom(boolean isZoom)
			{
				if (isZoom)
				{
					_resetBtn.setVisibility(View.VISIBLE);
				}
				else
				{
					_resetBtn.setVisibility(View.GONE);
				}
			}
		});
		
		addView(_imageViewTouch, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		String message = "Double Tap or Pinch to Zoom";
		
		// Below API level 8 the caption leaves out pinching and mentions only double tap.
		if (Build.VERSION.SDK_INT < 8) message = "Double Tap to Zoom";
		
		// A single padding, scaled by screenSizeMultiplier, is used for both the caption and the
		// reset button.
		final int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(2, screenSizeMultiplier);

		SansTextView helpText = new SansTextView(getContext(), false);
		helpText.setTextColor(Color.BLACK);
		helpText.setTextSize(12f);
		helpText.setSingleLine(false);
		helpText.setGravity(Gravity.CENTER);
		helpText.setText(message);
		helpText.setPadding(padding, padding, padding, padding);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(helpText, layoutParams);
		
		_resetBtn = new IconImage(getContext(), false, screenSizeMultiplier);
		_resetBtn.setPadding(padding, padding, padding, padding);
		
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		addView(_resetBtn, relParams);
		
		// The button starts hidden and appears only after the touch view reports a zoom away from
		// scale 1.
		_resetBtn.setVisibility(View.GONE);
		_resetBtn.setDimen(new Dimen(40f, 40f));
		_resetBtn.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.blue_arrow_collapse));
		
		_resetBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetZoom();
			}
		});
		
		// The indicator is added last so it draws above the image, the caption and the button;
		// setLoading also brings it to the front again.
		_loadingAnimation = new LoadingProgressBar2(getContext());
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(_loadingAnimation, params);
	}
	
	public void resetZoom()
	{
		// The button is hidden at once instead of waiting for the zoom callback to report scale 1.
		_resetBtn.setVisibility(View.GONE);
		_imageViewTouch.zoomTo(1.0f, 50.0f);
	}
	
	public void setLoading()
	{
		_loadingAnimation.setVisibility(View.VISIBLE);
		_loadingAnimation.bringToFront();
	}
	
	private void hideLoading()
	{
		_loadingAnimation.setVisibility(View.GONE);
	}
	
	@Override
	public void setImageDrawable2(Drawable drawable)
	{
		_imageViewTouch.setImageDrawable(drawable);
	}
	
	@Override
	public Drawable getDrawable()
	{
		return _imageViewTouch.getDrawable();
	}
	
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		// Passes true as the reset flag, then hides the indicator, because a loaded bitmap ends
		// the loading state.
		_imageViewTouch.setImageBitmapReset(bm, true);
		hideLoading();
	}
	
	@Override
	public final BaseImageWidget.ImageCallback getImageCallback()
	{
		return _imageCallback;
	}
}
