/*
 * Shows an average-line quote chart with alarm markers for one instrument, fed by a per-instrument
 * ChartDataProvider. onViewCreated reads the instrument and auto-load flag from the arguments,
 * gets the provider, and builds a new chart adapter and gesture dispatcher. onResume and onPause
 * register and unregister this fragment as the provider's callbacks when auto-loading is on;
 * otherwise the host calls resumeDataListening and pauseDataListening. Requests go out through
 * requestData, which shows the spinner, and results come back through onQuoteDataReceived or
 * onLoadFailed. Those callbacks build the timer axis and chart view lazily, then hide the spinner
 * or show a retry panel. View work is posted to the UI thread and guarded by the destroyed flag.
 */
package com.belromex.stock.chart;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorneza.socketprovider.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.belromex.stock.chart.provider.QuoteRequestCallback;
import com.belromex.stock.chart.provider.QuoteUpdateListener;
import com.belromex.stock.chart.provider.ChartDataProvider;
import com.belromex.stock.chart.listener.GestureDispatcher;
import com.belromex.stock.chart.listener.DragListener;
import com.belromex.stock.chart.listener.HighlightListener;
import com.belromex.stock.chart.listener.DoubleTapListener;
import com.belromex.stock.chart.listener.KlineGestureListener;
import com.belromex.stock.chart.listener.IndexChangeListener;
import com.belromex.stock.chart.listener.LineTypeChangeListener;
import com.belromex.stock.chart.listener.ChartEventListener;
import com.belromex.stock.chart.theme.ChartTheme.BaseStyle;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QueryType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.model.TimerAxis;
import com.belromex.stock.chart.view.AlarmAvgChartView;
import com.belromex.stock.chart.view.adapter.AlarmAvgChartAdapter;

import java.util.List;

import org.joda.time.DateTime;

