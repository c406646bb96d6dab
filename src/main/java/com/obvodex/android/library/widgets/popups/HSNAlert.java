package com.obvodex.android.library.widgets.popups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.interfaces.ActListener;

/**
 * HSNAlert.java
 *
 * @description Alert for success or failures alerted to user
 */
public class HSNAlert extends android.app.AlertDialog.Builder {

    private static final String BUTTON_OK_MESSAGE = "OK";
    private static final String BUTTON_CANCEL_MESSAGE = "Cancel";

    /**
     * HSNAlert Interface for OK and Cancel button clicks
     */
    public interface HSNAlertCallBack {
        public void alertOkClick();
        public void alertCancelClick();
    }

    /**
     * HSNAlert Constructor to create alert dialog for warnings/errors/information alerts
     *
     * @param show show the popup if true
     * @param ctx   Application Context causing the error
     * @param title Title of the popup
     * @param message Message detailing the information the user must know
     */
    public HSNAlert(boolean show, Context ctx, String title, String message) {
        super(ctx);
        // No Cancel button, no callback and default OK text.
        createAlert(show, false, ctx, title, message, null, null, null);
    }

    /**
     * HSNAlert Constructor to create alert dialog for warnings/errors/information alerts WITH A CANCEL BUTTON
     *
     * @param show show the popup if true
     * @param isCancel not used, a Cancel button is always displayed
     * @param ctx   Application Context causing the error
     * @param title Title of the popup
     * @param message Message detailing the information the user must know
     * @param okMessage Text of the OK button, default text if empty
     * @param cancelMessage Text of the Cancel button, default text if empty
     * @param hsnAlertCallBack Callback to inform a button was pressed
     */
    public HSNAlert(boolean show, boolean isCancel, Context ctx, String title, String message,
                                                    String okMessage,String cancelMessage,
                                                    HSNAlertCallBack hsnAlertCallBack) {
        super(ctx);
        // Always passes true for the Cancel button, whatever isCancel holds.
        createAlert(show, true, ctx, title, message, okMessage,cancelMessage,hsnAlertCallBack);
    }

    /**
     * Build the alert dialog if the activity is running
     *
     * @param show show the popup if true
     * @param isCancel whether to display a Cancel button
     * @param ctx   Application Context causing the error
     * @param title Title of the popup
     * @param message Message detailing the information the user must know
     * @param okMessage Text of the OK button, default text if empty
     * @param cancelMessage Text of the Cancel button, default text if empty
     * @param hsnAlertCallBack Callback to inform a button was pressed
     */
    public void createAlert(boolean show, boolean isCancel, Context ctx, String title, String message,
                                  String okMessage, String cancelMessage,
                                  final HSNAlertCallBack hsnAlertCallBack) {
        // The context must implement ActListener or this cast throws ClassCastException.
        ActListener act = (ActListener) ctx;
        // Nothing is built when the activity is not running, so the dialog is never shown for a
        // finished activity.
        if ((act != null) && (act.getIsActRunning())) {
            setMessage(message);
            // A null title throws here; an empty title becomes "Alert".
            if (title.equalsIgnoreCase(""))
                setTitle("Alert");
            else
                setTitle(title);
            // Not cancelable, so the dialog closes only through its buttons.
            setCancelable(false);
            setPositiveButton((GenHlpr.isStringEmpty(okMessage)?BUTTON_OK_MESSAGE:okMessage), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (hsnAlertCallBack != null)
                        hsnAlertCallBack.alertOkClick();
                }
            });
            if (isCancel) {
                setNegativeButton((GenHlpr.isStringEmpty(cancelMessage)?BUTTON_CANCEL_MESSAGE:cancelMessage), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (hsnAlertCallBack != null)
                            hsnAlertCallBack.alertCancelClick();
                    }
                });
            }
            // Running state is checked again just before show().
            if ((show) && (act.getIsActRunning())) {
                show();
            }
        }
    }


}
