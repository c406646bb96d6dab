/*
 * A RelativeLayout that shows a product's images one at a time, stacking two image widgets under a
 * page indicator and sliding between them on a horizontal swipe. populate shows the product's
 * default image at once; when the product has no image list yet it requests one, and a reply for
 * the product still current goes through updateImageData to install the list and show the
 * indicator. A swipe spans two events: onTouchEvent stores the down point and registers this
 * flipper with the host list or grid, and handledMoveActionUp judges the up point, whether called
 * here or by the host, then clears that registration. Each flip slides the hidden widget in and
 * the shown one out, moves the index with wrap-around and loads the new image into the incoming
 * widget.
 */
package com.obvodex.android.library.widgets.product.altimages;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.image.HSNImageHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.interfaces.AltImageAbsListViewListener;
import com.obvodex.android.library.interfaces.ErrorCallback;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.products.ProductImage;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.FlipperIndicator;
import com.obvodex.android.library.widgets.images.BaseImageWidget;
import com.obvodex.android.library.widgets.images.ProductImageWidget;

import java.util.ArrayList;

public class AltImageAbsListViewFlipper extends RelativeLayout {
	
	@SuppressWarnings("unused")
	private static final String LOG_TAG = AltImageAbsListViewFlipper.class.getSimpleName();

	/******************************************
	 **************** Constants ***************
	 *****************************************/
	// MDPI values for indicator sizes
	private static final int MDPI_INDICATOR_HEIGHT = 40;
	/**
	 * Half-height of the vertical tolerance band, scaled by _screenSizeMultiple; an up event must
	 * stay strictly inside this distance of the down Y to count as a horizontal swipe.
	 */
	private static final int MDPI_TOP_BOTTOM_SWIPE_RANGE = 40;
	/**
	 * Minimum horizontal travel, scaled, before an up event counts as a swipe; with a multiple of
	 * 2.0 the finger must move more than 20 px left or right.
	 */
	private static final int MDPI_LEFT_RIGHT_SWIPE_RANGE = 10;
	// animation duration 200 ms
	private static final int ANIMATION_DURATION = 200;

	/******************************************
	 ********* Private Member Variables *******
	 *****************************************/
	private final float _screenSizeMultiple;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, the origin that handledMoveActionUp measures
	 * the swipe from.
	 */
	private float _lastTouchX;
	private float _lastTouchY;
	
	/**
	 * The two widgets take turns: the one named by _visible is on top and holds the current image,
	 * and the other is the one slid in on the next flip.
	 */
	private ProductImageWidget _prodImageWidgetOne = null;
	private ProductImageWidget _prodImageWidgetTwo = null;
	private FlipperIndicator _flipperIndicator = null;
	
	/**
	 * 1 means _prodImageWidgetOne is shown; any other value means _prodImageWidgetTwo.
	 */
	private int _visible = 1;
	/**
	 * Starts at 1 so flipping stays off until a list of more than one image arrives; showNext,
	 * showPrevious and onTouchEvent all require more than one.
	 */
	private int _numImages = 1;
	/**
	 * Index into _productImages of the shown image, kept within 0 to _numImages - 1 by the
	 * wrap-around in showNext and showPrevious.
	 */
	private int _currentImageIndex = 0;

	/**
	 * Image Receipe for the images. Passed in to avoid unnecessary lookups
	 */
	private ImageRecipe _knownImageReceipe;

	/**
	 * Image Dimensions for the images
	 */
	private Dimen _knownImageDimen;
	
	//The images associated with this AltImageFlipper.
	private ArrayList<ProductImage> _productImages = new ArrayList<ProductImage>();

	// The product most recently passed to populate; image replies for any other product are ignored.
	private SimpleProduct _currentProduct = null;
	
	/**
	 * Cast to AltImageAbsListViewListener on every down and up handled here, so the parent must
	 * implement that interface.
	 */
	private final ViewGroup _parent;

	/******************************************
	 ************* Constructors ***************
	 *****************************************/

	/**
	 * Builds the two flipping image widgets and the page indicator.
	 * 
	 * @param parent
	 *            the list or grid hosting this flipper, notified of pending swipes
	 */
	public AltImageAbsListViewFlipper(Context context, ImageRecipe mdpiImageReceipe, ViewGroup parent, float screenSizeMultiple, ImageRecipe knownImageReceipe,
	        Dimen knownImageDimen) {
		super(context);

		_parent = parent;
		_knownImageDimen = knownImageDimen;
		_knownImageReceipe = knownImageReceipe;
		_screenSizeMultiple = screenSizeMultiple;

		// Inflate this view
		inflateView(mdpiImageReceipe, screenSizeMultiple);
	}

