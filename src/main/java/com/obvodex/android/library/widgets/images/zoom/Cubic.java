package com.obvodex.android.library.widgets.images.zoom;

public class Cubic {
    /**
     * @param time current time
     * @param start start value
     * @param end change in value
     * @param duration animation duration
     * @return eased value
     */
    public static float easeOut(float time, float start, float end, float duration) {
        // Cubic ease-out: the third argument is the change added to start, not the end value. With
        // time=duration this returns start+end; with time=0 it returns start.
        return end * ((time = time / duration - 1) * time * time + 1) + start;
    }
}
