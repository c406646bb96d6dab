/*
 * Overlays a translucent white layer with an indeterminate spinner centred in it. On measure, it
 * stretches itself to fill its parent in whichever directions the parent's own layout params say
 * MATCH_PARENT.
 */
package com.obvodex.android.library.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvodex.android.library.helpers.screen.HSNResHlpr;

/**
 * Custom view for the loading animation.
 */
public class LoadingProgressBar2 extends RelativeLayout {

    private static final int MDPI_LOADING_PROGORESS_BAR_SIZE = 50;

    private ProgressBar _loadingAnimation = null;
    private boolean _enlargeForParent = false;

    /**
     * Creates the circular loading animation
     * @param ctx current context
     */
    public LoadingProgressBar2(Context ctx) {
        super(ctx);
        // The spinner size is converted by density only, not by any layout multiplier.
        int animSize = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_LOADING_PROGORESS_BAR_SIZE);

        // This ARGB color has alpha 0xcc over white, so content behind it shows faintly through.
        this.setBackgroundColor(0xccffffff);

        _loadingAnimation = new ProgressBar(ctx);
        _loadingAnimation.setBackgroundColor(Color.TRANSPARENT);
        _loadingAnimation.setIndeterminate(true);
        LayoutParams progressLP = new LayoutParams(animSize, animSize);
        progressLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(_loadingAnimation, progressLP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!_enlargeForParent) {
            View vParent = (View)this.getParent();

            // Fill the parent in each direction the parent itself fills
            ViewGroup.LayoutParams lp = vParent.getLayoutParams();
            if (lp != null) {
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    // These edits come after super.onMeasure, so this pass has already measured
                    // with the old params and the change takes effect only when the view is
                    // measured again. The parent must be a View whose layout params are set.
                    this.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                }
                if (lp.width == LayoutParams.MATCH_PARENT) {
                    this.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                }
            }
        }
    }
}