	/******************************************
	 *********** Accessor/Mutators ************
	 *****************************************/

	public ImageRecipe getKnownImageReceipe() {
		return _knownImageReceipe;
	}

	public Dimen getKnownImageDimen() {
		return _knownImageDimen;
	}

	/******************************************
	 ************ Private Methods *************
	 *****************************************/

	private void updateVisbility() {
		// The widget named by _visible is raised above the other, then the indicator is raised so
		// it stays above both images.
		if (_visible == 1) {
			_prodImageWidgetOne.bringToFront();
		} else {
			_prodImageWidgetTwo.bringToFront();
		}
		_flipperIndicator.bringToFront();
	}

	private void showNext() {
		// With a single image nothing moves and the index stays at 0.
		if (_numImages > 1) {
			if (_visible == 1) {
				_prodImageWidgetTwo.startAnimation(inFromRightAnimation());
				_prodImageWidgetOne.startAnimation(outToLeftAnimation());
				// The flag switches as the animations start so populateImage loads into the widget
				// sliding in; its z-order is fixed later by the in-animation's end listener.
				_visible = 2;
			} else {
				_prodImageWidgetOne.startAnimation(inFromRightAnimation());
				_prodImageWidgetTwo.startAnimation(outToLeftAnimation());
				_visible = 1;
			}
			_currentImageIndex++;
			// Wraps past the end, e.g. with 3 images the index runs 0, 1, 2, then back to 0.
			if (_currentImageIndex > _numImages - 1) {
				_currentImageIndex = 0;
			}
			_flipperIndicator.updateIndex(_currentImageIndex);
			populateImage();
		}
	}

	private void showPrevious() {
		if (_numImages > 1) {
			if (_visible == 1) {
				_prodImageWidgetTwo.startAnimation(inFromLeftAnimation());
				_prodImageWidgetOne.startAnimation(outToRightAnimation());
				_visible = 2;
			} else {
				_prodImageWidgetOne.startAnimation(inFromLeftAnimation());
				_prodImageWidgetTwo.startAnimation(outToRightAnimation());
				_visible = 1;
			}
			_currentImageIndex--;
			// Wraps before the start, e.g. with 3 images index 0 steps back to 2.
			if (_currentImageIndex < 0) {
				_currentImageIndex = _numImages - 1;
			}
			_flipperIndicator.updateIndex(_currentImageIndex);
			populateImage();
		}
	}

