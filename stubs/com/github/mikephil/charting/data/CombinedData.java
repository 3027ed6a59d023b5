// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// line, bar, candle, scatter and bubble data drawn in one chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CombinedData extends BarLineScatterCandleBubbleData<IBarLineScatterCandleBubbleDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;
    private ScatterData mScatterData;
    private CandleData mCandleData;
    private BubbleData mBubbleData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) { mLineData = data; notifyDataChanged(); }
    public void setData(BarData data) { mBarData = data; notifyDataChanged(); }
    public void setData(ScatterData data) { mScatterData = data; notifyDataChanged(); }
    public void setData(CandleData data) { mCandleData = data; notifyDataChanged(); }
    public void setData(BubbleData data) { mBubbleData = data; notifyDataChanged(); }

    @Override
    public void calcMinMax() {
        if (mDataSets == null) mDataSets = new ArrayList<>();
        mDataSets.clear();
        for (ChartData data : getAllData()) {
            data.calcMinMax();
            mDataSets.addAll(data.getDataSets());
        }
        super.calcMinMax();
    }

    public BubbleData getBubbleData() { return mBubbleData; }
    public LineData getLineData() { return mLineData; }
    public BarData getBarData() { return mBarData; }
    public ScatterData getScatterData() { return mScatterData; }
    public CandleData getCandleData() { return mCandleData; }

    public List<BarLineScatterCandleBubbleData> getAllData() {
        List<BarLineScatterCandleBubbleData> data = new ArrayList<>();
        if (mLineData != null) data.add(mLineData);
        if (mBarData != null) data.add(mBarData);
        if (mScatterData != null) data.add(mScatterData);
        if (mCandleData != null) data.add(mCandleData);
        if (mBubbleData != null) data.add(mBubbleData);
        return data;
    }

    public BarLineScatterCandleBubbleData getDataByIndex(int index) {
        return getAllData().get(index);
    }

    @Override
    public void notifyDataChanged() {
        if (mLineData != null) mLineData.notifyDataChanged();
        if (mBarData != null) mBarData.notifyDataChanged();
        if (mCandleData != null) mCandleData.notifyDataChanged();
        if (mScatterData != null) mScatterData.notifyDataChanged();
        if (mBubbleData != null) mBubbleData.notifyDataChanged();
        calcMinMax();
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        List<BarLineScatterCandleBubbleData> all = getAllData();
        if (highlight.getDataIndex() >= all.size()) return null;
        // A negative data index is clamped to 0 here, so it reads the first data object;
        // MPAndroidChart's CombinedData passes the index straight to getDataByIndex, where a
        // negative index makes the list lookup throw.
        ChartData data = all.get(Math.max(highlight.getDataIndex(), 0));
        if (highlight.getDataSetIndex() >= data.getDataSetCount()) return null;
        for (Object o : data.getDataSetByIndex(highlight.getDataSetIndex()).getEntriesForXValue(highlight.getX())) {
            Entry e = (Entry) o;
            if (e.getY() == highlight.getY() || Float.isNaN(highlight.getY())) return e;
        }
        return null;
    }
}
