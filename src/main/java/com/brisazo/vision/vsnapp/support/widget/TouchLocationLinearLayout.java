/*
 * Reports each ACTION_DOWN to an optional callback before normal dispatch, so the touch position
 * is seen even when a child consumes the gesture.
 */
package com.brisazo.vision.vsnapp.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TouchLocationLinearLayout extends LinearLayout {

    TouchLocationCallback touchLocationCallback;

    public TouchLocationLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial down is reported, and the event still passes unchanged to the children.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if(touchLocationCallback != null){
                touchLocationCallback.onTouchLocation(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setTouchLocationCallback(TouchLocationCallback touchLocationCallback) {
        this.touchLocationCallback = touchLocationCallback;
    }
}
