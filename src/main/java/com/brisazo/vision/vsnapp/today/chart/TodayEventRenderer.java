/*
 * Draws event markers over the average chart. Markers come from the chart's getTodayEventData
 * list, in list order. Each marker's (group, yValue) is mapped to pixels through the right-axis
 * transformer, and a dot is drawn for it. Consecutive markers with the same group and tag id form
 * one group. Only one marker per group, the holder, gets the connector, rounded box and text,
 * drawn once the next group starts or after the loop. Boxes stack against the previous group's box
 * and switch sides when they would cover the point. The paint, path and scratch buffers are shared
 * fields reused on every draw.
 */
package com.brisazo.vision.vsnapp.today.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.brisazo.data.today.TodayEventChart;
import com.belromex.stock.chart.adjust.DensityUtil2;

import java.util.List;

public class TodayEventRenderer extends DataRenderer {

    /**
     * Must be a TodayAvgChartView, because both the constructor and drawData cast it.
     */
    protected com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider chartView; // 图表的引用

    private Paint strokePaint, textPaint;
    /**
     * The dimensions below start in dp and are overwritten with pixel values in the constructor.
     */
    private float strokeWidth = .5f;
    private float[] pointBuffer = new float[2];
    private float circleRadius = 2f;
    private float minLabelWidth = 10f;
    private float connectorGap = 6f; // 仅适用于成组时(Dp)
    private float edgePadding = 6f; // 标签和图表边缘的最小间距(Dp)
    private float labelPadding = 6f; // 左右内边距(Dp)
    private float boxPadding = 2f; // 上下内边距(Dp)
    private float cornerRadius = 2; // 边角半径
    /**
     * defaultUp seeds the side flag passed to layoutLabel; true measures the box from the top
     * content edge downward. With keepSide, a conflicting box is re-placed from the same chart
     * edge instead of flipping.
     */
    private boolean defaultUp = true, keepSide = false; // 初始摆放方向；位置冲突时是否保持同一侧

    private Path path = new Path();

    /**
     * The radii are in Path.addRoundRect order (top-left, top-right, bottom-right, bottom-left x/y
     * pairs). Each array leaves the one corner named in it square, which is the corner where the
     * connector meets the box.
     */
    private float radiiSquareBottomLeft[], radiiSquareTopLeft[], radiiSquareBottomRight[], radiiSquareTopRight[];

    private Context context;

    /**
     * Scratch output of computeVerticalRange: [top, bottom].
     */
    private float verticalBounds[] = new float[2];

    private float   textSize = 10;

    /**
     * group is used as the x value. position is filled by transformPoint; bounds, placedBelow and
     * fitsRight by layoutLabel; drawn by drawBox.
     */
    public static class EventMarker {

        public TodayEventChart event;
        public int group = 0;
        public float yValue;
        public float[] position = null;
        public int color;
        public RectF bounds;
        public boolean placedBelow = true;
        public boolean fitsRight = true;
        public boolean drawn = false; // 我们画了这个框吗?
        private Rect textBounds = new Rect();


        public EventMarker() {
        }

        /**
         * Returns empty text when there is no event or no tag name. A name longer than 10
         * characters keeps its first 10 and gets "..." appended, so a 12-character name becomes 13
         * characters.
         */
        public String getLabelText() {
            if (event == null || TextUtils.isEmpty((this.event.getTagName()))) {
                return "";
            }
            String str = this.event.getTagName();
            if (str.length()> 10){
                return str.substring(0,10) + "...";
            }
            return str;
        }

        public EventMarker(int group, float yValue, int color, TodayEventChart event) {
            this.group = group;
            this.yValue = yValue;
            this.color = color;
            this.event = event;
        }
    }


