package com.obvodex.android.library.models.PageLayout;

import android.view.View;

/**
 * One cell of a page layout as laid out in the quilt: its size in grid cells and the view that
 * fills it (null for a cell without a widget).
 */
public class PageLayoutPatch {
    /**
     * Counted in grid cells, not pixels. Both stay 0 until set.
     */
    private int _width;
    private int _height;
    /**
     * Null leaves the cell without a widget.
     */
    private View _view;

    public int getWidth() { return _width; }
    public void setWidth(int width) { _width = width; }

    public int getHeight() { return _height; }
    public void setHeight(int height) { _height = height; }

    public View getView() { return _view; }
    public void setView(View view) { _view = view; }
}
