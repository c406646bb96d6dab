package com.obvodex.android.library.helpers.api.API_FROYO_08;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.obvodex.android.library.helpers.api.API_ECLAIR_05.Api_ECLAIR_05_ImageZoomGestureDetector;

/**
 * Adds pinch scaling through the platform's ScaleGestureDetector to the multi-touch drag.
 */
@TargetApi(8)
public class Api_FROYO_08_ImageZoomGestureDetector extends Api_ECLAIR_05_ImageZoomGestureDetector
{
    /**
     * It gets every event before the drag handling, so one gesture can report both a scale and a
     * drag.
     */
    private final ScaleGestureDetector mDetector;

    public Api_FROYO_08_ImageZoomGestureDetector(Context context)
    {
        // mListener is set by newInstance after this constructor, so it is read only when a
        // gesture arrives.
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                // Returning true consumes the step, so the next factor is relative to this
                // callback, which is what the listener multiplies by.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector's return value is ignored. The result of the drag handling is what gets
        // returned.
        mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean isInProgress()
    {
        // True while a pinch is under way.
        return mDetector.isInProgress();
    }
}
