/*
 * Holds one row of program details as fixed values: a detail type taken from the int constants, a
 * name, an image given either as a drawable or as a path, a product list and an upcoming show.
 * Each constructor fills exactly one of the two image fields and sets the other to null, so a
 * reader checks which getter returns non-null to know how to load the image.
 */
package com.obvodex.android.library.widgets.programguide;

import android.graphics.drawable.Drawable;

import com.obvodex.android.library.models.products.SimpleProduct;
import com.obvodex.android.library.models.programguide.UpcomingTvShow;

import java.util.ArrayList;

/**
 * a data class containing all the program details and an image drawable or path
 */
public class ProgramDetailsItem {

	private final String _name;
	private final String _imagePath;
	private final Drawable _imageDrawable;
	private final int _detailType;
	private final ArrayList<SimpleProduct> _simpleProducts;
	private final UpcomingTvShow _upcomingShow;

	/**
	 * These are the detail type codes passed to the constructors and returned by getDetailType;
	 * nothing in this class checks that a given type is one of them.
	 */
	public static final int EMPTY_ROW = 0;
	public static final int SHOW_ITEMS = 1;
	public static final int SHOW_HOSTS = 2;
	public static final int SHOW_GUESTS = 3;
	public static final int SHOW_MODELS = 4;
	public static final int SHOW_SETS = 5;
	public static final int UPCOMING_SHOWS_HEADER = 6;
	public static final int UPCOMING_SHOWS = 7;
	
	public ProgramDetailsItem(int detailType, String name, Drawable imageDrawable, ArrayList<SimpleProduct> simpleProducts, UpcomingTvShow upcomingShow) {
		this._detailType = detailType;
		this._name = name;
		this._imagePath = null;
		this._simpleProducts = simpleProducts;
		this._upcomingShow = upcomingShow;
		this._imageDrawable = imageDrawable;
	}
	
	public ProgramDetailsItem(int detailType, String name, String imagePath, ArrayList<SimpleProduct> simpleProducts, UpcomingTvShow upcomingShow) {
		this._detailType = detailType;
		this._name = name;
		this._imagePath = imagePath;
		this._simpleProducts = simpleProducts;
		this._upcomingShow = upcomingShow;
		this._imageDrawable = null;
	}

	public int getDetailType() {
		return _detailType;
	}

	public String getName() {
		return _name;
	}
	
	/**
	 * Returns null for items built with the drawable constructor.
	 */
	public String getImagePath2() {
		return _imagePath;
	}

	public Drawable getImageDrawable() {
		return _imageDrawable;
	}

	public ArrayList<SimpleProduct> getSimpleProducts() {
		return _simpleProducts;
	}

	public UpcomingTvShow getUpcomingShow() {
		return _upcomingShow;
	}
}