	public boolean handledMoveActionUp(float currentX, float currentY) {
		
		// Builds a box around the down point: X outside left..right means enough horizontal
		// travel, and Y strictly between bottom and top means little enough vertical drift. The
		// host's registration is cleared whatever the result, so a later up is not routed here
		// until the next down. Example: down at (100, 300) with multiple 1.5 gives X limits 85 and
		// 115 and a Y band of 240 to 360; an up at (70, 310) is left of 85 and inside the band, so
		// showNext runs.
		boolean handled = false;
		float left = _lastTouchX - (_screenSizeMultiple * MDPI_LEFT_RIGHT_SWIPE_RANGE);
		float right = _lastTouchX + (_screenSizeMultiple * MDPI_LEFT_RIGHT_SWIPE_RANGE);
		float bottom = _lastTouchY - (_screenSizeMultiple * MDPI_TOP_BOTTOM_SWIPE_RANGE);
		float top = _lastTouchY + (_screenSizeMultiple * MDPI_TOP_BOTTOM_SWIPE_RANGE);
		if (currentX < left || currentX > right) {		//Horizontal swipe.
			if(currentY > bottom && currentY < top) {	//Vertical position (top/down) of swipe is within tolerance.
				// The finger moved left, so the next image slides in from the right; a move right
				// shows the previous one.
				if (currentX < left) {
					showNext();
				} else {
					showPrevious();
				}
				handled = true;
			}
		}
		((AltImageAbsListViewListener)_parent).setWaitingForDownAction(null);
		return handled;
	}

	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// With one image no swipe tracking happens and every event goes straight to
		// RelativeLayout.
		boolean result = true;		
		if(_numImages > 1) {
			// A NullPointerException thrown in this block is caught and the event still goes on to
			// super.
			try {
				switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			        	// Raw coordinates are used so the host, which also passes raw coordinates,
			        	// measures against the same origin; registering lets the host judge the
			        	// swipe on its own up event.
			        	_lastTouchX = event.getRawX();
						_lastTouchY = event.getRawY();
						((AltImageAbsListViewListener)_parent).setWaitingForDownAction(this);
			        	break;
			        case MotionEvent.ACTION_UP:
						// A recognised swipe consumes the up event; otherwise it falls through to
						// super.
						if (handledMoveActionUp(event.getRawX(), event.getRawY())) {
							return result;
						}
			            break;
				}
			}catch(NullPointerException e) {
			}
		}
        
        result = super.onTouchEvent(event);

        return result;
    }

	private void inflateView(ImageRecipe mdpiImageReceipe, float screenSizeMultiplier) {

		// A mdpi recipe with either known value missing derives both, scaling the mdpi width and
		// height by the multiplier; a known dimen without a recipe derives just the recipe;
		// otherwise the values passed in are used.
		if (mdpiImageReceipe != null && (_knownImageDimen == null || _knownImageReceipe == null)) {
			_knownImageDimen = HSNResHlpr.getScreenSizeImageLayoutDimen(new Dimen(mdpiImageReceipe.width(), mdpiImageReceipe.height()), screenSizeMultiplier);
			_knownImageReceipe = ImageRecipe.lookup(_knownImageDimen);
		} else if (_knownImageDimen != null && _knownImageReceipe == null) {
			_knownImageReceipe = ImageRecipe.lookup(_knownImageDimen);
		}

		// Images are added before the indicator so the indicator starts last, and so on top, in
		// z-order.
		AddImages(_knownImageReceipe, _knownImageDimen, screenSizeMultiplier);
		addIndicator(_knownImageDimen, screenSizeMultiplier);

	}

	private void AddImages(ImageRecipe knownImageReceipe, Dimen knownImageDimen, float screenSizeMultiple) {

		// Inflate first image
		_prodImageWidgetTwo = new ProductImageWidget(getContext(), new BaseImageWidget.ImageCallback() {
			@Override
			public void imageFailedLoad(String imageUrl) {
				// A failed load shows the missing-image drawable and marks the current list entry
				// failed, so populateImage later shows the placeholder for that entry instead of
				// loading it again.
				_prodImageWidgetTwo.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_prodImageWidgetTwo.getImageReceipe()));
				ProductImage productImage = getProductImageAtCurrentIndex2();
				if(productImage != null) {
					productImage.setImageFailedLoad();
				}
			}
		}, false, screenSizeMultiple);
		_prodImageWidgetTwo.setBackgroundColor(Color.WHITE);

		// One params object serves both widgets: full width, content height, centred horizontally.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(_prodImageWidgetTwo, params);

		// Inflate Image Placeholder
		_prodImageWidgetTwo.setImagePlaceHolder(knownImageReceipe, knownImageDimen);

		// Inflate second image
		_prodImageWidgetOne = new ProductImageWidget(getContext(), new BaseImageWidget.ImageCallback() {
			@Override
			public void imageFailedLoad(String imageUrl) {
				_prodImageWidgetOne.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_prodImageWidgetOne.getImageReceipe()));
				ProductImage productImage = getProductImageAtCurrentIndex2();
				if(productImage != null) {
					productImage.setImageFailedLoad();
				}
			}
		}, false, screenSizeMultiple);
		_prodImageWidgetOne.setBackgroundColor(Color.WHITE);

		// Added after widget two, so widget one starts on top, matching the initial _visible of 1.
		addView(_prodImageWidgetOne, params);

		// Inflate Image Placeholder
		_prodImageWidgetOne.setImagePlaceHolder(knownImageReceipe, knownImageDimen);

	}
	
	private ProductImage getProductImageAtCurrentIndex2() {
		// Same as checking index < size; returns null when the list is shorter, e.g. the empty
		// list populate installs while a list request is pending.
		if(_productImages.size() >= _currentImageIndex + 1) {
			return _productImages.get(_currentImageIndex);
		}
		//Image index out of range of current array for some reason.
		else {
			return null;
		}
	}

	private void addIndicator(Dimen knownImageDimen, float screenSizeMultiplier) {
		// Create Indicator
		_flipperIndicator = new FlipperIndicator(getContext(), screenSizeMultiplier);

		// The indicator spans the image width, is 40 mdpi units tall scaled by the multiplier, and
		// is pinned to the bottom; it stays GONE until more than one image is known.
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(knownImageDimen.getWidthInt(), HSNResHlpr.getScreenSizeLayoutDimenInt(
		        MDPI_INDICATOR_HEIGHT, screenSizeMultiplier));
		relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		_flipperIndicator.setVisibility(View.GONE);
		addView(_flipperIndicator, relParams);

	}

	private ProductHlpr.SimpleProductAltImageListener getAltImageListener() {
		return new ProductHlpr.SimpleProductAltImageListener() {

			@Override
			public void onShowDataErrorDialog(ErrorCallback errorCallback, String description) {
				// Both errors hide the whole flipper; the next populate makes it visible again.
				setVisibility(View.GONE);
			}

			@Override
			public void onHandleNetworkError() {
				setVisibility(View.GONE);
			}

			@Override
			public void onImagesLoadDone(SimpleProduct simpleProduct) {

				// Grab image data
				if (simpleProduct == _currentProduct) {
					// The check compares references, not equals.
					updateImageData(simpleProduct);
				}

			}
		};
	}

	/******************************************
	 *********** Public Methods ************
	 *****************************************/

	public void populate(SimpleProduct simpleProduct) {
		// Hides the indicator and shows the view first, dropping anything left from the previous
		// product or an error.
		_flipperIndicator.setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
		_currentProduct = simpleProduct;
		// Without an image list, state resets to one image so swipes stay off, the list is
		// requested asynchronously, and the default image is shown meanwhile.
		if (simpleProduct.getProductImages() == null ||  simpleProduct.getProductImages().size() == 0) {

			_productImages = new ArrayList<ProductImage>();
			_numImages = 1;
			_currentImageIndex = 0;
			ProductHlpr.getProductImageList(getContext(), simpleProduct, getAltImageListener());
			_visible = 1;
			updateVisbility();
			populateFirstImage(simpleProduct);

		} else {

			// updateImageData resets _visible to 1 before updateVisbility, so widget one is on top
			// when the default image loads into it.
			updateImageData(simpleProduct);
			updateVisbility();
			populateFirstImage(simpleProduct);

		}
	}

	/**
	 * Update image data for this widget while checking to see if images exist or not
	 */

	private void updateImageData(SimpleProduct simpleProduct) {

		// Resets to widget one at index 0; the indicator is shown only with more than one image,
		// otherwise it stays hidden as populate left it.
		_visible = 1;
		_productImages = simpleProduct.getProductImages();
		_numImages = _productImages.size();
		_currentImageIndex = 0;
		if (_numImages > 1) {
			_flipperIndicator.displayIndicators(_numImages);
			_flipperIndicator.setVisibility(View.VISIBLE);
		}
	}

	private void populateImage() {
		// Targets the widget named by _visible, which after a flip is the incoming one.
		ProductImageWidget image = _prodImageWidgetOne;
		if (_visible != 1) {
			image = _prodImageWidgetTwo;
		}
		
		ProductImage productImage = _productImages.get(_currentImageIndex);	
		// An entry already marked failed gets the placeholder without another load attempt.
		if(productImage.getImageFailedLoad() == false) {
			HSNImageHlpr.loadLazyImage_5_8_0(image, productImage.getUrl(), productImage.getName(), productImage.getWebPID());
		}
		else {
			image.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(image.getImageReceipe()));
		}
	}

	private void populateFirstImage(SimpleProduct simpleProduct) {
		
		// Always fills widget one, from the product's default image fields rather than the first
		// list entry.
		if(simpleProduct.getImageFailedLoad() == false) {
			HSNImageHlpr.loadLazyImage_5_8_0(_prodImageWidgetOne, simpleProduct.getDefaultImageUrl(), simpleProduct.getDefaultImageName(), simpleProduct.getWebPID());
		}
		else {
			_prodImageWidgetOne.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_prodImageWidgetOne.getImageReceipe()));
		}
	}

	/******************************************
	 ************ Private Methods *************
	 *****************************************/

	private Animation inFromRightAnimation() {
		// X moves from one parent width right of its place to its place over 200 ms, speeding up
		// as it goes.
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
		        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(ANIMATION_DURATION);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		inFromRight.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the incoming widget arrives it is raised to the front; the out animations
				// need no listener since this one reorder suffices.
				updateVisbility();
			}
		});
		return inFromRight;
	}

	private Animation outToLeftAnimation() {
		// X moves from its place to one parent width left, so the outgoing widget leaves to the
		// left.
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
		        0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(ANIMATION_DURATION);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	private Animation inFromLeftAnimation() {
		// Mirror of inFromRightAnimation: X starts one parent width to the left.
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
		        0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(ANIMATION_DURATION);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		inFromLeft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				updateVisbility();
			}
		});
		return inFromLeft;
	}

	private Animation outToRightAnimation() {
		// Mirror of outToLeftAnimation: the outgoing widget leaves to the right.
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
		        0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(ANIMATION_DURATION);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
}
