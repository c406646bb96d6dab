/*
 * Wraps one lazily created SharedPreferences editor that collects edits until commit writes them.
 * newInstance picks this class or its apply-based subclass by SDK level.
 */
package com.obvodex.android.library.helpers.prefs;

import android.content.SharedPreferences;
import android.os.Build;

@SuppressWarnings("deprecation")
public class Api_01_HSNPreferences {

    // Private fields.
    private SharedPreferences.Editor _editor = null;

    public void commit() {
        // A commit before any edit does nothing; the editor is kept after committing, so later
        // puts reuse it.
        if (this.getEditorNull() != null) {
            this.getEditorNull().commit();
        }
    }

    //region Public Static Methods.
    public static Api_01_HSNPreferences newInstance()
    {
        int sdkVersion = Build.VERSION.SDK_INT;
        Api_01_HSNPreferences hsnPrefs = new Api_01_HSNPreferences();

        // The test is strictly greater than 9: SDK 9 still gets this synchronous commit, while SDK
        // 10 and up get Api_09_HSNPreferences.
        if(sdkVersion > 9) {
            hsnPrefs =  new Api_09_HSNPreferences();
        }

        return hsnPrefs;
    }
    //endregion

    //region Properties.
    protected SharedPreferences.Editor getEditorNull() {
        return this._editor;
    }

    public SharedPreferences.Editor getEditor() {
        if (this._editor == null) {
            // The editor comes from HSNPrefs' shared preferences, so HSNPrefs.init must have run
            // first.
            this._editor = HSNPrefs.getSharedPreferences().edit();
        }

        return this._editor;
    }
    //endregion
}
