/*
 * Modal loading indicator that plays a frame animation while it is showing. show() starts the
 * animation once the content view exists, and dismiss() stops it. The animation drawable is loaded
 * into the image the first time it is needed.
 */
package com.brisazo.elderwand.quote.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.brisazo.elderwand.quote.R;

public class LoadingDialog extends Dialog {

    /**
     * Set in onCreate, so it stays null until the dialog is first shown.
     */
    private ImageView loadingImage;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.LoadingDialog);
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
    }

    private void startAnimation() {
        if (loadingImage != null) {
            if (loadingImage.getDrawable() == null) {
                loadingImage.setImageResource(R.drawable.anim_loading);
            }
            // The drawable is cast to AnimationDrawable, so the image must hold one. The running
            // check keeps a repeated show() from restarting the cycle.
            if (!((AnimationDrawable) loadingImage.getDrawable()).isRunning()) {
                ((AnimationDrawable) loadingImage.getDrawable()).start();
            }
        }
    }

    private void stopAnimation() {
        if (loadingImage != null && loadingImage.getDrawable() != null) {
            ((AnimationDrawable) loadingImage.getDrawable()).stop();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_loading_view);
        loadingImage = findViewById(R.id.iv_loading);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, which binds loadingImage. Starting the
        // animation before that would find no view and do nothing.
        super.show();
        startAnimation();
    }
}
