package com.obvodex.android.library.widgets.navigation;

import android.content.Context;
import android.view.View;

/**
 * The Shop header widget of the action bar. ActionBarHelper only shows or hides it.
 */
public class HSNHeaderShopWidget2 extends View {

    /**
     * It draws nothing and has no XML constructor; only its visibility matters.
     */
    public HSNHeaderShopWidget2(Context ctx) {
        super(ctx);
    }
}
