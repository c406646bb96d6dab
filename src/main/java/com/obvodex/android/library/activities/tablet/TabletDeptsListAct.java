/*
 * Shows a department list in a tablet dialog window, inside a dark gray border, with a close
 * button overlapping the frame's top-right corner. attachViews builds the view tree. A transparent
 * RelativeLayout holds the close button and a LinearLayout tucked under it. That LinearLayout
 * wraps _mainLayout, whose stroked background and equal padding draw the border. The Departments
 * widget, built from the launching intent's links, goes inside _mainLayout. The window is sized to
 * 95% of the usable display, and each configuration change resizes it again.
 */
package com.obvodex.android.library.activities.tablet;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.BaseDialog;
import com.obvodex.android.library.helpers.api.BackgroundHlpr;
import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.intents.DepartmentsLinkIntentHelper;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.models.PageLayout.BreadBoxLink;
import com.obvodex.android.library.widgets.cms.Departments;
import com.obvodex.android.library.widgets.images.IconImage;

import java.util.ArrayList;

/**
 * 
 * Class for artificially defining a dark gray border when 
 * HSN Android window is running on a Tablet.
 * 
 *
 */
public class TabletDeptsListAct extends BaseDialog {

	// Used to define an artificial frame border for companion tablet
	private static final float REDUCE_WINDOW_PERCENT_SIZE = 0.95f;
	/**
	 * Applied on every configuration change, landscape included, with the same 0.95 factor as the
	 * initial sizing.
	 */
	private static final float PORTRAIT_PERCENT_SIZE = 0.95f;
	private static final int MDPI_VIEW_MARGIN = 25;

	/**
	 * The close button gets this ID, and innerLayout's LEFT_OF and BELOW rules refer to it, so
	 * both uses must stay in step.
	 */
	private int CLOSE_BTN_LAYOUT_ID = 332333224;

	private float _screenSizeMultiplier;

	private RelativeLayout _mainLayout = null;
	private Departments _departments = null; 
	
	/**
	 * Stay -1 until attachViews or showRotatedLayout fills them, and reduceWindowSize passes them
	 * straight to Window.setLayout.
	 */
	private int _displayWidth = -1;
	private int _displayHeight = -1;
	private int _viewMargin = MDPI_VIEW_MARGIN;

	/** {@inheritDoc} */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Display dimensions change on rotation, so the window size is recomputed.
		showRotatedLayout();

	} // onConfigurationChanged()

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void attachViews() {

		// Touches outside the dialog do not dismiss it; only the close button calls finish.
		setFinishOnTouchOutside(false);

		_screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();
		_viewMargin =  HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_VIEW_MARGIN);

		// For example, a usable width of 1280 gives (int)(1280 * 0.95) = 1216 pixels.
		_displayWidth = (int)(HSNScreen.getUsableDisplayWidth2() * REDUCE_WINDOW_PERCENT_SIZE);
		_displayHeight = (int)(HSNScreen.getUsableDisplayHeightWithActionBar2() * REDUCE_WINDOW_PERCENT_SIZE);

		// Transparent container for the popup
		RelativeLayout popupLayout = new RelativeLayout(TabletDeptsListAct.this);
		popupLayout.setBackgroundColor(Color.TRANSPARENT);

		// Create IconImage which will be drawn as close button drawable
		final IconImage closeBtn = new IconImage(TabletDeptsListAct.this, true, -1);
		closeBtn.setId(CLOSE_BTN_LAYOUT_ID);
		closeBtn.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View btn) {

						finish();

					}
				}
				);

		// For example, if 40 scales to 60 pixels, space is 40 and innerLayout's left and bottom
		// padding are 20 each.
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

		LinearLayout innerLayout = new LinearLayout(TabletDeptsListAct.this);
		innerLayout.setBackgroundColor(Color.TRANSPARENT);
		innerLayout.setPadding(space/2, 0, 0, space/2);

		RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relParams1.addRule(RelativeLayout.LEFT_OF, CLOSE_BTN_LAYOUT_ID);
		relParams1.addRule(RelativeLayout.BELOW, CLOSE_BTN_LAYOUT_ID);
		// Negative margins shift innerLayout up and right by space, so the frame's top-right
		// corner sits under the close button.
		relParams1.topMargin = -space;
		relParams1.rightMargin = -space;
		popupLayout.addView(innerLayout, relParams1);

		_mainLayout = new RelativeLayout(TabletDeptsListAct.this);

		// The same width serves as the stroke and the padding, so content never covers the drawn
		// border.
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

		// The window stays a fixed size from here on, because reduceWindowSize then calls
		// setLayout with the computed width and height.
		setContentView(popupLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT));

		reduceWindowSize();
		// Runs after _mainLayout is created above, since the departments view is added to it.
		addDepartmentsView();

	} // attachViews()

	private void showRotatedLayout() {

		_displayWidth = (int)(HSNScreen.getUsableDisplayWidth2() * PORTRAIT_PERCENT_SIZE);
		_displayHeight = (int)(HSNScreen.getUsableDisplayHeight2() * PORTRAIT_PERCENT_SIZE);

		reduceWindowSize();

	} // showRotatedLayout()

	private void reduceWindowSize() {

		getWindow().setLayout(_displayWidth,_displayHeight);

	} // reduceWindowSize()

	private void addDepartmentsView() {
		
        DepartmentsLinkIntentHelper departmentsLinkIntentHelper = new DepartmentsLinkIntentHelper(getIntent());
        ArrayList<BreadBoxLink> breadBoxLinks = departmentsLinkIntentHelper.getDepartments();
		_departments = new Departments(this, breadBoxLinks);
		_mainLayout.addView(_departments, getDepartmentsLayoutParams());
		
	}

	private RelativeLayout.LayoutParams getDepartmentsLayoutParams() {
		
		// Full width of the bordered frame, with height set by the department list.
		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		return params;
		
	} 
	
} // TabletDeptsListAct
