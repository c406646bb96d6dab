package com.obvodex.android.library.widgets.navigation;

import android.content.Context;
import android.view.View;

/**
 * The text-only Shop header widget of the action bar. ActionBarHelper only shows or hides it.
 */
public class HSNHeaderShopTextWidget extends View {

    /**
     * It draws nothing and has no XML constructor; only its visibility matters.
     */
    public HSNHeaderShopTextWidget(Context ctx) {
        super(ctx);
    }
}
