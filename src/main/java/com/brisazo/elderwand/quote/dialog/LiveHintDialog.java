/*
 * Preset two-button hint dialog. The constructor fills the title, message and both button labels
 * from string resources. Each button click first runs the base handling, which dismisses the
 * dialog, and then forwards to an optional ButtonClickListener.
 */
package com.brisazo.elderwand.quote.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brisazo.elderwand.quote.R;

public class LiveHintDialog extends SimpleDialog {

    /**
     * Both callbacks run after the base click handling has already dismissed the dialog.
     */
    public interface ButtonClickListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Optional; while null, a click only dismisses the dialog.
     */
    private ButtonClickListener listener;


    public LiveHintDialog(@NonNull Context context) {
        super(context);
        setTitleText(context.getResources().getString(R.string.dialog_hint_title));
        setContent(context.getResources().getString(R.string.dialog_live_hint_content));
        setLeftText(context.getResources().getString(R.string.dialog_live_left_bottom));
        setRightText(context.getResources().getString(R.string.dialog_live_right_bottom));
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();

        if (listener != null) {
            listener.onLeftClick();
        }
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();

        if (listener != null) {
            listener.onRightClick();
        }
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }
}
