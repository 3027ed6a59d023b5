/*
 * Replaces the fling scroller of AppBarLayout's behavior with one this class holds, so a non-touch
 * nested pre-scroll can stop a running fling before the parent handles the event. The XML
 * constructor injects it at once; the no-arg constructor relies on the lazy call in
 * onNestedPreScroll.
 */
package com.brisazo.vision.vsnapp.support.widget;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class FixBounceV26Behavior extends AppBarLayout.Behavior {
    //替换父类中的mScroller
    private OverScroller scroller;

    public FixBounceV26Behavior() {
        super();
    }

    public FixBounceV26Behavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectScroller(context);
    }

    /**
     * Runs at most once per instance. The field lookup starts at the runtime class and climbs two
     * superclasses, and if the lookup fails the new scroller stays unattached.
     */
    private void injectScroller(Context context) {
        if (null != scroller) {
            return;
        }
        scroller = new OverScroller(context);
        try {
            //找到父类的父类中的mScroller，反射设置成我们自己创建的scroller，并设置成可访问权限
            Field scrollField = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            scrollField.setAccessible(true);
            scrollField.set(this, scroller);
        } catch (Exception e) {

        }
    }

    /**
     * Type 1 is ViewCompat.TYPE_NON_TOUCH, the fling phase; touch scrolls go straight to the
     * parent.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        //type为1即非触摸（惯性）滑动
        if (type == 1) {
            injectScroller(coordinatorLayout.getContext());
            //先强制停止scroller的fling
            if (scroller.computeScrollOffset()) {
                scroller.abortAnimation();
            }
            // An offset of 0 means the app bar is fully expanded, and there the target's non-touch
            // nested scroll is stopped as well.
            if (getTopAndBottomOffset() == 0) {
                androidx.core.view.ViewCompat.stopNestedScroll(target, type);
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
