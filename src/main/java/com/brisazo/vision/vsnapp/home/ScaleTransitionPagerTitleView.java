/*
 * A tab title that scales and swaps typeface as the pager moves, on top of the colour blending of
 * its parent class. The scale runs between mMinScale and 1. onEnter grows it as a page comes in,
 * onLeave shrinks it as a page goes out, and an optional relation view gets the same scale.
 * onSelected and onDeselected apply the selected and unselected typefaces, both normal until the
 * setters change them.
 */
package com.brisazo.vision.vsnapp.home;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 *
 * 带缩放效果的title
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Smallest scale, reached when a title has fully left; setMinScale accepts any value.
     */
    private float mMinScale = 0.75f;
    private Typeface mSelectedTypeface;
    private  Typeface mUnSeletedTypeface;
    private View relationView;
    /**
     * When false, applyPadding clears all padding. The flag must be set before applyPadding runs,
     * which is why the two-argument constructor assigns it first.
     */
    private boolean keepPadding = true;

    public ScaleTransitionPagerTitleView(Context context) {

        super(context);
        mSelectedTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        mUnSeletedTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        applyPadding(null, 0);

    }
    public ScaleTransitionPagerTitleView(Context context,boolean keepPadding) {

        super(context);
        this.keepPadding=keepPadding;
        mSelectedTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        mUnSeletedTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        applyPadding(null, 0);

    }

    private void applyPadding(AttributeSet attrs, int defStyle) {
        if (!keepPadding)
            setPadding(0, 0, 0, 0);
    }
    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(mSelectedTypeface);

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) { // 实现颜色渐变和缩放
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Example: with mMinScale 0.75 and enterPercent 0.4, the scale is 0.75 + 0.25 * 0.4 =
        // 0.85, and it reaches full size at 1.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
        if (relationView != null) {
            relationView.setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
            relationView.setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(mUnSeletedTypeface);

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { // 实现颜色渐变和缩放
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: with leavePercent 0.4 the scale is 1 + (0.75 - 1) * 0.4 = 0.9, and it
        // falls to mMinScale at 1.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
        if (relationView != null) {
            relationView.setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
            relationView.setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
        }
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setDeselectedTypeface(Typeface typeface) {
        mUnSeletedTypeface = typeface;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    /**
     * This view is scaled along with the title; while it is null, the default, only the title
     * scales.
     */
    public void setRelationView(View view) {
        relationView = view;
    }

    public void setSelectedTypeface(Typeface typeface) {
        mSelectedTypeface = typeface;
    }
}
