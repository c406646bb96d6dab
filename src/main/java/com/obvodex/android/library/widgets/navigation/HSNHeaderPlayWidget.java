package com.obvodex.android.library.widgets.navigation;

import android.content.Context;
import android.view.View;

/**
 * The Play header widget of the action bar. ActionBarHelper only shows or hides it.
 */
public class HSNHeaderPlayWidget extends View {

    /**
     * It draws nothing and has no XML constructor; only its visibility matters.
     */
    public HSNHeaderPlayWidget(Context ctx) {
        super(ctx);
    }
}
