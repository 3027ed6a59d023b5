/*
 * FrameLayout that, once widthRatio and heightRatio are both nonzero, takes its width from the
 * measure spec and derives its height from their ratio, then measures its first child at exactly
 * that size. While either ratio is still zero it measures like a plain FrameLayout.
 */
package com.tencent.liteav.demo.play.transition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PlayerContainer extends FrameLayout {
    private float widthRatio;
    private float heightRatio;

    public PlayerContainer(@NonNull Context context) {
        super(context);
    }

    public PlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthRatio == 0 || heightRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1080 with widthRatio 16 and heightRatio 9 gives 1080 * 9 / 16 = 607.5,
        // truncated by the int cast to 607.
        int height = (int) (width * heightRatio / widthRatio);
        setMeasuredDimension(width, height);
        if (getChildCount() > 0) {
            View childAt = getChildAt(0);
            childAt.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Setters return this so calls can chain, as in setWidthRatio(16).setHeightRatio(9); a new
     * ratio takes effect on the view's next measure pass.
     */
    public PlayerContainer setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        return this;
    }

    public PlayerContainer setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }
}
