package com.obvodex.android.library.widgets.quiltview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.obvodex.android.library.models.PageLayout.PageLayoutPatch;

import java.util.ArrayList;

/**
 * Scrolling holder for the QuiltViewBase grid, whose rows grow downwards as patches are added.
 */
public class QuiltView extends FrameLayout {

	private final QuiltViewBase _quiltBase;

	public QuiltView(Context context, boolean isVertical, int columns, int screenWidth, int screenHeight, int gridCellSize, int gridGutterSize) {
		super(context);

		_quiltBase = new QuiltViewBase(context, isVertical, columns, screenWidth, screenHeight, gridCellSize, gridGutterSize);

		// The grid sets its own FrameLayout params, so it is added without new ones.
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(_quiltBase);
		// The scroll view fills this frame, and the grid inside it grows taller than the frame and
		// scrolls.
		addView(scrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setChildPadding(int padding) {
		_quiltBase.setChildPadding(padding);
	}

	public void addPatchViews(ArrayList<PageLayoutPatch> patches) {
		// Patches are placed in list order. Nothing is refreshed here, so the caller calls
		// refresh() once after adding.
		for (PageLayoutPatch patch : patches) {
			_quiltBase.addPatch(patch);
		}
	}

	public void refresh() {
		_quiltBase.refresh();
	}
}
