package com.obvodex.android.library.widgets.navigation;

import android.content.Context;
import android.view.View;

/**
 * The Watch header widget of the action bar. ActionBarHelper only shows or hides it.
 */
public class HSNHeaderWatchWidget2 extends View {

    /**
     * It draws nothing and has no XML constructor; only its visibility matters.
     */
    public HSNHeaderWatchWidget2(Context ctx) {
        super(ctx);
    }
}
