/*
 * Shows one product image at a time from a list by flipping between two stacked zoom widgets, so
 * the outgoing image can slide out while the next one slides in. populate stores the list and
 * loads the first image. Swipes caught by onInterceptTouchEvent, name lookups and size switches
 * all animate the widgets, flip _visible, set _currentImageIndex and call populateImage, which
 * loads into whichever widget _visible names. When the incoming slide ends, updateVisbility raises
 * that widget and then the dot indicator. Each widget's failure callback marks the ProductImage it
 * was last given, so a later visit shows the missing-image drawable without another load.
 */
package com.obvodex.android.library.widgets.product.altimages;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.products.ProductImage;
import com.obvodex.android.library.widgets.FlipperIndicator;
import com.obvodex.android.library.widgets.images.BaseImageWidget;
import com.obvodex.android.library.widgets.images.zoom.HSNImageZoomWidget;

import java.util.ArrayList;

/** Class used to flip through product images in regular or plus size, with zoom support */
public class AltImageZoomFlipper extends RelativeLayout {
    private static final String LOG_TAG = AltImageZoomFlipper.class.getSimpleName();

    /**
     * Length of every slide in milliseconds; the in and out animations share it, so both halves of
     * a flip finish together.
     */
    private final static int ANIMATION_DURATION = 500;

    /**
     * Indicator strip height before it is scaled by HSNResHlpr with the screen-size multiplier.
     */
    private final static int MDPI_INDICATOR_HEIGHT = 40;

    /** Distance in pixels a touch can wander before navigating Alt images. */
    private final static int MDPI_LEFT_RIGHT_SWIPE_RANGE = 10;

    /**
     * Vertical drift, before scaling, that a horizontal swipe may have and still count. At
     * multiplier 1.5 the band is 60 px each way and the sideways threshold is 15 px.
     */
    private final static int MDPI_TOP_BOTTOM_SWIPE_RANGE = 40;

    /**
     * Scale factor handed to every child widget and applied to both touch thresholds.
     */
    private final float _screenSizeMultiplier;
    
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the start point that handledMoveActionUp
     * measures from.
     */
    private float _lastTouchX;
    private float _lastTouchY; 
    
    private HSNImageZoomWidget _hsnImageZoomWidgetOne;
    private HSNImageZoomWidget _hsnImageZoomWidgetTwo;
    private FlipperIndicator _flipperIndicator;

    /**
     * Which widget is in front and receives the next load: 1 for widget one, 2 for widget two.
     */
    private int _visible ;
    private int _numImages;
    /**
     * Kept within 0 to _numImages-1 by the wraparound in showNext and showPrevious.
     */
    private int _currentImageIndex;
    /**
     * Compared case-insensitively with "regular" and "plus" in populateImage to pick which URL and
     * name are loaded.
     */
    private String _changeImageSize;
    private ArrayList<ProductImage> _productImages;
    // The image each widget was last given to load, so a late failure is recorded against it.
    private ProductImage _widgetOneImage;
    private ProductImage _widgetTwoImage;

    
    public AltImageZoomFlipper(Context context, final float screenSizeMultiplier) {
        super(context);

        _hsnImageZoomWidgetOne = null;
        _hsnImageZoomWidgetTwo = null;
        _flipperIndicator = null;
        _visible = 1;
        _numImages = 1;
        _currentImageIndex = 0;
        _changeImageSize = "Regular";
        _productImages = new ArrayList<ProductImage>();
        
        _screenSizeMultiplier = screenSizeMultiplier;
    
        inflateView();
    }
    
