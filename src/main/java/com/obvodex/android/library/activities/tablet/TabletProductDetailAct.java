package com.obvodex.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseDialog;
import com.obvodex.android.library.enumerator.LinkType;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.BackgroundHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.intents.BaseIntentHelper;
import com.obvodex.android.library.intents.ProdZoomIntentHlpr;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.interfaces.ErrorCallback;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.products.ProductImage;
import com.obvodex.android.library.widgets.images.IconImage;
import com.obvodex.android.library.widgets.product.altimages.AltImgZoomFlipperWithVideoWidget;
import com.obvodex.android.library.widgets.webview.HSNWebView2;

import java.util.ArrayList;

/**
 * 
 * Class for artificially defining a dark gray border when 
 * HSN Android window is running on a Tablet.
 * 
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabletProductDetailAct extends BaseDialog {
	
	// Used to define an artificial frame border for companion tablet
	private static final float REDUCE_WINDOW_PERCENT_SIZE = 0.95f;
	/**
	 * In portrait the web view takes 60% of the height and the zoom view takes 40%, so together
	 * they fill the frame height.
	 */
	private static final float WEBVIEW_PORTRAIT_PERCENT_SIZE = 0.60f;
	private static final float ZOOM_PORTRAIT_PERCENT_SIZE = 0.40f;
	
	private static final int MDPI_VIEW_MARGIN = 25;
	
	/**
	 * Fixed id for the close button, which the inner layout's LEFT_OF and BELOW rules refer to.
	 */
	private int CLOSE_BTN_LAYOUT_ID = 332333224;
	
	private float _screenSizeMultiplier;
	
	private RelativeLayout _mainLayout = null;
	private AltImgZoomFlipperWithVideoWidget _altImgZoomFlipperWithVideoWidget = null;
	private HSNWebView2 _pdWebViewOnly = null;
	
	private int _displayWidth = -1;
	private int _displayHeight = -1;
	private int _viewMargin = MDPI_VIEW_MARGIN;
	
	/**
	 * Maps each requested Web PID to the image name it was first opened with, so going back to
	 * that product can ask for the same image.
	 */
	private SparseArray<String> _pdRequestList = new SparseArray<String>();
	
	/** {@inheritDoc} */
	@Override
	protected void onHandleNewIntent(Intent intent) {
		
		BaseIntentHelper intHlpr = new BaseIntentHelper(intent);
		// Intents that reach an instance already running are routed by link type; other link types
		// are ignored.
		switch (intHlpr.getLinkType()) {
			case WebViewLink:
		
				// Handle the Web PID request. The webViewInd should be true and the webPID
				// should be non-zero 
				handlePdRequest(false);
				break;
				
			case PDVariantLink:
				
				// This is a variant link from the product detail page
				ProdZoomIntentHlpr variantHlpr = new ProdZoomIntentHlpr(intent);
				showPDVariant(variantHlpr.getImageName());
				break;
				
			case ChangeImageSize:
				
				ProdZoomIntentHlpr vHlpr = new ProdZoomIntentHlpr(intent);
				changeImageSize(vHlpr.getChangeImageSize());
				break;
		
			default:
				break;
				
		}
	
	} // onHandleNewIntent
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		ProductHlpr.onPause();
		
		if (_pdWebViewOnly != null) {
			_pdWebViewOnly.onPause();
		}
	} // onPause()

	@Override
	protected void onResume() {
		
		super.onResume();
		
		if (_pdWebViewOnly != null) {
			_pdWebViewOnly.onResume();
		}
		
	} // onResume()
	
	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		
		// Back first walks the web view's own history and closes the dialog only when there is
		// nothing left to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && _pdWebViewOnly.canGoBack()) {

			_pdWebViewOnly.goBack();
			ret = true;
			
		} else {

			ret = super.onKeyDown(keyCode, event);
			
		}
		return ret;
		
	} // onKeyDown()
	
	/**
	 * Handle various types of Activity results, based on whether
	 * its a recursion using the same Activity instance or whether it's
	 * the result of a child Activity back.
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// 5475 reloads the current page. 5476 with result 6400 is a back request passed down a
		// stack of screens, one level per hop.
		if (requestCode == 5475) {
			_pdWebViewOnly.reloadCurrentUrl();
		} else if (requestCode == 5476) {
			if (resultCode == 6400) {
				WebViewIntentHelper backIntent = new WebViewIntentHelper(data);
				int backCount = backIntent.getStackGoBackCount();
				// Each level uses up one step of the requested back count; the level where the
				// count reaches zero or below loads the returned Intent.
				backCount--;
				backIntent.setStackGoBackCount(backCount);
				if (backCount <= 0) {
					_pdWebViewOnly.load(data);
				} else {
					setBackResult(data);
				}
			}
		}
		
	} // onActivityResult()

	private void setBackResult(Intent data) {
		
		WebViewIntentHelper myIntent = new WebViewIntentHelper(getIntent());
		int myStackCount = myIntent.getStackCount();
		// The bottom of the stack, stack count zero or less, loads the result itself; higher
		// levels pass it on to their parent and close.
		if (myStackCount <= 0) {
			_pdWebViewOnly.load(data);
		} else {
			setResult(6400, data);
			finish();
		}
		
	} // setBackResult()
			
	/**
	 * Reposition the views (PD and Zoom) when the device switches
	 * between portrait and landscape mode
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		showRotatedLayout();

	} // onConfigurationChanged()
	
	/**
	 * Attach the two views corresponding to the PD and the Zoom
	 */
	@Override
	protected void attachViews() {
		
		setFinishOnTouchOutside(false);
		
		_screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();
		_viewMargin =  HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_VIEW_MARGIN);
		
		_displayWidth = (int)(HSNScreen.getUsableDisplayWidth2() * REDUCE_WINDOW_PERCENT_SIZE);
		_displayHeight = (int)(HSNScreen.getUsableDisplayHeightWithActionBar2() * REDUCE_WINDOW_PERCENT_SIZE);
		
		// Transparent container for the popup
		RelativeLayout popupLayout = new RelativeLayout(TabletProductDetailAct.this);
		popupLayout.setBackgroundColor(Color.TRANSPARENT);
		
		// Create IconImage which will be drawn as close button drawable
		final IconImage closeBtn = new IconImage(TabletProductDetailAct.this, true, -1);
		closeBtn.setId(CLOSE_BTN_LAYOUT_ID);
		closeBtn.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View btn) {
						
						finish();
						
					}
				}
		);
		
		int size = HSNResHlpr.getDensityOnlyLayoutDimenInt(40);
		
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(size, size);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		popupLayout.addView(closeBtn, relParams);
		
		// Fill in layout dimens for close button
		closeBtn.setDimen(new Dimen(40, 40));
		closeBtn.setImageDrawable2( getResources().getDrawable(R.drawable.close_icon));
		
		// Compute the number of pixels needed to make up remainder margins for close button view
		int space = (size * 2) / 3 ;

		LinearLayout innerLayout = new LinearLayout(TabletProductDetailAct.this);
		innerLayout.setBackgroundColor(Color.TRANSPARENT);
		innerLayout.setPadding(space/2, 0, 0, space/2);

		RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relParams1.addRule(RelativeLayout.LEFT_OF, CLOSE_BTN_LAYOUT_ID);
		relParams1.addRule(RelativeLayout.BELOW, CLOSE_BTN_LAYOUT_ID);
		relParams1.topMargin = -space;
		relParams1.rightMargin = -space;
		popupLayout.addView(innerLayout, relParams1);
		
		_mainLayout = new RelativeLayout(TabletProductDetailAct.this);
		
		int border = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
	
		// Create GradientDrawable object (drawn as a border)
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.TRANSPARENT);
		background.setStroke(border, Color.DKGRAY);

		// Set background drawable
		BackgroundHlpr.setBackgroundDrawable(_mainLayout, background);
		
		// Pad by the border width so the border shows
		_mainLayout.setPadding(border, border, border, border);
		innerLayout.addView(_mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Make sure close button always in front
		closeBtn.bringToFront();
		
		setContentView(popupLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT));
		
		reduceWindowSize();
		addImageZoomView();
		addPdView2();
		// Must follow addPdView2() and addImageZoomView(), because it loads into both views. If
		// the Intent carries no valid Web PID, the dialog closes.
		handlePdRequest(true);

	} // attachViews()
	
	/**
	 * Must handle positioning of PD and Zoom in the case where the device is rotated
	 */
	private void showRotatedLayout() {
		
		// Both sizes are recomputed first, because the layout params built below are derived from
		// _displayWidth and _displayHeight.
		_displayWidth = (int)(HSNScreen.getUsableDisplayWidth2() * REDUCE_WINDOW_PERCENT_SIZE);
		_displayHeight = (int)(HSNScreen.getUsableDisplayHeight2() * REDUCE_WINDOW_PERCENT_SIZE);
		
		reduceWindowSize();
		
		_pdWebViewOnly.setLayoutParams(getPdWebViewLayoutParams());
		_altImgZoomFlipperWithVideoWidget.setLayoutParams(getImageZoomLayoutParams());
		_altImgZoomFlipperWithVideoWidget.onRotation();

	} // showRotatedLayout()
	
	/**
	 * Load the product detail for the Web PID in the current Intent and request
	 * the images of that product. On init, finish when the Intent has no valid Web PID.
	 */
	private void handlePdRequest(boolean isInit) {
		
		WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(getIntent());
		// A request is handled only for a web view Intent with a positive Web PID.
		if (webViewIntentHelper.getIsWebViewIntent() && webViewIntentHelper.getWebPID() > 0) {
			
			showPdLayout(getIntent());
			
			// Request the images for the website product id
			ProductHlpr.getProductImageList(this, webViewIntentHelper.getWebPID(),
					webViewIntentHelper.getImageName(), getAltImageListener());
			// Records the image name for this PID so that onGoBack can ask for the same image
			// again.
			_pdRequestList.put(webViewIntentHelper.getWebPID(), webViewIntentHelper.getImageName());
		} else if (isInit == true) {
			finish();
		}
			
	} // handlePdRequest()
	
	// Listener used by both the initial request and back navigation
	private ProductHlpr.ImageListAltImageListener getAltImageListener() {
		
		return new ProductHlpr.ImageListAltImageListener() {
			
			@Override
			public void onShowDataErrorDialog(ErrorCallback errorCallback, String errorMessage) {
				showDataErrorDialog(errorCallback, errorMessage);
			}

			@Override
			public void onHandleNetworkError() {
				handleNetworkError();
			}
		
			@Override
			public void onImagesLoadDone(ArrayList<ProductImage> aList, String imageName) {
				showProductZoom(aList, imageName);
			}
			
		};
		
	} // getAltImageListener()
	
	private void reduceWindowSize() {

		getWindow().setLayout(_displayWidth,_displayHeight);

	} // reduceWindowSize()
	
	private void addPdView2() {
		
		// Create a view which will display just the product detail
		_pdWebViewOnly = new HSNWebView2(TabletProductDetailAct.this, ViewGroup.LayoutParams.WRAP_CONTENT, false, getHSNWebViewListener());
		_pdWebViewOnly.setBackgroundColor(Color.WHITE);
		_pdWebViewOnly.setId(561327);
		_mainLayout.addView(_pdWebViewOnly, getPdWebViewLayoutParams());
		
	} // addPdView2()
	
	private RelativeLayout.LayoutParams getPdWebViewLayoutParams() {

		RelativeLayout.LayoutParams params;
		if (HSNScreen.getIsLandScape()) {
			// In landscape the web view fills the right half of the frame.
			params = new RelativeLayout.LayoutParams(_displayWidth / 2, _displayHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			params = new RelativeLayout.LayoutParams(_displayWidth, (int)(_displayHeight * WEBVIEW_PORTRAIT_PERCENT_SIZE));
			// 561326 is the zoom widget's id, so in portrait the web view is placed below the zoom
			// view.
			params.addRule(RelativeLayout.BELOW, 561326);
		}
		return params;
		
	} // getPdWebViewLayoutParams()
	
	/**
	 * Create the view which will display the zoom images
	 */
	private void addImageZoomView() {
		
		// Create the flip view that shows the product images
		_altImgZoomFlipperWithVideoWidget = new AltImgZoomFlipperWithVideoWidget(TabletProductDetailAct.this, _screenSizeMultiplier);
		_altImgZoomFlipperWithVideoWidget.setBackgroundColor(Color.WHITE);
		_altImgZoomFlipperWithVideoWidget.setId(561326);
		_mainLayout.addView(_altImgZoomFlipperWithVideoWidget, getImageZoomLayoutParams());
		
	} // addImageZoomView()
	
	/**
	 * Place the zoom on the left side of the dialog in landscape, above the PD in portrait
	 */
	private RelativeLayout.LayoutParams getImageZoomLayoutParams() {
		
		RelativeLayout.LayoutParams params;
		if (HSNScreen.getIsLandScape()) {
			// In landscape the width is half the frame minus the margin, e.g. 1216/2 - 25 = 583
			// px, which leaves a gap before the right-hand web view.
			params = new RelativeLayout.LayoutParams(_displayWidth / 2 - _viewMargin, _displayHeight);
			params.addRule(RelativeLayout.ALIGN_LEFT);
		} else {
			params = new RelativeLayout.LayoutParams(_displayWidth, (int)(_displayHeight * ZOOM_PORTRAIT_PERCENT_SIZE));
			// A bottom margin the same width as the frame border separates the zoom view from the
			// web view below it in portrait.
			params.bottomMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
		}
		return params;
		
	} // getImageZoomLayoutParams()
	
	/**
	 * Must provide special navigation inside of the Zoom dialog for product detail link click
	 */
	private HSNWebView2.HSNWebViewListener getHSNWebViewListener() {
		
		HSNWebView2.HSNWebViewListener hsnWebViewListener = new HSNWebView2.HSNWebViewListener() {
			
			@Override
			public boolean onClick(View v) {
				return false;
			}

			@Override
			public void onCloseWebView() {
				finish();	
			}

			@Override
			public void onGoBack(String url) {
		
				int webPID = UrlHlpr.getWebPID(url);
				// Only URLs that contain a positive Web PID refresh the zoom images. PIDs never
				// requested here are loaded with an empty image name.
				if (webPID > 0) {
					String imageName = _pdRequestList.get(webPID);
					if (imageName != null) {
						ProductHlpr.getProductImageList(TabletProductDetailAct.this, webPID, imageName, getAltImageListener());
					} else {
						ProductHlpr.getProductImageList(TabletProductDetailAct.this, webPID, "", getAltImageListener());
					}
				}
						
			} // onGoBack()
			
		};
		return hsnWebViewListener;
		
	} // getHSNWebViewListener()
	
	protected void showPdLayout(Intent webViewIntent) {

		if (webViewIntent != null) {

			_pdWebViewOnly.load(webViewIntent);
			_pdWebViewOnly.setFocusable(true);
			_pdWebViewOnly.requestFocus();
		}

	} // showPdLayout()
	
	/**
	 * Populate the zoom flipper with the loaded images, if there are any.
	 */
	private void showProductZoom(ArrayList<ProductImage> imageList, String imageName) {
		
		if (imageList != null && imageList.size() > 0) {
			
			_altImgZoomFlipperWithVideoWidget.populate(imageList);
			
		}
		
	} // showProductZoom()
	
	/**
	 * Called when the PD view is open and the user clicked on a product variant.
	 * Shows the image of the variant in the zoom flipper.
	 * 
	 * @param imageName Image name (corresponds to trailer code)
	 */
	private void showPDVariant(String imageName) {
		
		if (GenHlpr.isStringEmpty(imageName) == false) {
			_altImgZoomFlipperWithVideoWidget.findImageByImageName(imageName);
		}
		
	} // showPDVariant()
	
	private void changeImageSize(String imageSize) {
		
		_altImgZoomFlipperWithVideoWidget.switchImageSize(imageSize);
		
	} // changeImageSize()
	
} // TabletProductDetailAct
