/*
 * Draws each visible candle data set either as candlesticks (wick lines plus a body) or, when
 * candle bars are off, as bars built from a high-low line with open and close ticks. In candle-bar
 * mode it can also draw buy/sell triangles and shaded run polygons, plus a second triangle marker,
 * switched on through the KlineChartView adapter. drawData() reads the two mode flags, calls
 * drawDataSet() for every visible set, and only afterwards groups the visible candles into runs in
 * drawBsSegments(). Per-candle state is passed on through the reused pixel buffers and through the
 * bsType and xochl fields that drawDataSet() writes into each candle's QuoteData, which
 * updateBsType(), drawKpMarker() and drawSegmentPolygon() read. drawHighlighted() and drawValues()
 * draw the crosshair with its axis labels, and the per-candle value texts and icons.
 */
package com.belromex.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lorneza.socketprovider.LogUtil;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineScatterCandleRadarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.view.KlineChartView;
import com.belromex.stock.chart.view.adapter.CombinedKLineView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Renderer class that is responsible for rendering the CandleStickChart.
 */
public class CandleStickRenderer extends com.github.mikephil.charting.renderer.CandleStickChartRenderer {

    /**
     * Reused for every candle. [0..3] is the wick from the high to the top of the body, [4..7]
     * from the low to the bottom of the body. After transformer.pointValuesToPixel it holds pixels, and the marker
     * helpers read this candle's values from it.
     */
    protected float[] shadowBuffer = new float[8];
    /**
     * Body corners: [0,1] is the left inset edge at the close, [2,3] the right inset edge at the
     * open; after conversion, [2] minus [0] is the body's pixel width, which sizes both triangle
     * markers.
     */
    protected float[] bodyBuffer = new float[4];
    /**
     * Used only when candle bars are off: a single line from the high to the low at xPos.
     */
    protected float[] wickBuffer = new float[4];
    /**
     * Open tick, from the left inset edge to xPos at the open price, drawn only when candle bars
     * are off.
     */
    protected float[] openTickBuffer = new float[4];
    /**
     * Close tick, from the right inset edge back to xPos at the close price, drawn only when
     * candle bars are off.
     */
    protected float[] closeTickBuffer = new float[4];

    /**
     * Refreshed in drawData() only when the chart is a KlineChartView whose adapter is a
     * CombinedKLineView. Otherwise these keep their last values, false at first.
     */
    private boolean kpEnabled;
    /**
     * bsEnabled gates updateBsType() for each candle in drawDataSet() and the run polygons drawn
     * after all sets; kpEnabled gates drawKpMarker() for each candle.
     */
    private boolean bsEnabled;

    /**
     * Rebuilt at the end of each drawData() pass, one list per run of candles between buy/sell changes.
     */
    private ArrayList<ArrayList<CandleEntry>> bsSegments;
    /**
     * The run being collected; drawBsSegments() moves it into bsSegments when a run closes and
     * starts a new list.
     */
    private ArrayList<CandleEntry> currentSegment;
    /**
     * QuoteData of the candle last handled by updateBsType(); null means the next candle handled
     * is the first one of this drawData() pass.
     */
    private QuoteData previousData;
    /**
     * Fill for the run polygons; drawBsSegments() sets its style and width, and
     * drawSegmentPolygon() sets its colour for each run.
     */
    private Paint segmentPaint = new Paint();
    private Paint bsPaint = new Paint();
    /**
     * bsPaint and kpPaint get their colour set just before each triangle is drawn, so the last
     * colour used carries over between calls.
     */
    private Paint kpPaint = new Paint();
    /**
     * Set at the start of each drawDataSet() call from the set's axis dependency, and used for all
     * value-to-pixel conversions of that set.
     */
    private com.github.mikephil.charting.utils.Transformer transformer;
    /**
     * Vertical animation phase; every price is multiplied by it before conversion, so at phase 0.5
     * a high of 10 is plotted at 5.
     */
    private float phaseY;

    /**
     * Passes everything to the library renderer; the chart is reached later through mChart.
     */
    public CandleStickRenderer(com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider dataProvider, com.github.mikephil.charting.animation.ChartAnimator animator,
                               ViewPortHandler viewPortHandler) {
        super(dataProvider, animator, viewPortHandler);
    }

