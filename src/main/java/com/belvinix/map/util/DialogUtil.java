/*
 * Builds a titled error dialog on a context wrapped in the black no-title-bar theme and returns
 * the builder, so the caller must still create and show it.
 */
package com.belvinix.map.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public class DialogUtil {
    private static AlertDialog.Builder dialogShow;
    private static Dialog dialog;

    /**
     * Because setCancelable(false) is set, back presses and outside taps don't close the dialog;
     * only OK, which cancels it, does. Each call replaces the shared static builder.
     */
    public static AlertDialog.Builder createErrorDialog(Context mContext, String title,
                                                        String message) {
        dialogShow = new AlertDialog.Builder(new ContextThemeWrapper(mContext,android.R.style.Theme_Black_NoTitleBar));
        dialogShow.setTitle(title);
        dialogShow.setCancelable(false);
        dialogShow.setMessage(message);
        dialogShow.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        return dialogShow;
    }
}
