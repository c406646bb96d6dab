/*
 * PopupWindow subclass that is anchored to a view, sized in pixels, with a transparent background
 * and a touch interceptor that treats popup, anchor and other touches differently. inflateView
 * runs first: it stores the context, anchor and size and installs an empty RelativeLayout root.
 * setPopupContentView then stacks a header layout above the caller's content and overlays a
 * loading animation. setLoadingAnimationVisibility and resizePopupToContent rely on those views.
 */
package com.obvodex.android.library.widgets.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obvodex.android.library.widgets.LoadingProgressBar2;

public class HSNPopupWidget extends PopupWindow {

	/**
	 * Default padding image for within a page
	 */
	protected final int PADDING[] = { 10, 10, 10, 10 };

	private RelativeLayout _popupView = null;
	private View _contentView = null;
	private RelativeLayout _headerView = null;
	protected LoadingProgressBar2 loadingAnimation = null;
	private int _height = 200;
	private int _width = 200;
	private View _anchor = null;
	private Context _ctx = null;

	/**
	 * Hide default constructor
	 *
	 * @param context application contenxt use to create inflater
	 * @param atts Parameters to the popup window
	 */
	public HSNPopupWidget(Context context, AttributeSet atts) {
		super(context, atts);

		// This constructor always throws after super, so the popup cannot be built from XML
		// attributes.
		throw new UnsupportedOperationException("NOT IMPLEMENTED!");

	}

	/**
	 * Constructor for HSNPopupWidget causing an anchor for positioning
	 *
	 * @param context application context use to create inflater
	 * @param anchor Anchor to position popup to
	 * @param width Width in pixels
	 * @param height Height IN pixels
	 */
	public HSNPopupWidget(Context context, View anchor, int width, int height) {
		super(context);

		inflateView(context, anchor, width, height);

	}

	public HSNPopupWidget(Context context, View anchor, int width, int height,
			View contentView) {
		super(context);

		inflateView(context, anchor, width, height);

		setPopupContentView(contentView);
	}

	public void setAnchor(View anchor) {
		_anchor = anchor;
	}

	protected View getAnchor() {
		return _anchor;
	}

	protected int getPopupWidth() {
		return _width;
	}

	public RelativeLayout getHeaderView() {
		return _headerView;
	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {

		super.setOnDismissListener(onDismissListener);
	}

	public void setPopupContentView(View contentView) {
		_contentView = contentView;

		/* Main content header view */
		_headerView = new RelativeLayout(_ctx);
		_headerView.setId(561295);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		_popupView.addView(_headerView, params);

		/* Main content view */
		_contentView.setId(561296);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Places the content under the header by referring to the id given to the header above.
		params.addRule(RelativeLayout.BELOW, 561295);
		_popupView.addView(_contentView, params);

		/* Loading Animation view */
		addLoadingAnimationView(_popupView);
	}

	private void inflateView(Context context, View anchor, int width, int height) {

		_ctx = context;
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.TRANSPARENT);
		setBackgroundDrawable(background);

		_width = width;
		_height = height;
		_anchor = anchor;

		_popupView = new RelativeLayout(context);
		setContentView(_popupView);
		// A WRAP_CONTENT size becomes a fixed 200 pixels; any other value, including MATCH_PARENT,
		// is passed to PopupWindow as given.
		if (_height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			setHeight(200);
		} else {
			setHeight(_height);
		}
		if (_width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			setWidth(200);
		} else {
			setWidth(_width);
		}

		// The popup starts non-focusable, so it takes no key events from the window beneath. A
		// touch inside the popup turns focus on through the interceptor.
		setFocusable(false);
		setOutsideTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the anchor are consumed, all others pass through
				boolean consumed = false;

				Rect popUpRect = new Rect();
				int popUpLoc[] = new int[2];
				// v is the popup's root view. Offsetting its drawing rect by its screen location
				// gives bounds in screen pixels, which can be compared with getRawX and getRawY.
				v.getDrawingRect(popUpRect);
				v.getLocationOnScreen(popUpLoc);
				int popUpBtm = popUpLoc[1] + popUpRect.bottom;
				int popUpRight = popUpLoc[0] + popUpRect.right;

				Rect anchorRect = new Rect();
				int anchorLoc[] = new int[2];
				_anchor.getDrawingRect(anchorRect);
				_anchor.getLocationOnScreen(anchorLoc);
				int anchorBtm = anchorLoc[1] + anchorRect.bottom;
				// Example: an anchor at screen (20, 100) with drawing rect right 300 and bottom 60
				// covers x 20 to 320 and y 100 to 160, edges included.
				int anchorRight = anchorLoc[0] + anchorRect.right;

				int ex = (int) event.getRawX();
				int ey = (int) event.getRawY();

				if (ex >= popUpLoc[0] && ex <= popUpRight && ey >= popUpLoc[1] && ey <= popUpBtm) {
					Log.d("HSNPpupWidget", "Popup Touch");
					// update() applies the new focusable state. The event is not consumed, so
					// PopupWindow still dispatches it to the content.
					setFocusable(true);
					update();
				} else if (ex >= anchorLoc[0] && ex <= anchorRight && ey >= anchorLoc[1] && ey <= anchorBtm) {
					Log.d("HSNPpupWidget", "Anchor Touch");
					// Returning true stops PopupWindow's default touch handling from acting on
					// touches over the anchor.
					consumed = true;
				} else {
					Log.d("HSNPpupWidget", "Outside Touch");
				}

				return consumed;

			}
		});

	}

	public void setLoadingAnimationVisibility(int visibility) {
		// loadingAnimation is created in setPopupContentView, so that method must have run first.
		loadingAnimation.setVisibility(visibility);
	}

	public void resizePopupToContent(int maxHeight) {
		if (_contentView != null) {
			// Adds 10 px to the content's laid-out height, then caps it: content of 300 with
			// maxHeight 250 gives 250. A hidden popup is left unchanged, and a popup with no
			// content is dismissed.
			int height = _contentView.getHeight() + 10;
			if (height > maxHeight) {
				height = maxHeight;
			}
			if (this.isShowing()) {
				this.update(_anchor, _width, height);
			}
		} else {
			dismiss();
		}
	}

	/**
	 * Add a loading animation view content to the view
	 *
	 * @param contentView
	 *            View to add animation to
	 */
	protected void addLoadingAnimationView(RelativeLayout contentView) {
		// Takes its context from the current root view, which inflateView sets.
		loadingAnimation = new LoadingProgressBar2(getContentView().getContext());
		contentView.addView(loadingAnimation, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

}
