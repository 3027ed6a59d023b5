/*
 * A FrameLayout that, when detached from its window, drops its background and clears the tag
 * stored under one fixed key.
 */
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SuperPlayerContainer extends FrameLayout {

    public SuperPlayerContainer(@NonNull Context context) {
        super(context);
    }

    public SuperPlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Normal detach handling runs before the cleanup.
        super.onDetachedFromWindow();
        setBackground(null);
        // Clears only this keyed tag; any tag set without a key is left in place.
        setTag(1111111111, null);
    }
}
