/*
 * Base dialog that only stores a message string with a default value; subclasses read the
 * protected field when they show.
 */
package com.belromex.appframework.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class MessageDialog extends Dialog {
    protected String message = "加载中";

    public MessageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
