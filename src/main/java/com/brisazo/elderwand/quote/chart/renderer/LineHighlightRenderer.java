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

/**
 * Line highlight that labels the left and right axis values and the x value for every highlighted
 * entry.
 */
public class LineHighlightRenderer extends LineChartRenderer {
    public LineHighlightRenderer(LineDataProvider combinedChart, ChartAnimator animator,
            ViewPortHandler viewPortHandler) {
        super(combinedChart, animator, viewPortHandler);
    }

    @Override
    public void d(Canvas c, Highlight[] indices) {
        ChartData lineData = this.m.getLineData();
        Highlight[] highlights = indices;
        int count = indices.length;

        for(int index = 0; index < count; ++index) {
            Highlight high = highlights[index];
            ILineDataSet set = (ILineDataSet)lineData.getDataSetByIndex(high.d());
            // Sets that are missing or have highlighting disabled are skipped.
            if(set != null && set.isHighlightEnabled()) {
                Entry e = set.getEntryForXValue(high.l(), high.n());
                if(this.i(e, set)) {
                    com.github.mikephil.charting.utils.MPPointD pix = this.m.e(set.getAxisDependency()).h(e.getX(), e.getY());
                    float x = (float)pix.c;
                    if(set.isXHighlightFollowMotionEvent()) {
                        // NaN when the touch is outside the content rect.
                        x = high.p(this.m.getContentRect()) ? high.h() - high.g() : Float.NaN;
                    }

                    float y = (float)pix.d;
                    // Saved before the y override, so the highlight records the entry's pixel
                    // position.
                    high.s(x, y);
                    if(set.isYHighlightFollowMotionEvent()) {
                        y = high.q(this.m.getContentRect()) ? high.i() - high.k() : Float.NaN;
                    }

                    this.l(c, x, y, set);
                    
                    float[] pts = new float[]{x, y};
                    // pts is converted in place to left-axis values.
                    m.e(YAxis.AxisDependency.LEFT).m(pts);
                    String leftContent = m.e(YAxis.AxisDependency.LEFT).b(pts[1]);
                    this.m(c, leftContent, a_4.G(), y - k_3 / 2.0F, set);
                    // Reuses pts[1], which holds the left-axis value, when formatting the
                    // right-axis label.
                    String rightContent = m.e(YAxis.AxisDependency.RIGHT).b(pts[1]);
                    if (!TextUtils.isEmpty(rightContent)) {
                        float wRight = o(rightContent);
                        // Right-aligned at a_4.i() and vertically centred on y.
                        this.m(c, rightContent, a_4.i() - wRight, y - k_3 / 2.0F, set);
                    }
                    String content1 = m.e(YAxis.AxisDependency.LEFT).a(e);
                    if (!TextUtils.isEmpty(content1)) {
                        float wLeft = n(content1);
                        // Centre on x and clamp to stay within 0 and a_4.m() - width.
                        x = Math.max(x - wLeft / 2, 0);
                        x = Math.min(x, a_4.m() - wLeft);
                        this.k(c, content1, x, a_4.f(), set);
                    }
                }
            }
        }
    }
}
