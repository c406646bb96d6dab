/*
 * Remembers product list choices in the inherited preference store: view type, sort type, a filter
 * string and a promotion count. View and sort are saved as enum toString text and read back
 * through each enum's fromString. When nothing is stored, an empty string is passed to fromString.
 */
package com.obvodex.android.library.helpers.prefs;

import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.enumerator.SortType;

public class HSNPrefsRefinement extends HSNPrefs {

    private static final String PREFERENCES_CONSTANT_PROMOTION_COUNT = "PREF::PROM_COUNT::6000";

    public HSNPrefsRefinement() {
    	super();
    }
    
    /**
     * This key string differs from the sort key below, so filter and sort values never overwrite
     * each other.
     */
    private static final String PREFERENCES_CONSTANT_FILTER1 = "PREF::SORT_TYPE::5318";
    private static final String PREFERENCES_CONSTANT_SORT_TYPE = "PREF::SORT_TYPE::5317";
    private static final String PREFERENCES_CONSTANT_PRODUCT_VIEW = "PREF::PRODUCT_VIEW::5303";
    
    public static ProductViewType getProductView() {
    	// An unset key reaches ProductViewType.fromString as an empty string; what that yields
    	// depends on fromString.
    	String viewType = HSNPrefs.getStringPrefernce(PREFERENCES_CONSTANT_PRODUCT_VIEW, "");
    	return ProductViewType.fromString(viewType);
    }
    
    public static void setProductView(ProductViewType productViewType) {
    	// A null argument throws NullPointerException from toString before anything is stored.
    	HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_PRODUCT_VIEW, productViewType.toString(), true);
    }
    
    public static SortType getSort2() {
    	String sortType = HSNPrefs.getStringPrefernce(PREFERENCES_CONSTANT_SORT_TYPE, "");
    	return SortType.fromString(sortType);
    }
    
    public static void setSort2(SortType sortType) {
    	HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_SORT_TYPE, sortType.toString(), true);
    }
    
    public static String getFilter1() {
    	return HSNPrefs.getStringPrefernce(PREFERENCES_CONSTANT_FILTER1, "");
    }
    
    public static void setFilter1(String filter1) {
    	HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_FILTER1, filter1, true);
    }

    public static int getPromotionCount() {
        // Integer.MIN_VALUE marks that no count has been saved yet, distinct from a saved 0.
        return HSNPrefs.getIntPreference(PREFERENCES_CONSTANT_PROMOTION_COUNT, Integer.MIN_VALUE);
    }

    public static void setPromotionCount(int count) {
        HSNPrefs.setIntPreference(PREFERENCES_CONSTANT_PROMOTION_COUNT, count, true);
    }
}
