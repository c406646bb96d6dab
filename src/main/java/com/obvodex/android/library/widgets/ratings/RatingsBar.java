/*
 * Draws a star rating as a faded background strip of empty stars, with a full-color foreground
 * strip drawn over it and cut to the rated fraction. Both bitmaps are scaled once at construction
 * from an mdpi base of 72 by 15, either by density alone or also by the screen-size multiplier.
 * setRating sets the source and destination rectangles, and onDraw copies that part of the
 * foreground.
 */
package com.obvodex.android.library.widgets.ratings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.api.BackgroundHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;

/**
 * A view representing a rating bar
 */
public class RatingsBar extends LinearLayout {
    /**
     * This is the top of the rating scale; setRating divides by it, so a rating of 5 fills the
     * whole width.
     */
    private static final float MAX_RATING = 5f;
    private static final int MDPI_RATING_STARS_WIDTH = 72;
    private static final int MDPI_RATING_STARS_HEIGHT = 15;

    private final int _width;
    private final int _height;
    private Bitmap _foregroundBitmap;
    /**
     * Both rectangles stay empty until setRating is called, so onDraw draws no foreground before a
     * rating is set.
     */
    private Rect _src = new Rect(0, 0, 0, 0);
    private RectF _dst = new RectF(0, 0, 0, 0);

    public RatingsBar(Context ctx, boolean densityOnly, float screenSizeMultipler) {
        super(ctx);
        
        if (densityOnly) {
        	_width = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_RATING_STARS_WIDTH);
        	_height = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_RATING_STARS_HEIGHT);
        }
        else {
        	_width = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_RATING_STARS_WIDTH, screenSizeMultipler);
        	_height = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_RATING_STARS_HEIGHT, screenSizeMultipler);
        }

        createView();
    }

    private void createView() {
        _foregroundBitmap =
                Bitmap.createScaledBitmap(
                        ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.stars_ratings_yellow_foreground)).getBitmap(), _width, _height, false);
        BitmapDrawable background = new BitmapDrawable(getContext().getResources(), Bitmap.createScaledBitmap(
                        ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.stars_ratings_backgound)).getBitmap(), _width, _height, false));
        // An alpha of 77 out of 255 makes the empty stars about 30% opaque.
        background.setAlpha(77);
        BackgroundHlpr.setBackgroundDrawable(this, background);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(_foregroundBitmap, _src, _dst, null);
    }

    /**
     * sets the star ratings score
     * @param rating the rating score
     */
    public void setRating(float rating) {
        // Source and destination use the same fraction. For example, a rating of 3.5 on a width of
        // 72 gives 72 × 0.7 = 50.4, which is truncated to 50 for the source and kept as 50.4 for
        // the destination. Ratings above 5 or below 0 are not clamped.
        _src.right = (int) (_width * (rating / MAX_RATING));
        _src.bottom = _height;

        _dst.right = _width * (rating / MAX_RATING);
        _dst.bottom = _height;
        // A bar already drawn, such as one in a reused row, draws the new rating.
        invalidate();
    }


}
