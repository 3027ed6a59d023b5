package com.brisazo.elderwand.quote.chart.renderer;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.github.mikephil.charting.a.a;
import com.github.mikephil.charting.components.i_2;
import com.github.mikephil.charting.d.d;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.a.g_2;
import com.github.mikephil.charting.e.b.f_2;
import com.github.mikephil.charting.g.k;
import com.github.mikephil.charting.h.j_2;

/**
 * Line highlight that labels the left and right axis values and the x value for every highlighted
 * entry.
 */
public class LineHighlightRenderer extends k {
    public LineHighlightRenderer(g_2 combinedChart, a animator,
            j_2 viewPortHandler) {
        super(combinedChart, animator, viewPortHandler);
    }

    @Override
    public void d(Canvas c, d[] indices) {
        ChartData lineData = this.m.getLineData();
        d[] highlights = indices;
        int count = indices.length;

        for(int index = 0; index < count; ++index) {
            d high = highlights[index];
            f_2 set = (f_2)lineData.getDataSetByIndex(high.d());
            // Sets that are missing or have highlighting disabled are skipped.
            if(set != null && set.isHighlightEnabled()) {
                Entry e = set.getEntryForXValue(high.l(), high.n());
                if(this.i(e, set)) {
                    com.github.mikephil.charting.h.d pix = this.m.e(set.getAxisDependency()).h(e.getX(), e.getY());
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
                    m.e(i_2.a.LEFT).m(pts);
                    String leftContent = m.e(i_2.a.LEFT).b(pts[1]);
                    this.m(c, leftContent, a_4.G(), y - k_3 / 2.0F, set);
                    // Reuses pts[1], which holds the left-axis value, when formatting the
                    // right-axis label.
                    String rightContent = m.e(i_2.a.RIGHT).b(pts[1]);
                    if (!TextUtils.isEmpty(rightContent)) {
                        float wRight = o(rightContent);
                        // Right-aligned at a_4.i() and vertically centred on y.
                        this.m(c, rightContent, a_4.i() - wRight, y - k_3 / 2.0F, set);
                    }
                    String content1 = m.e(i_2.a.LEFT).a(e);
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
