/*
 * Lays a product image flipper over the whole area and places a video icon above its bottom-left
 * corner. It passes populate, name lookup, size switching and rotation straight through to the
 * flipper. The icon starts hidden, with a fixed gray video drawable.
 */
package com.obvodex.android.library.widgets.product.altimages;

import android.content.Context;
import android.widget.RelativeLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.products.ProductImage;
import com.obvodex.android.library.widgets.images.IconImage;

import java.util.ArrayList;

public class AltImgZoomFlipperWithVideoWidget extends RelativeLayout {
    /** Widget used to flip through a list of product images. switching between sizes and providing zooming. */
    private AltImageZoomFlipper _altImageZoomFlipper;

    /** Icon used to link to a video player. */
    private IconImage _videoBtn;

    /**
     * Must be set before inflateView runs, because inflateView hands it to both children.
     */
    private final float _screenSizeMultiplier;

    public AltImgZoomFlipperWithVideoWidget(Context context, final float screenSizeMultiplier) {
        super(context);

        _screenSizeMultiplier = screenSizeMultiplier;
        inflateView();
    }

    public void onRotation(){
        _altImageZoomFlipper.onRotation();
    }

    /**
     * The icon is added after the flipper so it draws above it. Its top and right margins use the
     * scaled value of 2.
     */
    private void inflateView(){
        _altImageZoomFlipper = new AltImageZoomFlipper(getContext(), _screenSizeMultiplier);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        addView(_altImageZoomFlipper, lp);

        _videoBtn = new IconImage(getContext(), false, _screenSizeMultiplier);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        int margin = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
        lp.setMargins(0, margin, margin, 0);
        addView(_videoBtn, lp);

        // The icon is sized 40 by 40 after it is added, then hidden.
        _videoBtn.setDimen(new Dimen(40.0f,40.0f));
        _videoBtn.setVisibility(GONE);
        _videoBtn.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.icon_video_gray));
    }

    /**
     * Delegates to the flipper, which also handles empty and single-image lists.
     */
    public void populate(ArrayList<ProductImage> productImages) {
        _altImageZoomFlipper.populate(productImages);
    }
    
    public void findImageByImageName(String name){
    	_altImageZoomFlipper.findImageByImageName(name);
    }

    public void switchImageSize(final String imageSize){
        _altImageZoomFlipper.switchImageSize(imageSize);
    }
}
