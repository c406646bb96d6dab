/*
 * Links the generic popup menu to the sort order stored in the refinement intent. Each SortType
 * value becomes one menu row, and the saved sort's getValue() marks the checked row. Choosing a
 * row writes the matching sort into a copy of the intent and hands that copy to
 * onRefinementChange. The header always reads "SORT : " followed by the current sort name, even
 * for the default sort.
 */
package com.obvodex.android.library.widgets.navigation;

import android.content.Context;
import android.content.Intent;

import com.obvodex.android.library.enumerator.SortType;
import com.obvodex.android.library.intents.RefinementIntentHelper;
import com.obvodex.android.library.interfaces.RefinementChangeListener;
import com.obvodex.android.library.widgets.popups.HSNMenuPopupWidget2;

import java.util.ArrayList;

public class HSNSortMenuWidget2  extends HSNMenuPopupWidget2 {


    public HSNSortMenuWidget2(Context ctx,
                              HSNMenuItem sortMenuItem,
                              RefinementChangeListener refinementChangeListener) {
        super(ctx, sortMenuItem, refinementChangeListener, true, true);
    }

    @Override
    protected int getLastSavedSelectedIndex() {

        Intent refinementIntent =  this.getRefinementChangeListener().getIntent();
        RefinementIntentHelper hlp = new RefinementIntentHelper(refinementIntent);
        // getValue() is used as a row index, so it must equal the sort's position in
        // SortType.values() for the right row to be checked.
        return hlp.getSort().getValue();
    }

    @Override
    protected ArrayList<String> getMenuItems() {
        ArrayList<String> menuItems = new ArrayList<String>();
        for (SortType sortType : SortType.values()) {
            menuItems.add(sortType.toString());
        }
        return menuItems;
    }

    @Override
    protected String getNonDefaultItemSelected() {
        SortType sortType = new RefinementIntentHelper(this.getRefinementChangeListener().getIntent()).getSort();
        return String.format("SORT : %s",sortType.toString());
    }

    @Override
    public boolean processMenuItem(String selectedMenuText, int selectedIndex) {

        // Cloning leaves the listener's current intent untouched; only the copy carries the new
        // sort.
        Intent newIntent = (Intent)this.getRefinementChangeListener().getIntent().clone();
        RefinementIntentHelper hlp = new RefinementIntentHelper(newIntent);
        SortType sortType = SortType.fromString(selectedMenuText);
        hlp.setSort(sortType);

        this.getRefinementChangeListener().onRefinementChange(newIntent);
        // Returning true lets the base class write the chosen row's text into the header.
        return true;
    }
}
