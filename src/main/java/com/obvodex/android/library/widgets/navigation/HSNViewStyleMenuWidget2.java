/*
 * Links the generic popup menu to the product view style stored in the refinement intent. Each
 * ProductViewType value becomes a row, and the saved view's getValue() marks the checked row.
 * Choosing a row writes that view into a cloned intent, which is passed to onRefinementChange. The
 * header names the view only when it differs from ProductViewType.getDefault().
 */
package com.obvodex.android.library.widgets.navigation;

import android.content.Context;
import android.content.Intent;

import com.obvodex.android.library.enumerator.ProductViewType;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.interfaces.RefinementChangeListener;
import com.obvodex.android.library.widgets.popups.HSNMenuPopupWidget2;

import java.util.ArrayList;

public class HSNViewStyleMenuWidget2  extends HSNMenuPopupWidget2 {


    public HSNViewStyleMenuWidget2(Context ctx,
                                   HSNMenuItem menuItem,
                                   RefinementChangeListener refinementChangeListener) {
        super(ctx, menuItem, refinementChangeListener, true, true);
    }

    @Override
    protected ArrayList<String> getMenuItems() {

        ArrayList<String> menuItems = new ArrayList<String>();
        for (ProductViewType pvt : ProductViewType.values()) {
            menuItems.add(pvt.toString());
        }
        return menuItems;
    }

    @Override
    protected int getLastSavedSelectedIndex() {

        ProductViewType productViewType = new RefinementIntentHelper(this.
                getRefinementChangeListener().
                getIntent()).getProductView();
        // As with the rows, getValue() must match the type's position in ProductViewType.values()
        // for the correct row to be checked.
        return productViewType.getValue();
    }

    @Override
    protected String getNonDefaultItemSelected() {
        ProductViewType productViewType = new RefinementIntentHelper(this.
                getRefinementChangeListener().
                getIntent()).getProductView();
        // Returning an empty string makes the base class keep or restore the menu item's default
        // header text.
        if (productViewType == ProductViewType.getDefault()) {
            return "";
        } else {
            return productViewType.toString();
        }
    }

    @Override
    public boolean processMenuItem(String selectedMenuText, int selectedIndex) {

        ProductViewType productViewType = ProductViewType.fromString(selectedMenuText);

        Intent newIntent = (Intent)this.getRefinementChangeListener().getIntent().clone();

        RefinementIntentHelper hlp = new RefinementIntentHelper(newIntent);
        hlp.setProductView(productViewType);

        this.getRefinementChangeListener().onRefinementChange(newIntent);
        // Picking the default view returns false, so the base class resets the header to its
        // default text instead of showing the row name. The refinement change is still sent either
        // way.
        return (productViewType != ProductViewType.getDefault());
    }

}
