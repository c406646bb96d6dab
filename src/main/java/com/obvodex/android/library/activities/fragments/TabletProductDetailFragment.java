/*
 * Shows a product-detail popup that sizes the host activity's window to 95% of the usable display
 * and fills it with a bordered panel holding an image zoom widget and a product web view, with a
 * close button overlapping the panel's top-right corner. onCreateView builds the views through
 * attachViews, which also starts the first product request, and then passes the fragment arguments
 * to onHandleNewIntent. The two views sit side by side in landscape and are stacked, zoom above
 * web view, in portrait, and their sizes are recomputed on rotation. Image lists are fetched per
 * product id through ProductHlpr and given to the zoom widget, and each requested id is stored
 * with its image name so back navigation in the web view can fetch the images again.
 */
package com.obvodex.android.library.activities.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseActivity;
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
import com.obvodex.android.library.interfaces.BaseActListener;
import com.obvodex.android.library.interfaces.ErrorCallback;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.products.ProductImage;
import com.obvodex.android.library.widgets.images.IconImage;
import com.obvodex.android.library.widgets.product.altimages.AltImgZoomFlipperWithVideoWidget;
import com.obvodex.android.library.widgets.webview.HSNWebView2;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabletProductDetailFragment extends BaseFragment{
	private BaseActListener baseActListener;
	/**
	 * View id for the close button, so the inner layout can be placed LEFT_OF and BELOW it.
	 */
	private int CLOSE_BTN_LAYOUT_ID = 332333224;
	private static final float REDUCE_WINDOW_PERCENT_SIZE = 0.95f;
	private static final float WEBVIEW_PORTRAIT_PERCENT_SIZE = 0.6f;
	private static final float ZOOM_PORTRAIT_PERCENT_SIZE = 0.4f;
	
	private float _screenSizeMultiplier;
	private RelativeLayout _mainLayout = null;
	private AltImgZoomFlipperWithVideoWidget _altImgZoomFlipperWithVideoWidget = null; 
	
	private HSNWebView2 _pdWebViewOnly = null;
	private int _displayWidth = -1;
	private int _displayHeight = -1;
	/**
	 * Gap kept between the zoom widget and the web view in landscape; attachViews replaces this
	 * default with a density-scaled value.
	 */
	private int _viewMargin = 25;
	
	/**
	 * Maps a web product id to the image name it was first requested with; handlePdRequest writes
	 * it and onGoBack reads it.
	 */
	private SparseArray<String> _pdRequestList = new SparseArray<String>();
	
	private static final int MDPI_VIEW_MARGIN = 25;
	
	/**
	 * A WebViewLink re-runs handlePdRequest with isInit false, so an intent without a product id
	 * leaves the activity open. handlePdRequest reads the activity's intent, not the intent passed
	 * in here.
	 */
	protected void onHandleNewIntent(Intent intent) {
		BaseIntentHelper intHlpr = new BaseIntentHelper(intent);
		
		switch (intHlpr.getLinkType()) {
		case WebViewLink:
			handlePdRequest(false);
			break;
		case PDVariantLink:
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
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ProductHlpr.onPause();
		
		// The web view exists only once onCreateView has run.
		if(_pdWebViewOnly != null){
			_pdWebViewOnly.onPause();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if(_pdWebViewOnly != null){
			_pdWebViewOnly.onResume();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Request 5475 reloads the page the web view is showing.
		if(requestCode == 5475){
			_pdWebViewOnly.reloadCurrentUrl();
		}
		else if(requestCode == 5476 && resultCode == 6400){
			//pd was called from a back call
			WebViewIntentHelper backIntent = new WebViewIntentHelper(data);
			// Each level that receives a back result decrements the go-back count. For example, a
			// count of 2 becomes 1 and is passed up through setBackResult, while a count of 1
			// becomes 0 and the page is loaded here.
			int backCount = backIntent.getStackGoBackCount();
			backCount--;
			backIntent.setStackGoBackCount(backCount);
			if(backCount <= 0){
				_pdWebViewOnly.load(data); 
			} else {
				setBackResult(data);
			}
		}
	}
	/**
	 * When this activity's own stack count is zero or less, nothing above it can take the result,
	 * so the page is loaded here. Otherwise the activity returns result 6400 with the same data
	 * and finishes, so its caller's onActivityResult handles the next step.
	 */
	private void setBackResult(Intent data){
		WebViewIntentHelper myIntent = new WebViewIntentHelper(getActivity().getIntent());
		int myStackCount = myIntent.getStackCount();
		if(myStackCount <= 0){
			_pdWebViewOnly.load(data);
		}
		else{
			getActivity().setResult(6400, data);
			getActivity().finish();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // The screen helper is notified before showRotatedLayout reads the display sizes again.
	    HSNScreen.onConfigurationChanged();
	    showRotatedLayout();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement BaseActListener, baseActListener stays null, and the
		// image-request error callbacks call it.
		try {
			baseActListener = (BaseActListener) activity;
		} catch (ClassCastException e) {
			// do nothing
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_blank, container,false);
		
		FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.mainlayout);
		// The views must exist before onHandleNewIntent, because its branches call into the zoom
		// widget and the web view.
		frameLayout.addView(attachViews());
		
		Intent intent = BaseActivity.fragmentArgumentsToIntent(getArguments());
		onHandleNewIntent(intent);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	protected RelativeLayout attachViews(){
		_screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();	
		_viewMargin = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_VIEW_MARGIN);
		
		// For example, a usable width of 1280 gives a display width of 1216.
		_displayWidth = (int) (HSNScreen.getUsableDisplayWidth2() * REDUCE_WINDOW_PERCENT_SIZE);
        // Here the height includes the action bar; showRotatedLayout uses getUsableDisplayHeight2
        // instead.
        _displayHeight = (int) (HSNScreen.getUsableDisplayHeightWithActionBar2() * REDUCE_WINDOW_PERCENT_SIZE);

		RelativeLayout popupLayout = new RelativeLayout(getActivity());
		popupLayout.setBackgroundColor(Color.TRANSPARENT);
		
		//Close Button
		IconImage closeBtn = new IconImage(getActivity(), true, -1.0f);
		closeBtn.setId(CLOSE_BTN_LAYOUT_ID);
		
		closeBtn.setOnClickListener(new View.OnClickListener(){			
			@Override
			public void onClick(View btn) {
				getActivity().finish();
			}
		});
		int size = HSNResHlpr.getDensityOnlyLayoutDimenInt(40);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(size,size);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		popupLayout.addView(closeBtn, relParams);
		closeBtn.setDimen(new Dimen(40f,40f));
		
		closeBtn.setImageDrawable2(getResources().getDrawable(R.drawable.close_icon));
		
		// Evaluated as (size * 2) / 3, so a 60 px button gives space 40. The inner layout's
		// negative top and right margins of 40 pull it up under the button's lower-left corner,
		// and its padding of 20 on the left and bottom offsets the panel inside it.
		int space = size * 2/3;
		
		LinearLayout innerLayout = new LinearLayout(getActivity());
		innerLayout.setBackgroundColor(Color.TRANSPARENT);
		innerLayout.setPadding(space/2, 0, 0, space/2);
		
		RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams1.addRule(RelativeLayout.LEFT_OF, CLOSE_BTN_LAYOUT_ID);
		relParams1.addRule(RelativeLayout.BELOW, CLOSE_BTN_LAYOUT_ID);
		relParams1.topMargin = -space;
		relParams1.rightMargin = -space;
		popupLayout.addView(innerLayout,relParams1);
			
		_mainLayout = new RelativeLayout(getActivity());
		
		int border = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
		GradientDrawable background = new GradientDrawable();
    	background.setColor(Color.TRANSPARENT);
    	background.setStroke(border, Color.DKGRAY);
    	BackgroundHlpr.setBackgroundDrawable(_mainLayout, background);
		_mainLayout.setPadding(border, border, border, border);
		innerLayout.addView(_mainLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// The inner layout overlaps the button through its negative margins, so the button is
		// raised to stay drawn and clickable on top.
		closeBtn.bringToFront();
		
		// The order matters. The window is sized first, then the zoom widget is added with id
		// 561326, which the web view's portrait BELOW rule refers to. The web view comes next, and
		// the request last, because it loads a page into that web view.
		reduceWindowSize();
		addImageZoomView();
		addPdView2();
		handlePdRequest(true);
		
		return popupLayout;
	}
	
	private void showRotatedLayout(){
		_displayWidth = (int) (HSNScreen.getUsableDisplayWidth2() * REDUCE_WINDOW_PERCENT_SIZE);
        _displayHeight = (int) (HSNScreen.getUsableDisplayHeight2() * REDUCE_WINDOW_PERCENT_SIZE);
        
        reduceWindowSize();
        
		_pdWebViewOnly.setLayoutParams(getPdWebViewLayoutParams());
		_altImgZoomFlipperWithVideoWidget.setLayoutParams(getImageZoomLayoutParams());
		_altImgZoomFlipperWithVideoWidget.onRotation();
	}
	

	/**
	 * A web-view intent with a positive product id loads the page, starts the image request, and
	 * records the id with its image name. On the first call, any other intent finishes the
	 * activity, since there is nothing to show.
	 */
	private void handlePdRequest(boolean isInit){
		WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(getActivity().getIntent());
		
		if(webViewIntentHelper.getIsWebViewIntent() && webViewIntentHelper.getWebPID() > 0){
			showPdLayout(getActivity().getIntent());
			ProductHlpr.getProductImageList(getActivity(), webViewIntentHelper.getWebPID(), webViewIntentHelper.getImageName(),getAltImageListener());
			_pdRequestList.put(webViewIntentHelper.getWebPID(), webViewIntentHelper.getImageName());
		}
		else if(isInit){
			getActivity().finish();
		}
	}
	
	private ProductHlpr.ImageListAltImageListener getAltImageListener(){
		// A new listener is made for each request. Errors go to the host activity, and loaded
		// images go to the zoom widget.
		ProductHlpr.ImageListAltImageListener listener = new ProductHlpr.ImageListAltImageListener(){

			@Override
			public void onShowDataErrorDialog(ErrorCallback errorCallback, String description) {
				baseActListener.showDataErrorDialog(errorCallback, description);
			}

			@Override
			public void onHandleNetworkError() {
				baseActListener.handleNetworkError();
			}

			@Override
			public void onImagesLoadDone(
					ArrayList<ProductImage> imageList, String imageName) {
				showProductZoom(imageList, imageName);				
			}
			
		};
		
		return listener;
	}
	
	private void reduceWindowSize(){
		
		// Setting the window layout is what turns the host activity into a popup of the reduced
		// size.
		getActivity().getWindow().setLayout(_displayWidth, _displayHeight);
	}
	
	private void addPdView2(){
        _pdWebViewOnly = new HSNWebView2(getActivity(), LinearLayout.LayoutParams.WRAP_CONTENT, false, getHSNWebViewListener());        
        _pdWebViewOnly.setBackgroundColor(Color.WHITE);
        
        _pdWebViewOnly.setId(561327);
        _mainLayout.addView(_pdWebViewOnly, getPdWebViewLayoutParams());
        
        _pdWebViewOnly.setOnKeyListener(new View.OnKeyListener()
		{			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				boolean handled = false;
				
				// The back key is consumed only when the web view has history to go back to;
				// otherwise it reaches the activity.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && _pdWebViewOnly.canGoBack()) 
				{                       
					_pdWebViewOnly.goBack();
					handled = true; 
				}
				
				return handled;
			}
        });
        
	}
	
	private RelativeLayout.LayoutParams getPdWebViewLayoutParams(){
		RelativeLayout.LayoutParams params;
		
		// In landscape the web view takes the right half at full height. In portrait it is full
		// width and 60% of the height, below the zoom widget; for example, a height of 1000 gives
		// 600.
		if(HSNScreen.getIsLandScape()){
			params = new RelativeLayout.LayoutParams(_displayWidth / 2, _displayHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		else{
			int webViewVerticalHeight = (int) (_displayHeight * WEBVIEW_PORTRAIT_PERCENT_SIZE);
			
			params = new RelativeLayout.LayoutParams(_displayWidth, webViewVerticalHeight);
			params.addRule(RelativeLayout.BELOW, 561326);
		}
		
		return params;
	}
	
	private void addImageZoomView()
	{		
		_altImgZoomFlipperWithVideoWidget = new AltImgZoomFlipperWithVideoWidget(getActivity(), _screenSizeMultiplier);
		_altImgZoomFlipperWithVideoWidget.setBackgroundColor(Color.WHITE);
		
		_altImgZoomFlipperWithVideoWidget.setId(561326);
		_mainLayout.addView(_altImgZoomFlipperWithVideoWidget, getImageZoomLayoutParams());			
	}
	
	private RelativeLayout.LayoutParams getImageZoomLayoutParams(){
		RelativeLayout.LayoutParams params;
		if(HSNScreen.getIsLandScape()){
			// In landscape the zoom widget takes the left half minus the margin, so a width of
			// 1216 and margin 25 give 583. In portrait it is full width and 40% of the height,
			// with a small bottom margin above the web view.
			params = new RelativeLayout.LayoutParams(_displayWidth / 2 - _viewMargin, _displayHeight);
			params.addRule(RelativeLayout.ALIGN_LEFT);
		}
		else{
			int zoomViewVerticalHeight = (int) (_displayHeight * ZOOM_PORTRAIT_PERCENT_SIZE);
			
			params = new RelativeLayout.LayoutParams(_displayWidth, zoomViewVerticalHeight);
			params.bottomMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
		}
		
		return params;
	}
	
	private HSNWebView2.HSNWebViewListener getHSNWebViewListener() {
		
		HSNWebView2.HSNWebViewListener hsnWebViewListener = new HSNWebView2.HSNWebViewListener() {
			@Override
			public void onCloseWebView() {
				getActivity().finish();
			}

			@Override
			public boolean onClick(View view) {
				return false;
			}

			@Override
			public void onGoBack(String url) {
				// The product id is parsed from the URL navigated back to. Its images are
				// requested again with the stored image name, or with an empty name if that id was
				// never recorded.
				int webPID = UrlHlpr.getWebPID(url);
				if(webPID > 0){
					String imageName = _pdRequestList.get(webPID);
					if(imageName != null){
						ProductHlpr.getProductImageList(getActivity(), webPID, imageName,getAltImageListener());
					}
					else{
						ProductHlpr.getProductImageList(getActivity(), webPID, "",getAltImageListener());
					}
				}
			}
		};
		
		return hsnWebViewListener;
	}
	
	protected void showPdLayout(Intent webViewIntent){
		// A null intent leaves the web view unchanged.
		if(webViewIntent != null){
			_pdWebViewOnly.load(webViewIntent);
			_pdWebViewOnly.setFocusable(true);
			_pdWebViewOnly.requestFocus();
		}
	}
	
	private void showProductZoom(ArrayList<ProductImage> imageList, String imageName){
		// A null or empty list leaves the widget's current images in place.
		if(imageList != null && imageList.size() > 0){
			
			_altImgZoomFlipperWithVideoWidget.populate(imageList);
		}
	}
	
	private void showPDVariant(String imageName)
	{
		// An empty image name leaves the current image selected.
		if(!GenHlpr.isStringEmpty(imageName)){
			_altImgZoomFlipperWithVideoWidget.findImageByImageName(imageName);
		}
	}
	
	private void changeImageSize(String imageSize)
	{
		// The size string from the intent is passed to the zoom widget unchecked.
		_altImgZoomFlipperWithVideoWidget.switchImageSize(imageSize);
	}
}
