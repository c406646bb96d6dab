/*
 * A ListView that lets a row's AltImageAbsListViewFlipper claim horizontal swipes: the flipper
 * registers on touch down, and the list passes its own up event to it. When the flipper flips
 * images, the list receives a cancel copy instead, so the row is not clicked or highlighted; all
 * else is handled as usual.
 */
package com.obvodex.android.library.widgets.product.altimages;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import com.obvodex.android.library.interfaces.AltImageAbsListViewListener;

public class AltImageListViewWidget extends ListView implements AltImageAbsListViewListener {
	
	@SuppressWarnings("unused")
	private static final String LOG_TAG = AltImageListViewWidget.class.getSimpleName();
	
	/******************************************
	 ********* Private Member Variables *******
	 *****************************************/
	private AltImageAbsListViewFlipper _altImageFlipper = null;

	/******************************************
	 ************* Constructors ***************
	 *****************************************/
	public AltImageListViewWidget(Context context) {
		super(context);
		setDrawSelectorOnTop(true);
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// Set again on each event, since a handled swipe switches it off.
		setDrawSelectorOnTop(true);
		
        switch (event.getAction()) {
	        case MotionEvent.ACTION_UP:
				// Falls through to default when nothing is registered or the up is not a swipe.
				if (_altImageFlipper != null && _altImageFlipper.handledMoveActionUp(event.getRawX(), event.getRawY())) {
					setDrawSelectorOnTop(false);
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					break;
				}
	        default:
				result = super.onTouchEvent(event);
	            break;
        }

        return result;
    }

	@Override
	public void setWaitingForDownAction(AltImageAbsListViewFlipper altImageFlipper) {
		_altImageFlipper = altImageFlipper;
	}
}
