/*
 * Shows a non-focusable popup whose content is a transparent layer with a colored border, used to
 * outline an area over an anchor view. Every constructor except the one taking attributes routes
 * to inflateView; that one always throws. inflateView sizes the window, builds the content through
 * setPopupContentView and, when asked, schedules the popup to dismiss itself two seconds later.
 * removeHighlight dismisses it at once. When not given, the defaults are a blue border five units
 * wide that expires.
 */
package com.obvodex.android.library.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obvodex.android.library.helpers.api.BackgroundHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Popup that draws a colored border to highlight an area.
 */
public class HighlightView extends PopupWindow {

    private RelativeLayout _headerView = null;

    protected LoadingProgressBar2 loadingAnimation = null;

    private int _width = 200;
    private View _anchor = null;
    private RelativeLayout _parentView = null;

    private Context _ctx = null;

    public HighlightView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        throw new UnsupportedOperationException("NOT IMPLEMENTED!");
    }
    
    public HighlightView(Context ctx, View anchor, int width, int height){
    	super(ctx);
        inflateView(ctx, anchor, width, height, Color.BLUE, 5, true);
    }

    public HighlightView(Context ctx, View anchor, int width, int height, int color){
        super(ctx);
        inflateView(ctx, anchor, width, height, color, 5, true);
    }

    public HighlightView(Context ctx, View anchor, int width, int height, int color, int borderWidth, boolean shouldExpire){
        super(ctx);
        inflateView(ctx, anchor, width, height, color, borderWidth, shouldExpire);
    }

    public HighlightView(Context ctx, View anchor, int width, int height, int borderWidth, boolean shouldExpire){
        super(ctx);
        inflateView(ctx, anchor, width, height, Color.BLUE, borderWidth, shouldExpire);
    }

    public void setAnchor(View anchor) {
        this._anchor = anchor;
    }
    
    @Override
    protected View getAnchor(){
    	return this._anchor;
    }
    
    protected int getPopupWidth(){
    	return this._width;
    }

    /**
     * Initializes the layout for the popup.
     * 
     * @param anchor anchor container
     * @param width width of the window
     * @param height height of the window
     */
    private void inflateView(Context ctx, View anchor, int width, int height, int color, int borderWidth, boolean shouldExpire){
    	
    	// The context must be stored before setPopupContentView runs, because that method builds
    	// its views from _ctx rather than from the ctx argument.
    	this._ctx = ctx;

        // transparent background for the popup window
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.TRANSPARENT);

        // The window itself stays see-through; the visible border is drawn by the content layer
        // that createBackground styles.
        this.setBackgroundDrawable(back);

        this._width = width;
        this._anchor = anchor;

        this.setWidth(width);
        this.setHeight(height);

        // get parent layout and add to popup window
        _parentView = new RelativeLayout(ctx);
        setPopupContentView(color, borderWidth);
        setContentView(_parentView);

        // The popup is not focusable, so showing it does not take focus or key input from the
        // window underneath. Touches outside it are still reported to it.
        this.setFocusable(false);
        this.setOutsideTouchable(true);  
        if(shouldExpire){
        	// The timer task runs on the timer's own thread two seconds after construction, so it
        	// hands the dismissal to the UI thread.
        	Timer removeTimer = new Timer();
        	removeTimer.schedule(new TimerTask(){	
           		public void run(){
           			new Handler(Looper.getMainLooper()).post(new Runnable() {
           				public void run() {
           					HighlightView.this.dismiss();
           				}
           			});
           		}
           	},
           	2000);
        }
        
    }
    
    /**
     * Destroys the popup
     */
    public void removeHighlight(){
    	this.dismiss();

    }
    
    /**
     * Each call adds a new full-size bordered layer to _parentView without removing earlier ones,
     * so calling it again stacks another border on top.
     */
    public void setPopupContentView(int color, int borderWidth){
    	_headerView = new RelativeLayout(_ctx);
    	_headerView.setId(561295);    	
    	
    	// The layer fills the popup, so the stroke traces the popup's own edges.
    	BackgroundHlpr.setBackgroundDrawable(_headerView, createBackground(color, borderWidth));
    	
    	
    	RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	topBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	topBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	
    	_parentView.addView(_headerView, topBarParams);
    	
    	// This centred label is set invisible, so it takes part in layout but shows nothing.
    	SansTextView focusText = new SansTextView(_ctx, true);
    	focusText.setId(561330);
    	focusText.setTextColor(Color.BLACK);
    	focusText.setGravity(Gravity.CENTER);
    	focusText.setTextSize(16);
    	focusText.setText("Focus set here");
    	focusText.setVisibility(View.INVISIBLE);
    	
    	RelativeLayout.LayoutParams focusParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	focusParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    	_headerView.addView(focusText, focusParams);
    	
    	
    }
    
    /**
     * Create transparent background with a colored border.
     * @param color border color
     * @param borderWidth border width
     * @return background gradient drawable
     */
    private GradientDrawable createBackground(int color, int borderWidth) {
    	GradientDrawable gridBackground = new GradientDrawable();
    	gridBackground.setColor(Color.TRANSPARENT);
    	// borderWidth is converted through HSNResHlpr by screen density alone into the int width
    	// that setStroke expects.
    	int border = HSNResHlpr.getDensityOnlyLayoutDimenInt(borderWidth);
    	gridBackground.setStroke(border, color);        

    	return gridBackground;
    }
    

}
