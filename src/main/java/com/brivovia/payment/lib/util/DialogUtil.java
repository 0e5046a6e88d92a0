/*
 * Builds an indeterminate spinner ProgressDialog with the given title and message and returns it
 * unshown, so the caller decides when to show and dismiss it.
 */
package com.brivovia.payment.lib.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {

    /** A spinning progress dialog; not shown yet. */
    public static ProgressDialog createProgressDialog(Context ctx, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }
}
