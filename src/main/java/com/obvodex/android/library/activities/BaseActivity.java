/*
 * Marks BaseActDialog subclasses as non-dialogs: getIsDialog returns false.
 */
package com.obvodex.android.library.activities;

public abstract class BaseActivity extends BaseActDialog {

    @Override
    public boolean getIsDialog() {
        return false;
    }
}
