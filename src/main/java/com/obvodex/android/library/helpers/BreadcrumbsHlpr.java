/*
 * Takes the store name from the first breadcrumb whose parent name equals "Storefront", ignoring
 * case.
 */
package com.obvodex.android.library.helpers;

import com.obvodex.android.library.models.refinements.Breadcrumb;

import java.util.ArrayList;

public class BreadcrumbsHlpr {

    public String getStoreName(ArrayList<Breadcrumb> breadcrumbs) {
        // Fallback returned when the list is null, empty or has no match.
        String storeName = "Oops. Not able to retreive store name.";
        if (breadcrumbs != null) {
            for (Breadcrumb breadcrumb : breadcrumbs) {
                if (breadcrumb.getParentName().equalsIgnoreCase(
                        "Storefront")) {
                    storeName = breadcrumb.getName();
                    break;
                }
            }
        }
        return storeName;
    }
}
