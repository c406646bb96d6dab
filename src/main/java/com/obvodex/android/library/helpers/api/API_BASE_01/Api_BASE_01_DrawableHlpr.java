package com.obvodex.android.library.helpers.api.API_BASE_01;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obvodex.android.library.helpers.api.DrawableHlpr;

public class Api_BASE_01_DrawableHlpr extends DrawableHlpr
{
    //Public Methods
    public Api_BASE_01_DrawableHlpr(Context ctx)
    {
        super(ctx);
    }

    /**
     * Uses the single-argument BitmapDrawable constructor, which takes no Resources, so the bitmap
     * is not scaled to the display density.
     */
    @Override
    public Drawable getDrawableFromBitmap(Bitmap bitmap)
    {
        //Since this is API_BASE_01 I am going to use the deprecated BitmapDrawable
        return new BitmapDrawable(bitmap);
    }
}
