/*
 * Draws each alarm as a dot at its (x index, price) point, a stem from that dot, and a rounded
 * bubble holding the instrument name. drawData reads the alarm list from the chart and passes it
 * to one of two layouts. One layout stacks bubbles from the content edges in the half opposite the
 * point; the other stacks them next to the points. Both loops keep the previous bubble's edge, so
 * consecutive alarms on the same side of the axis midpoint stack with a fixed gap and restart when
 * the side changes or the stack reaches its limit. One paint, path, rect and point buffer are
 * reused for every alarm.
 */
package com.belromex.stock.chart.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.collection.ArrayMap;

import com.lorneza.httpprovider.param.SysAlarmRequestParam;
import com.lorneza.socketprovider.LogUtil;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belromex.stock.chart.adjust.DensityUtil2;
import com.belromex.stock.chart.model.ChartSysAlarm;
import com.belromex.stock.chart.provider.ChartView2;

import java.util.List;

/**
 * 告警气泡
 */
public class AlarmBubbleRenderer extends com.github.mikephil.charting.renderer.DataRenderer {
    private String tag = "AlarmChartRenderer";
    private Context context;
    private ChartView2 chart;

    private Paint linePaint;

    /**
     * Reused buffer that the transformer converts in place from one value pair to pixels.
     */
    private float[] pts = new float[2];
    /**
     * The rect and path are shared by all bubbles, and the path is reset at the start of each loop
     * pass.
     */
    private RectF bubbleRect = new RectF();
    private Path bubblePath = new Path();

    /**
     * These sizes start as dp values and are replaced by pixel values in the constructor, so any
     * draw sees pixels.
     */
    private float lineWidth = 0.5f;

    private int riseColor = Color.parseColor("#FFF03030");
    private int fallColor = Color.parseColor("#FF27B054");

    private int riseFillColor = Color.parseColor("#12F03030");
    private int fallFillColor = Color.parseColor("#1227B054");

    private float bubblePaddingX = 6f;
    private float bubbleHeight = 19f;
    private float stemOffset = 10f;
    private float cornerRadius = 4f;

    private float stemSpacing = 6;

    /**
     * Inset from the content top and bottom that sets the stacking limits in the edge layout.
     */
    private float edgePadding = 6;

    private float dotRadius = 2f;

    private int riseDotColor = riseColor;
    private int fallDotColor = fallColor;
    /**
     * Corner radii are stored as x/y pairs in the order top-left, top-right, bottom-right,
     * bottom-left. Each set leaves exactly one corner square, chosen by the side of the midpoint
     * and the direction the bubble opens from the stem.
     */
    private float[] rightRadii;
    private float[] leftRadii;
    private float[] rightFlippedRadii;
    private float[] leftFlippedRadii;

    private Rect textBounds = new Rect();
    private Paint textPaint;
    private float textSize = 10;

    /**
     * Floor on the measured text width, so that short names still get a bubble of usable width.
     */
    private float minBubbleWidth = 20;

    private int riseTextColor = Color.parseColor("#F03030");
    private int fallTextColor = Color.parseColor("#27B054");

    /**
     * Selects the layout in drawData: true stacks bubbles from the edges, false stacks them beside
     * the points.
     */
    private boolean drawAbove = true;

    /**
     * Maps a rule subtype to a flag that picks the rise palette (true) or the fall palette
     * (false); the draw loops treat any subtype not listed as true.
     */
    private ArrayMap<String, Boolean> ruleEnabledMap = new ArrayMap<String, Boolean>() {{
        put(SysAlarmRequestParam.RULE_41, true);
        put(SysAlarmRequestParam.RULE_42, false);
        put(SysAlarmRequestParam.PLATE_RULE_43, false);
        put(SysAlarmRequestParam.PLATE_RULE_44, true);
        put(SysAlarmRequestParam.PLATE_RULE_45, true);
        put(SysAlarmRequestParam.PLATE_RULE_46, false);
        put(SysAlarmRequestParam.PLATE_RULE_50, true);
        put(SysAlarmRequestParam.PLATE_RULE_51, false);
        put(SysAlarmRequestParam.PLATE_RULE_21, true);
        put(SysAlarmRequestParam.PLATE_RULE_22, false);
    }};

