/*
 * Preset two-button hint dialog whose title, message and button labels come from string resources.
 * Unlike the base default, it cannot be dismissed by touching outside it.
 */
package com.brisazo.elderwand.quote.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brisazo.elderwand.quote.R;

public class ShortHintDialog extends SimpleDialog {


    public ShortHintDialog(@NonNull Context context) {
        super(context);
        setTitleText(context.getResources().getString(R.string.short_title));
        setContent(context.getResources().getString(R.string.short_content));
        setLeftText(context.getResources().getString(R.string.short_left));
        setRightText(context.getResources().getString(R.string.short_right));
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onLeftButtonClick() {
        // Keeps the base behaviour of dismissing on the left button.
        super.onLeftButtonClick();
        getActivity();
    }

    @Override
    public void show() {
        super.show();
    }


}
