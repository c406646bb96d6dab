/*
 * Marks BaseActDialog subclasses as dialogs: getIsDialog returns true.
 */
package com.obvodex.android.library.activities;

public abstract class BaseDialog extends BaseActDialog {

    @Override
    public boolean getIsDialog() {
        return true;
    }
}
