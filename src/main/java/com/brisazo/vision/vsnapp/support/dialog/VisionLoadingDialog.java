/*
 * Loading dialog built on the framework's MessageDialog, with a fixed theme and loading layout.
 * Exceptions from showing or dismissing are logged and not passed on. dismiss acts only while the
 * dialog is visible, so repeated calls do nothing.
 */
package com.brisazo.vision.vsnapp.support.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.brisazo.vision.vsnapp.R;
import com.belromex.appframework.dialog.MessageDialog;
import com.belromex.logutil.LogUtil;

public class VisionLoadingDialog extends MessageDialog {

    public VisionLoadingDialog(@NonNull Context context) {
        this(context, R.style.AFLoadingDialog);
    }

    public VisionLoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Outside touches do not close the loading indicator.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vision_loading);
    }


    @Override
    public void show() {
        try {
            // An exception here is logged and swallowed, so the caller continues as if the dialog
            // had not opened.
            super.show();
        } catch (Exception e) {
            LogUtil.logError(e.getMessage(), e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // The check makes a dismiss call on a hidden dialog do nothing.
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            LogUtil.logError(e.getMessage(), e);
        }
    }
}
