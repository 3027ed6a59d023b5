// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator), not served by any registry here:
// wraps a tab title and lays a badge view over it at the x/y rules.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    /**
     * Only forwards to the inner title, so the badge stays after selection; the library's
     * BadgePagerTitleView also removes its badge here unless setAutoCancelBadge(false) was called,
     * a setting this stub lacks.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    public void setInnerPagerTitleView(IPagerTitleView view) {
        if (mInnerPagerTitleView == view) return;
        mInnerPagerTitleView = view;
        removeAllViews();
        if (view instanceof View) addView((View) view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mBadgeView != null) addView(mBadgeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return mInnerPagerTitleView;
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView == badgeView) return;
        mBadgeView = badgeView;
        IPagerTitleView inner = mInnerPagerTitleView;
        mInnerPagerTitleView = null;
        setInnerPagerTitleView(inner);
    }

    public View getBadgeView() {
        return mBadgeView;
    }

    public void setXBadgeRule(BadgeRule rule) {
        mXBadgeRule = rule;
    }

    public void setYBadgeRule(BadgeRule rule) {
        mYBadgeRule = rule;
    }

    private int anchor(BadgeRule rule, View inner) {
        IMeasurablePagerTitleView m = inner instanceof IMeasurablePagerTitleView ? (IMeasurablePagerTitleView) inner : null;
        int v;
        switch (rule.getAnchor()) {
            case LEFT: v = inner.getLeft(); break;
            case TOP: v = inner.getTop(); break;
            case RIGHT: v = inner.getRight(); break;
            case BOTTOM: v = inner.getBottom(); break;
            case CONTENT_LEFT: v = m != null ? m.getContentLeft() : inner.getLeft(); break;
            case CONTENT_TOP: v = m != null ? m.getContentTop() : inner.getTop(); break;
            case CONTENT_RIGHT: v = m != null ? m.getContentRight() : inner.getRight(); break;
            case CONTENT_BOTTOM: v = m != null ? m.getContentBottom() : inner.getBottom(); break;
            // Every edge-centre anchor falls back to the inner view's centre here, unlike the
            // library, which puts LEFT_EDGE_CENTER_X, TOP_EDGE_CENTER_Y, RIGHT_EDGE_CENTER_X and
            // BOTTOM_EDGE_CENTER_Y between the content's edge and the title's matching edge.
            case CENTER_Y: case TOP_EDGE_CENTER_Y: case BOTTOM_EDGE_CENTER_Y: v = inner.getTop() + inner.getHeight() / 2; break;
            default: v = inner.getLeft() + inner.getWidth() / 2; break;
        }
        return v + rule.getOffset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!(mInnerPagerTitleView instanceof View) || mBadgeView == null) return;
        View inner = (View) mInnerPagerTitleView;
        if (mXBadgeRule != null) mBadgeView.offsetLeftAndRight(anchor(mXBadgeRule, inner) - mBadgeView.getLeft());
        if (mYBadgeRule != null) mBadgeView.offsetTopAndBottom(anchor(mYBadgeRule, inner) - mBadgeView.getTop());
    }

    @Override
    public int getContentLeft() {
        return mInnerPagerTitleView instanceof IMeasurablePagerTitleView ? getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentLeft() : getLeft();
    }

    @Override
    public int getContentTop() {
        return mInnerPagerTitleView instanceof IMeasurablePagerTitleView ? ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentTop() : getTop();
    }

    @Override
    public int getContentRight() {
        return mInnerPagerTitleView instanceof IMeasurablePagerTitleView ? getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentRight() : getRight();
    }

    @Override
    public int getContentBottom() {
        return mInnerPagerTitleView instanceof IMeasurablePagerTitleView ? ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentBottom() : getBottom();
    }
}
