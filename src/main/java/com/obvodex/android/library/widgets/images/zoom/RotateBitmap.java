package com.obvodex.android.library.widgets.images.zoom;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the rotation, in degrees clockwise, at which it is shown.
 */
public class RotateBitmap implements IDisposable
{
	/**
	 * Not final because dispose clears it; getBitmap then returns null.
	 */
	private Bitmap mBitmap;
	private final int mRotation;
	
	public RotateBitmap(Bitmap bitmap, int rotation)
	{
		mBitmap = bitmap;
		// The sign is kept, so -90 stays -90 and 450 becomes 90.
		mRotation = rotation % 360;
	}
	
	public Bitmap getBitmap()
	{
		return mBitmap;
	}
	
	/**
	 * Turns the bitmap about its top-left corner; the caller moves the result back into view.
	 */
	public Matrix getRotateMatrix()
	{
		Matrix matrix = new Matrix();
		matrix.setRotate(mRotation);
		return matrix;
	}
	
	/**
	 * Drops the bitmap without recycling it, because the image caches may still hand it out.
	 */
	@Override
	public void dispose()
	{
		mBitmap = null;
	}
}
