// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// a data set of an x/y chart, with its highlight colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.List;

public abstract class BarLineScatterCandleBubbleDataSet<T extends Entry> extends DataSet<T> implements IBarLineScatterCandleBubbleDataSet<T> {
    protected int mHighLightColor = Color.rgb(255, 187, 115);

    public BarLineScatterCandleBubbleDataSet(List<T> yVals, String label) {
        super(yVals, label);
    }

    public void setHighLightColor(int color) { mHighLightColor = color; }
    @Override public int getHighLightColor() { return mHighLightColor; }
    // The app's chart fork: the horizontal highlight line follows the finger instead of the value.
    protected boolean mYHighlightFollowMotionEvent;
    protected boolean mXHighlightFollowMotionEvent;
    public void setXHighlightFollowMotionEvent(boolean follow) { mXHighlightFollowMotionEvent = follow; }
    public boolean isXHighlightFollowMotionEvent() { return mXHighlightFollowMotionEvent; }
    public void setYHighlightFollowMotionEvent(boolean follow) { mYHighlightFollowMotionEvent = follow; }
    public boolean isYHighlightFollowMotionEvent() { return mYHighlightFollowMotionEvent; }
    // ... and the highlighted value is written in a label of these colours.
    protected int mHighlightLabelBgColor;
    protected int mHighlightLabelColor = 0xFFFFFFFF;
    public void setHighlightLabelBgColor(int color) { mHighlightLabelBgColor = color; }
    public int getHighlightLabelBgColor() { return mHighlightLabelBgColor; }
    public void setHighlightLabelColor(int color) { mHighlightLabelColor = color; }
    public int getHighlightLabelColor() { return mHighlightLabelColor; }
}
