package com.brisazo.elderwand.quote.chart.renderer;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYTrend;

/**
 * Highlight renderer for trend lines; labels the right axis only when the entry carries a
 * DZJYTrend.
 */
public class TrendHighlightRenderer extends LineChartRenderer {
    public TrendHighlightRenderer(LineDataProvider combinedChart, ChartAnimator animator,
            ViewPortHandler viewPortHandler) {
        super(combinedChart, animator, viewPortHandler);
    }

    @Override
    public void d(Canvas c, Highlight[] indices) {
        ChartData lineData = this.m.getLineData();
        Highlight[] highlights = indices;
        int count = indices.length;

        // Each highlight is drawn on its own; a null or non-highlightable set is skipped.
        for(int index = 0; index < count; ++index) {
            Highlight high = highlights[index];
            ILineDataSet set = (ILineDataSet)lineData.getDataSetByIndex(high.d());
            if(set != null && set.isHighlightEnabled()) {
                Entry e = set.getEntryForXValue(high.l(), high.n());
                // Entries that fail this check get no crosshair or labels.
                if(this.i(e, set)) {
                    com.github.mikephil.charting.utils.MPPointD pix = this.m.e(set.getAxisDependency()).h(e.getX(), e.getY());
                    float x = (float)pix.c;
                    if(set.isXHighlightFollowMotionEvent()) {
                        // Following the touch point uses the raw touch minus the offset, or NaN if
                        // the touch left the content rect.
                        x = high.p(this.m.getContentRect()) ? high.h() - high.g() : Float.NaN;
                    }

                    float y = (float)pix.d;
                    // Stored before y may be replaced, so the highlight keeps the entry's pixel y,
                    // not the touch y.
                    high.s(x, y);
                    if(set.isYHighlightFollowMotionEvent()) {
                        y = high.q(this.m.getContentRect()) ? high.i() - high.k() : Float.NaN;
                    }

                    this.l(c, x, y, set);

                    float[] pts = new float[]{x, y};
                    // Converts the pixel pair back to left-axis values in place; pts[1] then holds
                    // the axis value used for the label.
                    m.e(YAxis.AxisDependency.LEFT).m(pts);
                    String leftContent = m.e(YAxis.AxisDependency.LEFT).b(pts[1]);
                    // Label is centred on the crosshair by shifting up half of k_3.
                    this.m(c, leftContent, a_4.G(), y - k_3 / 2.0F, set);
                    // the right-axis value is only labelled for block-trade trend points
                    if (e.getData() instanceof DZJYTrend) {
                        // A fresh array is used because pts was already converted to left-axis
                        // values.
                        float[] pts1 = new float[]{x, y};
                        m.e(YAxis.AxisDependency.RIGHT).m(pts1);
                        String rightContent = m.e(YAxis.AxisDependency.RIGHT).b(pts1[1]);
                        if (!TextUtils.isEmpty(rightContent)) {
                            float wRight = o(rightContent);
                            // Right-aligned: its right edge sits at a_4.i().
                            this.m(c, rightContent, a_4.i() - wRight, y - k_3 / 2.0F, set);
                        }
                    }
                    String content1 = m.e(YAxis.AxisDependency.LEFT).a(e);
                    if (!TextUtils.isEmpty(content1)) {
                        float wLeft = n(content1);
                        // Centre the bottom label on x, then clamp to [0, a_4.m() - width]; e.g.
                        // width 40 at x 10 gives 0.
                        x = Math.max(x - wLeft / 2, 0);
                        x = Math.min(x, a_4.m() - wLeft);
                        this.k(c, content1, x, a_4.f(), set);
                    }
                }
            }
        }
    }
}
