package com.obvodex.android.library.widgets.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.obvodex.android.library.helpers.AnimationHlpr;

/**
 * WebView that, when inside touch is disabled and a listener is set, turns a near-stationary tap
 * into a listener click.
 */
public class HSNWebViewTouch extends WebView {

	/** ******************************************************************
	 * Members
	 * ******************************************************************/

	private static final String LOG_TAG = "HSNWebViewTouch";

	private final WebViewTouchListener _listener;

	/**
	 * Horizontal position of the last ACTION_DOWN; -1 until the first down arrives.
	 */
	private float _lastTouchX = -1;

	private boolean _disableInsideTouch = false;

	/** ******************************************************************
	 * Initialization
	 * ******************************************************************/

	public HSNWebViewTouch(Context context, boolean disableInsideTouch, WebViewTouchListener listener) {
		super(context);
		_listener = listener;
		_disableInsideTouch = disableInsideTouch;
	}

	/** ******************************************************************
	 * Operations
	 * ******************************************************************/

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		boolean isHandled = false;
		
		// If listener is not setup properly, exit
		if ( !_disableInsideTouch || _listener == null ) {
			// Without both the flag and a listener, touches behave exactly as in a plain WebView.
			return super.onTouchEvent(ev);
		}
		
		// Only care about a few Touch Event Types
		switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:
				_lastTouchX = ev.getX();
				break;

			// ACTION_DOWN falls into the break above; other actions skip the switch and go to the
			// default handling.
			case MotionEvent.ACTION_UP:
				// make sure the touched were in reasonable distance away from start to meet
				// the definition of click
				float currentX =  ev.getX();
				// A tap counts as a click only if the finger moved less than 2 pixels
				// horizontally, e.g. down at 100 and up between 98 and 102 exclusive; vertical
				// movement is ignored.
				if ((currentX > _lastTouchX - 2) && (currentX < _lastTouchX + 2)) {
					// No scrolling so treat as a click
					isHandled = _listener.onClick(this);

					// Only a handled click blinks and consumes the event; otherwise the WebView
					// still processes the up event.
					if (isHandled) {
						startAnimation(AnimationHlpr.getBlinkAnimation());

						// do not raise event
						return true;
					}
				}
		}

		// Let the WebView handle the event as usual
		return super.onTouchEvent(ev);
	}

    /** ******************************************************************
     * Classes
     * ******************************************************************/

    public interface WebViewTouchListener {
        public boolean onClick(View v);
    }
}
