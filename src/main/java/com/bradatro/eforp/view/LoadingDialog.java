/*
 * Keeps at most one progress dialog in a static field. Showing a new one dismisses the previous
 * one, and hiding when nothing is shown does nothing.
 */
package com.bradatro.eforp.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载框
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void showLoadingDialog(Context context, String message) {
        hideLoadingDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void hideLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
