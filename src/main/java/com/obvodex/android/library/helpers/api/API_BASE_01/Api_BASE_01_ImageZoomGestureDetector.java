package com.obvodex.android.library.helpers.api.API_BASE_01;

import android.view.MotionEvent;

import com.obvodex.android.library.helpers.api.ImageZoomGestureDetector;

/**
 * Single-pointer detector: it reports drags only, because these levels have no multi-touch.
 */
public class Api_BASE_01_ImageZoomGestureDetector extends ImageZoomGestureDetector
{
    /**
     * Protected so the multi-touch subclass can reset them when the active pointer changes.
     */
    protected float mLastTouchX;
    protected float mLastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = getActiveX(event);
                mLastTouchY = getActiveY(event);
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                // Each move reports the distance since the previous event, not since the down.
                mListener.onDrag(x - mLastTouchX, y - mLastTouchY);
                mLastTouchX = x;
                mLastTouchY = y;
                break;
        }
        // The event is always consumed, so the moves that follow the down keep arriving.
        return true;
    }

    /**
     * Position of the pointer that drags; here the only one.
     */
    protected float getActiveX(MotionEvent event)
    {
        return event.getX();
    }

    protected float getActiveY(MotionEvent event)
    {
        return event.getY();
    }
}
