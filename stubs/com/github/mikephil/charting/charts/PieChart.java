// Stand-in for MPAndroidChart v3.0.x (com.github.PhilJay:MPAndroidChart), not served by any registry here:
// a pie (or ring) chart: one slice per entry, sized by its share of the sum, with an optional hole and centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {
    private final RectF mCircleBox = new RectF();
    private boolean mDrawEntryLabels = true;
    private float[] mDrawAngles = new float[1];
    private float[] mAbsoluteAngles = new float[1];
    private boolean mDrawHole = true;
    private boolean mUsePercentValues = false;
    private CharSequence mCenterText = "";
    private float mHoleRadiusPercent = 50f;
    protected float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private float mMaxAngle = 360f;
    private float mRotationAngle = 270f;
    private boolean mRotateEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxis = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
        // MPAndroidChart renders the legend between the values and the description. This stub
        // draws no legend, and its notifyDataSetChanged computes none either.
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        calcMinMax();
        calculateOffsets();
    }

    @Override
    protected void calculateOffsets() {
        float minOffset = Utils.convertDpToPixel(5f);
        mViewPortHandler.restrainViewPort(getExtraLeftOffset() + minOffset, getExtraTopOffset() + minOffset, getExtraRightOffset() + minOffset, getExtraBottomOffset() + minOffset);
        if (mData == null) return;
        float diameter = mViewPortHandler.getSmallestContentExtension();
        MPPointF c = getCenterOffsets();
        float shift = mData.getDataSet() != null ? mData.getDataSet().getSelectionShift() : 0f;
        float radius = diameter / 2f - shift;
        mCircleBox.set(c.x - radius, c.y - radius, c.x + radius, c.y + radius);
    }

    /** The angle of each slice: its share of the sum of all values. */
    @Override
    protected void calcMinMax() {
        IPieDataSet set = mData.getDataSet();
        int count = set == null ? 0 : set.getEntryCount();
        mDrawAngles = new float[count];
        mAbsoluteAngles = new float[count];
        float sum = mData.getYValueSum();
        for (int j = 0; j < count; j++) {
            // In this stub a zero sum gives every slice a zero angle. MPAndroidChart divides by
            // the sum without that check.
            mDrawAngles[j] = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(j).getY()) / sum * mMaxAngle;
            mAbsoluteAngles[j] = j == 0 ? mDrawAngles[j] : mAbsoluteAngles[j - 1] + mDrawAngles[j];
        }
    }

    public float[] getDrawAngles() { return mDrawAngles; }
    public float[] getAbsoluteAngles() { return mAbsoluteAngles; }
    public RectF getCircleBox() { return mCircleBox; }
    public float getRadius() { return mCircleBox.width() / 2f; }
    public void setHoleColor(int color) { ((PieChartRenderer) mRenderer).getPaintHole().setColor(color); }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    // The app's chart fork: whether a single tap on the highlighted slice clears its highlight (kept
    // for the fork's tap handling; this stand-in's pie takes no touches).
    protected boolean mHideHighlightSingleTap = false;
    public void setHideHighlightSingleTapEnabled(boolean enabled) { mHideHighlightSingleTap = enabled; }
    public boolean isHideHighlightSingleTapEnabled() { return mHideHighlightSingleTap; }
    public boolean isDrawHoleEnabled() { return mDrawHole; }
    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }
    public CharSequence getCenterText() { return mCenterText; }
    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
    public boolean isDrawCenterTextEnabled() { return mDrawCenterText; }
    public void setCenterTextSize(float sizeDp) { ((PieChartRenderer) mRenderer).getPaintCenterText().setTextSize(Utils.convertDpToPixel(sizeDp)); }
    public void setCenterTextColor(int color) { ((PieChartRenderer) mRenderer).getPaintCenterText().setColor(color); }
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
    public float getHoleRadius() { return mHoleRadiusPercent; }
    public void setTransparentCircleColor(int color) { ((PieChartRenderer) mRenderer).getPaintTransparentCircle().setColor(color); }
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadiusPercent = percent; }
    public float getTransparentCircleRadius() { return mTransparentCircleRadiusPercent; }
    public void setTransparentCircleAlpha(int alpha) { ((PieChartRenderer) mRenderer).getPaintTransparentCircle().setAlpha(alpha); }
    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }
    public boolean isDrawEntryLabelsEnabled() { return mDrawEntryLabels; }
    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return mUsePercentValues; }
    public void setMaxAngle(float maxangle) { mMaxAngle = Math.max(90f, Math.min(360f, maxangle)); }
    public float getMaxAngle() { return mMaxAngle; }
    /**
     * In this stub a negative angle stays negative, so -90 is kept as -90. MPAndroidChart
     * normalises the angle into 0 to 360, which gives 270.
     */
    public void setRotationAngle(float angle) { mRotationAngle = angle % 360f; }
    public float getRotationAngle() { return mRotationAngle; }
    public void setRotationEnabled(boolean enabled) { mRotateEnabled = enabled; }
    public boolean isRotationEnabled() { return mRotateEnabled; }
    @Override public int getMaxVisibleCount() { return mData == null ? 0 : mData.getEntryCount(); }
    @Override public float getYChartMax() { return 0; }
    @Override public float getYChartMin() { return 0; }
    @Override public float getXChartMax() { return 0; }
    @Override public float getXChartMin() { return 0; }
    @Override public float getXRange() { return 0; }
}