    public AlarmBubbleRenderer(ChartView2 chart, ChartAnimator animator, ViewPortHandler view) {
        super(animator, view);
        this.chart = chart;
        // The application context is kept only to read Resources for the dp conversions.
        this.context = chart.getContext().getApplicationContext();
        Resources res = context.getResources();

        // Each dimension is converted in place, and this must happen before the paints and radii
        // arrays are built, because they read lineWidth, cornerRadius and textSize.
        lineWidth = DensityUtil2.dpToPixel(res, lineWidth);
        bubblePaddingX = DensityUtil2.dpToPixel(res, bubblePaddingX);
        bubbleHeight = DensityUtil2.dpToPixel(res, bubbleHeight);
        stemOffset = DensityUtil2.dpToPixel(res, stemOffset);
        cornerRadius = DensityUtil2.dpToPixel(res, cornerRadius);
        stemSpacing = DensityUtil2.dpToPixel(res, stemSpacing);
        dotRadius = DensityUtil2.dpToPixel(res, dotRadius);
        textSize = DensityUtil2.dpToPixel(res, textSize);
        minBubbleWidth = DensityUtil2.dpToPixel(res, minBubbleWidth);
        edgePadding = DensityUtil2.dpToPixel(res, edgePadding);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);

        rightRadii = new float[]{
                cornerRadius, cornerRadius, // top-left
                cornerRadius, cornerRadius, // top-right
                cornerRadius, cornerRadius, // bottom-right
                0, 0 // bottom-left
        };

        leftRadii = new float[]{
                0, 0,// top-left
                cornerRadius, cornerRadius, // top-right
                cornerRadius, cornerRadius, // bottom-right
                cornerRadius, cornerRadius // bottom-left

        };

        rightFlippedRadii = new float[]{
                cornerRadius, cornerRadius, // top-left
                cornerRadius, cornerRadius, // top-right
                0, 0, // bottom-right
                cornerRadius, cornerRadius// bottom-left
        };

