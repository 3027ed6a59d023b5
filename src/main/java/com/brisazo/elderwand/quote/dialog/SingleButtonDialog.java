/*
 * Confirm-only dialog: clearing the left label makes show() hide the left button and the divider.
 */
package com.brisazo.elderwand.quote.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

public class SingleButtonDialog extends SimpleDialog {

    public SingleButtonDialog(@NonNull Context context) {
        super(context);
        setLeftText(null);

    }
}
