/*
 * Builds, entirely in code inside a RelativeLayout, a tablet screen that plays a live video stream
 * beside a chat web view and a footer showing the product currently on air. onCreateView calls
 * attachViews, which creates the header, footer, chat and video views. showInitLayout then starts
 * the live video, the chat page and a product loader, but only when the launching intent has no
 * refinement. While live, a Handler reposts Last15Updater every LIVE_VIDEO_UPDATE_TIME
 * milliseconds to create a fresh product loader, whose results reach the footer widgets through
 * OANLink. Lifecycle callbacks stop and restart the video and chat, and rotation or a full-screen
 * toggle recomputes the layout params that link the views through their numeric ids.
 */
package com.obvodex.android.library.activities.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.obvodex.android.library.R;
import com.obvodex.android.library.adapters.products.ProductImageAdpt;
import com.obvodex.android.library.akamai.media.AkamaiVideoPlayer;
import com.obvodex.android.library.enumerator.ImageRecipe;
import com.obvodex.android.library.enumerator.PdHideOption;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.ActionBarHelper;
import com.obvodex.android.library.helpers.api.BackgroundHlpr;
import com.obvodex.android.library.helpers.asyncloaders.OANLoader;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.intents.VideoIntentHelper;
import com.obvodex.android.library.intents.WebViewIntentHelper;
import com.obvodex.android.library.interfaces.BaseActListener;
import com.obvodex.android.library.interfaces.ErrorCallback;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.products.ProductImage;
import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.widgets.HorizontialListView;
import com.obvodex.android.library.widgets.buttons.HSNButton;
import com.obvodex.android.library.widgets.images.HSNImage;
import com.obvodex.android.library.widgets.images.IconImage;
import com.obvodex.android.library.widgets.product.SimpleProdNameWidget;
import com.obvodex.android.library.widgets.product.SimpleProdPriceWidget;
import com.obvodex.android.library.widgets.text.SansTextView;
import com.obvodex.android.library.widgets.webview.HSNWebView2;

import java.util.ArrayList;

/**
 * ABOUT THIS CLASS: Shows the video
 */
@TargetApi(11)
public class TabletWatchViewFragment extends BaseFragment {
	// ====================ELEMENT DIMENSIONS=====================
	
	private static final int MDPI_BREADCRUMB_TEXT_SIZE=16;
	/**
	 * Margins and heights here are mdpi values. They are scaled through
	 * HSNResHlpr.getDensityOnlyLayoutDimenInt where they are used.
	 */
	private static final int MDPI_BREADCRUMB_TEXT_MARGIN=2;

	/**
	 * Header and footer heights are fixed bars; in portrait the chat takes whatever height is left
	 * below the footer.
	 */
	private static final int MDPI_WATCH_HEADER_LAYOUT_HEIGHT=44;
	private static final int MDPI_WATCH_FOOTER_LAYOUT_HEIGHT=114;

	/**
	 * Width of the chat column in landscape, in mdpi units, scaled in getChatLayoutParams.
	 */
	private static final int PD_MIN_WIDTH=320;

	// ============================================================
	private static final ImageRecipe MDPI_PROD_IMAGE_RECEIPE = ImageRecipe.icn110;

	// ==========================FIELDS============================

	private BaseActListener baseActListener;