    /**
     * Left empty: the fixed-size arrays above are created with the object and reused for every
     * candle, so no per-set buffers are built.
     */
    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        ChartData candleData = mChart.getCandleData();
        // Cleared before the null check, so the first candle of this pass is never compared with
        // the last candle of an earlier pass.
        previousData = null;
        if (candleData == null) return;
        // Both flags are read once per pass, before any candle is drawn, so a mode change on the
        // adapter shows on the next pass.
        if (mChart instanceof KlineChartView) {
            if (((KlineChartView) mChart).getAdapter() instanceof CombinedKLineView) {
                bsEnabled = ((CombinedKLineView) ((KlineChartView) mChart).getAdapter()).needsDkCache();
                kpEnabled = ((CombinedKLineView) ((KlineChartView) mChart).getAdapter()).isKpMode();
            }
        }

        // Hidden sets are skipped here, but the run-building loop below walks every set.
        for (com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet : (List<com.github.mikephil.charting.interfaces.datasets.ICandleDataSet>) candleData.getDataSets()) {
            if (dataSet.isVisible()) {
                drawDataSet(c, dataSet);
            }
        }

        // Runs are built only after all candles are drawn, because they read the bsType and xochl
        // values that drawDataSet() writes per candle. The polygons are therefore painted over the candles.
        if (bsEnabled) {
            // New lists each pass, so runs built in the previous frame are dropped.
            bsSegments = new ArrayList<>();
            currentSegment = new ArrayList<>();

            for (com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet : (List<com.github.mikephil.charting.interfaces.datasets.ICandleDataSet>) candleData.getDataSets()) {
                drawBsSegments(c, dataSet);
            }
        }
    }

    /**
     * Sets data.bsType from the bs string: "1" gives Buy and any other non-null value gives Sell.
     * The first candle of a pass gets a type whenever its bs is non-null; later candles get one
     * only when both their bs and the previous candle's bs are non-null and differ, otherwise
     * bsType keeps the Normal written just before the call. For example, bs "1", "1", "0" gives
     * Buy, Normal, Sell. The candle is then stored as previous and its triangle drawn.
     */
    private void updateBsType(CandleEntry e, int index, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet, Canvas c) {
        QuoteData data = (QuoteData) e.getData();

        if (previousData == null) {
            if (data.bs != null) {
                data.bsType = data.bs.equals("1") ? QuoteData.BsType.Buy : QuoteData.BsType.Sell;
            }
        } else {
            if (previousData.bs != null && data.bs != null) {
                if (!data.bs.equals(previousData.bs)) {
                    data.bsType = data.bs.equals("1") ? QuoteData.BsType.Buy : QuoteData.BsType.Sell;
                }
            }
        }
        previousData = data;

        drawBsTriangle(data, c, index);
    }

    /**
     * Must run while shadowBuffer and bodyBuffer still hold this candle's pixels. Candles at set
     * index 0 and Normal candles get nothing.
     */
    private void drawBsTriangle(QuoteData data, Canvas c, int index) {
        if (index != 0 && data.bsType != QuoteData.BsType.Normal) {
            LogUtil.log("KlineCandleStickRender", "drawBstriangle");
            // Side length is 1.2 times the body's pixel width plus 0.5, so a 10 px body gives 12.5
            // and a base 5 × 12.5 / 9 ≈ 6.9 px away from the apex.
            float Triangle = (bodyBuffer[2] - bodyBuffer[0]) * 1.2f + 0.5f;
            float offset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(1f);
            float y, y2;
            if (data.bsType == QuoteData.BsType.Buy) {
                // A Buy apex sits one dp below the low end of the wick with the base further down,
                // so it points up; a Sell apex sits one dp above the high with the base above it.
                y = shadowBuffer[5] + offset;
                y2 = y + 5 * Triangle / 9 + offset;
                bsPaint.setColor(Color.parseColor("#ff8080"));
            } else if (data.bsType == QuoteData.BsType.Sell) {
                y = shadowBuffer[1] - offset;
                y2 = y - 5 * Triangle / 9 - offset;
                bsPaint.setColor(Color.parseColor("#4c97ff"));
            } else {
                y2 = y = 0;
            }

            // Centre of the body plus half a pixel; the base runs half a side length to each side
            // of it.
            float x = (bodyBuffer[2] + bodyBuffer[0]) / 2 + 0.5f;
            Path mPath1 = new Path();
            mPath1.moveTo(x, y);
            mPath1.lineTo(x - Triangle / 2, y2);
            mPath1.lineTo(x + Triangle / 2, y2);
            mPath1.close();
            c.drawPath(mPath1, bsPaint);
        }
    }

    /**
     * Walks the visible index range and appends each candle to currentSegment. A non-Normal candle
     * at any index other than 0 closes the run before it and starts the next run with itself, so
     * both runs share that candle and their polygons meet there; the last visible index closes the
     * run when its entry exists. For example, indices 3 to 7 with a Sell at 5 give runs [3, 4, 5]
     * and [5, 6, 7].
     */
    private void drawBsSegments(Canvas c, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet) {
        // The start index is read once, before mXBounds.min(...) is called in this loop.
        int minx = mXBounds.min;

        // the bounds are re-read on every step because mXBounds.min(...) updates them
        for (int j = minx; j <= mXBounds.min + mXBounds.range; j++) {
            mXBounds.set(mChart, dataSet);
            CandleEntry e = dataSet.getEntryForIndex(j);

            // A missing entry joins no run and cannot close one.
            if (e == null) continue;
            QuoteData data = (QuoteData) e.getData();

            currentSegment.add(e);
            // The last-index check comes first, so a switch candle at the last index only closes
            // the run and starts no new one.
            if (j == mXBounds.min + mXBounds.range) {
                bsSegments.add(currentSegment);
                currentSegment = new ArrayList<>();
            } else if (j != 0 && data.bsType != QuoteData.BsType.Normal) {
                bsSegments.add(currentSegment);
                currentSegment = new ArrayList<>();
                currentSegment.add(e);
            }
        }

        // Paint settings are applied once per call, then every run collected so far is drawn.
        segmentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        segmentPaint.setStrokeWidth(3f);
        for (int index = 0; index < bsSegments.size(); index++) {
            drawSegmentPolygon(bsSegments.get(index), c);
        }
    }

    /**
     * Returns the first entry with the largest high; ties keep the earlier entry. arr must not be
     * empty, which drawSegmentPolygon() makes sure of before calling.
     */
    private CandleEntry findHighestEntry(ArrayList<CandleEntry> arr) {
        CandleEntry highestEntry = arr.get(0);
        for (CandleEntry e : arr) {
            if (e.getHigh() > highestEntry.getHigh()) {
                highestEntry = e;
            }
        }
        return highestEntry;
    }

    /**
     * Returns the first entry with the smallest low; ties keep the earlier entry, and arr must not
     * be empty.
     */
    private CandleEntry findLowestEntry(ArrayList<CandleEntry> arr) {
        CandleEntry lowestEntry = arr.get(0);
        for (int i = 1; i < arr.size(); i++) {
            if (arr.get(i).getLow() < lowestEntry.getLow()) {
                lowestEntry = arr.get(i);
            }
        }
        return lowestEntry;
    }

    /**
     * Does nothing when kpBs is -1. A value of 1 draws an upward triangle with its apex on the low
     * end of the wick; any other value draws a downward one from the high. It uses the same size
     * and centre as the buy/sell triangle, but with no dp gap and with the base a full side length
     * from the apex instead of 5/9 of it.
     */
    private void drawKpMarker(Canvas canvas, QuoteData kpData) {
        if (kpData.kpBs == -1) return;

        boolean isVixing = kpData.kpBs == 1;

        kpPaint.setColor(Color.parseColor(isVixing ? "#ff7733" : "#4c97ff"));
        float Triangle = (bodyBuffer[2] - bodyBuffer[0]) * 1.2f + 0.5f;

        float y, y2;
        if (isVixing) {
            y = shadowBuffer[5];
            y2 = y + Triangle;
        } else {
            y = shadowBuffer[1];
            y2 = y - Triangle;
        }

        float x = (bodyBuffer[2] + bodyBuffer[0]) / 2 + 0.5f;
        Path mPath1 = new Path();
        mPath1.moveTo(x, y);
        mPath1.lineTo(x - Triangle / 2, y2);
        mPath1.lineTo(x + Triangle / 2, y2);
        mPath1.close();
        canvas.drawPath(mPath1, kpPaint);
    }

    /**
     * Draws a triangle from the first candle's close to the run's extreme and back to the last
     * candle's close. xochl is [x, open y, close y, high y, low y] in pixels, written by drawDataSet() only
     * when candle bars are shown.
     */
    private void drawSegmentPolygon(ArrayList<CandleEntry> arr, Canvas c) {
        // A run of one candle is skipped; this also means the find helpers always get a non-empty
        // list.
        if (arr == null || arr.size() <= 1) return;

        QuoteData firstEntry = (QuoteData) arr.get(0).getData();
        QuoteData lastEntry = (QuoteData) arr.get(arr.size() - 1).getData();

        float[] p1 = new float[]{firstEntry.xochl[0], firstEntry.xochl[2]};
        float[] p3 = new float[]{lastEntry.xochl[0], lastEntry.xochl[2]};

        float[] p2;

        // The run takes its type from its first candle: a Buy run peaks at the pixel y of its
        // highest high, xochl[3], and any other run at its lowest low, xochl[4], including a run
        // that starts with a Normal candle.
        if (firstEntry.bsType == QuoteData.BsType.Buy) {
            QuoteData peakCandleData = (QuoteData) findHighestEntry(arr).getData();
            p2 = new float[]{peakCandleData.xochl[0], peakCandleData.xochl[3]};
            segmentPaint.setColor(Color.parseColor("#7fff8080"));
        } else {
            QuoteData peakCandleData = (QuoteData) findLowestEntry(arr).getData();
            p2 = new float[]{peakCandleData.xochl[0], peakCandleData.xochl[4]};
            segmentPaint.setColor(Color.parseColor("#7f4c97ff"));
        }

        Path mPath1 = new Path();
        mPath1.moveTo(p1[0], p1[1]);
        mPath1.lineTo(p2[0], p2[1]);
        mPath1.lineTo(p3[0], p3[1]);
        mPath1.close();

        c.drawPath(mPath1, segmentPaint);
    }

    @Override
    protected void drawDataSet(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet) {
        // Both are refreshed for each set, so sets bound to different axes convert with their own
        // transformer.
        transformer = mChart.getTransformer(dataSet.getAxisDependency());
        phaseY = mAnimator.getPhaseY();

        final float barSpace = dataSet.getBarSpace();
        final boolean showCandleBar = dataSet.getShowCandleBar();

        // The loop below reads mXBounds.min and mXBounds.min + mXBounds.range, inclusive, after this call.
        mXBounds.set(mChart, dataSet);

        final float shadowWidth = dataSet.getShadowWidth();
        mRenderPaint.setStrokeWidth(shadowWidth);
        float maxY = dataSet.getYMax();
        float minY = dataSet.getYMin();
        boolean maxDrawn = false;
        boolean minDrawn = false;

        // count is fixed once here, so the loop covers exactly the bounds set above, inclusive at
        // both ends.
        for (int j = mXBounds.min, count = (mXBounds.min + mXBounds.range); j <= count; j++) {
            CandleEntry e = dataSet.getEntryForIndex(j);
            if (e == null) continue;
            QuoteData data = (QuoteData) e.getData();

            final float xPos = e.getX();
            final float open = e.getOpen();
            final float close = e.getClose();
            final float high = e.getHigh();
            final float low = e.getLow();

            // With candle bars on, each candle is two wick segments plus a body; otherwise it is a
            // line with open and close ticks.
            if (showCandleBar) {
                // shadow coordinates
                shadowBuffer[0] = xPos;
                shadowBuffer[2] = xPos;
                shadowBuffer[4] = xPos;
                shadowBuffer[6] = xPos;

                // The wick segments run from the high and the low to the body's upper and lower
                // edges, so a falling candle with open 12, close 10, high 13 and low 9 gives 13 to
                // 12 and 9 to 10.
                if (open > close) { // 开盘价 > 收盘价
                    shadowBuffer[1] = high * phaseY;
                    shadowBuffer[3] = open * phaseY;
                    shadowBuffer[5] = low * phaseY;
                    shadowBuffer[7] = close * phaseY;
                } else if (open < close) { // 开盘价 < 收盘价
                    shadowBuffer[1] = high * phaseY;
                    shadowBuffer[3] = close * phaseY;
                    shadowBuffer[5] = low * phaseY;
                    shadowBuffer[7] = open * phaseY;
                } else { // 开盘价 = 收盘价
                    shadowBuffer[1] = high * phaseY;
                    shadowBuffer[3] = open * phaseY;
                    shadowBuffer[5] = low * phaseY;
                    shadowBuffer[7] = shadowBuffer[3];
                }

                // Converted in place; from here shadowBuffer[1] is the high's pixel y and
                // shadowBuffer[5] the low's, which the markers and the high/low labels reuse.
                transformer.pointValuesToPixel(shadowBuffer);

                // draw shadows
                if (dataSet.getShadowColorSameAsCandle()) {
                    // A configured colour equal to 1122867 falls back to the per-index colour
                    // dataSet.getColor(j); every colour choice below uses the same check.
                    if (open > close) {
                        mRenderPaint.setColor(dataSet.getDecreasingColor() == 1122867
                                ? dataSet.getColor(j)
                                : dataSet.getDecreasingColor());
                    } else if (open < close) {
                        mRenderPaint.setColor(dataSet.getIncreasingColor() == 1122867
                                ? dataSet.getColor(j)
                                : dataSet.getIncreasingColor());
                    } else {
                        mRenderPaint.setColor(dataSet.getNeutralColor() == 1122867
                                ? dataSet.getColor(j)
                                : dataSet.getNeutralColor());
                    }
                } else {
                    mRenderPaint.setColor(dataSet.getShadowColor() == 1122867
                            ? dataSet.getColor(j)
                            : dataSet.getShadowColor());
                }

                mRenderPaint.setStyle(Paint.Style.STROKE);
                // drawLines reads the eight values as two separate segments, the high wick and
                // then the low wick.
                canvas.drawLines(shadowBuffer, mRenderPaint);

                // draw body
                bodyBuffer[0] = xPos - 0.5f + barSpace;
                bodyBuffer[1] = close * phaseY;
                bodyBuffer[2] = (xPos + 0.5f - barSpace);
                bodyBuffer[3] = open * phaseY;

                transformer.pointValuesToPixel(bodyBuffer);

                // Stored on the candle because the shared buffers are overwritten by the next
                // candle, while the run polygons are drawn only after every candle.
                data.xochl = new float[]{shadowBuffer[0],
                        bodyBuffer[3], bodyBuffer[1], shadowBuffer[1], shadowBuffer[5]};

                if (open > close) {
                    if (dataSet.getDecreasingColor() == 1122867) {
                        mRenderPaint.setColor(dataSet.getColor(j));
                    } else {
                        mRenderPaint.setColor(dataSet.getDecreasingColor());
                    }

                    mRenderPaint.setStyle(dataSet.getDecreasingPaintStyle());

                    // For a falling candle the open, bodyBuffer[3], is the upper pixel edge and is
                    // passed as top; a style other than FILL insets the rectangle by shadowWidth
                    // on each side.
                    if (dataSet.getDecreasingPaintStyle() == Paint.Style.FILL) {
                        canvas.drawRect(bodyBuffer[0], bodyBuffer[3], bodyBuffer[2], bodyBuffer[1], mRenderPaint);
                    } else {
                        canvas.drawRect(bodyBuffer[0] + shadowWidth, bodyBuffer[3], bodyBuffer[2] - shadowWidth, bodyBuffer[1], mRenderPaint);
                    }
                } else if (open < close) {
                    if (dataSet.getIncreasingColor() == 1122867) {
                        mRenderPaint.setColor(dataSet.getColor(j));
                    } else {
                        mRenderPaint.setColor(dataSet.getIncreasingColor());
                    }

                    mRenderPaint.setStyle(dataSet.getIncreasingPaintStyle());

                    // For a rising candle the close, bodyBuffer[1], is the upper edge.
                    if (dataSet.getIncreasingPaintStyle() == Paint.Style.FILL) {
                        canvas.drawRect(bodyBuffer[0], bodyBuffer[1], bodyBuffer[2], bodyBuffer[3], mRenderPaint);
                    } else {
                        canvas.drawRect(bodyBuffer[0] + shadowWidth, bodyBuffer[1], bodyBuffer[2] - shadowWidth, bodyBuffer[3], mRenderPaint);
                    }
                } else {
                    if (dataSet.getNeutralColor() == 1122867) {
                        mRenderPaint.setColor(dataSet.getColor(j));
                    } else {
                        mRenderPaint.setColor(dataSet.getNeutralColor());
                    }

                    // An unchanged price draws the body as one horizontal line at that price.
                    canvas.drawLine(bodyBuffer[0], bodyBuffer[1], bodyBuffer[2], bodyBuffer[3], mRenderPaint);
                }

                // Resetting to Normal first means a candle keeps Buy or Sell only if this pass
                // sets it again.
                if (bsEnabled) {
                    ((QuoteData) e.getData()).bsType = QuoteData.BsType.Normal;
                    updateBsType(e, j, dataSet, canvas);
                }

                if (kpEnabled) {
                    drawKpMarker(canvas, ((QuoteData) e.getData()));
                }

                // 绘制最高点和最低点
                if (dataSet.isDrawHighAndLowValue()) {
                    String info = "";
                    // Only the first candle that matches the set's max high gets a label. Because
                    // of the else-if, a candle matching the max is not checked against the min in
                    // the same step.
                    if (e.getHigh() == maxY) {
                        if (!maxDrawn) {
                            maxDrawn = true;
                            // The float's decimal text is rounded half up to
                            // getHighAndLowDecimal() places, and a negative setting prints the raw
                            // float instead.
                            info = dataSet.getHighAndLowDecimal() >= 0 ? (new BigDecimal(String.valueOf(maxY))).setScale(dataSet.getHighAndLowDecimal(), 4).toString() : String.valueOf(maxY);
                            mHighLowPainter.setColor(dataSet.getHighAndLowColor());
                            if (dataSet.isDrawHighAndLowLine()) {
                                // With a line, the label is anchored at the body centre and the
                                // high's pixel y, and isLabelOnLeft(e) chooses the side.
                                mHighLowPainter.drawHighWithLine(canvas, info, (bodyBuffer[0] + bodyBuffer[2]) / 2.0f, shadowBuffer[1], isLabelOnLeft(e));
                            } else {
                                mHighLowPainter.drawHigh(canvas, info, bodyBuffer[0], shadowBuffer[1]);
                            }
                        }
                    } else if (e.getLow() == minY) {
                        if (!minDrawn) {
                            minDrawn = true;
                            info = dataSet.getHighAndLowDecimal() >= 0 ? (new BigDecimal(String.valueOf(minY))).setScale(dataSet.getHighAndLowDecimal(), 4).toString() : String.valueOf(minY);
                            mHighLowPainter.setColor(dataSet.getHighAndLowColor());
                            if (dataSet.isDrawHighAndLowLine()) {
                                mHighLowPainter.drawLowWithLine(canvas, info, (bodyBuffer[0] + bodyBuffer[2]) / 2.0f, shadowBuffer[5], isLabelOnLeft(e));
                            } else {
                                mHighLowPainter.drawLow(canvas, info, bodyBuffer[0], shadowBuffer[5]);
                            }
                        }
                    }
                }
                // Hook for subclasses, called after each candle in candle-bar mode only.
                onCandleDrawn(e, j, dataSet, canvas);
            } else {
                wickBuffer[0] = xPos;
                wickBuffer[1] = high * phaseY;
                wickBuffer[2] = xPos;
                wickBuffer[3] = low * phaseY;

                // Both ticks start at an inset edge of the unit slot and end at xPos, the open on
                // the left and the close on the right.
                openTickBuffer[0] = xPos - 0.5f + barSpace;
                openTickBuffer[1] = open * phaseY;
                openTickBuffer[2] = xPos;
                openTickBuffer[3] = open * phaseY;

                closeTickBuffer[0] = xPos + 0.5f - barSpace;
                closeTickBuffer[1] = close * phaseY;
                closeTickBuffer[2] = xPos;
                closeTickBuffer[3] = close * phaseY;

                // draw the ticks
                transformer.pointValuesToPixel(wickBuffer);
                transformer.pointValuesToPixel(openTickBuffer);
                transformer.pointValuesToPixel(closeTickBuffer);

                // set the color
                int barColor;

                if (open > close) {
                    barColor = dataSet.getDecreasingColor() == 1122867
                            ? dataSet.getColor(j)
                            : dataSet.getDecreasingColor();
                } else if (open < close) {
                    barColor = dataSet.getIncreasingColor() == 1122867
                            ? dataSet.getColor(j)
                            : dataSet.getIncreasingColor();
                } else {
                    barColor = dataSet.getNeutralColor() == 1122867
                            ? dataSet.getColor(j)
                            : dataSet.getNeutralColor();
                }

                // The line, the open tick and the close tick share one colour chosen by direction,
                // with the width set from shadowWidth before the loop.
                mRenderPaint.setColor(barColor);
                canvas.drawLine(
                        wickBuffer[0],
                        wickBuffer[1],
                        wickBuffer[2],
                        wickBuffer[3],
                        mRenderPaint);
                canvas.drawLine(
                        openTickBuffer[0],
                        openTickBuffer[1],
                        openTickBuffer[2],
                        openTickBuffer[3],
                        mRenderPaint);
                canvas.drawLine(
                        closeTickBuffer[0],
                        closeTickBuffer[1],
                        closeTickBuffer[2],
                        closeTickBuffer[3],
                        mRenderPaint);
            }
        }
    }

    /**
     * Overrides the library method with an empty body, so this renderer draws no extras.
     */
    @Override
    public void drawExtras(Canvas c) {
        //此处不需要处理
    }

    /**
     * Draws the crosshair and axis labels for each highlighted candle that passes isInBoundsX(e, set).
     */
    @Override
    public void drawHighlighted(Canvas c, com.github.mikephil.charting.highlight.Highlight[] indices) {
        ChartData candleData = mChart.getCandleData();
        for (com.github.mikephil.charting.highlight.Highlight high : indices) {
            com.github.mikephil.charting.interfaces.datasets.ICandleDataSet set = (com.github.mikephil.charting.interfaces.datasets.ICandleDataSet) candleData.getDataSetByIndex(high.getDataSetIndex());
            if (set != null && set.isHighlightEnabled()) {
                CandleEntry e = set.getEntryForXValue(high.getX(), high.getY());
                if (isInBoundsX(e, set)) {
                    float y1 = e.getLow() * mAnimator.getPhaseY();
                    float y2 = e.getHigh() * mAnimator.getPhaseY();

                    // The crosshair anchor is the entry's x and getY() converted to pixels on the
                    // set's own axis.
                    com.github.mikephil.charting.utils.MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());

                    float highlightX = (float) pix.x;
                    float highlightY;
                    // When X follows the touch, the touch x minus its offset is used, and a touch
                    // outside the content rect gives NaN.
                    if (set.isXHighlightFollowMotionEvent()) {
                        if (high.isMotionXInside(mChart.getContentRect())) {
                            highlightX = high.getMotionX() - high.getMotionOffsetX();
                        } else {
                            highlightX = Float.NaN;
                        }
                    }

                    highlightY = (float) pix.y;

                    // setDraw stores the anchor before Y may follow the touch, so the stored point
                    // keeps the entry's pixel y.
                    high.setDraw(highlightX, highlightY);

                    if (set.isYHighlightFollowMotionEvent()) {
                        if (high.isMotionYInside(mChart.getContentRect())) {
                            highlightY = high.getMotionY() - high.getMotionOffsetY();
                        } else {
                            highlightY = Float.NaN;
                        }
                    }

                    drawHighlightLines(c, highlightX, highlightY, set);

                    // draw the highlight labels
                    if (set instanceof LineScatterCandleRadarDataSet) {
                        LineScatterCandleRadarDataSet lineScatterCandleRadarDataSet = (LineScatterCandleRadarDataSet) set;
                        if (lineScatterCandleRadarDataSet.isHorizontalHighlightLabelEnabled()) {
                            // The label shows the value at highlightY on the left axis; the same
                            // value is formatted by the right axis and drawn only when that text
                            // is not empty.
                            float[] points = new float[]{highlightX, highlightY};
                            mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pixelsToValue(points);
                            String leftText = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getYLabel(points[1]);
                            // The left label starts at the content's left offset and is centred
                            // vertically on highlightY.
                            float right = mViewPortHandler.offsetLeft();
                            float top = highlightY - mHighlightLabelHeight / 2;
                            drawHorizontalHighlightLabel(c, leftText, right, top, set);
                            String rightText = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT).getYLabel(points[1]);
                            if (!TextUtils.isEmpty(rightText)) {
                                // Its left edge is contentRight minus its width, so the right
                                // label ends at the content's right edge.
                                float right2 = mViewPortHandler.contentRight() - getHorizontalLabelWidth(rightText);
                                drawHorizontalHighlightLabel(c, rightText, right2, top, set);
                            }
                        }

                        if (lineScatterCandleRadarDataSet.isVerticalHighlightLabelEnabled()) {
                            String bottomText = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getXLabel(e);
                            if (!TextUtils.isEmpty(bottomText)) {
                                float bottomTextWidth = getVerticalLabelWidth(bottomText);
                                // Centres the bottom label on highlightX, clamped between 0 and
                                // mViewPortHandler.getChartWidth() minus its width. For example, x 5 with a 40 px label
                                // gives max(−15, 0) = 0.
                                highlightY = Math.min(Math.max(highlightX - bottomTextWidth / 2, 0), mViewPortHandler.getChartWidth() - bottomTextWidth);
                                float bottom = mViewPortHandler.contentBottom();
                                drawVerticalHighlightLabel(c, bottomText, highlightY, bottom, set);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (isDrawingValuesAllowed(mChart)) {

            List<com.github.mikephil.charting.interfaces.datasets.ICandleDataSet> dataSets = mChart.getCandleData().getDataSets();

            for (int i = 0; i < dataSets.size(); i++) {
                com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet = dataSets.get(i);

                if (!shouldDrawValues(dataSet)) continue;

                applyValueTextStyle(dataSet);

                com.github.mikephil.charting.utils.Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

                // Bounds are refreshed for this set before pos is generated, so pos covers only
                // the visible entries from min to max.
                mXBounds.set(mChart, dataSet);

                float phaseX = mAnimator.getPhaseX();
                float phaseY = mAnimator.getPhaseY();

                // pos holds x,y pairs, so pair j/2 maps to entry j/2 + mXBounds.min. For example, j = 6
                // reads entry mXBounds.min + 3.
                float[] pos = trans.generateTransformedValuesCandle(
                        dataSet, phaseX, phaseY, mXBounds.min, mXBounds.max);

                // Value texts are drawn 5 dp above each point.
                float yOffset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(5f);

                // Pooled point holding the set's icon offset in dp; it is converted to pixels here
                // and returned to the pool after the set's loop.
                com.github.mikephil.charting.utils.MPPointF iconsOffset = com.github.mikephil.charting.utils.MPPointF.getInstance(dataSet.getIconsOffset());
                iconsOffset.x = com.github.mikephil.charting.utils.Utils.convertDpToPixel(iconsOffset.x);
                iconsOffset.y = com.github.mikephil.charting.utils.Utils.convertDpToPixel(iconsOffset.y);

                for (int j = 0; j < pos.length; j += 2) {

                    float x = pos[j];
                    float y = pos[j + 1];

                    // The first x failing isInBoundsRight ends the loop; points failing isInBoundsLeft or isInBoundsY are
                    // only skipped.
                    if (!mViewPortHandler.isInBoundsRight(x))
                        break;

                    if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y))
                        continue;

                    CandleEntry entry = dataSet.getEntryForIndex(j / 2 + mXBounds.min);

                    if (dataSet.isDrawValuesEnabled()) {
                        // The text is entry.getHigh() passed through the set's formatter, coloured
                        // by the entry's position in pos.
                        drawValue(c, dataSet.getValueFormatter(), entry.getHigh(), entry,
                                i, x, y - yOffset, dataSet.getValueTextColor(j / 2));
                    }

                    if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                        Drawable icon = entry.getIcon();

                        com.github.mikephil.charting.utils.Utils.drawImage(
                                c,
                                icon,
                                (int) (x + iconsOffset.x),
                                (int) (y + iconsOffset.y),
                                icon.getIntrinsicWidth(),
                                icon.getIntrinsicHeight());
                    }
                }

                com.github.mikephil.charting.utils.MPPointF.recycleInstance(iconsOffset);
            }
        }
    }

    /**
     * Called for each CandleEntry (OHLC) object after it has been drawn.
     *
     * @param e The drawn CandleEntry
     * @param index    The index of the CandleEntry object in the given dataset
     * @param dataSet  The dataset containing the CandleEntry
     * @param canvas   The canvas object used for drawing
     */
    protected void onCandleDrawn(CandleEntry e, int index, com.github.mikephil.charting.interfaces.datasets.ICandleDataSet dataSet,
                                 Canvas canvas) {

    }

}
