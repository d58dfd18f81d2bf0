/*
 * Shows a titled message dialog whose single button has no click listener, so clicking it only
 * dismisses the dialog.
 */
package com.alrarix.Udiya_Matrimony.HelperPackage;

import android.app.Activity;
import android.app.AlertDialog;

public class AlertManager {

    /** An alert with one button that closes it. */
    public static void showDialog(Activity activity, String title, String message, String button) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .show();
    }
}
