package com.obvodex.android.library.helpers;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view whose text shrinks until it fits its width and height instead of being cut off. The
 * size given to setTextSize is the largest size used.
 */
public class AutoResizeTextviewHlpr extends TextView {
    /**
     * The lower limit is in sp, so it scales with the user's font setting. If the text still does
     * not fit at this size, it stays at this size.
     */
    private static final float MIN_TEXT_SIZE_SP = 8f;

    private float _maxTextSize;

    public AutoResizeTextviewHlpr(Context context) {
        super(context);
        // This is the theme or default size, so fitting works before any setTextSize call.
        _maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Stored in pixels, after the unit has been converted. Each fit starts again from this
        // size.
        _maxTextSize = getTextSize();
        fitText(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    /**
     * Steps down one pixel at a time from the largest size until one line of the text fits.
     */
    private void fitText(int width, int height) {
        final int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        final int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Nothing to fit before the first layout, or while the view is being constructed.
        if (availableWidth <= 0 || availableHeight <= 0 || _maxTextSize <= 0)
            return;

        final CharSequence text = getText();
        final float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // This is a copy, so measuring does not change the size the view draws with.
        final TextPaint paint = new TextPaint(getPaint());
        float size = _maxTextSize;
        paint.setTextSize(size);

        // The check covers the width of a single line and the line height. Example: a maximum of
        // 40 px and 8 sp at density 2 (16 px) take at most 24 steps.
        while (size > minTextSize && (paint.measureText(text, 0, text.length()) > availableWidth
                || paint.getFontMetricsInt(null) > availableHeight)) {
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
        }

        // This calls super, so the fitted size does not replace the stored maximum.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
