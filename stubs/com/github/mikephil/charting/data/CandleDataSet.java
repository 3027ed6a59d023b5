// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// candles: body space, shadow and the colours of rising, falling and flat candles.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class CandleDataSet extends LineScatterCandleRadarDataSet<CandleEntry> implements ICandleDataSet {
    private float mShadowWidth = 3f;
    private boolean mShowCandleBar = true;
    private float mBarSpace = 0.1f;
    private boolean mShadowColorSameAsCandle = false;
    protected Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    protected Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    /**
     * In this stub the neutral, increasing, decreasing and shadow colours start at -1, unlike
     * MPAndroidChart, which starts them at ColorTemplate.COLOR_SKIP, its mark for a colour that
     * was not set.
     */
    protected int mNeutralColor = -1;
    protected int mIncreasingColor = -1;
    protected int mDecreasingColor = -1;
    protected int mShadowColor = -1;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected void calcMinMaxY(CandleEntry e) {
        if (e.getLow() < mYMin) mYMin = e.getLow();
        if (e.getHigh() > mYMax) mYMax = e.getHigh();
    }

    // The app's chart fork: the highest and lowest price of the visible candles, drawn with their values.
    private boolean mDrawHighAndLowValue;
    private boolean mDrawHighAndLowLine;
    private int mHighAndLowDecimal = 2;
    public void setDrawHighAndLowValue(boolean draw) { mDrawHighAndLowValue = draw; }
    public boolean isDrawHighAndLowValue() { return mDrawHighAndLowValue; }
    public void setDrawHighAndLowLine(boolean draw) { mDrawHighAndLowLine = draw; }
    public boolean isDrawHighAndLowLine() { return mDrawHighAndLowLine; }
    public void setHighAndLowDecimal(int decimal) { mHighAndLowDecimal = decimal; }
    public int getHighAndLowDecimal() { return mHighAndLowDecimal; }
    private int mHighAndLowColor;
    public void setHighAndLowColor(int color) { mHighAndLowColor = color; }
    public int getHighAndLowColor() { return mHighAndLowColor; }
    public void setBarSpace(float space) { mBarSpace = Math.min(Math.max(space, 0f), 0.45f); }
    @Override public float getBarSpace() { return mBarSpace; }
    public void setShadowWidth(float width) { mShadowWidth = Utils.convertDpToPixel(width); }
    @Override public float getShadowWidth() { return mShadowWidth; }
    public void setShowCandleBar(boolean show) { mShowCandleBar = show; }
    @Override public boolean getShowCandleBar() { return mShowCandleBar; }
    public void setNeutralColor(int color) { mNeutralColor = color; }
    @Override public int getNeutralColor() { return mNeutralColor; }
    public void setIncreasingColor(int color) { mIncreasingColor = color; }
    @Override public int getIncreasingColor() { return mIncreasingColor; }
    public void setDecreasingColor(int color) { mDecreasingColor = color; }
    @Override public int getDecreasingColor() { return mDecreasingColor; }
    @Override public Paint.Style getIncreasingPaintStyle() { return mIncreasingPaintStyle; }
    public void setIncreasingPaintStyle(Paint.Style style) { mIncreasingPaintStyle = style; }
    @Override public Paint.Style getDecreasingPaintStyle() { return mDecreasingPaintStyle; }
    public void setDecreasingPaintStyle(Paint.Style style) { mDecreasingPaintStyle = style; }
    @Override public int getShadowColor() { return mShadowColor; }
    public void setShadowColor(int color) { mShadowColor = color; }
    public void setShadowColorSameAsCandle(boolean same) { mShadowColorSameAsCandle = same; }
    @Override public boolean getShadowColorSameAsCandle() { return mShadowColorSameAsCandle; }
}
