package com.obvodex.android.library.models;

/**
 * A width and height. Negative values (layout constants such as match or wrap) are kept as given.
 */
public class Dimen {
    private final float _width;
    private final float _height;

    public Dimen(float width, float height) {
        _width = width;
        _height = height;
    }

    public int getWidthInt() {
        // The cast drops the fraction toward zero: 12.7 gives 12, and -1 stays -1.
        return (int) _width;
    }

    public int getHeightInt() {
        return (int) _height;
    }
}
