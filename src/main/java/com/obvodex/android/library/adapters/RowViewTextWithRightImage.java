/*
 * Builds a list row in code: one line of text on the left and a small image pinned to the right
 * edge, both centred vertically, on a selectable background and at least min_viewWidth wide. The
 * image gets an id so the text's layout rule can place the text left of it. The image starts GONE,
 * so callers must make it visible. Adapters fill the row through the two getters. setDefaultColor
 * and setDefaultBGColor put back the text colour and background the constructor first set.
 */
package com.obvodex.android.library.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvodex.android.library.helpers.screen.HSNResHlpr;
import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.models.Dimen;
import com.obvodex.android.library.widgets.images.HSNImage;
import com.obvodex.android.library.widgets.images.IconImage;
import com.obvodex.android.library.widgets.text.SansTextView;

public class RowViewTextWithRightImage extends RelativeLayout
{
	/**
	 * This is the id the text's LEFT_OF rule points to. It is set on the image before that rule is
	 * built, and it only needs to be unique among this layout's children.
	 */
	private static final int IMAGE_ID = 1;
	/**
	 * The four padding constants pass through HSNResHlpr before use. The two size constants are
	 * used as given.
	 */
	private static final int IMAGE_RIGHT_PADDING = 2;
	private static final int MDPI_RIGHT_IMAGE_SIZE = 20;
	private static final int MDPI_TEXT_SIZE = 16;
	/**
	 * ARGB, opaque black.
	 */
	private static final int ROW_TEXT_COLOR = 0xff000000;
	private static final int TEXT_LEFT_PADDING = 2;
	private static final int TEXT_RIGHT_PADDING = 1;
	private static final int TEXT_TOP_BOTTOM_PADDING = 10;

	private HSNImage _rightImage = null;
	private SansTextView _rowText = null;

	public RowViewTextWithRightImage(final Context ctx, final int min_viewWidth)
	{
		super(ctx);

		// This is the same background setDefaultBGColor restores.
		setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
		setMinimumWidth(min_viewWidth);

		final int textLeftPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(TEXT_LEFT_PADDING);
		final int textTopBottomPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(TEXT_TOP_BOTTOM_PADDING);
		final int textRightPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(TEXT_RIGHT_PADDING);
		final int imageRightPadding = HSNResHlpr.getDensityOnlyLayoutDimenInt(IMAGE_RIGHT_PADDING);

		_rightImage = new IconImage(ctx, true, -1.0f);
		_rightImage.setId(IMAGE_ID);
		_rightImage.setPadding(0, 0, imageRightPadding, 0);

		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);

		addView(_rightImage, relParams);

		_rightImage.setDimen(new Dimen(MDPI_RIGHT_IMAGE_SIZE, MDPI_RIGHT_IMAGE_SIZE));
		// GONE means the image takes no space until a caller shows it.
		// CheckRightArrowMarkListAdapter sets it to VISIBLE or INVISIBLE on every row.
		_rightImage.setVisibility(View.GONE);

		_rowText = new SansTextView(ctx, true);
		_rowText.setVisibility(View.VISIBLE);
		_rowText.setTextColor(ROW_TEXT_COLOR);
		// setTextSize(float) reads the value as scaled pixels, so 16 follows the user's font
		// scale.
		_rowText.setTextSize(MDPI_TEXT_SIZE);
		_rowText.setSingleLine(true);
		_rowText.setGravity(Gravity.LEFT);
		_rowText.setPadding(textLeftPadding, textTopBottomPadding, textRightPadding, textTopBottomPadding);		

		relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// ALIGN_PARENT_LEFT plus LEFT_OF bounds the text from the left edge to the image's left
		// edge. Long text therefore stops at the image instead of running under it, and
		// setSingleLine keeps it to one line.
		relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relParams.addRule(RelativeLayout.LEFT_OF, IMAGE_ID);
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);

		addView(_rowText, relParams);
	}

	public HSNImage getRightImage()
	{
		return _rightImage;
	}

	public SansTextView getRowText()
	{
		return _rowText;
	}
	
	/**
	 * Undoes any text colour change a caller made, for example after highlighting a row.
	 */
	public void setDefaultColor() {
		_rowText.setTextColor(ROW_TEXT_COLOR);
	}
	
	public void setDefaultBGColor() {
		setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
	}

}
