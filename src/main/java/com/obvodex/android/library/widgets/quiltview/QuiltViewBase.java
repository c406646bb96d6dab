/*
 * Lays out page patches in a grid with a fixed column count and unbounded rows, sizing each patch
 * in whole cells. The constructor takes the cell and gutter sizes as given, while setup derives
 * them from the usable display width. addPatch records every patch in _patches, so refresh can
 * drop the views, recompute the sizes and add the patches again in the same order. onSizeChanged
 * keeps view_width and _screenHeight in step with the measured size.
 */
package com.obvodex.android.library.widgets.quiltview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayout;
import android.widget.FrameLayout;

import com.obvodex.android.library.helpers.screen.HSNScreen;
import com.obvodex.android.library.models.PageLayout.PageLayoutPatch;

import java.util.ArrayList;

public class QuiltViewBase extends GridLayout {

	public int rows = 0;
	public int view_width = -1;
	public int _gridCellSize;
	public int _gridGutterSize;
	public boolean isVertical = true;
	public int cellHeight;
	public int cellWidth;
	private int _padding = 1;
	private int _columns;
	public int _gridWidth;
	private int _screenWidth;
	private int _screenHeight;
	
	private ArrayList<PageLayoutPatch> _patches;
	
	public QuiltViewBase(Context context, boolean bVertical, int columns, int screenWidth, int screenHeight, int gridCellSize, int gridGutterSize) {  
		super(context);

		isVertical = bVertical;
		
		_columns = columns;
		
		_screenWidth = screenWidth;
		_screenHeight = -1;
		
		_gridCellSize = gridCellSize;
		_gridGutterSize = gridGutterSize;
		
		// This is the width inside the two side gutters; for example, a screen of 1080 with a
		// gutter of 12 gives 1056.
		view_width = _screenWidth - (_gridGutterSize * 2);
        
        _patches = new ArrayList<PageLayoutPatch>();
        
        setupVertical();
	}

	public void setup() {
		_screenWidth = HSNScreen.getUsableDisplayWidth2();
		_screenHeight = -1;
		
		// Integer division leaves a remainder. For example, 1080 over 7 columns gives cells of 154
		// and 1080 − 1078 = 2 spare pixels, which become a gutter of 1 on each side.
		_gridCellSize= _screenWidth/_columns;
		_gridGutterSize = (_screenWidth - (_columns * _gridCellSize)) / 2;
		
        setupVertical();
	}
	
	public void setupVertical() {
        setColumnCount(_columns);
        // An undefined row count leaves rows unbounded, so patches keep flowing down.
        setRowCount(GridLayout.UNDEFINED);
        setOrientation(GridLayout.HORIZONTAL);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(_gridGutterSize, 0, _gridGutterSize, 0);
        
        setLayoutParams(params);        
	}
	
	public void setChildPadding(int padding) {
		_padding = padding;
	}

	public void addPatch(PageLayoutPatch qvPatch) {
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		// A patch spanning w cells is w cell sizes minus the padding on both sides, and the
		// margins set below add that padding back, so neighbouring patches line up on cell
		// boundaries.
		params.width = (qvPatch.getWidth() * _gridCellSize) - (_padding * 2);
		params.height = (qvPatch.getHeight() * _gridCellSize) - (_padding * 2);
		params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, qvPatch.getHeight());
		params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, qvPatch.getWidth());
	    params.setMargins(_padding, _padding, _padding, _padding);

	    // A patch with no view still goes into _patches, so refresh keeps it even though it fills
	    // no grid cells.
	    if (qvPatch.getView() != null) {
		    qvPatch.getView().setLayoutParams(params);
		    qvPatch.getView().setBackgroundColor(Color.WHITE);
		    addView(qvPatch.getView());
	    }

		_patches.add(qvPatch);
	}
	
	public void refresh() {
		removeAllViewsInLayout();
		setup();
		
		// The list is copied before clearing because addPatch appends to _patches while the loop
		// walks the patches.
		ArrayList<PageLayoutPatch> currPatches = new ArrayList<PageLayoutPatch>(_patches);
		_patches.clear();
		
	  	for (PageLayoutPatch s : currPatches) {
	  		addPatch(s);
	  	}
	}
	  
	@Override
	protected void onSizeChanged(int new_width, int new_height, int old_width, int old_height) {
		super.onSizeChanged(new_width, new_height, old_width, old_height);
		
		view_width = new_width;
		_screenHeight = new_height;
	}
}
