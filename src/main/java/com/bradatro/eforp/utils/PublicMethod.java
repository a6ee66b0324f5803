/*
 * Static UI and system helpers that take the Context or Activity they need as a parameter and keep
 * no state of their own. They install an APK file through the system installer, show or toggle the
 * soft keyboard, show short toasts, and show a two-button warning dialog. The loading-dialog pair
 * only forwards to LoadingDialog, which holds the dialog state, so each showLoadingDialog needs a
 * later hideLoadingDialog.
 */
package com.bradatro.eforp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bradatro.eforp.sweetalert.lib.SweetAlertDialog;
import com.bradatro.eforp.view.LoadingDialog;

import java.io.File;

public class PublicMethod {
    /*
   * 安装apk
   */
    public static void installApk(File file, Context context) {
        // Hands the file to whichever activity handles the APK MIME type. FLAG_ACTIVITY_NEW_TASK
        // is needed when context is not an Activity, because starting an activity from a
        // non-Activity context requires it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 隐藏输入键盘
     *
     * @param view
     */
    public static void hideKeyboard(Activity mActivity, View view) {
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only if the input method is active; the given view's window token picks which
        // window's keyboard is closed.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    /**
     * 弹出输入键盘,如果键盘弹出则关闭，关闭则弹出
     *
     * @param activity
     * @param v
     */
    public static void xsrjp(Activity activity, View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Toggles the keyboard: it shows it if hidden and hides it if shown. HIDE_NOT_ALWAYS means
        // a keyboard the user opened explicitly is not hidden by this call.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showToastMessage(Context mContext, String Message) {
        Toast.makeText(mContext, Message, Toast.LENGTH_SHORT).show();
    }
    /**
     * 打开Loading动画
     *
     * @param context
     * @param message
     */
    public static void showLoadingDialog(Context context, String message) {
        LoadingDialog.showLoadingDialog(context, message);
    }

    /**
     * 关闭Loading动画
     */
    public static void hideLoadingDialog() {
        LoadingDialog.hideLoadingDialog();
    }
    /**
     * 弹出提示框
     *
     * @param context
     * @param title
     * @param message
     */
    public static void showAlertDialog(Context context, String title, String message, String canclePrompt, String confirmPrompt,
                                       final DialogInterface.OnClickListener cancleOnClickListener, final DialogInterface.OnClickListener confirmOnClickListener) {
        // The warning type is passed straight to SweetAlertDialog.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);

        // Both buttons are always shown, and null button texts are passed straight to
        // SweetAlertDialog.
        sweetAlertDialog
                .setTitleText(title)
                .setContentText(message)
                .setCancelText(canclePrompt)
                .setConfirmText(confirmPrompt)
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Dismisses before calling back, so the caller's listener runs after the
                        // dialog is gone. A null listener makes the button only close the dialog.
                        sDialog.dismiss();
                        if(cancleOnClickListener!=null){
                            // Passes 0 as the button id for cancel and 1 for confirm. These are
                            // not DialogInterface.BUTTON_* constants, so listeners must compare
                            // against 0 and 1.
                            cancleOnClickListener.onClick(sDialog,0);
                        }
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        if(confirmOnClickListener!=null){
                            confirmOnClickListener.onClick(sDialog,1);
                        }
                    }
                })
                .show();
    }


}
