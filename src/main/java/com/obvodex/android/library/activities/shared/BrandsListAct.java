/*
 * Shows the brand groups carried by the launching Intent in a dialog window with a gray border and
 * a close button at its top-right corner. attachViews builds the view tree, records 95% of the
 * usable screen size in _displayWidth and _displayHeight, sizes the window to that and adds the
 * Brands view. On a configuration change showRotatedLayout works out the size again and resizes
 * only the window, keeping the views. The close button is the only way out, because touches
 * outside the window are ignored.
 */
package com.obvodex.android.library.activities.shared;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseDialog;
import com.obvodex.android.library.helpers.api.BackgroundHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.intents.BrandsLinkIntentHelper;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.PageLayout.BrandGroup;
import com.obvodex.android.library.widgets.cms.Brands;
import com.obvodex.android.library.widgets.images.IconImage;

import java.util.ArrayList;

public class BrandsListAct extends BaseDialog {

	private static final int MDPI_VIEW_MARGIN = 25;
	/**
	 * Both factors are 0.95, so a usable width of 1000 px gives a window 950 px wide after the int
	 * cast.
	 */
	private static final float REDUCE_WINDOW_PERCENT_SIZE = 0.95f;
	private static final float PORTRAIT_PERCENT_SIZE = 0.95f;

	private float _screenSizeMultiplier;
	/**
	 * Gives the close button a known id, so the RelativeLayout rules below can place the inner
	 * layout relative to it.
	 */
	private int CLOSE_BTN_LAYOUT_ID = 332333224;
	private RelativeLayout _mainLayout = null;
	private Brands _brands = null;

	/**
	 * Stays -1 until attachViews or showRotatedLayout sets a real size, and reduceWindowSize reads
	 * it.
	 */
	private int _displayWidth = -1;
	private int _displayHeight = -1;
	private int _viewMargin = MDPI_VIEW_MARGIN;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		showRotatedLayout();
	}

	@Override
	protected void attachViews() {
		setFinishOnTouchOutside(false);

		_screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();
		_viewMargin = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_VIEW_MARGIN);
		_displayWidth = (int) (HSNScreen.getUsableDisplayWidth2() * REDUCE_WINDOW_PERCENT_SIZE);
		// Height here counts the action bar, unlike the height used after rotation.
		_displayHeight = (int) (HSNScreen.getUsableDisplayHeightWithActionBar2() * REDUCE_WINDOW_PERCENT_SIZE);

		RelativeLayout popupLayout = new RelativeLayout(this);
		popupLayout.setBackgroundColor(Color.TRANSPARENT);

		IconImage closeBtn = new IconImage(this, true, -1.0f);
		closeBtn.setId(CLOSE_BTN_LAYOUT_ID);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View btn) {
				finish();
			}
		});

		// The button is 40 units scaled by density alone, matching the 40 by 40 Dimen set further
		// down.
		int size = HSNResHlpr.getDensityOnlyLayoutDimenInt(40);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(size, size);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		popupLayout.addView(closeBtn, relParams);
		closeBtn.setDimen(new Dimen(40.0f, 40.0f));
		closeBtn.setImageDrawable2(getResources().getDrawable(R.drawable.close_icon));

		// For a 60 px button, space is 40, so the inner layout gets 20 px of left and bottom
		// padding and moves 40 px up and 40 px right.
		int space = (size * 2) / 3;
		LinearLayout innerLayout = new LinearLayout(this);
		innerLayout.setBackgroundColor(Color.TRANSPARENT);
		innerLayout.setPadding((space / 2), 0, 0, (space / 2));

		RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams1.addRule(RelativeLayout.LEFT_OF, CLOSE_BTN_LAYOUT_ID);
		relParams1.addRule(RelativeLayout.BELOW, CLOSE_BTN_LAYOUT_ID);
		// The negative margins pull the box back under the button, so the button overlaps the
		// box's top-right corner instead of sitting clear of it.
		relParams1.topMargin = -space;
		relParams1.rightMargin = -space;
		popupLayout.addView(innerLayout, relParams1);

		_mainLayout = new RelativeLayout(this);
		// The border is 2 units scaled by the screen size multiplier and is used for both the
		// stroke width and the padding, so content never covers the stroke.
		int border = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.TRANSPARENT);
		background.setStroke(border, Color.DKGRAY);
		BackgroundHlpr.setBackgroundDrawable(_mainLayout, background);
		_mainLayout.setPadding(border, border, border, border);
		innerLayout.addView(_mainLayout, new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		// The inner layout is added after the button and overlaps it, so without this the box
		// would draw over the button and hide it.
		closeBtn.bringToFront();
		setContentView(popupLayout, new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		reduceWindowSize();
		addBrandsView();
	}

	private void showRotatedLayout() {
		// After rotation the height leaves out the action bar, unlike in attachViews, and the
		// views are not rebuilt.
		_displayWidth = (int) (HSNScreen.getUsableDisplayWidth2() * PORTRAIT_PERCENT_SIZE);
		_displayHeight = (int) (HSNScreen.getUsableDisplayHeight2() * PORTRAIT_PERCENT_SIZE);

		reduceWindowSize();
	}

	private void reduceWindowSize() {
		getWindow().setLayout(_displayWidth, _displayHeight);
	}

	private void addBrandsView() {
		BrandsLinkIntentHelper brandsLinkIntentHelper = new BrandsLinkIntentHelper(getIntent());
		ArrayList<BrandGroup> brandGroups = brandsLinkIntentHelper.getBrandGroups();

		_brands = new Brands(this, brandGroups);
		_mainLayout.addView(_brands, getBrandsLayoutParams());
	}

	private RelativeLayout.LayoutParams getBrandsLayoutParams() {
		// Full width of the bordered box, and only as tall as the brands need.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return params;
	}
}
