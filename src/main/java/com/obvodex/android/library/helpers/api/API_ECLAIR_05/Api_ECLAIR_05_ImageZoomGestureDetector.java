/*
 * Keeps the id of the dragging pointer and updates it on down, up, cancel and pointer-up, then
 * hands the event to the single-pointer base, whose drag arithmetic reads coordinates through the
 * overridden getActiveX and getActiveY.
 */
package com.obvodex.android.library.helpers.api.API_ECLAIR_05;

import android.annotation.TargetApi;
import android.view.MotionEvent;

import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_ImageZoomGestureDetector;

/**
 * Multi-touch aware detector: the drag follows one pointer, and when that pointer lifts another
 * takes over. It still does not scale.
 */
@TargetApi(5)
public class Api_ECLAIR_05_ImageZoomGestureDetector extends Api_BASE_01_ImageZoomGestureDetector
{
    private static final int INVALID_POINTER_ID = -1;

    /**
     * Invalid until the first down; while it is invalid, the first pointer in the event is read.
     */
    private int mActivePointerId = INVALID_POINTER_ID;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Masking drops the pointer index, so a second finger lifting matches ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted pointer's index sits in the action's high bits; for example, action
                // 0x0106 is a pointer-up of index 1.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pointerIndex) == mActivePointerId)
                {
                    // The next move is measured from where the remaining finger is, so the image
                    // does not jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newPointerIndex);
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                }
                break;
        }
        // Runs after the id has changed, so on a down the base records the new pointer's position.
        return super.onTouchEvent(event);
    }

    @Override
    public int getPointerCount(MotionEvent event)
    {
        return event.getPointerCount();
    }

    @Override
    protected float getActiveX(MotionEvent event)
    {
        return event.getX(getActivePointerIndex(event));
    }

    @Override
    protected float getActiveY(MotionEvent event)
    {
        return event.getY(getActivePointerIndex(event));
    }

    private int getActivePointerIndex(MotionEvent event)
    {
        final int index = event.findPointerIndex(mActivePointerId);
        // findPointerIndex gives -1 for an id not in the event, such as the invalid one, so the
        // first pointer is read instead.
        return index < 0 ? 0 : index;
    }
}
