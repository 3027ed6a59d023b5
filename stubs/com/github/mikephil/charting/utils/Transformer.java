// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// maps values (x, y) to pixels inside the content rectangle and back.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public class Transformer {
    protected Matrix mMatrixValueToPx = new Matrix();
    protected Matrix mMatrixOffset = new Matrix();
    protected ViewPortHandler mViewPortHandler;
    private final Matrix mMBuffer1 = new Matrix();
    private final Matrix mPixelToValueMatrixBuffer = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    // The app's chart fork: a K-line shows a fixed number of bars per screen, so the x scale is
    // taken from that count (when set) instead of from the axis range.
    protected int mVisibleCount = 0;
    public void setVisibleCount(int count) { mVisibleCount = Math.max(count, 0); }
    public int getVisibleCount() { return mVisibleCount; }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        if (mVisibleCount > 0) deltaX = mVisibleCount;
        float scaleX = mViewPortHandler.contentWidth() / deltaX;
        float scaleY = mViewPortHandler.contentHeight() / deltaY;
        if (Float.isInfinite(scaleX)) scaleX = 0;
        if (Float.isInfinite(scaleY)) scaleY = 0;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    public void prepareMatrixOffset(boolean inverted) {
        mMatrixOffset.reset();
        if (!inverted) {
            mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(), mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
        } else {
            mMatrixOffset.setTranslate(mViewPortHandler.offsetLeft(), -mViewPortHandler.offsetTop());
            mMatrixOffset.postScale(1.0f, -1.0f);
        }
    }

    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    public void rectValueToPixel(RectF r) {
        mMatrixValueToPx.mapRect(r);
        mViewPortHandler.getMatrixTouch().mapRect(r);
        mMatrixOffset.mapRect(r);
    }

    public void pathValueToPixel(Path path) {
        path.transform(mMatrixValueToPx);
        path.transform(mViewPortHandler.getMatrixTouch());
        path.transform(mMatrixOffset);
    }

    public void pixelsToValue(float[] pixels) {
        Matrix tmp = mPixelToValueMatrixBuffer;
        tmp.reset();
        mMatrixOffset.invert(tmp);
        tmp.mapPoints(pixels);
        mViewPortHandler.getMatrixTouch().invert(tmp);
        tmp.mapPoints(pixels);
        mMatrixValueToPx.invert(tmp);
        tmp.mapPoints(pixels);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        float[] p = {x, y};
        pixelsToValue(p);
        return MPPointD.getInstance(p[0], p[1]);
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] p = {x, y};
        pointValuesToPixel(p);
        return MPPointD.getInstance(p[0], p[1]);
    }

    // The app's chart fork: the texts of the highlight labels. The y label is the value formatted by
    // this transformer's y axis ("" when that axis or its labels are off), the x label the entry's
    // label of the x axis (its entry formatter, else its value formatter).
    protected com.github.mikephil.charting.components.YAxis mLabelYAxis;
    protected com.github.mikephil.charting.components.XAxis mLabelXAxis;

    public void setLabelAxes(com.github.mikephil.charting.components.YAxis yAxis, com.github.mikephil.charting.components.XAxis xAxis) {
        mLabelYAxis = yAxis;
        mLabelXAxis = xAxis;
    }

    public String getYLabel(float value) {
        if (mLabelYAxis == null || !mLabelYAxis.isEnabled() || !mLabelYAxis.isDrawLabelsEnabled() || Float.isNaN(value)) return "";
        return mLabelYAxis.getValueFormatter().getFormattedValue(value, mLabelYAxis);
    }

    public String getXLabel(com.github.mikephil.charting.data.Entry entry) {
        if (mLabelXAxis == null || entry == null) return "";
        return mLabelXAxis.getFormattedEntryLabel(entry);
    }

    private float[] mValuePointsForCandle = new float[1];

    /** x and high (times phaseY) of the candles from..to, as pixels: pairs x, y. */
    public float[] generateTransformedValuesCandle(com.github.mikephil.charting.interfaces.datasets.ICandleDataSet data,
                                                   float phaseX, float phaseY, int from, int to) {
        final int count = (int) ((to - from) * phaseX + 1) * 2;
        if (mValuePointsForCandle.length != count) mValuePointsForCandle = new float[count];
        float[] valuePoints = mValuePointsForCandle;
        for (int j = 0; j < count; j += 2) {
            com.github.mikephil.charting.data.CandleEntry e = data.getEntryForIndex(j / 2 + from);
            if (e != null) {
                valuePoints[j] = e.getX();
                valuePoints[j + 1] = e.getHigh() * phaseY;
            } else {
                valuePoints[j] = 0;
                valuePoints[j + 1] = 0;
            }
        }
        getValueToPixelMatrix().mapPoints(valuePoints);
        return valuePoints;
    }

    public Matrix getValueMatrix() {
        return mMatrixValueToPx;
    }

    public Matrix getOffsetMatrix() {
        return mMatrixOffset;
    }

    public Matrix getValueToPixelMatrix() {
        mMBuffer1.set(mMatrixValueToPx);
        mMBuffer1.postConcat(mViewPortHandler.getMatrixTouch());
        mMBuffer1.postConcat(mMatrixOffset);
        return mMBuffer1;
    }
}
