// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// bubbles sized by their entries.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

public class BubbleDataSet extends BarLineScatterCandleBubbleDataSet<BubbleEntry> implements IBubbleDataSet {
    protected float mMaxSize;

    public BubbleDataSet(List<BubbleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected void calcMinMax(BubbleEntry e) {
        super.calcMinMax(e);
        if (e.getSize() > mMaxSize) mMaxSize = e.getSize();
    }

    @Override public float getMaxSize() { return mMaxSize; }
}
