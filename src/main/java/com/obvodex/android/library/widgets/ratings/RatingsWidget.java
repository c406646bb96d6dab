/*
 * Shows a rating bar with the review count in brackets to its right, filled either from a
 * ReviewInfo or from a count and an average. The widget becomes visible only when both the average
 * and the count are above zero.
 */
package com.obvodex.android.library.widgets.ratings;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvodex.android.library.models.products.ReviewInfo;
import com.obvodex.android.library.widgets.text.SansTextView;

/**
 * a widget containing rating bar and text
 */
public class RatingsWidget extends RelativeLayout {
	private static final int TEXT_COLOR = Color.BLACK;
	private static final int MDPI_RATINGS_TEXT_SIZE = 10;

    private final RatingsBar _ratingsBar;
    private final SansTextView _reviewCount;

    public RatingsWidget(Context ctx, boolean densityOnly, float screenSizeMultipler) {
        super(ctx);

        _ratingsBar = new RatingsBar(getContext(), densityOnly, screenSizeMultipler);
        _reviewCount = new SansTextView(getContext(), false, screenSizeMultipler);

        createView();
    }

    private void createView() {
        // The fixed id lets the count's RIGHT_OF rule below find the bar within this layout.
        _ratingsBar.setId(561248);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(_ratingsBar, relParams);

        _reviewCount.setTextColor(TEXT_COLOR);
        _reviewCount.setTextSize(MDPI_RATINGS_TEXT_SIZE);
        RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relParams1.addRule(RelativeLayout.RIGHT_OF, 561248);
		addView(_reviewCount, relParams1);
    }

    /**
     * populates the ratings widget with review info
     * @param reviewInfo reviewInfo object containing review details
     */
    public void populate(ReviewInfo reviewInfo) {
    	// Unlike the other populate, this one never hides the widget, so a null info or a zero
    	// count or rating leaves the visibility, the bar and the text as they were.
    	if (reviewInfo != null) {
	    	int count = reviewInfo.getTotalCount();
	    	if (reviewInfo.getAverageRating() > 0 && count > 0) {
	    		_ratingsBar.setRating((float)reviewInfo.getAverageRating());
	    		_reviewCount.setText("(" + count + ")");
	    		this.setVisibility(VISIBLE);
	    	}
    	}
    }
    
    /**
     * populates the ratings widget with given ratings score
     * @param totalCount the review total count
     * @param averageRating the rating score
     */
    public void populate(int totalCount, double averageRating) {
    	// The widget is hidden first, so any call with a zero count or a non-positive average
    	// leaves it gone; for example, (12, 4.2) shows "(12)" and a bar that is 84% full.
    	setVisibility(GONE);
    	if (averageRating > 0 && totalCount > 0) {
    		_ratingsBar.setRating((float)averageRating);
    		_reviewCount.setText("(" + totalCount + ")");
    		setVisibility(VISIBLE);
    	}
    }
}