	public static TabletWatchViewFragment newInstance() {
		return new TabletWatchViewFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The listener supplies error dialogs, network-error handling and the action bar
			// helper used in full-screen mode. If the activity does not implement it, the cast
			// exception is swallowed and the field stays null.
			baseActListener = (BaseActListener) activity;
		} catch (ClassCastException e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_blank, container,
				false);
		// The blank layout only provides the frame; every watch view is built by attachViews and
		// added into it.
		FrameLayout _frameLayout = (FrameLayout) rootView.findViewById(R.id.mainlayout);
		_frameLayout.addView(attachViews());
		return rootView;
	}
	
	// ==========================FIELDS============================
	
	private final int LIVE_VIDEO_UPDATE_TIME = 20000;
	private AkamaiVideoPlayer _videoWidget=null;
	private RelativeLayout _watchHeader=null;
	private RelativeLayout _watchFooter=null;
	private HSNWebView2 _chatWebView=null;
	private HorizontialListView _footerProdctImageListView=null;
	private SimpleProdNameWidget _oanProductName=null;
	private SimpleProdPriceWidget _oanEventPrice=null;
	/**
	 * Playback position captured in onPause and handed back to loadVideo in onResume.
	 */
	private int _currentPosition=0;
	/**
	 * True from the onPause that stopped the video until the onResume that reloads it.
	 */
	private boolean _videoStoppedOnPause=false;
	private ActionBarHelper _actionBarHlpr=null;
	private HSNButton _shopNowButton = null;
	/**
	 * While true, showRotatedLayout leaves the video at its full-parent params.
	 */
	private boolean _isFullScreenVideo=false;
	/**
	 * Set by loadLiveHSN; both onResume and Last15Updater check it before scheduling another
	 * refresh.
	 */
	private boolean _isHSNLive=false;
	private OANLoader _oanLoader=null;
	private Handler _handler=new Handler();
	/**
	 * webPID of the product last shown in the footer. Starting at -1 means the first product with
	 * any other PID is applied.
	 */
	private int _lastWebPid=-1;
	/**
	 * Starts as WRAP_CONTENT and is replaced by the usable display width in attachViews and on
	 * rotation. The portrait sizes of chat and video are computed from it.
	 */
	private int _displayWidth = LayoutParams.WRAP_CONTENT;
	
	// ==========================CONSTRUCTOR=======================
	
	public TabletWatchViewFragment(){
		
	}
	
	protected RelativeLayout attachViews(){
		// Read before any add method runs, because in portrait getChatLayoutParams and
		// getVideoLayoutParams size views from _displayWidth.
		_displayWidth = HSNScreen.getUsableDisplayWidth2();
		RelativeLayout mainLayout=new RelativeLayout(getActivity());
		mainLayout.setBackgroundColor(Color.WHITE);
		addWatchHeader(mainLayout);
		// Landscape: header on top, chat column on the right, footer at the bottom left of the
		// chat, video filling the rest. Portrait: header, then a 16:9 video, then the footer, with
		// chat below it.
		if(HSNScreen.getIsLandScape()) {
			addChat(mainLayout);
			addWatchFooter(mainLayout);
			addVideoView(mainLayout);
		}else {
			addWatchFooter(mainLayout);
			addVideoView(mainLayout);
			addChat(mainLayout);
		}

		// Runs last because loading writes into the video, chat and footer views created above.
		showInitLayout();
		return mainLayout;
	}

	private void showInitLayout(){
		Intent refinementIntent = getActivity().getIntent();
		RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
		// When a refinement is present nothing is loaded. The video stays GONE, chat and footer
		// stay empty, and _isHSNLive stays false, so no refresh is ever scheduled.
		if(!refinementIntentHelper.hasRefinement()) {
			loadLiveHSN();
			loadChat();
			loadHSNOAN();
		}
	}
	
	private void loadHSNOAN(){
		//will be loaded by Handler for updating OAN spot
		_oanLoader = new OANLoader(getActivity());
		_oanLoader.registerListener(103, new Loader.OnLoadCompleteListener<SimpleProduct>() {
			@Override
			public void onLoadComplete(Loader<SimpleProduct> loader,
					SimpleProduct simpleProduct) {
				final OANLoader oanLoader = (OANLoader) loader;
				// On failure the loader decides between a data-error dialog and the generic
				// network handler; on success the product goes to OANLink.
				if(oanLoader.getHasException()) {
					if(oanLoader.showDataError()) {
						baseActListener.showDataErrorDialog(getOANLoaderErrorCallback(simpleProduct),"On Air Now Item");
					}else {
						baseActListener.handleNetworkError();
					}
				}else {
					OANLink(simpleProduct);
				}
			}
		});
	}

	/**
	 * Cancelling the dialog still passes the product to OANLink, which ignores a null product;
	 * onTryAgain takes no action here.
	 */
	private ErrorCallback getOANLoaderErrorCallback(final SimpleProduct simpleProduct) {
		return new ErrorCallback() {
			@Override
			public void onTryAgain() {
			}
			@Override
			public void onCancel() {
				OANLink(simpleProduct);
			}
		};
	}

	private void OANLink(final SimpleProduct simpleProduct){
		// Skips null products and repeats. For example, if refreshes return PID 5, then 5, then 7,
		// the footer is rebuilt only on the first 5 and on 7.
		if(simpleProduct!=null&&simpleProduct.getWebPID()!=_lastWebPid){
			_lastWebPid=simpleProduct.getWebPID();
			// Images load asynchronously, and the result reaches showProductImageGallery through
			// getAltImageListener.
			ProductHlpr.getProductImageList(getActivity(), simpleProduct, getAltImageListener());
			_oanProductName.populate(simpleProduct);
			_oanEventPrice.populatePrice(simpleProduct);
			// The footer, the Shop Now button and each image item all open the same product. New
			// listeners replace the old ones on each product change, so taps follow the latest
			// product.
			_watchFooter.setClickable(true);
			_watchFooter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToProduct(simpleProduct);
				}
			});
			_shopNowButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToProduct(simpleProduct);
				}});
			_footerProdctImageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view,
						int position,
						long id) {
					goToProduct(simpleProduct);
				}
			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads only if onPause stopped the video, resuming from the saved position.
		if(_videoWidget!=null){
			if(_videoStoppedOnPause) {
				_videoWidget.loadVideo(_currentPosition);
				_videoStoppedOnPause=false;
			}
		}
		if(_chatWebView!=null) {
			_chatWebView.onResume();
		}
		// Removing before posting leaves exactly one pending updater, even if onResume runs
		// several times.
		if(_isHSNLive) {
			_handler.removeCallbacks(Last15Updater);
			_handler.postDelayed(Last15Updater, LIVE_VIDEO_UPDATE_TIME);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Refreshing stops while the fragment is not resumed; onResume restarts it when live.
		_handler.removeCallbacks(Last15Updater);
		ProductHlpr.onPause();
		if(_videoWidget!=null){
			// The position is read only while playing or paused; otherwise _currentPosition keeps
			// its last saved value, 0 at first.
			if (_videoWidget._videoView.isPlaying()||_videoWidget._videoView.isPaused()){
				_currentPosition = _videoWidget._videoView.getTimePosition();
			}
			// Set even if nothing was playing, so the next onResume reloads the video.
			_videoStoppedOnPause=true;
			_videoWidget._videoView.stop();
		}
		if(_chatWebView!=null) {
			_chatWebView.onPause();
		}
	}
	
    @Override
    public void onDestroy() {
        // The player is stopped and released before the fragment itself is torn down.
        if(_videoWidget!=null){
        	_videoWidget._videoView.stop();
        	_videoWidget._videoView.onDestroy();
        }
        super.onDestroy();
    }
	
	/**
	 * Clears any pending copy of itself, then, if live, builds a new product loader and reposts
	 * itself. At 20000 ms this gives one refresh every 20 seconds between onResume and onPause.
	 */
	private Runnable Last15Updater =new Runnable(){
		@Override
		public void run() {
			_handler.removeCallbacks(Last15Updater);
			if(_isHSNLive) {
				loadHSNOAN();
				_handler.postDelayed(Last15Updater, LIVE_VIDEO_UPDATE_TIME);
			}				
		}
	};
	
	private void goToProduct(SimpleProduct simpleProduct){
		// The product screen receives the hide options below; the other arguments are null.
		ProductHlpr.goToProduct(getActivity(), simpleProduct, null, getPdHideOptions(), null );
	}

	private PdHideOption[] getPdHideOptions() {
		// A new array is built on each call, so callers never share one instance.
		final PdHideOption[] pdHideOptions = {PdHideOption.share, PdHideOption.more, PdHideOption.expanddesc};
		return pdHideOptions;
	}

	// ==========================Product Image====================
	
	private ProductHlpr.SimpleProductAltImageListener getAltImageListener(){
		// Forwards image-loading errors to the activity listener and hands loaded images to the
		// footer gallery.
		return new ProductHlpr.SimpleProductAltImageListener() {
			@Override
			public void onShowDataErrorDialog(ErrorCallback errorCallback,String errorType){
				baseActListener.showDataErrorDialog(errorCallback, errorType);
			}
			@Override
			public void onHandleNetworkError(){
				baseActListener.handleNetworkError();
			}
			@Override
			public void onImagesLoadDone(SimpleProduct simpleProduct){
				showProductImageGallery(simpleProduct);
			}
		};
	}
	
	private void showProductImageGallery(final SimpleProduct simpleProduct) {
		final ArrayList<ProductImage> prductImages = simpleProduct.getProductImages();
		// An empty list leaves the previous adapter and width in place.
		if (prductImages.size() > 0) {
			// With recipe width w: landscape with 3 or more images sets the width to the
			// density-scaled (int)(w*2.75), for example 275 for w=100. Landscape with exactly 2
			// images, or portrait with 2 or more, uses 1.75*w, or 175. A single image keeps the
			// one-w width from addWatchFooter.
			if(HSNScreen.getIsLandScape() && prductImages.size()>2){//if landscape change footer listView width to three images
				_footerProdctImageListView.getLayoutParams().width=HSNResHlpr.getDensityOnlyLayoutDimenInt((int)(MDPI_PROD_IMAGE_RECEIPE.width()*2.75));
			}else if(prductImages.size()>1){//otherwise change footer listView width to two images
				_footerProdctImageListView.getLayoutParams().width=HSNResHlpr.getDensityOnlyLayoutDimenInt((int)(MDPI_PROD_IMAGE_RECEIPE.width()*1.75));
			}
			final ProductImageAdpt productImageAdpt = new ProductImageAdpt(
					getActivity(), prductImages, MDPI_PROD_IMAGE_RECEIPE, true,
					-1f);
			_footerProdctImageListView.setAdapter(productImageAdpt);
		}
	}
	
	// ==========================Chat Webview====================

	private void loadChat(){
		// The intent is never started; it only carries the URL to the chat web view's load method.
		final Intent webViewIntent = new Intent();
		final WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
		// The chat path is appended to the mobile API base URL by UrlHlpr.
		webViewIntentHelper.setUrl(UrlHlpr.addBaseMobileApiUrl("/chat"));
		_chatWebView.load(webViewIntent);
	}
	
	// ==========================Live HSN Video==================
	
	private void loadHSNLiveVideo(){
		// Schedules the first product refresh 20 seconds after the live video starts.
		_handler.removeCallbacks(Last15Updater);
		_handler.postDelayed(Last15Updater,LIVE_VIDEO_UPDATE_TIME);
		showVideoLayout(HSNScreen.getIsLandScape(), VideoIntentHelper.getLiveVideoIntent("1"));
	}
	
	private void loadLiveHSN(){
		// The flag must be set before the updater is scheduled, because Last15Updater checks it
		// when it fires.
		_isHSNLive = true;
		loadHSNLiveVideo();
	}
	
	// ==========================Orientated Layout===============

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Screen metrics are refreshed first, since every layout getter below reads orientation
		// and width from HSNScreen.
		HSNScreen.onConfigurationChanged();
		showRotatedLayout();
	}
	
	private void showRotatedLayout(){
		_displayWidth = HSNScreen.getUsableDisplayWidth2();
		// In full-screen mode the video keeps its MATCH_PARENT params; videoCloseFullScren
		// restores the orientation params later.
		if(_isFullScreenVideo==false)_videoWidget.setLayoutParams(getVideoLayoutParams());
		_chatWebView.setLayoutParams(getChatLayoutParams());
		_watchFooter.setLayoutParams(getWatchFooterLayoutParams());
		//if portrait change footer listView width to two images
		if(HSNScreen.getIsLandScape()==false && _footerProdctImageListView.getAdapter()!=null && _footerProdctImageListView.getAdapter().getCount()>2){
			_footerProdctImageListView.getLayoutParams().width=HSNResHlpr.getDensityOnlyLayoutDimenInt((int)(MDPI_PROD_IMAGE_RECEIPE.width()*1.75));
		}
	}
	
	// ==========================End Orientated Layout===========
	
	private void showVideoLayout(boolean isLandScape,Intent videoIntent){
		// addVideoView creates the widget as GONE; it is shown and focused here before the stream
		// loads.
		_videoWidget.setVisibility(View.VISIBLE);
		_videoWidget.setFocusable(true);
		_videoWidget.requestFocus();
		populateVideo(videoIntent);
	}


	private void populateVideo(Intent videoIntent) {
		final boolean isLandScape = HSNScreen.getIsLandScape();
		// Only portrait resets the params here, to pick up the current _displayWidth; landscape
		// keeps those set in addVideoView.
		if(isLandScape==false) {
			_videoWidget.setLayoutParams(getVideoLayoutParams());
		}
		_videoWidget.loadVideo(videoIntent);
	}
	
	private void addWatchHeader(RelativeLayout mainLayout){
		_watchHeader=new RelativeLayout(getActivity());
		_watchHeader.setBackgroundColor(Color.rgb(239, 239, 239));
		// This id is the anchor that chat and video use for their BELOW rules.
		_watchHeader.setId(561335);
		mainLayout.addView(_watchHeader, getWatchHeaderLayoutParams());
		addBreadCrumb();
	}
	
	private void addBreadCrumb(){
		final SansTextView breadCrumbView = new SansTextView(getActivity(),true);
		breadCrumbView.setTextColor(Color.BLACK);
		// The size is passed directly as scaled pixels, while the margin below goes through the
		// density helper.
		breadCrumbView.setTextSize(MDPI_BREADCRUMB_TEXT_SIZE);
		breadCrumbView.setTypeface(breadCrumbView.getTypeface(), Typeface.BOLD);
		breadCrumbView.setText("Watch / HSN");
		breadCrumbView.setGravity(Gravity.CENTER_VERTICAL);
		final RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_BREADCRUMB_TEXT_MARGIN),0,0,0);
		_watchHeader.addView(breadCrumbView, params);
	}
	
	/**
	 * A full-width bar pinned to the top, 44 mdpi tall after scaling.
	 */
	private LayoutParams getWatchHeaderLayoutParams(){
		RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_WATCH_HEADER_LAYOUT_HEIGHT));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		return params;
	}
	
	// =========================Watch Footer=====================
	
	private void addWatchFooter(RelativeLayout mainLayout){
		// A 5 mdpi margin shared by the footer's children.
		int layoutMargine = HSNResHlpr.getDensityOnlyLayoutDimenInt(5);
		_watchFooter = new RelativeLayout(getActivity());
		_watchFooter.setBackgroundColor(Color.rgb(239, 239, 239));
		// This id is the anchor for the video's ABOVE rule in landscape and the chat's BELOW rule
		// in portrait.
		_watchFooter.setId(561334);
		mainLayout.addView(_watchFooter, getWatchFooterLayoutParams());
		RelativeLayout footerOANTitleLayout=new RelativeLayout(getActivity());
		// The footer's children form a left-to-right chain through RIGHT_OF rules on these ids:
		// title block, arrow, 1-unit black divider, image list, then the product text block.
		footerOANTitleLayout.setId(561341);
		RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(90), LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(layoutMargine, 0, 0, 0);
		_watchFooter.addView(footerOANTitleLayout, params);
		final SansTextView footerOANTitleText = new SansTextView(getActivity(),true);
		footerOANTitleText.setId(561340);
		footerOANTitleText.setText("On Now");
		footerOANTitleText.setTextColor(Color.BLACK);
		footerOANTitleText.setTextSize(24);
		footerOANTitleText.setGravity(Gravity.CENTER_VERTICAL);
		params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		footerOANTitleLayout.addView(footerOANTitleText,params);
		final HSNImage rightImage= new IconImage(getActivity());
		rightImage.setId(561339);
		BackgroundHlpr.setBackgroundDrawable(rightImage,null);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,561341);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		_watchFooter.addView(rightImage, params);
		final Dimen arrowDimen = new Dimen(25f, 25f);
		rightImage.setDimen(arrowDimen);
		rightImage.setImageDrawable2(this.getResources().getDrawable(R.drawable.blue_arrow_right));
		ImageView spacer = new ImageView(getActivity());
		spacer.setId(561342);
		spacer.setBackgroundColor(Color.BLACK);
		params = new RelativeLayout.LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(1), LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.RIGHT_OF,561339);
		_watchFooter.addView(spacer, params);
		
		
		_footerProdctImageListView = new HorizontialListView(getActivity(), null);
		_footerProdctImageListView.setId(561338);
		// Starts one recipe image wide; showProductImageGallery widens it once images arrive.
		params = new RelativeLayout.LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_PROD_IMAGE_RECEIPE.width()),LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.RIGHT_OF,561342);
		_watchFooter.addView(_footerProdctImageListView, params);
		RelativeLayout footerProductTextLayout=new RelativeLayout(getActivity());
		footerProductTextLayout.setId(561337);
		params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.RIGHT_OF,561338);
		_watchFooter.addView(footerProductTextLayout,params);
		_oanProductName=new SimpleProdNameWidget(getActivity(),true,2);
		_oanProductName.setId(561343);
		_oanProductName.setTextSize(20);
		params.setMargins(layoutMargine, 0, layoutMargine, 0);
		params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		footerProductTextLayout.addView(_oanProductName,params);
		_oanEventPrice=new SimpleProdPriceWidget(getActivity(),true);
		_oanEventPrice.setId(561344);
		_oanEventPrice.setTextSize(20);
		params.setMargins(layoutMargine, 0, 0, 0);
		params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		footerProductTextLayout.addView(_oanEventPrice,params);
		// The button sits at the bottom right of the product text block, below the name and next
		// to the price.
		_shopNowButton = new HSNButton(getActivity());
		_shopNowButton.setText("Shop Now");
		_shopNowButton.setTextColor(Color.BLACK);
		params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(layoutMargine, layoutMargine, layoutMargine, layoutMargine);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		footerProductTextLayout.addView(_shopNowButton,params);
	}

	private LayoutParams getWatchFooterLayoutParams(){
		LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_WATCH_FOOTER_LAYOUT_HEIGHT));
		// Landscape pins the footer to the bottom, left of the chat column; portrait places it
		// directly below the video.
		if(HSNScreen.getIsLandScape()){
			params.addRule(RelativeLayout.LEFT_OF,561336);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}else{
			params.addRule(RelativeLayout.BELOW,561333);
		}
		return params;
	}
	
	// ==========================Chat==============================
	
	private void addChat(RelativeLayout mainLayout){
		_chatWebView=new HSNWebView2(getActivity(),LayoutParams.WRAP_CONTENT,false, new HSNWebView2.HSNWebViewListener() {
			@Override
			public boolean onClick(View v) {
				return false;
			}
			@Override
			public void onGoBack(String alternatePageUrl) {
				
			}
			@Override
			public void onCloseWebView() {
				
			}
		});
		// In landscape, footer and video both sit LEFT_OF this id.
		_chatWebView.setId(561336);
		mainLayout.addView(_chatWebView,getChatLayoutParams());
	}
	
	private LayoutParams getChatLayoutParams(){
		RelativeLayout.LayoutParams params;
		if(HSNScreen.getIsLandScape()){
			// Landscape uses a fixed 320 mdpi column on the right, below the header, running to
			// the bottom.
			params =new RelativeLayout.LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(PD_MIN_WIDTH), RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.BELOW,561335);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}else{
			// Portrait uses the full usable width below the footer and fills the remaining height.
			params =new RelativeLayout.LayoutParams(_displayWidth+0, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.BELOW,561334);
		}
		return params;
	}
	
	// ==========================Video View========================
	private void addVideoView(RelativeLayout mainLayout){
		// The player's full-screen button toggles between the two methods below, which swap the
		// params and hide or show the other views.
		_videoWidget= new AkamaiVideoPlayer(getActivity(), "YOUR_UMS_TOKEN", new AkamaiVideoPlayer.AkamaiVideoPlayerListener() {
			@Override
			public void onFullScreenBtnClick(boolean isToOpenFullScreen) {
				if(isToOpenFullScreen==true) {
					videoOpenFullScren();
				}else {
					videoCloseFullScren();
				}
			}
		});
		_videoWidget.setId(561333);
		_videoWidget.setBackgroundColor(Color.BLACK);
		// Stays hidden until showVideoLayout runs, which happens only on the no-refinement path.
		_videoWidget.setVisibility(View.GONE);
		mainLayout.addView(_videoWidget,getVideoLayoutParams());
	}

	private void videoOpenFullScren() {
		_isFullScreenVideo=true;
		// These params carry no rules, so the video fills the root layout, while the other views
		// are set GONE.
		_videoWidget.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		hideViewsForFullScreenVideo(true);
	}
	private void videoCloseFullScren() {
		_isFullScreenVideo=false;
		_videoWidget.setLayoutParams(getVideoLayoutParams());
		hideViewsForFullScreenVideo(false);
	}


	
	private void hideViewsForFullScreenVideo(boolean isFullScreenOn) {
		if(isFullScreenOn == true) {
			_watchHeader.setVisibility(View.GONE);
			_watchFooter.setVisibility(View.GONE);
			_chatWebView.setVisibility(View.GONE);
			// The action bar is hidden through the helper supplied by the activity listener, and
			// shown again when full-screen closes.
			baseActListener.getActionBarHelper().hide();
		}else {
			_watchHeader.setVisibility(View.VISIBLE);
			_watchFooter.setVisibility(View.VISIBLE);
			_chatWebView.setVisibility(View.VISIBLE);
			baseActListener.getActionBarHelper().show();
		}
	}
	
	private LayoutParams getVideoLayoutParams(){
		RelativeLayout.LayoutParams params;
		if(HSNScreen.getIsLandScape()){
			params =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// Landscape: the video fills the space between the header and footer, left of the chat
			// column.
			params.addRule(RelativeLayout.BELOW,561335);
			params.addRule(RelativeLayout.ABOVE,561334);
			params.addRule(RelativeLayout.LEFT_OF,561336);
		}else{
			// Portrait uses 16:9 with integer division first. A width of 800 gives 50*9 = 450, and
			// 810 also gives 450 because 810/16 truncates to 50.
			params =new RelativeLayout.LayoutParams(_displayWidth+0, _displayWidth/16*9);
			params.addRule(RelativeLayout.BELOW,561335);
		}
		return params;
	}
}
