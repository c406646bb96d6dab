/*
 * Commits pending edits with apply, which writes to disk in the background and reports no result.
 */
package com.obvodex.android.library.helpers.prefs;

import android.annotation.TargetApi;

@SuppressWarnings("deprecation")
@TargetApi(9)
public class Api_09_HSNPreferences extends Api_01_HSNPreferences {

    @Override
    public void commit() {

        if (getEditorNull() != null) {
            getEditorNull().apply();
        }
    }
}
