/*
 * Lists the featured refinements, each with a display label and a refinement string. fromString
 * maps a label back to its constant and falls back to All_Products, and getRefinement supplies the
 * value for the chosen item. Every constant carries the code 0.
 */
package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * These are the refine values that the App is using.
 */
public enum FeaturedItem {
    Customer_Picks                                                         (0, "Customer Picks", "1845"),
    Clearance                                                              (0, "Clearance", "4525"),
    Free_Shipping                                                          (0, "Free Shipping", "1810"),
    New_This_Week                                                          (0, "New This Week", "2773"),
    FlexPay                                                                (0, "FlexPay", "6849"),
    Sale                                                                   (0, "Sale", "5544"),
    New_Arrivals                                                           (0, "New Arrivals", "4483"),
    Recently_On_TV                                                         (0, "Recently on TV", "4475"),
    All_Products(0, "All Products", "");

    private final int value;
    private final String string;
    /**
     * Kept as a String and returned unchanged by getRefinement.
     */
    private final String refinement;

    private FeaturedItem(int value, String string, String refinement) {
        this.value = value;
        this.string = string;
        this.refinement = refinement;
    }

    public String getRefinement() {
        return refinement;
    }

    /**
     * Returns 0 for every constant, so this code does not tell items apart; the constant itself or
     * its label does.
     */
    public int getValue() {
        return value;
    }
    /**
     * It is recommended that you use getValue() instead.
     */
    public final String toString() {
        return string;
    }

    private static final Map<String, FeaturedItem> stringToEnum = new HashMap<String, FeaturedItem>();

    // Initialize map from constant name to enum constant
    static {
        for(FeaturedItem op : values()) {
            stringToEnum.put(op.toString(), op);
        }
    }

    private static final SparseArray<FeaturedItem> intToTypeSparseArray = new SparseArray<FeaturedItem>();

    static {
        for(FeaturedItem type : values()) {
            intToTypeSparseArray.put(type.value, type);
        }
    }

    // Returns the item for string, or All_Products if string is invalid
    public static FeaturedItem fromString(String symbol) {
        // Lookup is by display label, spaces and case included: "Recently on TV" returns
        // Recently_On_TV, while "Recently On TV" or "Recently_On_TV" falls through to
        // All_Products.
        FeaturedItem e = stringToEnum.get(symbol);

        if(e == null) e = FeaturedItem.All_Products;

        return e;
    }
}
