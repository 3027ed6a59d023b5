/*
 * Reports taps to an OnTouchedListener by watching the events that pass through
 * onInterceptTouchEvent, while leaving the intercept decision to FrameLayout.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TouchLayout extends FrameLayout {


    /**
     * Position of the last ACTION_DOWN in this view's coordinates, compared against at ACTION_UP.
     */
    private float downX, downY;

    //定义监听
    private OnTouchedListener touchedListener;

    public TouchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录按下的位置
            downX = ev.getX();
            downY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 记录抬手的位置
            float upX = ev.getX();

            float upY = ev.getY();

            // 如果移动距离小于8,则表示点击事件
            if (Math.abs(upY - downY) < 8 && Math.abs(upX - downX) < 8) {
                if (touchedListener != null) {
                    touchedListener.onTouched();
                }
            }
        }
        // The result comes from FrameLayout, so the children still receive the gesture.
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Null turns reporting off.
     */
    public void setOnTouchedListener(OnTouchedListener listener) {
        this.touchedListener = listener;
    }
    public interface OnTouchedListener {

        void onTouched();
    }


}
