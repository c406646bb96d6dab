/*
 * Wraps a HorizontialListView between a left and a right arrow panel, inside an inner
 * RelativeLayout that fills this view. The list is laid out right of the left panel and left of
 * the right panel, and both panels are passed to it through setArrows after it is added. The left
 * panel starts GONE and the right one visible. setOnItemClickListener and setAdapter forward
 * straight to the list, and the adapter must be a SimpleProdsImageAdpt.
 */
package com.obvodex.android.library.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.adapters.products.SimpleProdsImageAdpt;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.widgets.images.IconImage;

public class HorizontialListViewWithArrows extends RelativeLayout {

    private static final int MDPI_ARROWS_RIGHT_MARGIN = 10;
    private HorizontialListView _horizontialListView = null;

    public HorizontialListViewWithArrows(Context context, float layoutSizeMultiplier) {
        super(context);

        RelativeLayout horizontalLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams horizontalLayoutLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(horizontalLayout, horizontalLayoutLP);

        //Add left arrow
        RelativeLayout leftArrowLayout = new RelativeLayout(getContext());
        leftArrowLayout.setId(561320);
        leftArrowLayout.setBackgroundColor(Color.WHITE);
        // A wrap-content width lets the panel take the width of its arrow, while the matching
        // height makes the white strip span the whole row.
        RelativeLayout.LayoutParams leftArrowLayoutLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftArrowLayoutLP.addRule(ALIGN_PARENT_LEFT);
        horizontalLayout.addView(leftArrowLayout, leftArrowLayoutLP);
        leftArrowLayout.setVisibility(View.GONE);

        IconImage leftArrow = new IconImage(getContext(), false, layoutSizeMultiplier);
        leftArrow.setId(561320);
        RelativeLayout.LayoutParams imageLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageLP.addRule(CENTER_IN_PARENT);
        // Both arrows get the same right margin, the base value scaled by the layout multiplier
        // through HSNResHlpr.
        imageLP.rightMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_ARROWS_RIGHT_MARGIN, layoutSizeMultiplier);
        leftArrowLayout.addView(leftArrow, imageLP);
        leftArrow.setDimen(new Dimen(40.0f, 40.0f));
        leftArrow.setImageDrawable2(context.getResources().getDrawable(R.drawable.gray_arrow_left));
        leftArrow.setVisibility(View.VISIBLE);
        leftArrow.setBackgroundColor(Color.TRANSPARENT);

        //Add right arrow
        RelativeLayout rightArrowLayout = new RelativeLayout(getContext());
        rightArrowLayout.setId(561319);
        rightArrowLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams rightArrowLayoutLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightArrowLayoutLP.addRule(ALIGN_PARENT_RIGHT);
        horizontalLayout.addView(rightArrowLayout, rightArrowLayoutLP);

        IconImage rightArrow = new IconImage(getContext(), false, layoutSizeMultiplier);
        rightArrow.setId(561319);
        RelativeLayout.LayoutParams imageLPr = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageLPr.addRule(CENTER_IN_PARENT);
        imageLPr.rightMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_ARROWS_RIGHT_MARGIN, layoutSizeMultiplier);
        rightArrowLayout.addView(rightArrow, imageLPr);
        rightArrow.setDimen(new Dimen(40.0f, 40.0f));
        rightArrow.setImageDrawable2(context.getResources().getDrawable(R.drawable.gray_arrow_right));
        rightArrow.setVisibility(View.VISIBLE);
        rightArrow.setBackgroundColor(Color.TRANSPARENT);

        _horizontialListView = new HorizontialListView(getContext(), null);
        RelativeLayout.LayoutParams parentLayoutLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The RIGHT_OF and LEFT_OF rules resolve against the two panel ids among the list's
        // siblings in horizontalLayout. The arrow images are nested one level down, so their ids
        // take no part in these rules.
        parentLayoutLP.addRule(RelativeLayout.RIGHT_OF, leftArrowLayout.getId());
        parentLayoutLP.addRule(RelativeLayout.LEFT_OF, rightArrowLayout.getId());
        horizontalLayout.addView(_horizontialListView, parentLayoutLP);
        // setArrows is called only after the list is added, and it receives both panels, including
        // the hidden left one.
        _horizontialListView.setArrows(leftArrowLayout, rightArrowLayout);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // The list is created in the constructor, so these forwarders never see it null.
        _horizontialListView.setOnItemClickListener(onItemClickListener);

    }

    public void setAdapter(SimpleProdsImageAdpt simpleProdImgApt) {
        _horizontialListView.setAdapter(simpleProdImgApt);

    }

}