    /**
     * Takes the application context from the chart so the renderer does not hold the view's own
     * context, then converts every dp default to pixels.
     */
    public TodayEventRenderer(com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider weakChart, com.github.mikephil.charting.animation.ChartAnimator anim, ViewPortHandler vpHandler) {
        super(anim, vpHandler);

        chartView = weakChart;

        this.context = ((TodayAvgChartView) weakChart).getContext().getApplicationContext();

        // 将默认值从DP转换为像素
        Resources res = context.getResources();
        strokeWidth = DensityUtil2.dpToPixel(res, strokeWidth);
        circleRadius = DensityUtil2.dpToPixel(res, circleRadius);
        minLabelWidth = DensityUtil2.dpToPixel(res, minLabelWidth);
        connectorGap = DensityUtil2.dpToPixel(res, connectorGap);
        edgePadding = DensityUtil2.dpToPixel(res, edgePadding);
        labelPadding = DensityUtil2.dpToPixel(res, labelPadding);
        boxPadding = DensityUtil2.dpToPixel(res, boxPadding);
        cornerRadius = DensityUtil2.dpToPixel(res, cornerRadius);
        textSize = DensityUtil2.dpToPixel(res, textSize);

        // 建立PATH数据
        // 左
        radiiSquareBottomLeft = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
        radiiSquareTopLeft = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        // Right.
        radiiSquareBottomRight = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius};
        radiiSquareTopRight = new float[]{cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        // 笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        // 文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Centre alignment makes the x passed by drawLabel the box's horizontal centre.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }


    /**
     * The position array is allocated once per marker and reused on later draws.
     */
    private void transformPoint(final Canvas c, EventMarker entry) {

        final com.github.mikephil.charting.utils.Transformer trans = chartView.getTransformer(YAxis.AxisDependency.RIGHT);
        pointBuffer[0] = entry.group;
        pointBuffer[1] = entry.yValue;
        trans.pointValuesToPixel(pointBuffer);
        if (entry.position == null) {
            entry.position = new float[2];
        }
        entry.position[0] = pointBuffer[0];
        entry.position[1] = pointBuffer[1];
    }


    /**
     * @param curr  the entry to place
     * @param prev  the box of the previous group to stack against (or null).
     * @param equal whether the box starts from the top edge of the chart.
     */
    private void layoutLabel(EventMarker curr, EventMarker prev, boolean equal) {

        // Usable area is the chart content inset by edgePadding on the top, bottom and right.
        float minTopY = mViewPortHandler.contentTop() + edgePadding,
                maxBottomY = mViewPortHandler.contentBottom() - edgePadding,
                maxRightX = mViewPortHandler.contentRight() - edgePadding;

        String text = curr.getLabelText();

        // 计算位置
        textPaint.getTextBounds(text, 0, text.length(), curr.textBounds);
        // Box width is the text width, floored at 10 px, plus labelPadding on each side, extending
        // right from the point.
        float labelWidth = Math.max(curr.textBounds.width(), 10f);
        float leftBound = curr.position[0];
        float rightBound = leftBound + labelWidth + (labelPadding * 2);
        curr.fitsRight = true;
        // If the box would pass maxRightX, it ends at the point instead. For example, with x=300,
        // a text width of 60 and padding 12, the right edge is 384. If maxRightX is 370, the box
        // becomes 216..300 and fitsRight is false.
        if (rightBound > maxRightX) {
            rightBound = curr.position[0];
            leftBound = rightBound - labelWidth - (labelPadding * 2);
            curr.fitsRight = false;
        }

        computeVerticalRange(curr, prev, equal, minTopY, maxBottomY, verticalBounds);
        float topBound = verticalBounds[0];
        float bottomBound = verticalBounds[1];
        // Measured from the top, a point above the box's bottom edge would overlap it; measured
        // from the bottom, a point below the box's top edge would. Either conflict recomputes the
        // box from a chart edge with no stacking, and that result is not checked again.
        if ((equal ? (curr.position[1] < verticalBounds[1]) : (curr.position[1] > verticalBounds[0]))) {
            // 位置超出范围， 重新计算下
            if (keepSide) {
                computeVerticalRange(curr, null, equal, minTopY, maxBottomY, verticalBounds);
                topBound = verticalBounds[0];
                bottomBound = verticalBounds[1];
            } else {
                equal = !equal;
                computeVerticalRange(curr, null, equal, minTopY, maxBottomY, verticalBounds);
                topBound = verticalBounds[0];
                bottomBound = verticalBounds[1];
            }
        }

        // drawBox and drawConnector read this final side, and drawData carries it as the side for
        // the next group.
        curr.placedBelow = equal;

        if (curr.bounds == null) {
            curr.bounds = new RectF();
        }
        curr.bounds.left = leftBound;
        curr.bounds.right = rightBound;
        curr.bounds.top = topBound;
        curr.bounds.bottom = bottomBound;
    }

    // 计算框的上下边界并写入 buffer；prev 为 null 时从图表边缘开始
    private void computeVerticalRange(EventMarker curr, EventMarker prev, boolean below, float minY, float maxY, float buffer[]) {

        // Height is the text height plus boxPadding above and below. For example, with prev bottom
        // 40, gap 12, text height 20 and padding 4, the box spans 52..80.
        if (below) {
            buffer[0] = (prev != null) ? (prev.bounds.bottom + connectorGap) : minY;
            buffer[1] = buffer[0] + curr.textBounds.height() + (boxPadding * 2);
        } else {
            buffer[1] = (prev != null) ? (prev.bounds.top - connectorGap) : maxY;
            buffer[0] = buffer[1] - curr.textBounds.height() - (boxPadding * 2);
        }
    }

    /**
     * Leaves strokePaint in FILL style; drawConnector resets it to STROKE before the outline is
     * drawn.
     */
    private void drawPoint(final Canvas c, EventMarker em) {

        strokePaint.setColor(em.color);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setAlpha(0xFF); // No alpha is used.
        c.drawCircle(em.position[0], em.position[1], circleRadius, strokePaint);
    }

    private void drawBox(final Canvas c, EventMarker em) {

        // drawn is reset to false for each marker at the start of drawData.
        em.drawn = true;

        path.reset();
        if (em.placedBelow) {
            path.addRoundRect(em.bounds, em.fitsRight ? radiiSquareBottomLeft : radiiSquareBottomRight, Path.Direction.CW);
        } else {
            path.addRoundRect(em.bounds, em.fitsRight ? radiiSquareTopLeft : radiiSquareTopRight, Path.Direction.CW);
        }

        // The outline uses strokePaint as drawConnector left it (STROKE, marker color, full
        // alpha), so drawConnector must run just before this call.
        c.drawPath(path, strokePaint);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setAlpha(25); // 以较低的不透明度(25/255)填充相同的颜色
        c.drawPath(path, strokePaint);
    }

    private void drawConnector(final Canvas c, EventMarker t, EventMarker prev) {

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(t.color);
        strokePaint.setAlpha(0xFF); // No alpha is used.

        if (startsNewGroup(t, prev)) { // could be first in a group
            // The line stops 0.5 px inside the box edge so it meets the outline without a gap.
            c.drawLine(t.position[0], t.position[1], t.position[0], t.placedBelow ? t.bounds.bottom - 0.5f : t.bounds.top + 0.5f, strokePaint);
        } else {
            // Within a group all markers share one x, so this is a vertical segment from this
            // point to the other marker's y.
            c.drawLine(t.position[0], t.position[1], t.position[0], prev.position[1], strokePaint);
        }
    }

    private void drawLabel(final Canvas c, EventMarker t) {

        String label = t.getLabelText();
        float x_off = t.bounds.left + t.bounds.width() / 2;
        // The baseline sits boxPadding above the box bottom, raised by a further seventh of the
        // text height. For example, with bottom 80, padding 4 and text height 21, it lands at 73.
        float y_off = t.bounds.bottom - boxPadding - t.textBounds.height() / 7;
        textPaint.setColor(t.color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        c.drawText(label, x_off, y_off, textPaint);
    }

    private boolean startsNewGroup(EventMarker em, EventMarker prev) {

        // 没有前一个标记、x 值不同或标签 id 不同时视为新的一组
        return prev == null || (prev.group != em.group) || (em.event.getTagId() != null && !em.event.getTagId().equals(prev.event.getTagId()));
    }

    @Override
    public void drawData(Canvas c) {

        // With an empty list nothing is drawn.
        List<EventMarker> taList = ((TodayAvgChartView) chartView).getTodayEventData();
        if (taList.isEmpty()) {
            return;
        }

        // 前一个EM对应x轴上的前一个值(如果需要连接器)。
        EventMarker prevMarker = null;
        // 前一个EM位于行的顶部或底部(取决于边框和连接器的放置位置)。
        EventMarker prevFormattedMarker = null;
        // 当前框位于第x条线的顶部还是底部。
        boolean align = defaultUp;

        // 当前组中被选中用于绘制框和文字的标记
        EventMarker holder = null;
        for (EventMarker em : taList) {

            em.drawn = false; // 清除任何可能存在的旧状态

            // The incoming marker ends the current group. The holder's connector, box and label
            // are drawn, later boxes stack against it, and its side becomes the side for the next
            // layout.
            if (holder != null && startsNewGroup(em, holder)) {
                prevFormattedMarker = holder;
                drawConnector(c, prevFormattedMarker, null);
                drawBox(c, prevFormattedMarker);
                drawLabel(c, prevFormattedMarker);
                align = prevFormattedMarker.placedBelow;
                holder = null;
            }

            transformPoint(c, em);

            // Every marker is laid out, not only the holder, because choosing the holder compares
            // the new marker's side and bounds.
            layoutLabel(em, prevFormattedMarker, align);

            drawPoint(c, em);
            if (holder != null && prevMarker != null) {
                // Links the previous marker's point to this one inside the same group.
                drawConnector(c, prevMarker, em);
            }
            if (holder != null) {

                final boolean holderLower,
                        sameAlign = (holder.placedBelow == em.placedBelow),
                        decidePredicate = em.placedBelow;

                // On the same side, the new marker takes over when its yValue is greater (box from
                // the top) or smaller (box from the bottom). On different sides, its box bottom is
                // compared with the holder's pixel y.
                if (sameAlign) {
                    holderLower = decidePredicate ? (em.yValue > holder.yValue) : (em.yValue < holder.yValue);
                } else {
                    holderLower = decidePredicate ? (em.bounds.bottom < holder.position[1]) : (em.bounds.bottom > holder.position[1]);
                }

                if (holderLower) {
                    holder = em;
                }
            } else {
                holder = em;
            }

            // Tracks every marker, not just holders, so connectors join neighbours in list order.
            prevMarker = em; // logical prev marker
        }

        // The last group has no following marker to finish it, so it is drawn here.
        if (holder != null) {
            drawConnector(c, holder, null);
            drawBox(c, holder);
            drawLabel(c, holder);
        }

    }


    /**
     * This renderer draws no values, highlights or extras; all its output comes from drawData.
     */
    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] highlights) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    /**
     * Nothing to allocate, since the scratch buffers are fields created with the renderer.
     */
    @Override
    public void initBuffers() {
    }

}
