// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// draws the cross lines of a highlight.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class LineScatterCandleRadarRenderer extends BarLineScatterCandleBubbleRenderer {
    private final Path mHighlightLinePath = new Path();

    // The app's chart fork: the value and the x label of a highlight are drawn in boxes on the cross
    // lines (a horizontal label at the y axis, a vertical one under the content).
    protected final Paint mHighlightLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightLabelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mHighlightLabelPadding;
    /** The height of a label box: the text's height and a padding above and below. */
    protected float mHighlightLabelHeight;
    private final RectF mHighlightLabelRect = new RectF();

    public LineScatterCandleRadarRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mHighlightLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
        mHighlightLabelPaint.setTextAlign(Paint.Align.LEFT);
        mHighlightLabelBgPaint.setStyle(Paint.Style.FILL);
        mHighlightLabelPadding = Utils.convertDpToPixel(3f);
        Paint.FontMetrics fm = mHighlightLabelPaint.getFontMetrics();
        mHighlightLabelHeight = (fm.descent - fm.ascent) + 2 * mHighlightLabelPadding;
    }

    /** The width of the box of a horizontal (value) label. */
    protected float getHorizontalLabelWidth(String text) {
        return text == null ? 0f : mHighlightLabelPaint.measureText(text) + 2 * mHighlightLabelPadding;
    }

    /** The width of the box of a vertical (x) label. */
    protected float getVerticalLabelWidth(String text) {
        return getHorizontalLabelWidth(text);
    }

    /** A value label whose box has its top-left corner at (x, y). */
    protected void drawHorizontalHighlightLabel(Canvas c, String text, float x, float y, ILineScatterCandleRadarDataSet set) {
        drawHighlightLabel(c, text, x, y, getHorizontalLabelWidth(text), set);
    }

    /** An x label whose box has its top-left corner at (x, y) (y is the content's bottom). */
    protected void drawVerticalHighlightLabel(Canvas c, String text, float x, float y, ILineScatterCandleRadarDataSet set) {
        drawHighlightLabel(c, text, x, y, getVerticalLabelWidth(text), set);
    }

    private void drawHighlightLabel(Canvas c, String text, float x, float y, float width, ILineScatterCandleRadarDataSet set) {
        if (text == null || text.isEmpty() || Float.isNaN(x) || Float.isNaN(y)) return;
        int bgColor = set.getHighLightColor();
        int textColor = 0xFFFFFFFF;
        if (set instanceof BarLineScatterCandleBubbleDataSet) {
            BarLineScatterCandleBubbleDataSet<?> s = (BarLineScatterCandleBubbleDataSet<?>) set;
            if (s.getHighlightLabelBgColor() != 0) bgColor = s.getHighlightLabelBgColor();
            textColor = s.getHighlightLabelColor();
        }
        mHighlightLabelBgPaint.setColor(bgColor);
        mHighlightLabelRect.set(x, y, x + width, y + mHighlightLabelHeight);
        c.drawRect(mHighlightLabelRect, mHighlightLabelBgPaint);
        mHighlightLabelPaint.setColor(textColor);
        Paint.FontMetrics fm = mHighlightLabelPaint.getFontMetrics();
        c.drawText(text, x + mHighlightLabelPadding, y + mHighlightLabelPadding - fm.ascent, mHighlightLabelPaint);
    }

    protected void drawHighlightLines(Canvas c, float x, float y, ILineScatterCandleRadarDataSet set) {
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            mHighlightLinePath.reset();
            mHighlightLinePath.moveTo(x, mViewPortHandler.contentTop());
            mHighlightLinePath.lineTo(x, mViewPortHandler.contentBottom());
            c.drawPath(mHighlightLinePath, mHighlightPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            mHighlightLinePath.reset();
            mHighlightLinePath.moveTo(mViewPortHandler.contentLeft(), y);
            mHighlightLinePath.lineTo(mViewPortHandler.contentRight(), y);
            c.drawPath(mHighlightLinePath, mHighlightPaint);
        }
    }
}
