/*
 * Shows a product's images in a zoomable flipper widget placed inside a blank frame layout. The
 * image source is read from the host activity's intent. A positive web PID starts a lookup through
 * ProductHlpr, whose listener either fills the widget or passes errors to the host's
 * BaseActListener. Otherwise the widget is filled from the image list carried in the intent.
 * onConfigurationChanged uses the widget field created in onCreateView, so it depends on the view
 * having been created first.
 */
package com.obvodex.android.library.activities.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.ProductHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.intents.ProdZoomIntentHlpr;
import com.obvodex.android.library.interfaces.BaseActListener;
import com.obvodex.android.library.interfaces.ErrorCallback;
import com.obvodex.android.library.models.products.ProductImage;
import com.obvodex.android.library.widgets.product.altimages.AltImgZoomFlipperWithVideoWidget;

import java.util.ArrayList;

public class ProductZoomImageFragment extends BaseFragment {

	private AltImgZoomFlipperWithVideoWidget _altImgZoomFlipperWithVideoWidget;
	private BaseActListener baseActListener;

	public static ProductZoomImageFragment newInstance() {
		return new ProductZoomImageFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The host activity need not implement BaseActListener; if it doesn't, the listener
			// stays null and the error callbacks below are skipped.
			baseActListener = (BaseActListener)activity;
		} catch (ClassCastException e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// A new widget is built on each view creation, sized with the app's screen-size
		// multiplier.
		_altImgZoomFlipperWithVideoWidget = new AltImgZoomFlipperWithVideoWidget(getActivity(), HSNResHlpr.getAppScreenSizeMultipler2()); 
		// ARGB value: fully opaque light grey behind the images.
		_altImgZoomFlipperWithVideoWidget.setBackgroundColor(0xFFCACACA);
		
		View rootView = inflater.inflate(R.layout.fragment_blank, container, false);		
		// The fragment_blank layout must contain a FrameLayout with id mainlayout, or the addView
		// call below fails.
		FrameLayout _frameLayout = (FrameLayout) rootView.findViewById(R.id.mainlayout);
		_frameLayout.addView(_altImgZoomFlipperWithVideoWidget);
		
		// Reads the activity's intent rather than the fragment arguments, so the host activity
		// must be started with the zoom extras.
		ProdZoomIntentHlpr intHlpr = new ProdZoomIntentHlpr(getActivity().getIntent());
		
		// Zero or a negative PID skips the lookup and uses whatever image list the intent already
		// holds.
		if(intHlpr.getWebPID() > 0) {
			ProductHlpr.getProductImageList(getActivity(), intHlpr.getWebPID(), intHlpr.getImageName(), new ProductHlpr.ImageListAltImageListener() {
				
				@Override
				public void onShowDataErrorDialog(ErrorCallback errorCallback, String description) {
					// The listener is null when the host does not implement BaseActListener, so
					// the error is dropped.
					if(baseActListener != null) baseActListener.showDataErrorDialog(errorCallback, description);			
				}
				
				@Override
				public void onHandleNetworkError() {
					if(baseActListener != null) baseActListener.handleNetworkError();									
				}
				
				@Override
				public void onImagesLoadDone(ArrayList<ProductImage> imageList, String imageName) {
					// The returned imageName is not used here; only the list is shown.
					showProductZoom(imageList);
				}
			});
		} else {
			showProductZoom(ProductHlpr.getProductImages(intHlpr.getImageList(), intHlpr.getImageName(), intHlpr.getWebPID()));
		}
		
		return rootView;
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HSNScreen.onConfigurationChanged();
        // Lets the widget re-lay itself out after the shared screen values are refreshed on the
        // line above.
        _altImgZoomFlipperWithVideoWidget.onRotation();
    } 
    
    @Override
    public void onPause() {
    	super.onPause();
    	ProductHlpr.onPause();
    }
    
	private void showProductZoom(ArrayList<ProductImage> imageList) {
		// An empty or null list leaves the widget unpopulated, showing only its grey background.
		if(imageList != null && imageList.size() > 0) {
			_altImgZoomFlipperWithVideoWidget.populate(imageList);
		}
	}
}
