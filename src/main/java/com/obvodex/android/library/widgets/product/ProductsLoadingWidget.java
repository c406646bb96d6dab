package com.obvodex.android.library.widgets.product;

import android.content.Context;
import android.graphics.Color;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.widgets.text.SansTextView;

/**
 * A small "loading more products" bar with a spinner, shown over the bottom of a product list
 * while its next page loads. Unlike LoadingProgressBar2 it keeps its own size and does not dim the
 * list.
 */
public class ProductsLoadingWidget extends RelativeLayout {

	/**
	 * The id only has to be unique among this layout's children for the RIGHT_OF rule.
	 */
	private static final int PROGRESS_ID = 1;
	private static final int MDPI_PADDING = 8;
	private static final int MDPI_PROGRESS_SIZE = 24;
	private static final int MDPI_TEXT_SIZE = 14;
	private static final String LOADING_TEXT = "Loading more products...";

	public ProductsLoadingWidget(Context ctx, float screenSizeMultiplier) {
		super(ctx);
		int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PADDING, screenSizeMultiplier);
		setPadding(padding, padding, padding, padding);
		// Black at alpha 0xcc, about 80% opaque.
		setBackgroundColor(0xcc000000);

		ProgressBar progressBar = new ProgressBar(ctx);
		progressBar.setIndeterminate(true);
		progressBar.setId(PROGRESS_ID);
		// The spinner is a fixed square, scaled by the screen-size multiplier.
		int progressSize = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_PROGRESS_SIZE, screenSizeMultiplier);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(progressSize, progressSize);
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(progressBar, relParams);

		SansTextView text = new SansTextView(ctx, false, screenSizeMultiplier);
		text.setTextColor(Color.WHITE);
		text.setTextSize(MDPI_TEXT_SIZE);
		text.setText(LOADING_TEXT);
		// Left padding keeps the text clear of the spinner.
		text.setPadding(padding, 0, 0, 0);
		relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.RIGHT_OF, PROGRESS_ID);
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(text, relParams);
	}

	/**
	 * The page has arrived or failed: the bar is hidden until the next load shows it again.
	 */
	public void setDone() {
		// GONE rather than INVISIBLE, so the bar takes no room.
		setVisibility(GONE);
	}
}
