/*
 * Shows an alert with a title, a message, an optional cancel button and a confirm button. The
 * fluent setters only store values, and onCreate copies them into the views once, so they must be
 * called before the first show. A WARNING_TYPE alert gets a colored title. Clicks on either button
 * go to onClick, which runs the matching listener, or dismisses the dialog when none is set.
 */
package com.bradatro.eforp.sweetalert.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dranolio.blessing.message.R;

/**
 * 标题、内容、取消和确定按钮的提示框
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * The only type onCreate checks; any other value leaves the title color from the layout.
     */
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final int mAlertType;
    private String mTitleText;
    private String mContentText;
    private String mCancelText;
    private String mConfirmText;
    /**
     * False by default, so the cancel button is hidden unless showCancelButton(true) is called.
     */
    private boolean mShowCancel;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        mAlertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(mTitleText);
        if (mAlertType == WARNING_TYPE) {
            title.setTextColor(getContext().getResources().getColor(R.color.zhushou_buttonbg_hong));
        }
        ((TextView) findViewById(R.id.content_text)).setText(mContentText);
        Button cancel = (Button) findViewById(R.id.cancel_button);
        cancel.setText(mCancelText);
        cancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(this);
        Button confirm = (Button) findViewById(R.id.confirm_button);
        confirm.setText(mConfirmText);
        confirm.setOnClickListener(this);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the cancel button is treated as confirm.
        OnSweetClickListener listener = v.getId() == R.id.cancel_button ? mCancelClickListener : mConfirmClickListener;
        // A listener replaces the default dismissal, so it has to call dismiss itself if the
        // dialog should close.
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
