// Stand-in for Google Play services' GooglePlayServicesUtil, which no public Maven registry
// serves. It reports the services present, so the app's push registration goes ahead; with no
// real services there is no error for a user to fix.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context ctx) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        // Always false, where the real call is true for codes a user can fix.
        return false;
    }

    /** No fix can be offered, so there is no intent to start one. */
    public static PendingIntent getErrorPendingIntent(int errorCode, Context ctx, int requestCode) {
        return null;
    }
}
