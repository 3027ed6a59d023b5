// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// points drawn as small shapes.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterDataSet extends LineScatterCandleRadarDataSet<Entry> implements IScatterDataSet {
    private float mShapeSize = 15f;

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setScatterShapeSize(float size) { mShapeSize = size; }
    @Override public float getScatterShapeSize() { return mShapeSize; }
}
