/*
 * A Gallery whose fling keeps the direction of the gesture but replaces its speed with
 * _modifiedVelocityX; near either end it cuts the fling to a speed of 1.
 */
package com.obvodex.android.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FullParentWidthGalWidget extends Gallery {

    private float _modifiedVelocityX;

    public FullParentWidthGalWidget(Context context) {
        super(context);
    }

    public FullParentWidthGalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float modifiedX = 0;
        if (velocityX < 0) {
            modifiedX = -_modifiedVelocityX;
        } else {
            modifiedX = _modifiedVelocityX;
        }

        // Near either end only a minimal fling in the same direction is passed on
        if (getSelectedItemPosition() == 1 || getSelectedItemPosition() == getAdapter().getCount() - 2) {
            // Positions 1 and count minus 2 are the second and second-to-last items. getAdapter()
            // must already be set when a fling arrives.
            if (velocityX < 0) {
                modifiedX = -1;
            } else {
                modifiedX = 1;
            }
        }

        return super.onFling(e1, e2, modifiedX, velocityY);
    }
}
