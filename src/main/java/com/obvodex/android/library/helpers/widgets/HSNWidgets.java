/*
 * Holds two product lists in static fields, so every caller in the process shares the same two
 * references. Each getter returns null until its setter has run. Each setter replaces the stored
 * reference with the list it is given, without copying it.
 */
package com.obvodex.android.library.helpers.widgets;

import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.models.products.SimpleProduct;

import java.util.ArrayList;

public class HSNWidgets extends HSNBase {

	private static ArrayList<SimpleProduct> _widgetNASimpleProducts = null;
	private static ArrayList<SimpleProduct> _widgetROASimpleProducts = null;
	
	public static ArrayList<SimpleProduct> getWidgetNASimpleProducts() {
		return _widgetNASimpleProducts;
	}

	public static void setWidgetNASimpleProducts(
			ArrayList<SimpleProduct> widgetNASimpleProducts) {
		_widgetNASimpleProducts = widgetNASimpleProducts;
	}

	public static ArrayList<SimpleProduct> getWidgetROASimpleProducts() {
		return _widgetROASimpleProducts;
	}

	public static void setWidgetROASimpleProducts(
			ArrayList<SimpleProduct> widgetROASimpleSimpleProducts) {
		_widgetROASimpleProducts = widgetROASimpleSimpleProducts;
	}
}