    /**
     * Loads the image at _currentImageIndex into the widget _visible names, so callers must flip
     * _visible before calling it. An image already marked failed gets the missing-image drawable
     * at once instead of a fresh load.
     */
    private void populateImage(){
    	HSNImageZoomWidget image = _hsnImageZoomWidgetOne;
    	if(_visible != 1){
    		image = _hsnImageZoomWidgetTwo;
    	}
    	
    	ProductImage productImage = _productImages.get(_currentImageIndex);
    	if(image == _hsnImageZoomWidgetOne)
    		_widgetOneImage = productImage;
    	else
    		_widgetTwoImage = productImage;
    	image.setLoading();

    	if(!productImage.getImageFailedLoad()){
            // Regular size loads getUrl and getName, plus size loads getPlusUrl and getPlusName;
            // both pass the same WebP id.
            if(_changeImageSize.equalsIgnoreCase("regular")){
                HSNImageHlpr.loadLazyImage_5_8_0(image
                        , productImage.getUrl()
                        , productImage.getName()
                        , productImage.getWebPID());
            }
            else if( _changeImageSize.equalsIgnoreCase("plus")){
                HSNImageHlpr.loadLazyImage_5_8_0(image
                        , productImage.getPlusUrl()
                        , productImage.getPlusName()
                        , productImage.getWebPID());
            }
    	}
    	else{
    		image.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(image.getImageReceipe()));
    	}
    }
    
    /**
     * Runs when each incoming slide ends and from populate. Raising a widget puts it above the
     * indicator, so the indicator is raised again afterwards.
     */
    private void updateVisbility(){
    	if(_visible == 1)
    		_hsnImageZoomWidgetOne.bringToFront();
    	else
    		_hsnImageZoomWidgetTwo.bringToFront();
    	
    	_flipperIndicator.bringToFront();

    }
    
    /**
     * Slides the hidden widget in from the right while the shown one leaves to the left, then
     * advances the index with wraparound: with 3 images, index 2 becomes 3, which exceeds 2, so it
     * returns to 0. Does nothing with one image or none.
     */
    private void showNext(){
    	if(_numImages > 1){
	        if (_visible == 1) { 
	            _hsnImageZoomWidgetTwo.startAnimation(inFromRightAnimation()); 
	            _hsnImageZoomWidgetOne.startAnimation(outToLeftAnimation()); 
	            _visible = 2; 
	        } 
	        else { 
	            _hsnImageZoomWidgetOne.startAnimation(inFromRightAnimation()); 
	            _hsnImageZoomWidgetTwo.startAnimation(outToLeftAnimation()); 
	            _visible = 1; 
	        } 
	        
	        _currentImageIndex++;
	        if(_currentImageIndex > _numImages-1) _currentImageIndex = 0;
	        
	        _flipperIndicator.updateIndex(_currentImageIndex);
	        populateImage();
    	}
    }
	    
    /**
     * Mirror of showNext: slides in from the left and steps the index back, so index 0 of 3 images
     * becomes -1 and wraps to 2.
     */
    private void showPrevious(){
    	if(_numImages > 1){
	        if (_visible == 1) { 
	            _hsnImageZoomWidgetTwo.startAnimation(inFromLeftAnimation()); 
	            _hsnImageZoomWidgetOne.startAnimation(outToRightAnimation()); 
	            _visible = 2; 
	        } 
	        else { 
	            _hsnImageZoomWidgetOne.startAnimation(inFromLeftAnimation()); 
	            _hsnImageZoomWidgetTwo.startAnimation(outToRightAnimation()); 
	            _visible = 1; 
	        }
	        
	        _currentImageIndex--;
	        if(_currentImageIndex < 0) _currentImageIndex = _numImages-1;
	        
	        _flipperIndicator.updateIndex(_currentImageIndex);
	        populateImage();
    	}
    }
    
    /**
     * Counts the touch as a swipe when it moved sideways by more than the scaled left/right range
     * and vertically by less than the scaled top/bottom range. At multiplier 1, down at (200,300)
     * and up at (150,320) is 50 px left and 20 px down: isLeft holds, and 20 < 40 keeps both
     * vertical checks true, so showNext runs. Returns true only when a flip happened.
     */
    public boolean handledMoveActionUp(final float x, final float y){
        final boolean isLeft = x < _lastTouchX - (MDPI_LEFT_RIGHT_SWIPE_RANGE * _screenSizeMultiplier);
        final boolean isRight = x > _lastTouchX + (MDPI_LEFT_RIGHT_SWIPE_RANGE * _screenSizeMultiplier);
        // These two checks hold together only when the vertical distance is under the scaled range
        // in both directions.
        final boolean isUp = y > _lastTouchY - (MDPI_TOP_BOTTOM_SWIPE_RANGE * _screenSizeMultiplier);
        final boolean isDown = y < _lastTouchY + (MDPI_TOP_BOTTOM_SWIPE_RANGE * _screenSizeMultiplier);
        
        // A left swipe shows the next image and a right swipe the previous one.
        if((isLeft || isRight) && isUp && isDown){
        	if(isLeft)
        		showNext();
        	else
        		showPrevious();
        	
        	return true;
        }
        
        return false;
    }

    /**
     * Watches gestures only when there is another image to flip to. Returning true on ACTION_UP
     * intercepts the gesture, so the child widget gets a cancel instead of the release; every
     * other event goes to the default handling.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev){
    	if(_numImages > 1){
			try{
		    	switch(ev.getAction()){
		    		case MotionEvent.ACTION_DOWN:
		    			// Raw coordinates are used so the start and end points are measured in the
		    			// same screen frame.
		    			_lastTouchX = ev.getRawX();
		    			_lastTouchY = ev.getRawY();
		    			break;
		    		case MotionEvent.ACTION_UP:
		    			if(handledMoveActionUp(ev.getRawX(), ev.getRawY()))
		    				return true;
		    			break;
		    	}
			}catch(NullPointerException ex){
				// ignored, fall through to default handling
			}
		}
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Images go in before the indicator, so the indicator is the last child added and starts on
     * top.
     */
    private void inflateView(){
        AddImages();
        addIndicator();
    }
    
    /**
     * Widget two is added first and widget one second, so widget one starts in front, matching
     * _visible = 1. Both share one LayoutParams: full width, wrapped height, centered
     * horizontally.
     */
    private void AddImages(){
        //Img Two
        _hsnImageZoomWidgetTwo = new HSNImageZoomWidget(getContext()
                , new BaseImageWidget.ImageCallback() {
            @Override
            public void imageFailedLoad(final String url) {
                _hsnImageZoomWidgetTwo.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_hsnImageZoomWidgetTwo.getImageReceipe()));
                // The failure is recorded against the image this widget was loading, so later
                // visits show the missing image straight away.
                _widgetTwoImage.setImageFailedLoad();
            }
        }, _screenSizeMultiplier);
        _hsnImageZoomWidgetTwo.setBackgroundColor(Color.WHITE);
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT
                ,LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(_hsnImageZoomWidgetTwo, params);

        //Img One
        _hsnImageZoomWidgetOne = new HSNImageZoomWidget(getContext()
                , new BaseImageWidget.ImageCallback() {
            @Override
            public void imageFailedLoad(final String url) {
                _hsnImageZoomWidgetOne.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_hsnImageZoomWidgetOne.getImageReceipe()));
                _widgetOneImage.setImageFailedLoad();
            }
        }, _screenSizeMultiplier);
        _hsnImageZoomWidgetOne.setBackgroundColor(Color.WHITE);
        addView(_hsnImageZoomWidgetOne, params);
    }

    /**
     * Pinned to the parent's bottom and hidden until updateImageData finds more than one image.
     */
    private void addIndicator(){
        _flipperIndicator = new FlipperIndicator(getContext(), _screenSizeMultiplier);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_INDICATOR_HEIGHT, _screenSizeMultiplier));
        relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        _flipperIndicator.setVisibility(GONE);
        addView(_flipperIndicator, relParams);
    }

    /**
     * Hides the indicator first so a single-image list does not keep dots from an earlier list.
     * updateImageData resets _visible to 1, so updateVisbility raises widget one before the first
     * image loads into it.
     */
    public void populate(ArrayList<ProductImage> productImages) {
        _flipperIndicator.setVisibility(GONE);
		updateImageData(productImages);
		updateVisbility();
		if(_numImages > 0)
			populateImage();
	}
    
    /**
     * Resets zoom on both widgets, including the hidden one, so neither stays zoomed.
     */
    public void onRotation(){
        _hsnImageZoomWidgetOne.resetZoom();
        _hsnImageZoomWidgetTwo.resetZoom();
    }
    
    /**
     * Jumps to the first image whose name matches case-insensitively, always with the backward
     * slide; with no match the flipper stays unchanged.
     */
    public void findImageByImageName(String name){
    	int i = 0;
    	for(ProductImage pi : _productImages){
    		if(pi.getName().equalsIgnoreCase(name)){
    			animateToFindImage(i);
    			break;
    		}
    		i++;
    	}
    }

    public void switchImageSize(final String imageSize){
        _changeImageSize = imageSize;
        // Reloads the current index in the new size, using the same flip animation as a backward
        // swipe; a single image is reloaded in place.
        if(_productImages.size() == 1)
            populateImage();
        animateToFindImage(_currentImageIndex);
    }
    
    /**
     * Uses the same slide as showPrevious but sets the index directly instead of wrapping, so the
     * index must already be in range.
     */
    private void animateToFindImage(int index){
    	// With one image this does not reload the image; switchImageSize reloads it directly.
    	if(_numImages > 1){
	        if (_visible == 1) { 
	            _hsnImageZoomWidgetTwo.startAnimation(inFromLeftAnimation()); 
	            _hsnImageZoomWidgetOne.startAnimation(outToRightAnimation()); 
	            _visible = 2; 
	        } 
	        else { 
	            _hsnImageZoomWidgetOne.startAnimation(inFromLeftAnimation()); 
	            _hsnImageZoomWidgetTwo.startAnimation(outToRightAnimation()); 
	            _visible = 1; 
	        }
	        
	        _currentImageIndex = index;
	        _flipperIndicator.updateIndex(_currentImageIndex);
	        populateImage();
    	}
    }
    
    /**
     * Keeps the caller's list itself rather than a copy, and restarts at index 0 with widget one
     * in front.
     */
    private void updateImageData(ArrayList<ProductImage> productImages){
		_visible = 1;
		_productImages = productImages;
		// An empty list gives _numImages 0, and populate then loads no image.
		_numImages = _productImages.size();
		_currentImageIndex = 0;
		if(_numImages > 1){
			_flipperIndicator.displayIndicators(_numImages);
			_flipperIndicator.setVisibility(VISIBLE);
		}
	}
    
    /**
     * Moves a widget from one full parent width to the right into its place; its end listener
     * fixes the stacking order. The out animations need no listener because both halves end at the
     * same time.
     */
    private Animation inFromRightAnimation() { 
        Animation inFromRight = new TranslateAnimation( 
        		Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f, 
        		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f 
        		); 
        inFromRight.setDuration(ANIMATION_DURATION); 
        inFromRight.setInterpolator(new AccelerateInterpolator()); 
        inFromRight.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {
				updateVisbility();
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationStart(Animation arg0) {}
        	
        });
        return inFromRight; 
    } 
   
    /**
     * Moves a widget from its place to one full parent width to the left.
     */
    private Animation outToLeftAnimation() { 
        Animation outtoLeft = new TranslateAnimation( 
        		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f, 
        		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f 
        		); 
        outtoLeft.setDuration(ANIMATION_DURATION); 
        outtoLeft.setInterpolator(new AccelerateInterpolator()); 
        return outtoLeft; 
    } 
    
    /**
     * Mirror of inFromRightAnimation, entering from the left, with the same end listener.
     */
    private Animation inFromLeftAnimation() { 
        Animation inFromLeft = new TranslateAnimation( 
        		Animation.RELATIVE_TO_PARENT,  -1.0f,Animation.RELATIVE_TO_PARENT,  0.0f, 
        		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f 
        		); 
        inFromLeft.setDuration(ANIMATION_DURATION); 
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        inFromLeft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				updateVisbility();
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {}

			@Override
			public void onAnimationStart(Animation arg0) {}
		});
        
        return inFromLeft; 
    } 
   
    /**
     * Moves a widget from its place to one full parent width to the right.
     */
    private Animation outToRightAnimation() { 
        Animation outtoRight = new TranslateAnimation( 
        		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  1.0f, 
        		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f 
        		); 
        outtoRight.setDuration(ANIMATION_DURATION);
        outtoRight.setInterpolator(new AccelerateInterpolator()); 
        return outtoRight;
    } 
}
