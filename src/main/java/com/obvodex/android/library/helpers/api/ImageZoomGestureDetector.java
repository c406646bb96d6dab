/*
 * Detects pinch-zoom and drag gestures on an image through an implementation chosen by SDK level.
 * Levels below 5 get BASE_01, 5 to 7 get ECLAIR_05, and 8 and up get FROYO_08, which is the only
 * one given the Context. The factory sets the listener only after the constructor runs, so a
 * subclass constructor cannot use mListener yet.
 */
package com.obvodex.android.library.helpers.api;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_ImageZoomGestureDetector;
import com.obvodex.android.library.helpers.api.API_ECLAIR_05.Api_ECLAIR_05_ImageZoomGestureDetector;
import com.obvodex.android.library.helpers.api.API_FROYO_08.Api_FROYO_08_ImageZoomGestureDetector;

public abstract class ImageZoomGestureDetector {

    /**
     * Null during construction; newInstance assigns it afterward.
     */
    protected OnGestureListener mListener;

    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * Default for subclasses that don't override it: always reports zero pointers.
     */
    public int getPointerCount(MotionEvent event) {
    	return 0;
    }
    
    /**
     * Default for subclasses that don't override it: a gesture is never reported as in progress.
     */
    public boolean isInProgress() {
    	return false;
    }
    
    /**
     * Receives a scale factor with its focus point, or a drag as x and y deltas; each returns a
     * boolean result.
     */
    public interface OnGestureListener {
    	public boolean onScale(float scaleFactor, float focusX, float focusY);
    	public boolean onDrag(float dx, float dy);
    }
    
    public static ImageZoomGestureDetector newInstance(Context context, OnGestureListener onGestureListener) {
    	int sdkSelect = Build.VERSION.SDK_INT;
    	ImageZoomGestureDetector iZGestDetectInstance;
    	if (sdkSelect < 5) {
    		iZGestDetectInstance = new Api_BASE_01_ImageZoomGestureDetector();
    	} else if (sdkSelect < 8) {
    		iZGestDetectInstance = new Api_ECLAIR_05_ImageZoomGestureDetector();
    	} else {
    		iZGestDetectInstance = new Api_FROYO_08_ImageZoomGestureDetector(context);
    	}
    	iZGestDetectInstance.mListener = onGestureListener;
    	return iZGestDetectInstance;
    }
}
