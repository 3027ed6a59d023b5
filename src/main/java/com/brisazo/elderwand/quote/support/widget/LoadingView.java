/*
 * Shows a looping frame animation that runs only while the view is visible and its window has
 * focus. Window focus changes and setVisibility calls both start and stop it. The image view's
 * drawable must be an AnimationDrawable, because both paths cast it.
 */
package com.brisazo.elderwand.quote.support.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brisazo.elderwand.quote.R;

public class LoadingView extends LinearLayout {


    private ImageView imageView;

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_loading_view, this, true);
        imageView = findViewById(R.id.iv_loading);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void startAnimation() {
        // Sets the animation resource only if the layout supplied no drawable. Start is skipped
        // when the animation is already running, so repeated focus or visibility calls don't
        // restart it.
        if (imageView.getDrawable() == null) {
            imageView.setImageResource(R.drawable.anim_loading);
        }
        if (!((AnimationDrawable) imageView.getDrawable()).isRunning()) {
            ((AnimationDrawable) imageView.getDrawable()).start();
        }
    }

    private void stopAnimation() {
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        ((AnimationDrawable) imageView.getDrawable()).stop();
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startAnimation();
        }
        // INVISIBLE leaves the animation running; only GONE stops it, along with loss of window
        // focus.
        if (visibility == View.GONE) {
            stopAnimation();
        }
    }
}
