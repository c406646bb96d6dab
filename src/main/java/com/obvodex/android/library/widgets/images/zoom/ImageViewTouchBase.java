package com.obvodex.android.library.widgets.images.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Image view that fits its drawable into the view and lays the user's zoom and pan over that fit.
 * getScale() is the zoom over the fit, so exactly 1 shows the whole image.
 */
public abstract class ImageViewTouchBase extends ImageView
{
	/**
	 * Deepest zoom over the fit while a bitmap is shown; a placeholder drawable does not zoom in.
	 */
	private static final float MAX_ZOOM = 3f;
	
	/**
	 * Fits the drawable, centred, into the view.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * The user's zoom and pan, applied after the fit.
	 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Overwritten by every getImageViewMatrix call, so callers must not keep it.
	 */
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];
	/**
	 * Animation steps run on the thread that created the view.
	 */
	private final Handler mHandler = new Handler();
	private RotateBitmap mBitmapDisplayed;
	/**
	 * The drawable made for mBitmapDisplayed; a drawable set later through setImageDrawable is
	 * not turned by the bitmap's rotation.
	 */
	private Drawable mBitmapDrawable;
	/**
	 * Stays 1 until a bitmap is set, so nothing zooms in before that.
	 */
	private float mMaxZoom = 1f;
	
	public ImageViewTouchBase(Context context)
	{
		super(context);
		init();
	}
	
	protected void init()
	{
		setScaleType(ScaleType.MATRIX);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// The fit depends on the view size, which is known only once the view is laid out.
		fitBaseMatrix();
		center();
		setImageMatrix(getImageViewMatrix());
	}
	
	public void setImageBitmapReset(Bitmap bitmap, boolean reset)
	{
		setImageRotateBitmapReset(new RotateBitmap(bitmap, 0), reset);
	}
	
	public void setImageRotateBitmapReset(RotateBitmap bitmap, boolean reset)
	{
		// Only the reference is dropped; the bitmap itself is not recycled.
		if (mBitmapDisplayed != null) mBitmapDisplayed.dispose();
		mBitmapDisplayed = bitmap;
		setImageBitmap(bitmap.getBitmap());
		mBitmapDrawable = getDrawable();
		// With a null bitmap there is nothing to zoom into.
		mMaxZoom = bitmap.getBitmap() != null ? MAX_ZOOM : 1f;
		
		// Without reset the user's zoom and pan are kept and re-centred on the new fit.
		if (reset) mSuppMatrix.reset();
		fitBaseMatrix();
		center();
		setImageMatrix(getImageViewMatrix());
		// Without reset the scale has not changed, so onZoom is not called.
		if (reset) onZoom(getScale());
	}
	
	public float getMaxZoom()
	{
		return mMaxZoom;
	}
	
	public float getScale()
	{
		mSuppMatrix.getValues(mMatrixValues);
		// mSuppMatrix only ever gets scales and translations, so MSCALE_X is the zoom itself.
		return mMatrixValues[Matrix.MSCALE_X];
	}
	
	/**
	 * Zooms about the view's centre over the given time.
	 */
	public void zoomTo(float scale, float durationMs)
	{
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
	}
	
	public void zoomTo(float scale, float centerX, float centerY)
	{
		// Only the upper bound is clamped; a scale below 1 shrinks the image below the fit.
		scale = Math.min(scale, mMaxZoom);
		if (scale == 1f)
		{
			// Exactly 1 is the fit itself, with no pan left over.
			mSuppMatrix.reset();
		}
		else
		{
			// For example, a current scale of 1.5 and a target of 3 give a post-scale of 2.
			final float deltaScale = scale / getScale();
			mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
			// Scaling about an arbitrary point can open a gap at an edge, so the image is
			// re-centred.
			center();
		}
		setImageMatrix(getImageViewMatrix());
		onZoom(getScale());
	}
	
	public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs)
	{
		final long startTime = System.currentTimeMillis();
		final float oldScale = getScale();
		final float change = scale - oldScale;
		
		// Each step reposts itself until the time is up, and nothing here stops it early.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Progress comes from the clock, so a late frame jumps ahead and the last step
				// never overshoots.
				final float currentMs = Math.min(durationMs, System.currentTimeMillis() - startTime);
				if (currentMs < durationMs)
				{
					// Each step goes through the clamping zoomTo, so onZoom fires at every frame.
					zoomTo(Cubic.easeOut(currentMs, oldScale, change, durationMs), centerX, centerY);
					mHandler.post(this);
				}
				else
				{
					// The last step lands on the exact target, so a return to 1 is the fit.
					zoomTo(scale, centerX, centerY);
				}
			}
		});
	}
	
	public void scrollBy(float x, float y)
	{
		mSuppMatrix.postTranslate(x, y);
		center();
		setImageMatrix(getImageViewMatrix());
	}
	
	public void scrollBy(final float distanceX, final float distanceY, final float durationMs)
	{
		final long startTime = System.currentTimeMillis();
		
		mHandler.post(new Runnable()
		{
			// These are the offsets already applied, so each step moves only by the difference and
			// the steps add up to the full distance.
			private float mOldX = 0;
			private float mOldY = 0;
			
			@Override
			public void run()
			{
				final float currentMs = Math.min(durationMs, System.currentTimeMillis() - startTime);
				final float x = Cubic.easeOut(currentMs, 0, distanceX, durationMs);
				final float y = Cubic.easeOut(currentMs, 0, distanceY, durationMs);
				// center() can take back part of a step at an edge, so the total scroll may be
				// less than asked.
				scrollBy(x - mOldX, y - mOldY);
				mOldX = x;
				mOldY = y;
				if (currentMs < durationMs)
				{
					mHandler.post(this);
				}
			}
		});
	}
	
	/**
	 * Called after every change of scale with the new scale.
	 */
	protected void onZoom(float scale)
	{
	}
	
	private Matrix getImageViewMatrix()
	{
		// The fit comes first and the user's matrix after it, so zoom and pan work in view
		// coordinates.
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}
	
	/**
	 * The drawable's bounds, or null while there is no drawable with a size.
	 */
	private RectF getDrawableRect()
	{
		final Drawable drawable = getDrawable();
		// A ColorDrawable reports -1 here, so a colour placeholder is neither fitted nor centred.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return null;
		return new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}
	
	private void fitBaseMatrix()
	{
		// Reset first, so a fit that cannot be made leaves the identity rather than the old fit.
		mBaseMatrix.reset();
		final RectF bounds = getDrawableRect();
		// Before the first layout the view size is 0; onLayout fits again then.
		if (bounds == null || getWidth() <= 0 || getHeight() <= 0) return;
		
		// The rotation applies only to the drawable made from mBitmapDisplayed.
		if (getDrawable() == mBitmapDrawable) mBaseMatrix.set(mBitmapDisplayed.getRotateMatrix());
		// Rotated bounds can have a negative left or top; turning a w×h rect by 90 degrees puts it
		// at x from -h to 0.
		mBaseMatrix.mapRect(bounds);
		// For example, a 600×400 drawable in a 300×300 view gives min(0.5, 0.75) = 0.5, which is
		// 300×200.
		final float scale = Math.min(getWidth() / bounds.width(), getHeight() / bounds.height());
		// The order is rotate, move to the origin, scale, then centre; in the 300×200 example the
		// last step moves it down by 50.
		mBaseMatrix.postTranslate(-bounds.left, -bounds.top);
		mBaseMatrix.postScale(scale, scale);
		mBaseMatrix.postTranslate((getWidth() - bounds.width() * scale) / 2, (getHeight() - bounds.height() * scale) / 2);
	}
	
	/**
	 * Moves the image so that a side shorter than the view is centred and a longer side leaves no
	 * gap at either edge.
	 */
	private void center()
	{
		final RectF rect = getDrawableRect();
		if (rect == null) return;
		// This is the image's current on-screen rectangle.
		getImageViewMatrix().mapRect(rect);
		mSuppMatrix.postTranslate(getCenterDelta(rect.left, rect.right, getWidth()), getCenterDelta(rect.top, rect.bottom, getHeight()));
	}
	
	private static float getCenterDelta(float start, float end, int viewSize)
	{
		// A side shorter than the view is centred: 200 wide at left 20 in 300 gives 50 - 20 = 30.
		if (end - start < viewSize) return (viewSize - (end - start)) / 2 - start;
		// A longer side with a gap on the left moves back by that gap, e.g. left 10 gives -10.
		if (start > 0) return -start;
		// A longer side ending at 250 in a 300 view moves right by 50.
		if (end < viewSize) return viewSize - end;
		return 0;
	}
}
