// Stand-in for the support library's android.support.v7.widget.GridLayout, whose gridlayout-v7
// package no public Maven registry serves. It hands on to the platform's android.widget.GridLayout,
// which has the same members; its LayoutParams, Spec, spec(), UNDEFINED and HORIZONTAL are reached
// through this name by inheritance.
package android.support.v7.widget;

import android.content.Context;

public class GridLayout extends android.widget.GridLayout {

    /**
     * Only this constructor, so XML inflation (which needs the AttributeSet one) fails, unlike the
     * support class.
     */
    public GridLayout(Context context) {
        super(context);
    }
}
