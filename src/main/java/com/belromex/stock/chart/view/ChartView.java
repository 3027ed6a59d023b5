/*
 * Base class for the stock chart views: it connects a CombinedChart to an adapter that builds
 * CombinedData, and draws a row of index labels over the chart. Setting an adapter registers an
 * observer whose onChanged() builds data and passes it to setChartData(). That method updates the
 * axis range at once and posts the actual setData() to the UI thread, or holds the data until the
 * view is attached. Subclasses supply setupChart(), called from the constructor after init(), the
 * draw order used by init(), and updateAxisRange(). On each draw with data, drawIndexLabels()
 * writes each data set's value at the highlighted or latest x.
 */
package com.belromex.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorneza.socketprovider.LogUtil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.belromex.stock.chart.model.IndexLabel;
import com.belromex.stock.chart.renderer.BaseIndexLabelRenderer;
import com.belromex.stock.chart.view.adapter.BaseChartAdapter;
import com.belromex.stock.chart.view.adapter.ChartDataSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ChartView<T extends BaseChartAdapter> extends CombinedChart {
    /**
     * Null until setChartAdapter(); setChartData() calls getPointCount() on it whenever the view
     * is attached.
     */
    protected T adapter;
    /**
     * Reused for every refresh instead of a new runnable per call.
     */
    private DataRefreshRunnable refreshRunnable = new DataRefreshRunnable();
    private ChartDataObserver adapterObserver = new ChartDataObserver();
    /**
     * True between onAttachedToWindow() and onDetachedFromWindow(); decides whether setChartData()
     * posts data or stores it in pendingData.
     */
    private boolean attached = false;
    /**
     * Field initializers run after the superclass constructor returns, so the logged construction
     * time covers setupChart() only.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * Latest data received while detached; replayed by onAttachedToWindow() and cleared when
     * setChartData() runs attached.
     */
    private CombinedData pendingData;

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The superclass constructor has already run init(), so the renderers exist here; fields
        // of subclasses are not yet initialised while setupChart() runs.
        setupChart();
        LogUtil.log("ChartView","display ChartView: " + (System.currentTimeMillis()-createTime));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long start = System.currentTimeMillis();
        super.onDraw(canvas);
        // The labels are drawn over the chart once it has data, as the chart draws its content
        // only then. Fails with a NullPointerException if its sub key is null; for the "KP" sub
        // key no index labels are drawn.
        if (mData != null && !this.getAdapter().getSubKey().equals("KP")){
            drawIndexLabels(canvas);
        }
        LogUtil.log("ChartView", "----onDraw: " + (System.currentTimeMillis() - start));
    }

    public T getAdapter() {
        return adapter;
    }

    /**
     * Told by the chart's gesture listener of each touch while a highlight is on: the entry under
     * the touch is highlighted, so the charts sharing one listener highlight the same bar.
     */
    public void onTouch(MotionEvent event) {
        highlightTouch(event);
    }

    /**
     * Told when the highlight ends: it is cleared.
     */
    public void onEnd() {
        clearTouchHighlight();
    }

    protected abstract void setupChart();

    /**
     * Builds one label per data set, keyed by "label:" in a LinkedHashMap so the order follows the
     * data sets (bars before lines) and a repeated label keeps one slot, then hands them to the
     * renderer chosen for the adapter's sub key.
     */
    @SuppressWarnings("deprecation")
    protected void drawIndexLabels(Canvas canvas) {
        // Nothing is drawn until the adapter reports ready, or when no renderer exists for its sub
        // key.
        if (adapter == null || !adapter.isReady()) {
            return;
        }

        BaseIndexLabelRenderer renderer = getIndexLabelRendererBase();
        if (renderer == null) {
            return;
        }

        List<IDataSet> dataSet = new ArrayList<>();
        if (getBarData() != null) {
            List<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = getBarData().getDataSets();
            if (dataSets != null) {
                dataSet.addAll(dataSets);
            }
        }
        if (getLineData() != null) {
            List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = getLineData().getDataSets();
            if (dataSets != null) {
                dataSet.addAll(dataSets);
            }
        }
        if (dataSet.isEmpty()) {
            return;
        }

        com.github.mikephil.charting.formatter.DefaultValueFormatter valueFormatter;

        float indexX = 0;
        /*take the largest x of the last entries as the default index value*/
        for (IDataSet dataSets : dataSet) {
            int currentCount = dataSets.getEntryCount();
            if (currentCount != 0) {
                // Example: a bar set ending at x 59 and a line set ending at x 58 give indexX 59;
                // with no entries at all it stays 0.
                float xValue = dataSets.getEntryForIndex(currentCount - 1).getX();
                if (xValue > indexX) {
                    indexX = xValue;
                }
            }
        }
        // a highlighted X value within range replaces the default index value
        int totalHigh = 0;
        if (mIndicesToHighlight != null) {
            for (totalHigh = 0; totalHigh < mIndicesToHighlight.length; totalHigh++) {
                float tmp = mIndicesToHighlight[totalHigh].getX();
                // Each highlight whose x does not exceed the visible count replaces indexX, so the
                // last such highlight wins: with a visible count of 66 a highlight at x 12 makes
                // the labels show values at x 12.
                if (tmp <= getRendererXAxis().getTransformer().getVisibleCount())
                    indexX = tmp;
            }
        }

        final LinkedHashMap<String, IndexLabel> labels = new LinkedHashMap<>();
        for (int dataSetIndex = 0; dataSetIndex < dataSet.size(); dataSetIndex++) {
            IDataSet dataSets = dataSet.get(dataSetIndex);
            String indexName = dataSets.getLabel();
            String labelName = indexName + ":";
            // The data set with this label gets no label.
            if ("价格".equals(dataSets.getLabel())) {
                continue;
            }
            valueFormatter = renderer.getValueFormatter(dataSets.getLabel());
            // Every set except VOL is formatted with the adapter's decimal places; VOL keeps its
            // formatter's own setup.
            if(!"VOL".equals(dataSets.getLabel())) {
                valueFormatter.setup(adapter.getDecimalPlaces());
            }
            // gets the entry at the current X value
            List<Entry> entries = dataSets.getEntriesForXValue(indexX);
            // Only the first entry at exactly indexX is used.
            Entry entry = (entries == null || entries.isEmpty()) ? null : entries.get(0);
            // A set with no entry at indexX does not overwrite a label an earlier set already made
            // under the same name.
            if (entry == null && labels.get(labelName) != null) {
                continue;
            }
            // Without an entry the value is NaN and the label reads "name:--".
            float value = entry != null ? entry.getY() : Float.NaN;
            String formattedValue = Float.isNaN(value)
                    ? labelName + "--"
                    : labelName + valueFormatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);

            labels.put(labelName, new IndexLabel(formattedValue, dataSets.getColor()));
        }

        List<IndexLabel> items = new ArrayList<>(labels.values());
        renderer.drawLabels(canvas, items);


    }

    protected BaseIndexLabelRenderer getIndexLabelRendererBase() {
        return BaseIndexLabelRenderer.create(adapter.getSubKey(), mAxisLeft, mViewPortHandler);
    }

    protected void setChartData(CombinedData data) {
        // While attached, the axis range is updated at once and setData() waits for the posted
        // runnable; while detached the data only replaces pendingData and the adapter is not
        // touched.
        if (attached) {
            pendingData = null;
            if (data != null) {
                updateAxisRange(data);
            }
            // A positive point count becomes the visible count of both transformers; zero or less
            // keeps the current one.
            final int totalHigh = adapter.getPointCount();
            if (totalHigh > 0) {
                mLeftAxisTransformer.setVisibleCount(totalHigh);
                mRightAxisTransformer.setVisibleCount(totalHigh);
            }
            // Removing before posting stops a queued run from happening twice; because the
            // runnable object is shared, any queued run would read the new data anyway.
            removeCallbacks(refreshRunnable);
            refreshRunnable.data = data;
            post(refreshRunnable);
        } else {
            // Null is stored too, which drops earlier pending data, and onAttachedToWindow()
            // ignores it.
            pendingData = data;
        }
    }

    protected abstract void updateAxisRange(CombinedData combinedData);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        // Pending data goes through the normal attached path, which also clears pendingData.
        if (pendingData != null) {
            setChartData(pendingData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;
    }

    /**
     * The base chart has no draw order; subclasses return the layers they draw.
     */
    protected CombinedChart.DrawOrder[] getDrawOrderTypes() {
        return null;
    }

    /**
     * Moves the observer from the old adapter to the new one, then calls notifyChanged() on it so
     * its current data is announced to registered observers; the argument must not be null.
     */
    public void setChartAdapter(T adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(adapterObserver);
        }
        this.adapter = adapter;
        this.adapter.registerObserver(adapterObserver);
        this.adapter.notifyChanged();
    }

    @Override
    protected void init() {
        // The draw order has to be set before super.init() builds the renderers that use it.
        setDrawOrder(getDrawOrderTypes());
        super.init();
    }

    private class DataRefreshRunnable implements Runnable {
        public CombinedData data;

        @Override
        public void run() {
            // If the view was detached after posting, the data is kept as pending unless newer
            // data already arrived while detached.
            if (attached) {
                setData(data);
                postInvalidate();
            } else if (pendingData == null) {
                pendingData = data;
            }
        }
    }

    private class ChartDataObserver extends ChartDataSource.ChartObserver {
        @Override
        public void onChanged() {
            if (adapter != null) {
                long start = System.currentTimeMillis();
                // Data is built right here in onChanged(); only setData() is deferred to the
                // posted runnable.
                CombinedData data = adapter.buildChartData();
                setChartData(data);
                LogUtil.log("ChartView", "----onChanged: " + (System.currentTimeMillis() - start));
            }
        }
    }
}
