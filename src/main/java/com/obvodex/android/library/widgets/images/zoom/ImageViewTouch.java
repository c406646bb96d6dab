/*
 * Adds touch zooming and panning to the base image view. A scale detector drives pinch zoom, and a
 * gesture detector handles double tap, scroll and fling. Every zoom change is reported to the
 * Listener as zoomed or not zoomed. mCurrentScaleFactor is the scale that each pinch step
 * multiplies. onZoom keeps it in step, except while a pinch is running, when onScale sets it.
 * Double tap and pinch targets are clamped between MIN_ZOOM and getMaxZoom().
 */
package com.obvodex.android.library.widgets.images.zoom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.obvodex.android.library.helpers.api.ImageZoomGestureDetector;

public class ImageViewTouch extends ImageViewTouchBase
{
	private static final String LOG_TAG = "ImageViewTouch";
	
	public interface Listener
	{
		void onZoom(boolean isZoom);
	}
	
	protected boolean _buttonDownEventOccured = false;
	
	protected int mTouchSlop;
	protected float mScaleFactor;
	/**
	 * Set to 1 while double taps step the zoom up. Set to -1 when the next double tap should
	 * return to scale 1.
	 */
	protected int mDoubleTapDirection;
	protected GestureDetector mGestureDetector;
	protected ImageZoomGestureDetector mScaleDetector;
	protected float mCurrentScaleFactor;
	protected GestureListener mGestureListener;
	private final Listener _listener;
	private static final int MOTIONEVENT_ACTION_MASK = 0xff;
	/**
	 * Lets a pinch go slightly below 1. Lifting the finger below 1 snaps back to 1 in
	 * onTouchEvent.
	 */
	static final float MIN_ZOOM = 0.9f;
	
	public ImageViewTouch(Context context, Listener listener)
	{
		super(context);
		_listener = listener;
	}
	
	@Override
	protected void init()
	{
		super.init();
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mGestureListener = new GestureListener();
		mScaleDetector = ImageZoomGestureDetector.newInstance(getContext(), new GestureCallback());
		mGestureDetector = new GestureDetector(getContext(), mGestureListener, null);
		mCurrentScaleFactor = 1f;
		mDoubleTapDirection = 1;
	}
	
	@Override
	public void setImageRotateBitmapReset(RotateBitmap bitmap, boolean reset)
	{
		super.setImageRotateBitmapReset(bitmap, reset);
		// The double-tap step is a third of the maximum zoom: a maximum of 6 gives steps of 2.
		mScaleFactor = getMaxZoom() / 3;
	}
	
	class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			float scale = getScale();
			float targetScale = scale;
			targetScale = onDoubleTapPost(targetScale, getMaxZoom());
			targetScale = Math.min(getMaxZoom(), Math.max(targetScale, MIN_ZOOM));
			mCurrentScaleFactor = targetScale;
			
			zoomTo(targetScale, e.getX(), e.getY(), 200);
			invalidate();
			return super.onDoubleTap(e);
		}
		
		@Override
		public boolean onDown(MotionEvent e)
		{
			_buttonDownEventOccured = true;
			return super.onDoubleTap(e);
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			// Panning happens only for a single finger, with no pinch running and the image
			// zoomed. At scale exactly 1 the gesture is left unhandled.
			if (e1 == null || e2 == null) return false;
			if (mScaleDetector.getPointerCount(e1) > 1 || mScaleDetector.getPointerCount(e2) > 1) return false;
			if (mScaleDetector.isInProgress()) return false;
			if (getScale() == 1f) return false;
			
			// GestureDetector reports distance as the previous position minus the current one, so
			// the values are negated to move the image with the finger.
			scrollBy(-distanceX, -distanceY);
			invalidate();
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			if (mScaleDetector.getPointerCount(e1) > 1 || mScaleDetector.getPointerCount(e2) > 1) return false;
			if (mScaleDetector.isInProgress()) return false;
			
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			
			// Either velocity above 800 pixels per second counts as a fling. The image then moves
			// half the finger's travel over 300, and slower flings do nothing.
			if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800)
			{
				scrollBy(diffX / 2, diffY / 2, 300);
				invalidate();
			}
			
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
	
	private class GestureCallback implements ImageZoomGestureDetector.OnGestureListener
	{
		@Override
		public boolean onDrag(float dx, float dy)
		{
			// Returns false because panning is handled by onScroll instead.
			return false;
		}
		
		@Override
		public boolean onScale(float scaleFactor, float focusX, float focusY)
		{
			// Example: a current factor of 2 and a pinch step of 1.5 give 3, which is then clamped
			// to the zoom range.
			float targetScale = mCurrentScaleFactor * scaleFactor;
			targetScale = Math.min(getMaxZoom(), Math.max(targetScale, MIN_ZOOM));
			zoomTo(targetScale, focusX, focusY);
			mCurrentScaleFactor = Math.min(getMaxZoom(), Math.max(targetScale, MIN_ZOOM));
			mDoubleTapDirection = 1;
			invalidate();
			return true;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// At scale 1 the parent may take over the gesture, for example to swipe. When zoomed, the
		// view keeps the gesture so it can pan. The view must have a parent.
		if (getScale() == 1f)
		{
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		else
		{
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		
		mScaleDetector.onTouchEvent(event);
		// The gesture detector is skipped during a pinch so scrolls and double taps are not
		// handled at the same time.
		if (!mScaleDetector.isInProgress())
		{
			mGestureDetector.onTouchEvent(event);
		}
		
		// Masking removes the pointer-index bits so only the action kind is compared.
		switch (event.getAction() & MOTIONEVENT_ACTION_MASK)
		{
			case MotionEvent.ACTION_UP:
				if (getScale() < 1f)
				{
					zoomTo(1.0f, 50);
				}
				break;
		}
		return true;
	}
	
	protected float onDoubleTapPost(float scale, float maxZoom)
	{
		if (mDoubleTapDirection == 1)
		{
			// Trace with step 2 and maximum 6: from 1, 1+4=5 fits, so the target is 3. From 3,
			// 3+4=7 does not fit, so the target is 6 and the direction flips. The next double tap
			// returns 1.
			if ((scale + (mScaleFactor * 2)) <= maxZoom)
			{
				return scale + mScaleFactor;
			}
			else
			{
				mDoubleTapDirection = -1;
				return maxZoom;
			}
		}
		else
		{
			mDoubleTapDirection = 1;
			return 1f;
		}
	}
	
	@Override
	protected void onZoom(float scale)
	{
		super.onZoom(scale);
		if (!mScaleDetector.isInProgress())
		{
			mCurrentScaleFactor = scale;
		}
		
		// An exact float comparison, so only a scale of exactly 1 reports not zoomed.
		if (scale == 1f)
		{
			_listener.onZoom(false);
		}
		else
		{
			_listener.onZoom( true);
		}
	}
}