        leftFlippedRadii = new float[]{
                cornerRadius, cornerRadius, // top-left
                0, 0, // top-right
                cornerRadius, cornerRadius, // bottom-right
                cornerRadius, cornerRadius // bottom-left

        };

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        // The list is fetched from the chart on every draw; a null or empty list draws nothing.
        List<ChartSysAlarm> alarmList = chart.getAlarmData();
        if (alarmList == null || alarmList.isEmpty()) return;
        if (drawAbove) {
            drawBubblesAbove(c, alarmList);
        } else {
            drawBubblesBelow(c, alarmList);
        }
    }

    private void drawBubblesAbove(Canvas c, List<ChartSysAlarm> alarmList) {
        int len = alarmList.size();
        com.github.mikephil.charting.utils.Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        com.github.mikephil.charting.components.AxisBase yAxis = chart.getLeftAxis();
        float maximum = yAxis.getAxisMaximum();
        float minimum = yAxis.getAxisMinimum();
        // The midpoint of the left axis range is the reference price that splits alarms into above
        // and below.
        float preClose = (maximum + minimum) / 2;
        // maxY and minY are the upper and lower stacking limits in pixels; middleY keeps each
        // side's stack in its own half.
        float maxY = mViewPortHandler.contentTop() + edgePadding;
        float minY = mViewPortHandler.contentBottom() - edgePadding;
        float middleY = (maxY + minY) / 2;
        float maxX = mViewPortHandler.contentRight();
        LogUtil.d(tag, "===preClose: " + preClose + ", maximum: " + maximum + ", minimum: " + minimum + ", maxY: " + maxY + ", minY: " + minY + ", middleY: " + middleY);

        float y;
        ChartSysAlarm pre = null;
        float preBubbleBottom = -1;
        for (int i = 0; i < len; i++) {
            // addRoundRect appends to the path, so without this reset the path would also hold
            // every earlier bubble.
            bubblePath.reset();
            ChartSysAlarm e = alarmList.get(i);
            pts[0] = e.getXIndex();
            pts[1] = e.getPrice();
            trans.pointValuesToPixel(pts);

            float x = pts[0];
            y = pts[1];
            boolean isEnable = ruleEnabledMap.getOrDefault(e.getAlarmData().ruleSubType, true);

            // 画原点
            linePaint.setColor(isEnable ? riseDotColor : fallDotColor);
            // linePaint is shared by the dot, stem, fill and outline, so its style, width and
            // color are set before each draw.
            linePaint.setStyle(Paint.Style.FILL);
            c.drawCircle(x, y, dotRadius, linePaint);
            // 是否高于昨收价
            boolean areaAbove = e.getPrice() > preClose;
            boolean preIsAbove;
            // 无前一气泡或上下区域变化时从边缘重新排列
            boolean areaAboveChanged = true;
            // The first bubble, or a change of side, restarts stacking at the edge; otherwise
            // stacking continues past the previous bubble's inner edge.
            if (pre != null) {
                preIsAbove = pre.getPrice() > preClose;
                areaAboveChanged = preBubbleBottom == -1 || (preIsAbove ^ areaAbove);
            }

            float bubbleTop, bubbleBottom;
            // At or below the midpoint, bubbles hang from maxY downward, and one whose bottom
            // would reach middleY wraps back to maxY. Example in pixels with maxY 106, height 19
            // and spacing 6: the first bubble spans 106–125 and the next spans 131–150.
            if (!areaAbove) { // below
                bubbleTop = areaAboveChanged ? maxY : preBubbleBottom + stemSpacing;
                bubbleBottom = bubbleTop + bubbleHeight;
                if (bubbleBottom >= middleY) {
                    bubbleBottom = maxY + bubbleHeight;
                    bubbleTop = maxY;
                }
            } else { // above
                // Above the midpoint this mirrors upward from minY, and bubbleTop is the larger
                // pixel y. Example with minY 494: the first bubble spans 494–475 and the next
                // spans 469–450.
                bubbleTop = areaAboveChanged ? minY : preBubbleBottom - stemSpacing;
                bubbleBottom = bubbleTop - bubbleHeight;
                if (bubbleBottom <= middleY) {
                    bubbleBottom = minY - bubbleHeight;
                    bubbleTop = minY;
                }
            }
            // 画柄
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(lineWidth);
            linePaint.setColor(isEnable ? riseColor : fallColor);
            // In both branches the stem runs to bubbleBottom, the bubble edge nearer the middle.
            c.drawLine(x, y, x, bubbleBottom, linePaint);

            String text = e.getAlarmData().instrumentName;
            // 测量文字
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            // 气泡宽度
            float contentWidth = Math.max(textBounds.width(), minBubbleWidth);
            // Width is the text width (at least minBubbleWidth) plus padding on both sides; if it
            // would reach the right content edge, the bubble opens left of the stem. Example: x
            // 300, text 40 and padding 6 give 352; with contentRight 340 it becomes 248.
            float edgeX = x + contentWidth + bubblePaddingX * 2;
            if (edgeX >= maxX) {
                edgeX = x - (contentWidth + bubblePaddingX * 2);
            }

            // 气泡
            float[] radii;
            // The smaller of x and edgeX becomes the rect's left, and the radii set is chosen to
            // match that direction.
            if (x < edgeX) {
                bubbleRect.set(x, bubbleTop, edgeX, bubbleBottom);
                radii = !areaAbove ? rightRadii : leftRadii;
            } else {
                bubbleRect.set(edgeX, bubbleTop, x, bubbleBottom);
                radii = !areaAbove ? rightFlippedRadii : leftFlippedRadii;
            }
            bubblePath.addRoundRect(bubbleRect, radii, Path.Direction.CW);
            // The path is filled first and then stroked, so the outline sits over the fill.
            linePaint.setColor(isEnable ? riseFillColor : fallFillColor);
            linePaint.setStyle(Paint.Style.FILL);
            c.drawPath(bubblePath, linePaint);

            linePaint.setColor(isEnable ? riseColor : fallColor);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(lineWidth);
            c.drawPath(bubblePath, linePaint);

            //文字居中
            float textCenterX = (x + edgeX) / 2;
            // textBounds is relative to the baseline, so subtracting exactCenterY centers the
            // glyphs on the bubble's middle; averaging the two edges works whichever one is
            // larger.
            float textCenterY = (bubbleBottom + bubbleTop) / 2 - textBounds.exactCenterY();
            textPaint.setColor(isEnable ? riseTextColor : fallTextColor);
            c.drawText(text, textCenterX, textCenterY, textPaint);
            pre = e;
            preBubbleBottom = bubbleBottom;
        }
    }

    /**
     * Places each bubble beside its own point: above the point for prices at or below the
     * midpoint, below it otherwise, with consecutive alarms on one side stacking away from the
     * previous bubble.
     */
    private void drawBubblesBelow(Canvas c, List<ChartSysAlarm> alarmList) {
        int len = alarmList.size();
        com.github.mikephil.charting.utils.Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);

        com.github.mikephil.charting.components.AxisBase yAxis = chart.getLeftAxis();
        float maximum = yAxis.getAxisMaximum();
        float minimum = yAxis.getAxisMinimum();
        float preClose = (maximum + minimum) / 2;
        float maxY = mViewPortHandler.contentTop() + edgePadding;
        float minY = mViewPortHandler.contentBottom() - edgePadding;
        float maxX = mViewPortHandler.contentRight();
        LogUtil.d(tag, "===preClose: " + preClose + ", maximum: " + maximum + ", minimum: " + minimum + ", maxY: " + maxY + ", minY: " + minY);

        float y;
        ChartSysAlarm pre = null;
        // -1 marks that no bubble has been placed yet; after that this holds the previous bubble's
        // far edge from its point.
        float preBubbleTop = -1;
        for (int i = 0; i < len; i++) {
            bubblePath.reset();
            ChartSysAlarm e = alarmList.get(i);
            pts[0] = e.getXIndex();
            pts[1] = e.getPrice();
            trans.pointValuesToPixel(pts);
            float x = pts[0];
            y = pts[1];
            boolean isEnable = ruleEnabledMap.getOrDefault(e.getAlarmData().ruleSubType, true);
            // 画原点
            linePaint.setColor(isEnable ? riseDotColor : fallDotColor);
            linePaint.setStyle(Paint.Style.FILL);
            c.drawCircle(x, y, dotRadius, linePaint);

            // 是否高于昨收价
            boolean areaAbove = e.getPrice() > preClose;
            boolean preIsAbove;
            // 无前一气泡或上下区域变化时从点位重新排列
            boolean areaAboveChanged = true;
            if (pre != null) {
                preIsAbove = pre.getPrice() > preClose;
                areaAboveChanged = preBubbleTop == -1 || (preIsAbove ^ areaAbove);
            }
            float bubbleTop, bubbleBottom;
            if (!areaAbove) { // below
                // The lower edge sits dotRadius plus stemOffset above the point, and later bubbles
                // stack upward stemSpacing past the previous top; if a top would reach maxY, the
                // bubble falls back beside its own point. Example: y 300, dot 2, offset 10 and
                // height 19 give 288 to 269.
                bubbleBottom = areaAboveChanged ? y - dotRadius - stemOffset : preBubbleTop - stemSpacing;
                bubbleTop = bubbleBottom - bubbleHeight;
                if (bubbleTop <= maxY) {
                    bubbleBottom = y - dotRadius - stemOffset;
                    bubbleTop = bubbleBottom - bubbleHeight;
                }
            } else { // above
                // Mirrored below the point, stacking downward and falling back when the far edge
                // would reach minY.
                bubbleBottom = areaAboveChanged ? dotRadius + y + stemOffset : preBubbleTop + stemSpacing;
                bubbleTop = bubbleBottom + bubbleHeight;
                if (bubbleTop >= minY) {
                    bubbleBottom = dotRadius + y + stemOffset;
                    bubbleTop = bubbleHeight + bubbleBottom;
                }
            }

            // 画柄
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(lineWidth);
            linePaint.setColor(isEnable ? riseColor : fallColor);
            // The stem reaches the bubble edge on the point's side, which can be far from the dot
            // once bubbles have stacked.
            c.drawLine(x, y, x, bubbleBottom, linePaint);

            String text = e.getAlarmData().instrumentName;
            // 测量文字
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            // 气泡宽度
            float contentWidth = Math.max(textBounds.width(), minBubbleWidth);
            float edgeX = x + contentWidth + bubblePaddingX * 2;
            if (edgeX >= maxX) {
                edgeX = x - (contentWidth + bubblePaddingX * 2);
            }

            float[] radii;
            if (x < edgeX) {
                bubbleRect.set(x, bubbleTop, edgeX, bubbleBottom);
                radii = !areaAbove ? rightRadii : leftRadii;
            } else {
                bubbleRect.set(edgeX, bubbleTop, x, bubbleBottom);
                radii = !areaAbove ? rightFlippedRadii : leftFlippedRadii;
            }
            bubblePath.addRoundRect(bubbleRect, radii, Path.Direction.CW);
            linePaint.setColor(isEnable ? riseFillColor : fallFillColor);
            linePaint.setStyle(Paint.Style.FILL);
            c.drawPath(bubblePath, linePaint);

            linePaint.setColor(isEnable ? riseColor : fallColor);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(lineWidth);
            c.drawPath(bubblePath, linePaint);

            //文字居中
            float textCenterX = (x + edgeX) / 2;
            float textCenterY = (bubbleBottom + bubbleTop) / 2 - textBounds.exactCenterY();
            textPaint.setColor(isEnable ? riseTextColor : fallTextColor);
            c.drawText(text, textCenterX, textCenterY, textPaint);
            pre = e;
            preBubbleTop = bubbleTop;
        }
    }

    /**
     * This layer draws no extras, values or highlights; only drawData paints.
     */
    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, com.github.mikephil.charting.highlight.Highlight[] indices) {
    }
}
