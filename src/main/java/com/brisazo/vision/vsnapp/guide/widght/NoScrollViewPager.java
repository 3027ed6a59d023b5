/*
 * A ViewPager whose swiping is governed by a flag that is off by default and set through
 * setScroll.
 */
package com.brisazo.vision.vsnapp.guide.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean scrollEnabled;

    @Override
    public boolean dispatchTouchEvent(MotionEvent mev) {
        return super.dispatchTouchEvent(mev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // With scrolling off the pager never intercepts, so touches still reach the child views.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(arg0);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // Returning true with scrolling off consumes the touch without paging, so a swipe neither
        // moves pages nor passes up to parents.
        if (scrollEnabled) {
            return super.onTouchEvent(arg0);

        }
        return true;
    }

    public void setScroll(boolean scroll) {
        this.scrollEnabled = scroll;
    }

    protected NoScrollViewPager() {
        super(null);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
