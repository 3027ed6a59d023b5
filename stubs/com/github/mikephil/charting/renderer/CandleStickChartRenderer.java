// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// draws candle data sets: the high-low shadow and the open-close body of each candle, coloured as it rose, fell or stayed.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class CandleStickChartRenderer extends LineScatterCandleRadarRenderer {
    protected CandleDataProvider mChart;
    private final float[] mShadowBuffers = new float[8];
    private final float[] mBodyBuffers = new float[4];
    private final float[] mRangeBuffers = new float[4];
    private final float[] mOpenBuffers = new float[4];
    private final float[] mCloseBuffers = new float[4];

    /** The app's chart fork: the marks of the highest high and the lowest low on screen. */
    protected final HighLowPainter mHighLowPainter = new HighLowPainter();

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /**
     * Whether the high/low label of this candle goes to its left: when the candle stands in the
     * right half of the content, so that the label stays inside.
     */
    protected boolean isLabelOnLeft(CandleEntry e) {
        if (e == null) return false;
        MPPointD pix = mChart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(e.getX(), e.getHigh());
        return pix.x > mViewPortHandler.contentLeft() + mViewPortHandler.contentWidth() / 2f;
    }

    /**
     * Draws the value of a high or low mark: the text just above the high (below the low), or, "with
     * line", at the end of a short line drawn from the point to the left or the right.
     */
    public class HighLowPainter {
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mLineLength = com.github.mikephil.charting.utils.Utils.convertDpToPixel(12f);
        private final float mGap = com.github.mikephil.charting.utils.Utils.convertDpToPixel(2f);

        HighLowPainter() {
            mTextPaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(10f));
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(com.github.mikephil.charting.utils.Utils.convertDpToPixel(0.5f));
        }

        public void setColor(int color) {
            mTextPaint.setColor(color);
            mLinePaint.setColor(color);
        }

        /** The text with its left at x and its bottom just above y (the candle's high). */
        public void drawHigh(Canvas c, String text, float x, float y) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            c.drawText(text, x, y - mGap - mTextPaint.getFontMetrics().descent, mTextPaint);
        }

        /** The text with its left at x and its top just below y (the candle's low). */
        public void drawLow(Canvas c, String text, float x, float y) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            c.drawText(text, x, y + mGap - mTextPaint.getFontMetrics().ascent, mTextPaint);
        }

        public void drawHighWithLine(Canvas c, String text, float x, float y, boolean onLeft) {
            drawWithLine(c, text, x, y, onLeft);
        }

        public void drawLowWithLine(Canvas c, String text, float x, float y, boolean onLeft) {
            drawWithLine(c, text, x, y, onLeft);
        }

        private void drawWithLine(Canvas c, String text, float x, float y, boolean onLeft) {
            float end = onLeft ? x - mLineLength : x + mLineLength;
            c.drawLine(x, y, end, y, mLinePaint);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            mTextPaint.setTextAlign(onLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            c.drawText(text, onLeft ? end - mGap : end + mGap, baseline, mTextPaint);
        }
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        CandleData candleData = mChart.getCandleData();
        if (candleData == null) return;
        for (ICandleDataSet set : candleData.getDataSets()) {
            if (set.isVisible()) drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, ICandleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        float barSpace = dataSet.getBarSpace();
        boolean showCandleBar = dataSet.getShowCandleBar();
        mXBounds.set(mChart, dataSet);
        mRenderPaint.setStrokeWidth(dataSet.getShadowWidth());
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            CandleEntry e = dataSet.getEntryForIndex(j);
            if (e == null) continue;
            float xPos = e.getX();
            float open = e.getOpen(), close = e.getClose(), high = e.getHigh(), low = e.getLow();
            int candleColor = open > close ? dataSet.getDecreasingColor() : open < close ? dataSet.getIncreasingColor() : dataSet.getNeutralColor();
            if (candleColor == -1) candleColor = dataSet.getColor(j);
            if (showCandleBar) {
                mShadowBuffers[0] = xPos;
                mShadowBuffers[2] = xPos;
                mShadowBuffers[4] = xPos;
                mShadowBuffers[6] = xPos;
                mShadowBuffers[1] = high * phaseY;
                mShadowBuffers[3] = Math.max(open, close) * phaseY;
                mShadowBuffers[5] = low * phaseY;
                mShadowBuffers[7] = Math.min(open, close) * phaseY;
                trans.pointValuesToPixel(mShadowBuffers);
                if (dataSet.getShadowColorSameAsCandle() || dataSet.getShadowColor() == -1) mRenderPaint.setColor(candleColor);
                else mRenderPaint.setColor(dataSet.getShadowColor());
                mRenderPaint.setStyle(Paint.Style.STROKE);
                c.drawLines(mShadowBuffers, mRenderPaint);
                mBodyBuffers[0] = xPos - 0.5f + barSpace;
                mBodyBuffers[1] = close * phaseY;
                mBodyBuffers[2] = xPos + 0.5f - barSpace;
                mBodyBuffers[3] = open * phaseY;
                trans.pointValuesToPixel(mBodyBuffers);
                mRenderPaint.setColor(candleColor);
                if (open > close) mRenderPaint.setStyle(dataSet.getDecreasingPaintStyle());
                else if (open < close) mRenderPaint.setStyle(dataSet.getIncreasingPaintStyle());
                else mRenderPaint.setStyle(Paint.Style.STROKE);
                if (open == close) {
                    c.drawLine(mBodyBuffers[0], mBodyBuffers[1], mBodyBuffers[2], mBodyBuffers[3], mRenderPaint);
                } else {
                    c.drawRect(mBodyBuffers[0], Math.min(mBodyBuffers[1], mBodyBuffers[3]), mBodyBuffers[2], Math.max(mBodyBuffers[1], mBodyBuffers[3]), mRenderPaint);
                }
            } else {
                mRangeBuffers[0] = xPos;
                mRangeBuffers[1] = high * phaseY;
                mRangeBuffers[2] = xPos;
                mRangeBuffers[3] = low * phaseY;
                mOpenBuffers[0] = xPos - 0.5f + barSpace;
                mOpenBuffers[1] = open * phaseY;
                mOpenBuffers[2] = xPos;
                mOpenBuffers[3] = open * phaseY;
                mCloseBuffers[0] = xPos + 0.5f - barSpace;
                mCloseBuffers[1] = close * phaseY;
                mCloseBuffers[2] = xPos;
                mCloseBuffers[3] = close * phaseY;
                trans.pointValuesToPixel(mRangeBuffers);
                trans.pointValuesToPixel(mOpenBuffers);
                trans.pointValuesToPixel(mCloseBuffers);
                mRenderPaint.setColor(candleColor);
                c.drawLine(mRangeBuffers[0], mRangeBuffers[1], mRangeBuffers[2], mRangeBuffers[3], mRenderPaint);
                c.drawLine(mOpenBuffers[0], mOpenBuffers[1], mOpenBuffers[2], mOpenBuffers[3], mRenderPaint);
                c.drawLine(mCloseBuffers[0], mCloseBuffers[1], mCloseBuffers[2], mCloseBuffers[3], mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) return;
        List<ICandleDataSet> sets = mChart.getCandleData().getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ICandleDataSet set = sets.get(i);
            if (!shouldDrawValues(set)) continue;
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mXBounds.set(mChart, set);
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                CandleEntry e = set.getEntryForIndex(j);
                float[] p = {e.getX(), e.getHigh() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(p);
                if (!mViewPortHandler.isInBoundsX(p[0])) continue;
                // The label sits 5 raw pixels above the high, where MPAndroidChart lifts it by 5
                // dp converted to pixels. MPAndroidChart also skips values outside the content's y
                // range, while this stub tests x alone.
                drawValue(c, set.getValueFormatter(), e.getHigh(), e, i, p[0], p[1] - 5f, set.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CandleData candleData = mChart.getCandleData();
        for (Highlight high : indices) {
            ICandleDataSet set = candleData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            CandleEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) continue;
            float y = (e.getLow() * mAnimator.getPhaseY() + e.getHigh() * mAnimator.getPhaseY()) / 2f;
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), y);
            high.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }
}
