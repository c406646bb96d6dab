/*
 * A ClickableSpan whose underline can be switched off and which draws text in the paint's link
 * color. Its own onClick does nothing, so callers override it, as BreadcrumbsView2 does.
 */
package com.obvodex.android.library.widgets.breadcrumbs;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class HSNClickableSpan extends ClickableSpan
{
    private boolean _displayUnderlines = true;

    public HSNClickableSpan(boolean displayUnderlines)
    {
        super();

        _displayUnderlines = displayUnderlines;
    }

    @Override
    public void onClick(View view)
    {
        // Empty do nothing
    }

    public void setDisplayUnderlines(boolean b)
    {
        _displayUnderlines = b;
    }

    /**
     * Update the text drawing state
     */
    @Override
    public void updateDrawState(TextPaint ds)
    {
        // Takes the color from linkColor, which setLinkTextColor on the hosting view controls.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(_displayUnderlines);
    }
}
