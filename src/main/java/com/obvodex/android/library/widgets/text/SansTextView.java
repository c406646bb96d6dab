/*
 * A TextView that uses a sans-serif typeface and treats the one-argument setTextSize value as a
 * design size in sp. The constructors that take densityOnly decide whether that size is passed
 * through HSNResHlpr screen-size scaling with a multiplier, which defaults to 1.0, or used
 * unchanged. The XML constructors leave densityOnly false, so their sizes are always scaled.
 */
package com.obvodex.android.library.widgets.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.obvodex.android.library.helpers.screen.HSNResHlpr;

public class SansTextView extends TextView {
	/**
	 * When true, setTextSize skips screen-size scaling and applies the given size directly.
	 */
	private boolean _densityOnly = false;
	private float _screenSizeMultipler = 1.0f;

	public SansTextView (Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setTypeface(Typeface.SANS_SERIF);
    this.setEllipsize(TruncateAt.END);
  }

  public SansTextView (Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.setTypeface(Typeface.SANS_SERIF);
    this.setEllipsize(TruncateAt.END);
  }
  
  public SansTextView(Context context, boolean densityOnly) {
  	super(context);
  	this.setTypeface(Typeface.SANS_SERIF);
  	this.setEllipsize(TruncateAt.END);
  	
  	this._densityOnly = densityOnly;
  }
  
  /**
   * Unlike the other constructors, this one does not set end ellipsizing; the multiplier is passed
   * to HSNResHlpr on each setTextSize call.
   */
  public SansTextView(Context context, boolean densityOnly, float screenSizeMultiplePlace) {
  	super(context);
  	this.setTypeface(Typeface.SANS_SERIF);
  	this._densityOnly = densityOnly;
  	this._screenSizeMultipler = screenSizeMultiplePlace;
  }

	@Override
	public void setTextSize(float designSize) {
    // Casting truncates the fraction, so 14.7 becomes 14 before any scaling.
    int textDimen = (int)designSize;
		if(!this._densityOnly) {
			textDimen = HSNResHlpr.getScreenSizeTextDimen(textDimen, this._screenSizeMultipler);
		}
	    
    // Applying the size in sp means the user's system font scale still multiplies the result.
    super.setTextSize(TypedValue.COMPLEX_UNIT_SP, textDimen);	
	}
	
}
