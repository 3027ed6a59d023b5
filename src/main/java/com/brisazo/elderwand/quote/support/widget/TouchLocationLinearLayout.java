/*
 * A LinearLayout that reports where each touch gesture begins to an optional listener and
 * otherwise dispatches touches unchanged.
 */
package com.brisazo.elderwand.quote.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TouchLocationLinearLayout extends LinearLayout {

    TouchLocationListener touchListener;

    public TouchLocationLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event of a gesture is reported, with coordinates relative to this layout,
        // before children see it. The dispatch result is not affected.
        if(ev.getAction() == MotionEvent.ACTION_DOWN && touchListener != null){
            touchListener.onTouchDown(ev.getX(),ev.getY());
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setTouchLocCallBack(TouchLocationListener listener){
        this.touchListener = listener;
    }


    public interface TouchLocationListener{
        void onTouchDown(float x,float y);
    }

}
