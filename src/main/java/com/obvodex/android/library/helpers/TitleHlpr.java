/*
 * Produces the plain-text header title for a refinement screen. A title carried by the intent
 * wins; otherwise one is built from the search response's breadcrumbs and product count. An empty
 * result falls back to the intent's title, and the chosen text goes through Html.fromHtml so that
 * markup is stripped and entities are decoded.
 */
package com.obvodex.android.library.helpers;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;

import com.obvodex.android.library.enumerator.RefinementTitleType;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.models.products.Products;
import com.obvodex.android.library.models.refinements.Breadcrumb;
import com.obvodex.android.library.models.refinements.SearchResponse;

import java.util.ArrayList;

public class TitleHlpr { 
	
	/**
	 * %S is the upper-case string conversion; applied to the int count it prints only the digits,
	 * e.g. "Shoes (42)".
	 */
	private static final String PRODUCT_TITLE_FORMAT="%s (%S)"; 
	
	private static String getBreadcumbTitle(ArrayList<Breadcrumb> breadcrumbs, Products products) {
		String title = "";
		int prodCount = 0;
		
		if (products != null){
			prodCount = products.getTotalCount();
		}
		if (breadcrumbs != null && breadcrumbs.size() > 0) {
			 
			boolean isBrand = false;
			// The second crumb is used only when its parent is "Brand"; otherwise the first crumb
			// is used. With no products the count stays 0, and null or empty breadcrumbs give an
			// empty title.
			if (breadcrumbs.size() > 1) {
				if (breadcrumbs.get(1).getParentName().equals("Brand")) {
					isBrand = true;
				}
			}
			if (isBrand) {
				
				title = String.format(PRODUCT_TITLE_FORMAT, 
						breadcrumbs.get(1).getName(), prodCount);
			}else{
				
				title = String.format(PRODUCT_TITLE_FORMAT,
						breadcrumbs.get(0).getName(), prodCount);
			}
		}
	
		return title;
	}

	/**
	 * Builds the header title from the refinement intent or, if it has none, from the breadcrumbs.
	 */
	public static String getHeaderTitle(SearchResponse searchResponse,
			Intent refinementIntent) {
		String title = "";
		RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);
		switch (refinementIntentHelper.getTitleType()) {
		case SuppliedTitle:
			// Use this title
			title = refinementIntentHelper.getTitle();
			break;
		case NoTitle:

			// Build populate title
			if (searchResponse != null) {
				ArrayList<Breadcrumb> breadcrumbs = searchResponse
						.getBreadcrumbs();
				title = getBreadcumbTitle(breadcrumbs,
						searchResponse.getProducts());
			}
			break;
		default:
			break;
		}
		// This also covers other title types and a null search response, whose title is still
		// empty at this point.
		if (GenHlpr.isStringEmpty(title)) {
			title = refinementIntentHelper.getTitle();
		}
		Spanned nameSpaned = Html.fromHtml(title);
		return nameSpaned.toString();
	}
}
