/*
 * Constant for the C2D_MESSAGE permission, whose name sits under the library package.
 */
package com.obvodex.android.tablet;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.obvodex.android.library.permission.C2D_MESSAGE";
    }
}
