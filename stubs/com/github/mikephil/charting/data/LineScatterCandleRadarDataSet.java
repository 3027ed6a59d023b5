// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// a data set highlighted by vertical/horizontal lines.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class LineScatterCandleRadarDataSet<T extends Entry> extends BarLineScatterCandleBubbleDataSet<T> implements ILineScatterCandleRadarDataSet<T> {
    protected boolean mDrawVerticalHighlightIndicator = true;
    protected boolean mDrawHorizontalHighlightIndicator = true;
    protected float mHighlightLineWidth = 0.5f;
    protected DashPathEffect mHighlightDashPathEffect = null;

    public LineScatterCandleRadarDataSet(List<T> yVals, String label) {
        super(yVals, label);
        mHighlightLineWidth = Utils.convertDpToPixel(0.5f);
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlightIndicator = enabled; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { mDrawVerticalHighlightIndicator = enabled; }

    public void setDrawHighlightIndicators(boolean enabled) {
        setDrawVerticalHighlightIndicator(enabled);
        setDrawHorizontalHighlightIndicator(enabled);
    }

    @Override public boolean isVerticalHighlightIndicatorEnabled() { return mDrawVerticalHighlightIndicator; }
    @Override public boolean isHorizontalHighlightIndicatorEnabled() { return mDrawHorizontalHighlightIndicator; }
    public void setHighlightLineWidth(float width) { mHighlightLineWidth = Utils.convertDpToPixel(width); }
    @Override public float getHighlightLineWidth() { return mHighlightLineWidth; }
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        mHighlightDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
    @Override public DashPathEffect getDashPathEffectHighlight() { return mHighlightDashPathEffect; }

    // The app's chart fork: a highlighted entry also shows its value (at the y axis) and its x label
    // (under the content) in boxes on the cross lines.
    protected boolean mDrawHorizontalHighlightLabel = true;
    protected boolean mDrawVerticalHighlightLabel = true;
    public void setDrawHorizontalHighlightLabel(boolean enabled) { mDrawHorizontalHighlightLabel = enabled; }
    public void setDrawVerticalHighlightLabel(boolean enabled) { mDrawVerticalHighlightLabel = enabled; }
    public boolean isHorizontalHighlightLabelEnabled() { return mDrawHorizontalHighlightLabel; }
    public boolean isVerticalHighlightLabelEnabled() { return mDrawVerticalHighlightLabel; }
}
