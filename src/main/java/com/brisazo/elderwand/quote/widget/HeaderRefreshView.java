/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a single 35 dp image with an animated
 * drawable at the bottom centre. While the user drags, the image's scale follows the pull
 * percentage up to a cap. When the refresh animator starts, the drawable's animation starts. On
 * finish, the animation stops and the image is hidden. Returning to the None state also stops the
 * animation. The remaining interface callbacks are empty, and horizontal drag is not supported.
 */
package com.brisazo.elderwand.quote.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brisazo.elderwand.quote.R;

public class HeaderRefreshView extends RelativeLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    private ImageView spinnerImage;

    public HeaderRefreshView(Context context) {
        this(context, null);
    }

    public HeaderRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HeaderRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bottom gravity keeps the image against the header's bottom edge as the header grows.
        setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        // The alpha is zero, so whatever lies behind the header shows through.
        setBackgroundColor(Color.parseColor("#00000000"));
        // Converts 35 dp to pixels for the current density, and the cast drops any fraction; at
        // density 3.0 this gives 105 px on each side.
        RelativeLayout.LayoutParams lp = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()));
        spinnerImage = new ImageView(getContext());
        // This drawable is animated only if it implements Animatable, as the checks below test.
        spinnerImage.setImageResource(R.drawable.anim_drop_loading);
        spinnerImage.setLayoutParams(lp);
        addView(spinnerImage);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The animation is stopped before the image is hidden, so it does not keep running while
        // the image is gone.
        Drawable drawable = spinnerImage.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        spinnerImage.setVisibility(GONE);
        // A return of 0 asks the refresh layout for no extra delay before it closes the header.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, com.scwang.smartrefresh.layout.constant.RefreshState oldState, com.scwang.smartrefresh.layout.constant.RefreshState newState) {
        switch (newState) {
            // Entering None stops the animation but leaves the image's visibility as it is.
            case None:
                Drawable drawable = spinnerImage.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).stop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int headerHeight, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        // Only the pull itself scales the spinner; the way back after release leaves it as it is.
        if (!isDragging) {
            return;
        }
        // Example: a percent of 0.5 scales the image to half size, while a percent of 1.5 is
        // clamped to 1.2, giving about 42 dp on a 35 dp image.
        if (percent > 1.2f) {
            percent = 1.2f;
        }
        // Made visible again because onFinish hides it at the end of the previous refresh.
        spinnerImage.setVisibility(VISIBLE);
        spinnerImage.setScaleX(percent);
        spinnerImage.setScaleY(percent);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        // Shown here too, so a refresh that starts without a drag still shows the image after an
        // earlier onFinish hid it.
        spinnerImage.setVisibility(VISIBLE);
        Drawable drawable = spinnerImage.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel layout, int height, int extendHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