@NBSInstrumented
public class AlarmChartFragment extends Fragment implements
        QuoteRequestCallback, KlineGestureListener.KlineRangeListener,
        DoubleTapListener, HighlightListener, LineTypeChangeListener, IndexChangeListener, QuoteUpdateListener, DragListener {
    /**
     * Instrument shown here, read from the arguments in onViewCreated; its id filters incoming
     * quote data.
     */
    protected CategoryInfo categoryInfo;
    /**
     * Obtained once per fragment instance; the null check in onViewCreated keeps the same provider
     * when the view is recreated.
     */
    private ChartDataProvider dataManager;
    /**
     * Gesture dispatcher handed to the chart view; it reports double taps and highlights back to
     * this fragment.
     */
    private GestureDispatcher avgLineHelper;
    /**
     * Null until the first data or failure arrives; cleared in onDestroyView so the next view is
     * looked up again.
     */
    private AlarmAvgChartView avgChartView;
    private AlarmAvgChartAdapter chartAdapter;
    private ProgressBar progressBar;
    /**
     * Retry panel, inflated from a ViewStub only when a NORMAL load first fails.
     */
    private View reminderView;
    /**
     * Built lazily from the instrument's trading duration and the current date.
     */
    private TimerAxis timerAxis;
    /**
     * Only LineType.avg is drawn here; other types are still stored and requested, but nothing is
     * rendered for them.
     */
    private LineType lineType = LineType.avg;
    private FQType fqType;
    /**
     * True from onDestroyView until the next onViewCreated; posted runnables check it so they do
     * not touch released views.
     */
    private boolean destroyed;
    private ViewGroup chartContainer;
    /**
     * When true, onResume and onPause attach and detach the provider callbacks automatically.
     */
    private boolean autoLoadData;
    /**
     * Each use is null-checked, so with no listener the forwarded touch and line events are simply
     * dropped.
     */
    private ChartEventListener interactionListener;

    public AlarmChartFragment() {
        fqType = FQType.BFQ;
    }

    /**
     * Values go into the arguments Bundle so they survive re-creation of the fragment;
     * onViewCreated reads them back by the same keys.
     */
    public static AlarmChartFragment newInstance(CategoryInfo categoryInfo, boolean autoLoadData) {
        AlarmChartFragment fragment = new AlarmChartFragment();
        Bundle args = new Bundle();
        args.putParcelable("CategoryInfo", categoryInfo);
        args.putBoolean("autoLoadData", autoLoadData);
        fragment.setArguments(args);
        return fragment;
    }

    private FQType getFqType() {
        return fqType;
    }

    /**
     * Ends any active highlight, but only while the avg line is current; other line types are left
     * untouched.
     */
    private void detachAvgLine() {
        if (lineType != LineType.avg) {
            return;
        }
        if (avgLineHelper != null) {
            avgLineHelper.endHighlight();
        }
    }

    /**
     * Binds the chart view on first call: gesture listener first, then the adapter gets the
     * instrument and timer axis before it is set on the view. Needs a live view, so it runs on the
     * UI thread.
     */
    private void initAvgChartView() {
        if (destroyed) return;
        if (avgChartView == null) {
            avgChartView = getView().findViewById(R.id.chart_avg_view);
            avgChartView.setOnChartGestureListener(avgLineHelper);
            chartAdapter.setCategoryInfo(categoryInfo);
            chartAdapter.setTimerAxis(getTimerAxis());
            avgChartView.setChartAdapter(chartAdapter);
        }
    }

    /**
     * Skips posting when the view is already bound; initAvgChartView repeats the null check
     * because several runnables can be queued before the first one runs.
     */
    private void initChartViewOnUi() {
        if (avgChartView != null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                long time = System.currentTimeMillis();
                if (lineType == LineType.avg) {
                    initAvgChartView();
                }
                long elapsed = System.currentTimeMillis() - time;
                LogUtil.debug("AlarmChartFragment", "display initKLineChartView " + lineType + " use time: " + elapsed);
            }
        });
    }

    /**
     * The reminderView guard keeps the stub from being looked up and inflated a second time after
     * it has replaced itself in the layout. Background and icon come from the default theme.
     */
    private void initNetReminder(View view) {
        if (destroyed) return;
        if (null != reminderView) return;
        ViewStub stub = (ViewStub) view.findViewById(R.id.stub_net_reminder);
        View inflated = stub.inflate();
        BaseStyle baseStyle = ChartTheme.defaultTheme.baseStyle;
        View rlNetRemind = inflated.findViewById(R.id.rl_net_remind);
        reminderView = rlNetRemind;
        rlNetRemind.setBackgroundColor(baseStyle.background);
        ImageView icNetRemind = (ImageView) rlNetRemind.findViewById(R.id.iv_net_remind);
        icNetRemind.setImageDrawable(getResources().getDrawable(baseStyle.remindIcon));
        rlNetRemind.setOnClickListener(v -> onNetReminderClick(v));
    }

    @SensorsDataInstrumented
    private void onNetReminderClick(View v) {
        requestData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clears both callbacks so provider results stop reaching this fragment, then asks the
     * provider to loadNext.
     */
    private void detachDataListener() {
        if (dataManager != null) {
            dataManager.setRequestCallback(null);
            dataManager.setQuoteUpdateListener(null);
        }
        dataManager.loadNext();
    }

    /**
     * Callbacks are registered before refreshAll and requestData so responses triggered by those
     * calls land here.
     */
    private void attachDataListener() {
        if (null != dataManager) {
            dataManager.setRequestCallback(this);
            dataManager.setQuoteUpdateListener(this);
        }
        dataManager.refreshAll();
        long start = System.currentTimeMillis();
        requestData();
        long time = System.currentTimeMillis() - start;
        LogUtil.info("AlarmChartFragment", "display onViewCreated use time: " + time);
    }

    /**
     * Hides the retry panel and shows the spinner; the query type passed in does not change what
     * is shown.
     */
    private void showLoading(QueryType type) {
        if (destroyed) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reminderView != null) {
                    reminderView.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Binds the chart view as well, so the axis area exists behind the panel; the getView null
     * check covers a view gone before the runnable runs.
     */
    private void showNetReminder() {
        if (destroyed) return;
        initChartViewOnUi();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    initNetReminder(getView());
                    reminderView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * destroyed is checked inside the runnable, so a view torn down after posting is not touched.
     */
    private void hideLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                progressBar.setVisibility(View.GONE);
                if (reminderView != null) {
                    reminderView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Same as newInstance with autoLoadData set to true.
     */
    public static AlarmChartFragment newInstanceDefault(CategoryInfo categoryInfo) {
        return newInstance(categoryInfo, true);
    }

    /**
     * Always a NORMAL query for the current line and adjustment type; the answer arrives in
     * onQuoteDataReceived or onLoadFailed.
     */
    protected void requestData() {
        QueryType type = QueryType.NORMAL;
        showLoading(type);
        dataManager.requestData(lineType, type, getFqType());
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    @Override
    public void onQuoteDataReceived(List<QuoteData> newData, String stockId,
                                    LineType type, QueryType queryType, FQType fqType) {
        // Drops stale replies: another instrument, another adjustment type, or a line type
        // requested before onLineTypeChanged switched.
        if (!categoryInfo.id.equals(stockId)
                || getFqType() != fqType || lineType != type) return;
        // Empty HISTORY replies only hide the spinner and empty FUTURE replies are ignored; an
        // empty NORMAL reply falls through and still builds the axis and view and redraws from the
        // cache.
        boolean isEmpty = newData == null || newData.isEmpty();
        if (isEmpty) {
            switch (queryType) {
                case HISTORY:
                    hideLoading();
                    return;
                case FUTURE:
                    return;
                default:
                    break;
            }
        }
        long start = System.currentTimeMillis();
        // The axis must exist before the chart view is bound, because initAvgChartView hands
        // getTimerAxis to the adapter.
        if (timerAxis == null) {
            initTimerAxis();
        }
        initChartViewOnUi();
        if (lineType == LineType.avg) {
            updateAvgLine();
        }
        hideLoading();
        long time = System.currentTimeMillis() - start;
        LogUtil.debug("AlarmChartFragment", "display onReceiverData use time: " + time + "," + type + queryType);
    }

    @Override
    public void onReachStart() {
        LogUtil.info("AlarmChartFragment", "=====onQueryHistory=====");
        if (!dataManager.isLoaded(lineType, getFqType())) {
            QueryType type = QueryType.HISTORY;
            showLoading(type);
            dataManager.requestData(lineType, type, getFqType());
        }
    }

    public void pauseDataListening() {
        detachDataListener();
    }

    @Override
    public void onReachEnd() {
        LogUtil.info("AlarmChartFragment", "=====onQueryFuture=====");
    }

    public void refreshData() {
        requestData();
    }

    public void resumeDataListening() {
        attachDataListener();
    }

    /**
     * Builds the trade time from the instrument's duration and now, registers an axis under the
     * instrument id, then reads back the instance registered for that id.
     */
    protected void initTimerAxis() {
        Long[] duration = categoryInfo.getDuration();
        TimerAxis.TradeTime tradeTime = new TimerAxis.TradeTime.Builder()
                .duration(duration)
                .tradeDate(DateTime.now()).build();
        TimerAxis.build(categoryInfo.id, tradeTime);
        timerAxis = TimerAxis.getTimerAxis(categoryInfo.id);
    }

    @Override
    public void onCacheCleared(String stockId, LineType type, FQType fqType) {
        if (type == lineType && fqType == getFqType()) {
            dataManager.requestData(lineType, QueryType.NORMAL, fqType);
        }
    }

    /**
     * Redraws from the provider's cached avg data with the system alarms; a null cache leaves the
     * chart as it is.
     */
    protected void updateAvgLine() {
        if (lineType == LineType.avg) {
            List<QuoteData> quoteData = dataManager.getQuoteData(LineType.avg, getFqType());
            if (quoteData == null) return;
            chartAdapter.loadWithAlarms(quoteData, dataManager.getSysAlarms(), categoryInfo, LineType.avg);
        }
    }

    @Override
    public void onQuoteUpdated(String stockId, QuoteData newQuoteData) {
        if (lineType.isAvgLineType()) {
            if (lineType == LineType.avg) {
                updateAvgLine();
            }
        }
    }

    @Override
    public void onLineTypeChanged(LineType newlineType, LineType lineType, String code, String name) {
        long start = System.currentTimeMillis();
        if (this.lineType == newlineType) return;

        // Must run before lineType is reassigned, since detachAvgLine only acts while the current
        // type is avg.
        detachAvgLine();
        this.lineType = newlineType;
        dataManager.setLineType(newlineType);
        initChartViewOnUi();
        requestData();
        if (interactionListener != null) {
            interactionListener.onLineChanged(newlineType, code);
        }
        long time = System.currentTimeMillis() - start;
        LogUtil.info("AlarmChartFragment", "display onLineTypeChanged use time: " + time);
    }

    @Override
    public void onIndexChanged(View v, String oldIndex, String newIndex) {
        detachAvgLine();
    }

    @Override
    public void onHighlight() {
        LogUtil.info("AlarmChartFragment", "=====onShowHighLight=====");
        chartContainer.requestDisallowInterceptTouchEvent(true);
        if (interactionListener != null) {
            interactionListener.onHighlight();
        }
    }

    @Override
    public void onRefreshRequested() {
        LogUtil.info("AlarmChartFragment", "===notifyReceiveSysAlarmData");
        if (timerAxis == null) {
            initTimerAxis();
        }
        if (lineType == LineType.avg) {
            updateAvgLine();
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        LogUtil.info("AlarmChartFragment", "=====onRequestedOrientation=====");
        if (interactionListener != null) {
            return interactionListener.canScroll(getResources().getConfiguration().orientation);
        }
        return false;
    }

    @Override
    public void onHighlightCleared() {
        LogUtil.info("AlarmChartFragment", "=====onHideHighLight=====");
        chartContainer.requestDisallowInterceptTouchEvent(false);
        if (interactionListener != null) {
            interactionListener.onHighlightCleared();
        }
    }

    @Override
    public void onLoadFailed(String stockId, LineType type, QueryType queryType, FQType fqType) {
        if (getFqType() != fqType || lineType != type) return;
        if (timerAxis == null) {
            initTimerAxis();
        }
        if (queryType == QueryType.NORMAL) {
            showNetReminder();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AlarmChartFragment.this.getClass().getName(), "com.belromex.stock.chart.AlarmChartFragment",container);
        long start = System.currentTimeMillis();
        View inflate = inflater.inflate(R.layout.fragment_alarm_chart, container, false);
        long time = System.currentTimeMillis() - start;
        LogUtil.info("AlarmChartFragment", "display layout use time: " + time);
        View llChartContainer = inflate.findViewById(R.id.ll_chart_container);
        llChartContainer.setBackgroundColor(ChartTheme.defaultTheme.baseStyle.secondaryBackground);
        progressBar = inflate.findViewById(R.id.chart_module_progress_bar);
        chartContainer = inflate.findViewById(R.id.fl_chart);
        NBSFragmentSession.fragmentOnCreateViewEnd(AlarmChartFragment.this.getClass().getName(),"com.belromex.stock.chart.AlarmChartFragment");
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataManager.loadPrevious();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
        avgChartView = null;
        reminderView = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(AlarmChartFragment.this.getClass().getName(),AlarmChartFragment.this.isVisible());
        super.onPause();
        if (autoLoadData) {
            detachDataListener();
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(AlarmChartFragment.this.getClass().getName(),"com.belromex.stock.chart.AlarmChartFragment");
        super.onResume();
        if (autoLoadData) {
            attachDataListener();
        }
        FragmentTrackHelper.trackFragmentResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(AlarmChartFragment.this.getClass().getName(),"com.belromex.stock.chart.AlarmChartFragment");
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        destroyed = false;
        categoryInfo = getArguments().getParcelable("CategoryInfo");
        autoLoadData = getArguments().getBoolean("autoLoadData", true);
        // First view only: the provider starts paused, gets the current line type and refreshes
        // its latest data.
        if (dataManager == null) {
            dataManager = ChartDataProvider.getInstance(categoryInfo);
            dataManager.setPaused(true);
            dataManager.setLineType(lineType);
            dataManager.refreshLatest();
        }
        chartAdapter = new AlarmAvgChartAdapter(getActivity());
        avgLineHelper = new GestureDispatcher();
        avgLineHelper.setDoubleTapListener(this);
        avgLineHelper.setHighlightListener(this);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDrag() {
        chartContainer.requestDisallowInterceptTouchEvent(true);
        if (interactionListener != null) {
            interactionListener.onDrag();
        }
    }

    @Override
    public void onDragEnd() {
        chartContainer.requestDisallowInterceptTouchEvent(false);
        if (interactionListener != null) {
            interactionListener.onDragEnd();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(AlarmChartFragment.this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(AlarmChartFragment.this.getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(AlarmChartFragment.this.getClass().getName(),"com.belromex.stock.chart.AlarmChartFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AlarmChartFragment.this.getClass().getName(),"com.belromex.stock.chart.AlarmChartFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, AlarmChartFragment.this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
