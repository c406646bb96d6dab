/*
 * Asks the ActivityManager to kill the background processes of the calling context's own package,
 * a call available from API level 8.
 */
package com.obvodex.android.library.helpers.api.API_FROYO_08;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;

@TargetApi(8)
public class Api_FROYO_08_ActivityManagerHlpr
{
    public static void killBackgroundProcesses(ActivityManager am, Context ctx)
    {
        am.killBackgroundProcesses(ctx.getPackageName());
    }
}
