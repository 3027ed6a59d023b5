/*
 * Hosts a stock chart that switches among an intraday view, a five-day intraday view and a K-line
 * view with a selectable sub-indicator; each is inflated from its own ViewStub the first time its
 * line type is shown. ChartDataProvider delivers quotes through the QuoteRequestCallback and
 * QuoteUpdateListener methods, which are attached in onResume and detached in onPause. Each
 * delivery is dropped unless its stock id, line type and FQ type match the current state, and only
 * then does the matching refresh method copy the provider's cached list into the adapters. Tab
 * changes, gestures and chart-config events update the shared lineType, mainIndex, klineMode and
 * fqType fields and request data again. A destroyed flag, set in onDestroyView and cleared in
 * onViewCreated, makes work posted to the UI thread stop once the view hierarchy is gone.
 */
package com.belromex.stock.chart;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorneza.data.Stock;
import com.lorneza.data.StockDetail;
import com.lorneza.data.result.FdResult;
import com.lorneza.httpprovider.HttpProvider;
import com.lorneza.socketprovider.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.belromex.stock.chart.adjust.ChartDataBuilder;
import com.belromex.stock.chart.indicator.IndicatorFactory;
import com.belromex.stock.chart.listener.ChartEventListener;
import com.belromex.stock.chart.listener.DoubleTapListener;
import com.belromex.stock.chart.listener.DragListener;
import com.belromex.stock.chart.listener.GestureDispatcher;
import com.belromex.stock.chart.listener.HighlightListener;
import com.belromex.stock.chart.listener.IndexChangeListener;
import com.belromex.stock.chart.listener.KlineGestureListener;
import com.belromex.stock.chart.listener.LineTypeChangeListener;
import com.belromex.stock.chart.provider.ChartDataProvider;
import com.belromex.stock.chart.provider.QuoteRequestCallback;
import com.belromex.stock.chart.provider.QuoteUpdateListener;
import com.belromex.stock.chart.fragment.IndividualDetailFragment;
import com.belromex.stock.chart.model.Amount;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.ChartConfig;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QueryType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.model.TimerAxis;
import com.belromex.stock.chart.theme.ChartTheme.BaseStyle;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.view.AvgChartView;
import com.belromex.stock.chart.view.AvgVolumnChartView;
import com.belromex.stock.chart.view.IndexChartView;
import com.belromex.stock.chart.view.KlineChartView;
import com.belromex.stock.chart.view.adapter.AvgChartAdapter;
import com.belromex.stock.chart.view.adapter.ComboChartAdapter;
import com.belromex.stock.chart.view.adapter.CombinedKLineView;
import com.belromex.stock.chart.view.adapter.VolumeChartAdapter;
import com.belromex.stock.chart.widget.AvgMarkView;
import com.belromex.stock.chart.widget.IndexTabContainer;
import com.belromex.stock.chart.widget.KlineMarkView;
import com.belromex.stock.chart.widget.LineTypeTabContainer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

@NBSInstrumented
public class ChartFragment extends Fragment implements QuoteRequestCallback, KlineGestureListener.KlineRangeListener, DoubleTapListener, HighlightListener, LineTypeChangeListener, IndexChangeListener, QuoteUpdateListener, DragListener {
    /**
     * Read from the "CategoryInfo" argument in onViewCreated, so it is null before that point; it
     * also serves as the shared holder for the fetched float-share count and the display index.
     */
    protected CategoryInfo categoryInfo;
    /**
     * The line type currently shown; it picks which stub is inflated, which refresh method runs
     * and which deliveries are accepted.
     */
    private LineType lineType = LineType.avg;
    /**
     * User-configured FQ type, copied from ChartConfig by applyChartConfig; resolveFqType may
     * override it per request.
     */
    private FQType fqType = FQType.QFQ;
    private String indexType = "VOLUME";  //副图类型
    private String mainIndex = "MA"; //主图类型

    /**
     * Compared with "DK" to force QFQ in resolveFqType, to enable DK drawing in the K-line adapter
     * and to show the DK tip; set only by onLineTypeChanged.
     */
    private String klineMode = "";
    /**
     * Obtained once per fragment instance in onViewCreated and kept across view recreation,
     * because the null check there skips a second getInstance call.
     */
    private ChartDataProvider chartDataProvider;
    /**
     * Latest quote pushed through onQuoteUpdated; its high feeds the detail panel and its open
     * feeds the intraday volume adapters.
     */
    private QuoteData quoteData;
    /**
     * Built lazily by initTimerAxis on the first data delivery or load failure, then handed to
     * every adapter when its chart is inflated.
     */
    private TimerAxis timerAxis;
    private List<Amount> amounts;

    private KlineChartView klineChartView;
    private IndexChartView indexChartView;

    private AvgChartView avgChartView;
    private AvgVolumnChartView avgVolumnChartView;

    private AvgChartView avg5dChartView;
    private AvgVolumnChartView avg5dVolumnChartView;

    private AvgChartAdapter avgChartAdapter;
    private AvgChartAdapter avg5dChartAdapter;

    private VolumeChartAdapter avgVolumnChartAdapter;
    private VolumeChartAdapter avg5dVolumnChartAdapter;

    private ComboChartAdapter klineVolumnChartAdapter;

    private CombinedKLineView klineChartAdapter;

    /**
     * Gesture handlers for the two intraday charts; each is shared by the price chart and the
     * volume chart of its view, so one highlight spans both.
     */
    private GestureDispatcher avgGestureHandler;
    private GestureDispatcher avg5dGestureHandler;
    /**
     * Also owns the visible range of the K-line chart: its start index, end index and visible
     * point count drive both K-line adapters in refreshKline.
     */
    private KlineGestureListener klineGestureListener;
    private ViewGroup avgContainer;
    private ViewGroup avg5dContainer;
    private ViewGroup klineContainer;
    private ViewGroup chartContainer;
    private ViewGroup individualDetailContainer;
    private View settingContainer;
    private View bottomLine;

    private IndividualDetailFragment individualDetailFragment;
    private ProgressBar progressBar;
    private View netReminderView;
    private LineTypeTabContainer lineTypeTabContainer;
    private IndexTabContainer indexTabContainer;
    private AvgMarkView avgMarkView;

    private KlineMarkView klineMarkView;

    private View klineFullScreenView;
    private View avgFullScreenView;
    private View avg5dFullScreenView;

    /**
     * True between onDestroyView and the next onViewCreated; posted runnables and the init methods
     * check it so they never touch views of a dropped hierarchy.
     */
    private boolean destroyed;
    /**
     * When true the individual-detail panel is hidden; refreshIfVisible and isActive also depend
     * on it.
     */
    private boolean detailDisabled;
    /**
     * Set when a chart-config event arrives while the fragment is not resumed, so onResume applies
     * the config before it requests data.
     */
    private boolean pendingConfigRefresh = false;

    /**
     * Optional host callback for full-screen taps, line changes, highlight, drag and reset; every
     * use checks it for null.
     */
    private ChartEventListener chartFragmentListener;
    private LinearLayout dkTipLayout;
    private LinearLayout kpTipLayout;

    /**
     * 重新加载图表配置
     */
    private void applyChartConfig() {
        // Takes the FQ type and main indicator from the global ChartConfig, except that a main
        // index of "KP" is kept as chosen by the tab.
        this.fqType = ChartConfig.chartConfig.fqType;
        if (!this.mainIndex.equals("KP")) {
            this.mainIndex = ChartConfig.chartConfig.mainIndex;
        }
        // Clears cached indicator instances so indicators are rebuilt against the new config on
        // their next use.
        IndicatorFactory.clear();
    }

    /**
     * Attaches the intraday mark view to whichever intraday chart matches lineType; it does
     * nothing for K-line types or while the chart or mark view is not inflated yet.
     */
    private void bindMarkView() {
        if (avgMarkView != null) {
            if (lineType == LineType.avg && avgChartView != null) {
                avgMarkView.attachToChart(avgChartView);
            } else if (lineType == LineType.avg5d && avg5dChartView != null) {
                avgMarkView.attachToChart(avg5dChartView);
            }
        }
    }

    /**
     * The category is passed through the arguments bundle under "CategoryInfo", which
     * onViewCreated reads back, so it survives fragment recreation by the system.
     */
    public static ChartFragment newInstance(CategoryInfo categoryInfo) {
        ChartFragment chartFragment = new ChartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CategoryInfo", categoryInfo);
        chartFragment.setArguments(bundle);
        return chartFragment;
    }

    /**
     * Prefers the tab container's current selection once the K-line view exists; before that the
     * last value stored by onIndexChanged, or "VOLUME" at start, is used.
     */
    private String getIndexType() {
        if (indexTabContainer != null) {
            return indexTabContainer.getCurrentIndexType();
        } else {
            return indexType;
        }
    }

    /**
     * Picks the FQ type sent with every request and checked against every delivery. For example,
     * with klineMode "DK" the result is always QFQ; otherwise the configured fqType is used when
     * supportsFq allows it for the line type, and BFQ when it does not.
     */
    private FQType resolveFqType() {
        if (klineMode.equals("DK")) {
            return FQType.QFQ;
        } else {
            return supportsFq(lineType) ? fqType : FQType.BFQ;
        }
    }

    /**
     * Fetches the share count only when it is still unknown (zero or below), the category type is
     * neither 3 nor 4, and the stock is not a plate; success or failure is not reported to the
     * caller.
     */
    private void loadShareCount() {
        if (categoryInfo.type != 4 && categoryInfo.type != 3 && categoryInfo.getSharesOutTotalFloat() <= 0.0
                && !categoryInfo.getStock().isPlate()) {
            Stock stock = categoryInfo.getStock();
            // The quote API call is subscribed without keeping the subscriber, and the result is
            // written straight into categoryInfo when it arrives.
            HttpProvider.getInstance().getQuoteV2Api().getStockDetail("", stock.getCode(), stock.exchange)
                    .subscribe(new io.reactivex.subscribers.DisposableSubscriber<FdResult<StockDetail>>() {
                        @Override
                        public void onNext(FdResult<StockDetail> stockDetailFdResult) {
                            // US-market stocks take the sharesOut field and others take
                            // sharesOutTotalFloat; an empty or missing string leaves the stored
                            // count unchanged, so a later refresh tries again.
                            if (stockDetailFdResult.isSuccess() && stockDetailFdResult.data != null) {
                                if (categoryInfo.isUSMarket()) {
                                    String sharesOut = stockDetailFdResult.data.sharesOut;
                                    if (!TextUtils.isEmpty(sharesOut)) {
                                        categoryInfo.sharesOutTotalFloat = Double.valueOf(sharesOut);
                                    }
                                } else {
                                    String sharesOutTotalFloat = stockDetailFdResult.data.sharesOutTotalFloat;
                                    if (!TextUtils.isEmpty(sharesOutTotalFloat)) {
                                        categoryInfo.sharesOutTotalFloat = Double.valueOf(sharesOutTotalFloat);
                                    }
                                }
                            }

                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    /**
     * Delegates to ChartDataBuilder with the current category; resolveFqType uses the result to
     * fall back to BFQ.
     */
    private boolean supportsFq(LineType lineType) {
        return ChartDataBuilder.supportsDkLine(this.categoryInfo, lineType);
    }

    /**
     * Ends any active highlight on the gesture handler that belongs to the current line type; it
     * is called before a line type or indicator switch so no stale crosshair remains.
     */
    private void cancelLoading() {
        if (lineType == LineType.avg) {
            if (avgGestureHandler != null) {
                avgGestureHandler.endHighlight();
            }
        } else if (lineType == LineType.avg5d) {
            if (avg5dGestureHandler != null) {
                avg5dGestureHandler.endHighlight();
            }
        } else if (klineGestureListener != null) {
            klineGestureListener.endHighlight();
        }
    }

    /**
     * 加载五日分时线
     */
    private void initAvg5dView() {
        // Skipped entirely after onDestroyView, because getView() would then be null.
        if (destroyed) {
            return;
        }

        // The mark views must exist first, because bindMarkView below attaches the intraday mark
        // view to the new chart.
        initMarkViews();

        // A ViewStub can be inflated only once, so a non-null chart means this view was already
        // built and the method returns.
        if (avg5dChartView != null || avg5dVolumnChartView != null) {
            return;
        }

        View inflate = ((ViewStub) getView().findViewById(R.id.stub_avg5_view)).inflate();
        avg5dChartView = inflate.findViewById(R.id.chart_avg5_view);
        avg5dContainer = inflate.findViewById(R.id.chart_avg5_view_container);
        avg5dVolumnChartView = inflate.findViewById(R.id.avg5_volumn_chart_view);
        avg5dFullScreenView = inflate.findViewById(R.id.iv_avg5_chart_full_screen);

        // The price chart and the volume chart share one gesture handler and one timer axis, so
        // their highlight and x positions stay aligned.
        avg5dChartView.setOnChartGestureListener(avg5dGestureHandler);
        avg5dChartAdapter.setTimerAxis(getTimerAxis());
        avg5dChartAdapter.setCategoryInfo(categoryInfo);
        avg5dChartView.setChartAdapter(avg5dChartAdapter);
        bindMarkView();

        avg5dVolumnChartView.setOnChartGestureListener(avg5dGestureHandler);
        avg5dVolumnChartAdapter.setTimerAxis(getTimerAxis());
        avg5dVolumnChartAdapter.setCategoryInfo(categoryInfo);
        avg5dVolumnChartView.setChartAdapter(avg5dVolumnChartAdapter);

        // Full-screen taps hand the current orientation to the host listener; the instrumentation
        // enter and exit calls wrap the handler body.
        avg5dFullScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (chartFragmentListener != null) {
                    chartFragmentListener.canScroll(getResources().getConfiguration().orientation);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Hides or shows the new full-screen button to match the orientation the activity
        // currently requests.
        updateFullScreenButtons();
    }

    private void initAvgView() {
        if (destroyed) {
            return;
        }

        initMarkViews();

        if (avgChartView != null || avgVolumnChartView != null) {
            return;
        }

        // Unlike the five-day view, this stub also holds the individual-detail container, whose
        // visibility is set at once from shouldShowDetail.
        View inflate = ((ViewStub) getView().findViewById(R.id.stub_avg_view)).inflate();
        avgChartView = inflate.findViewById(R.id.chart_avg_view);
        avgContainer = inflate.findViewById(R.id.chart_avg_view_container);
        avgVolumnChartView = inflate.findViewById(R.id.avg_volumn_chart_view);
        avgFullScreenView = inflate.findViewById(R.id.iv_avg_chart_full_screen);
        individualDetailContainer = inflate.findViewById(R.id.fl_individual_detail_container);
        individualDetailContainer.setVisibility(shouldShowDetail() ? View.VISIBLE : View.GONE);

        avgChartView.setOnChartGestureListener(avgGestureHandler);
        avgChartAdapter.setCategoryInfo(categoryInfo);
        avgChartAdapter.setTimerAxis(getTimerAxis());
        avgChartView.setChartAdapter(avgChartAdapter);
        bindMarkView();

        avgVolumnChartView.setOnChartGestureListener(avgGestureHandler);
        avgVolumnChartAdapter.setTimerAxis(getTimerAxis());
        avgVolumnChartAdapter.setCategoryInfo(categoryInfo);
        avgVolumnChartView.setChartAdapter(avgVolumnChartAdapter);

        avgFullScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (chartFragmentListener != null) {
                    chartFragmentListener.canScroll(getResources().getConfiguration().orientation);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        updateFullScreenButtons();

        // Runs last, after the container is assigned, because updateDetailView writes to
        // individualDetailContainer without a null check.
        updateDetailView();
    }

    private void initChartViews() {
        // runOnUiThread runs the body at once on the main thread and posts it otherwise, so
        // callbacks from any thread can call this; the destroyed check inside covers a post that
        // runs after the view is gone.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }

                // Only the view for the current lineType is inflated, and the visibility update
                // then hides the other containers that were built earlier.
                long startTime = System.currentTimeMillis();
                if (lineType == LineType.avg) {
                    initAvgView();
                } else if (lineType == LineType.avg5d) {
                    initAvg5dView();
                } else {
                    initKlineView();
                }
                updateContainerVisibility(lineType);

                long endTime = System.currentTimeMillis();
                LogUtil.debug(ChartFragment.class.getSimpleName(), "display initKLineChartView " + lineType + " use time: " + (endTime - startTime));
            }
        });
    }

    /**
     * Exactly one container is visible at a time. For example, for a K-line type such as k1d, both
     * intraday containers are hidden and the K-line container is shown; containers that were never
     * inflated are skipped.
     */
    private void updateContainerVisibility(LineType lineType) {
        if (destroyed) {
            return;
        }

        if (avgContainer != null) {
            avgContainer.setVisibility(lineType == LineType.avg ? View.VISIBLE : View.GONE);
        }
        if (avg5dContainer != null) {
            avg5dContainer.setVisibility(lineType == LineType.avg5d ? View.VISIBLE : View.GONE);
        }
        if (klineContainer != null) {
            klineContainer.setVisibility(lineType == LineType.avg || lineType == LineType.avg5d
                    ? View.GONE : View.VISIBLE);
        }
    }

    private void updateDetailView() {
        if (destroyed) {
            return;
        }

        // Shows and fills the detail panel when allowed, or removes the child fragment and hides
        // the container; executePendingTransactions makes the change take effect before this
        // method returns.
        if (shouldShowDetail()) {
            attachDetailFragment();
            individualDetailContainer.setVisibility(View.VISIBLE);
            if (quoteData != null) {
                individualDetailFragment.setBigOrderValue(quoteData.high);
            }

            if (!categoryInfo.isHkUsHsgt()) {
                // The five-order data is passed only for categories where isHkUsHsgt is false.
                individualDetailFragment.showFiveOrder(chartDataProvider.getFiveOrder());
            }
        } else {
            Fragment localFragment = getChildFragmentManager().findFragmentByTag(IndividualDetailFragment.class.getSimpleName());
            if (localFragment != null) {

                getChildFragmentManager().beginTransaction().remove(localFragment).commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            }

            individualDetailContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Called after a line type change so the DK tip follows klineMode; before the K-line view is
     * inflated there is no tip layout and nothing happens.
     */
    private void updateDkTip() {
        if (dkTipLayout != null) {
            dkTipLayout.setVisibility(isDkMode() ? View.VISIBLE : View.GONE);
        }
    }

    private void initKlineView() {
        if (destroyed) {
            return;
        }

        initMarkViews();

        // Same one-time stub rule as the intraday views; both K-line charts come from the same
        // stub, so either being set means the stub was already used.
        if (klineChartView != null || indexChartView != null) {
            return;
        }

        View inflate = ((ViewStub) getView().findViewById(R.id.stub_kline_view)).inflate();
        klineContainer = inflate.findViewById(R.id.kline_chart_view_container);
        klineChartView = inflate.findViewById(R.id.chart_module_kline_chart_view);
        indexChartView = inflate.findViewById(R.id.chart_sub_kline_chart_view);
        indexTabContainer = inflate.findViewById(R.id.chart_sub_index_tab_container);
        klineFullScreenView = inflate.findViewById(R.id.iv_kline_chart_full_screen);
        dkTipLayout = inflate.findViewById(R.id.ll_dk_tip);
        kpTipLayout = inflate.findViewById(R.id.ll_kp_tip);
        dkTipLayout.setVisibility(isDkMode() ? View.VISIBLE : View.GONE);
        kpTipLayout.setVisibility("KP".endsWith(mainIndex) ? View.VISIBLE : View.GONE);

        // initMarkViews above guarantees klineMarkView exists here, since the method would have
        // returned earlier otherwise.
        klineMarkView.attachTo(klineChartView);
        indexTabContainer.setOnIndexChangedListener(this);
        // The listener is registered before the tab is selected, and selectIndexTab needs both
        // indexTabContainer and klineVolumnChartAdapter to be set.
        selectIndexTab(indexType);

        klineChartView.setOnChartGestureListener(klineGestureListener);
        klineChartAdapter.setTimerAxis(getTimerAxis());
        klineChartAdapter.setCategoryInfo(categoryInfo);
        klineChartView.setChartAdapter(klineChartAdapter);

        indexChartView.setOnChartGestureListener(klineGestureListener);
        // The sub chart uses the combined indicator adapter, and it shares the gesture listener
        // with the main K-line chart so range changes move both panes together.
        klineVolumnChartAdapter.setTimerAxis(getTimerAxis());
        klineVolumnChartAdapter.setCategoryInfo(categoryInfo);
        indexChartView.setChartAdapter(klineVolumnChartAdapter);

        klineFullScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (chartFragmentListener != null) {
                    chartFragmentListener.canScroll(getResources().getConfiguration().orientation);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        updateFullScreenButtons();
    }

    /**
     * Keeps the KP tip in step with mainIndex after a line type change; nothing happens before the
     * K-line view exists.
     */
    private void updateKpTip() {
        if (kpTipLayout != null) {
            if (mainIndex.equals("KP")) {
                kpTipLayout.setVisibility(View.VISIBLE);
            } else {
                kpTipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates one stub that holds both mark views; if either one is already set the stub was
     * used, so the method returns.
     */
    private void initMarkViews() {
        if (destroyed) {
            return;
        }

        if (avgMarkView != null || klineMarkView != null) {
            return;
        }

        View inflate = ((ViewStub) getView().findViewById(R.id.stub_mark_view)).inflate();

        avgMarkView = inflate.findViewById(R.id.avg_mark_view);
        klineMarkView = inflate.findViewById(R.id.kline_mark_view);
        // The K-line mark view is given the category for its change label and the amounts list
        // before any chart is attached to it.
        klineMarkView.updateChangeLabel(categoryInfo);
        klineMarkView.setAmounts(amounts);
    }

    /**
     * Inflated only the first time a normal load fails; later calls reuse the view, and a click on
     * it starts a new request.
     */
    private void initNetReminder(View view) {
        if (destroyed) {
            return;
        }

        if (netReminderView != null) {
            return;
        }

        View root = ((ViewStub) view.findViewById(R.id.stub_net_reminder)).inflate();

        BaseStyle baseStyle = ChartTheme.defaultTheme.baseStyle;
        netReminderView = root.findViewById(R.id.rl_net_remind);
        netReminderView.setBackgroundColor(baseStyle.background);
        ImageView imageView = netReminderView.findViewById(R.id.iv_net_remind);
        imageView.setImageDrawable(getResources().getDrawable(baseStyle.remindIcon));
        // The click goes through onNetReminderClick so the click is tracked after requestData
        // starts the reload.
        netReminderView.setOnClickListener(this::onNetReminderClick);
    }

    private void refreshShareCount() {
        loadShareCount();
    }

    private boolean isDkMode() {
        return klineMode.equals("DK");
    }

    /**
     * The detail panel needs both a category that reports itself as an individual stock and a
     * detail setting that is not disabled.
     */
    private boolean shouldShowDetail() {
        return !detailDisabled && categoryInfo.isIndividualStock();
    }

    @SensorsDataInstrumented
    private void onNetReminderClick(View view) {
        requestData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called when a normal load fails: it still builds the chart views so the layout is complete,
     * then swaps the progress bar for the retry reminder on the UI thread.
     */
    private void requestLoad() {
        if (destroyed) {
            return;
        }

        initChartViews();
        // The getView() check covers a runnable that runs after the view is gone; initNetReminder
        // then guarantees netReminderView is set before it is made visible.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                initNetReminder(getView());
                netReminderView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Always posted through runOnUiThread because data callbacks may arrive off the main thread;
     * the reminder is hidden only when it was ever inflated.
     */
    private void hideLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                if (netReminderView != null) {
                    netReminderView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Ignored before onViewCreated creates the adapters and for null or empty keys; otherwise it
     * moves the tab container to the given indicator.
     */
    private void selectIndexTab(String indexType) {
        if (klineVolumnChartAdapter == null) {
            return;
        }
        if (indexType == null || indexType.isEmpty()) {
            return;
        }
        indexTabContainer.setCurrentTabIndex(indexType);
    }

    /**
     * Pushes the line type, main index and mode to the tab strip so the highlighted tab matches
     * the fragment state.
     */
    private void updateLineTypeTabs() {
        if (lineTypeTabContainer == null) {
            return;
        }
        lineTypeTabContainer.updateTabStates(lineType, mainIndex, klineMode);
    }

    /**
     * The child fragment is looked up by its class simple name as tag, so an instance kept by the
     * child manager across recreation is reused rather than added twice.
     */
    private void attachDetailFragment() {
        Fragment localFragment = getChildFragmentManager().findFragmentByTag(IndividualDetailFragment.class.getSimpleName());

        if (localFragment == null) {
            individualDetailFragment = IndividualDetailFragment.newInstance(categoryInfo);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_individual_detail_container, individualDetailFragment, IndividualDetailFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        } else {
            individualDetailFragment = (IndividualDetailFragment) localFragment;
            // A reused fragment whose view has no parent is added back into the newly inflated
            // container by hand.
            if (individualDetailFragment.getView().getParent() == null) {
                ViewGroup container = getView().findViewById(R.id.fl_individual_detail_container);
                container.addView(individualDetailFragment.getView());
            }
        }
    }


    /**
     * Uses the orientation the activity requests, not the current configuration: in landscape or
     * reverse landscape all full-screen buttons are hidden, and in any other mode they are shown.
     */
    private void updateFullScreenButtons() {
        int requestedOrientation = requireActivity().getRequestedOrientation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            if (avgFullScreenView != null) {
                avgFullScreenView.setVisibility(View.GONE);
            }
            if (klineFullScreenView != null) {
                klineFullScreenView.setVisibility(View.GONE);
            }
            if (avg5dFullScreenView != null) {
                avg5dFullScreenView.setVisibility(View.GONE);
            }
        } else {
            if (avgFullScreenView != null) {
                avgFullScreenView.setVisibility(View.VISIBLE);
            }
            if (klineFullScreenView != null) {
                klineFullScreenView.setVisibility(View.VISIBLE);
            }
            if (avg5dFullScreenView != null) {
                avg5dFullScreenView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the progress bar and hides any retry reminder; the switch is posted to the UI thread
     * because requests can start from data callbacks.
     */
    private void showLoading(QueryType queryType) {
        if (destroyed) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (netReminderView != null) {
                    netReminderView.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns early when there is no category, detail is disabled, the detail fragment is not
     * attached, or the category is HK/US/HSGT; otherwise it pushes the latest high (0 with no
     * quote yet) and five-order data.
     */
    private void refreshDetailHigh() {
        if (categoryInfo == null || detailDisabled) {
            return;
        }

        if (individualDetailFragment == null || !individualDetailFragment.isAdded()) {
            return;
        }

        if (categoryInfo.isHkUsHsgt()) {
            return;
        }

        individualDetailFragment.setBigOrderValue(quoteData != null ? quoteData.high : 0f);
        individualDetailFragment.refreshDetailIfVisible();
        individualDetailFragment.showFiveOrder(chartDataProvider.getFiveOrder());
    }

    /**
     * Every normal request carries the current line type and the FQ type from resolveFqType, the
     * same pair onQuoteDataReceived checks later.
     */
    protected void requestData() {
        showLoading(QueryType.NORMAL);
        chartDataProvider.requestData(lineType, QueryType.NORMAL, resolveFqType());
    }

    @Override
    public void onQuoteDataReceived(List<QuoteData> quotes, String stockCode, LineType lineType, QueryType queryType, FQType fqType) {
        // Drops deliveries meant for another state. For example, if the user switched from k1d to
        // avg while a k1d reply was pending, the reply arrives with lineType k1d and is ignored
        // here.
        if (!this.categoryInfo.id.equals(stockCode) || this.resolveFqType() != fqType || this.lineType != lineType) {
            return;
        }

        // An empty FUTURE reply changes nothing, and an empty HISTORY reply only clears the
        // spinner; an empty NORMAL reply still builds the views and runs the refresh methods.
        boolean outDate = quotes == null || quotes.isEmpty();
        if (outDate) {
            switch (queryType) {
                case FUTURE:
                    return;
                case HISTORY:
                    hideLoading();
                    return;
                default:
                    break;
            }
        }

        long startTime = System.currentTimeMillis();

        // The time axis must exist before initChartViews hands it to the adapters of a newly
        // inflated view.
        if (timerAxis == null) {
            initTimerAxis();
        }

        // Builds the view for the current line type if needed; each refresh method below reads the
        // provider's cache itself, so the list passed to this callback is only checked for
        // emptiness.
        initChartViews();

        if (this.lineType == LineType.avg) {
            refreshAvg();
        } else if (this.lineType == LineType.avg5d) {
            refreshAvg5d();
        } else {
            refreshKline(queryType);
        }

        hideLoading();

        long endTime = System.currentTimeMillis();
        LogUtil.debug(ChartFragment.class.getSimpleName(), "display onReceiverData use time: " + (endTime - startTime) + ","+ lineType+queryType);
    }

    /**
     * Called by the K-line gesture listener when the visible range reaches the oldest point; older
     * data is requested only while the provider reports this line and FQ type as not fully loaded.
     */
    @Override
    public void onReachStart() {
        LogUtil.info(ChartFragment.class.getSimpleName(), "=====onQueryHistory=====");
        if (!chartDataProvider.isLoaded(lineType, resolveFqType())) {
            showLoading(QueryType.HISTORY);
            chartDataProvider.requestData(lineType, QueryType.HISTORY, resolveFqType());
        }
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    /**
     * Only logs; reaching the newest point starts no request, because new data arrives through
     * onQuoteUpdated.
     */
    @Override
    public void onReachEnd() {
        LogUtil.info(ChartFragment.class.getSimpleName(), "=====onQueryFuture=====");
    }

    /**
     * Re-requests normal data only when the cleared cache belongs to the current line type and
     * resolved FQ type; the stock code is not checked.
     */
    @Override
    public void onCacheCleared(String stockCode, LineType lineType, FQType fqType) {
        if (lineType == this.lineType && fqType == this.resolveFqType()) {
            chartDataProvider.requestData(this.lineType, QueryType.NORMAL, fqType);
        }
    }

    /**
     * Stores the pushed quote, gives it to every inflated adapter, then redraws only the chart for
     * the current line type.
     */
    @Override
    public void onQuoteUpdated(String stockCode, QuoteData quote) {
        this.quoteData = quote;
        if (klineChartAdapter != null) {
            klineChartAdapter.setLastQuote(quote);
        }
        if (avgVolumnChartAdapter != null) {
            // Both intraday volume adapters take their bar-width value from the open field of the
            // new quote.
            avgVolumnChartAdapter.setBarWidth(quoteData.open);
        }
        if (avg5dVolumnChartAdapter != null) {
            avg5dVolumnChartAdapter.setBarWidth(quoteData.open);
        }

        // For K-line types the redraw uses FUTURE, which only moves the data count in refreshKline
        // and so keeps the user's scroll position.
        if (lineType.isAvgLineType()) {
            if (lineType == LineType.avg) {
                refreshDetailHigh();
                refreshAvg();
            } else {
                refreshAvg5d();
            }
        } else {
            refreshKline(QueryType.FUTURE);

            //日K且主图为DK时,需要再请求一次前复权的数据
            if (lineType == LineType.k1d && mainIndex.equals("DK")) {
                chartDataProvider.requestData(lineType, QueryType.FUTURE, FQType.QFQ);
            }

            // Minute line types additionally request BFQ future data with each pushed quote.
            if (lineType.isMinuteLineType()) {
                chartDataProvider.requestData(lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }
    }

    /**
     * Receives the tab strip's full selection; a main index or mode change within the same line
     * type also counts as a change.
     */
    @Override
    public void onLineTypeChanged(LineType newType, LineType oldType, String mainIndex, String klineMode) {
        long startTime = System.currentTimeMillis();

        // Returns when nothing differs, so selecting the current tab again sends no request.
        if (lineType == newType && this.mainIndex.equals(mainIndex) && this.klineMode.equals(klineMode)) {
            return;
        }

        // The highlight is ended while lineType still holds the old type, so the old chart's
        // handler is the one that gets cleared.
        cancelLoading();

        this.mainIndex = mainIndex;
        this.lineType = newType;
        this.klineMode = klineMode;

        // The fields are assigned before this point because initChartViews, requestData and
        // resolveFqType all read them; in the reverse order the old view would be built and the
        // old data requested.
        chartDataProvider.setLineType(newType);
        initChartViews();
        requestData();
        updateDkTip();
        updateKpTip();

        // The detail panel is refreshed only when switching to the intraday view, the only view
        // that holds the detail container.
        if (newType == LineType.avg) {
            refreshDetailHigh();
        }

        if (chartFragmentListener != null) {
            chartFragmentListener.onLineChanged(newType, mainIndex);
        }

        long endTime = System.currentTimeMillis();
        LogUtil.info(ChartFragment.class.getSimpleName(), "display onLineTypeChanged use time: " + (endTime - startTime));
    }

    /**
     * Switches the sub-chart indicator: it stores the key, sets it on the sub adapter,
     * recalculates the indicator over the quotes that adapter already holds, then redraws without
     * a new request.
     */
    @Override
    public void onIndexChanged(View view, String label, String newIndex) {
        this.indexType = newIndex;
        klineVolumnChartAdapter.setSubKey(newIndex);
        // The indicator is looked up per stock id and key, and storeQuotes is given the current
        // line type and resolved FQ type so its results match the displayed data.
        IndicatorFactory.getIndicator(categoryInfo.id, newIndex)
                .storeQuotes(categoryInfo.id, lineType, klineVolumnChartAdapter.getQuotes(), resolveFqType());

        klineVolumnChartAdapter.notifyChanged();
        cancelLoading();
    }


    /**
     * While a highlight is active, requestDisallowInterceptTouchEvent(true) stops parent views
     * from taking over the touch stream, so a horizontal crosshair drag is not turned into
     * scrolling; onHighlightCleared releases it.
     */
    @Override
    public void onHighlight() {
        LogUtil.info(ChartFragment.class.getSimpleName(), "=====onShowHighLight=====");
        chartContainer.requestDisallowInterceptTouchEvent(true);
        if (chartFragmentListener != null) {
            chartFragmentListener.onHighlight();
        }
    }

    @Override
    public void onRefreshRequested() {
    }

    /**
     * Re-requests only when the detail panel is disabled and the fragment is visible; in every
     * other case it does nothing.
     */
    public void refreshIfVisible() {
        if (detailDisabled && isVisible()) {
            requestData();
        }
    }

    /**
     * The return value tells the gesture layer whether the double tap was consumed: the host's
     * canScroll result, or false when no listener is set.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        LogUtil.info(ChartFragment.class.getSimpleName(), "=====onRequestedOrientation=====");
        if (chartFragmentListener != null) {
            return chartFragmentListener.canScroll(getResources().getConfiguration().orientation);
        }
        return false;
    }

    /**
     * Reports the detailDisabled flag as the result.
     */
    @Override
    public boolean isActive() {
        return detailDisabled;
    }

    public void setChartFragmentListener(ChartEventListener chartFragmentListener) {
        this.chartFragmentListener = chartFragmentListener;
    }

    /**
     * When the fragment is visible the detail panel is updated at once, unless the intraday view
     * is not inflated yet or the category is a plate, and data is requested again.
     */
    public void setDetailDisabled(boolean detailDisabled) {
        this.detailDisabled = detailDisabled;
        if (isVisible()) {
            if (individualDetailContainer != null && !categoryInfo.isPlate()) {
                updateDetailView();
            }
            requestData();
        }
    }

    /**
     * Builds one trading-time definition from the category's durations and the current date,
     * registers it under the category id, then reads the shared axis back by that id.
     */
    protected void initTimerAxis() {
        Long[] duration = this.categoryInfo.getDuration();
        TimerAxis.TradeTime tradeTime = new TimerAxis.TradeTime.Builder().duration(duration).tradeDate(DateTime.now()).build();
        TimerAxis.build(this.categoryInfo.id, tradeTime);
        this.timerAxis = TimerAxis.getTimerAxis(this.categoryInfo.id);
    }

    /**
     * Guarded by lineType so a call made after a switch cannot draw into a hidden view; a null
     * cache means no data yet, and the method returns before touching any adapter.
     */
    protected void refreshAvg5d() {
        if (lineType != LineType.avg5d) {
            return;
        }
        // Both five-day adapters load the same cached list, so the price and volume panes always
        // show the same points.
        List<QuoteData> quoteData = chartDataProvider.getQuoteData(lineType, resolveFqType());
        if (quoteData == null) {
            return;
        }
        bindMarkView();
        avg5dChartAdapter.loadAvg(quoteData, categoryInfo, lineType);
        avg5dVolumnChartAdapter.loadAvg(quoteData, categoryInfo, lineType);
    }

    /**
     * Releases the touch interception claimed in onHighlight and tells the host that the highlight
     * ended.
     */
    @Override
    public void onHighlightCleared() {
        LogUtil.info(ChartFragment.class.getSimpleName(), "=====onHideHighLight=====");
        chartContainer.requestDisallowInterceptTouchEvent(false);
        if (chartFragmentListener != null) {
            chartFragmentListener.onHighlightCleared();
        }
    }

    /**
     * Same flow as refreshAvg5d for the one-day intraday view: the lineType guard, the null-cache
     * return, binding the mark view, then loading both adapters.
     */
    protected void refreshAvg() {
        if (lineType != LineType.avg) {
            return;
        }
        List<QuoteData> quoteData = chartDataProvider.getQuoteData(lineType, resolveFqType());
        if (quoteData == null) {
            return;
        }
        bindMarkView();
        avgChartAdapter.loadAvg(quoteData, categoryInfo, lineType);
        avgVolumnChartAdapter.loadAvg(quoteData, categoryInfo, lineType);
    }

    /**
     * Failures for another line or FQ type are ignored, and only a NORMAL failure shows the retry
     * reminder; HISTORY and FUTURE failures leave the screen as it is.
     */
    @Override
    public void onLoadFailed(String stockCode, LineType line, QueryType queryType, FQType fqType) {
        if (this.resolveFqType() != fqType || this.lineType != line) return;
        if (timerAxis == null) {
            initTimerAxis();
        }

        if (queryType == QueryType.NORMAL) {
            requestLoad();
        }
    }

    /**
     * Writes the index into the shared category object when one exists; before onViewCreated there
     * is none and the call has no effect.
     */
    public void setDisplayIndex(int index) {
        if (categoryInfo != null) {
            categoryInfo.ei = index;
        }
    }

    /**
     * Draws K-line data from the provider's cache; the query type decides how the gesture
     * listener's range moves before both adapters get it.
     */
    protected void refreshKline(QueryType queryType) {
        List<QuoteData> quoteData = chartDataProvider.getQuoteData(lineType, resolveFqType());

        if (quoteData == null) {
            return;
        }
        int dataCount = quoteData.size();

        // NORMAL is a fresh load: both adapters take the current visible count, and the range is
        // reset against the full data size.
        if (queryType == QueryType.NORMAL) {
            klineChartAdapter.setPointCount(klineGestureListener.getVisibleCount());
            klineVolumnChartAdapter.setPointCount(klineGestureListener.getVisibleCount());
            klineGestureListener.resetRange(dataCount);
        } else if (queryType == QueryType.FUTURE) {
            // FUTURE only gives the listener the new data size, while HISTORY uses updateDataCount
            // for data added at the start of the list.
            klineGestureListener.setDataCount(dataCount);
        } else if (queryType == QueryType.HISTORY) {
            klineGestureListener.updateDataCount(dataCount);
        }

        // The base price and the range are set before the data is applied, so the adapter draws
        // with the new window.
        klineChartAdapter.setBasePrice(chartDataProvider.getBaseValue());
        klineChartAdapter.setRange(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex());
        klineChartAdapter.setDkEnabled(klineMode.equals("DK"));

        // FUTURE deliveries go through load and all other query types through apply, for the main
        // chart and for the sub chart alike.
        if (queryType == QueryType.FUTURE) {
            klineChartAdapter.load(quoteData, categoryInfo, lineType, mainIndex, resolveFqType());
        } else {
            klineChartAdapter.apply(quoteData, categoryInfo, lineType, mainIndex, resolveFqType());
        }

        klineVolumnChartAdapter.setRange(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex());

        if (queryType == QueryType.FUTURE) {
            klineVolumnChartAdapter.load(quoteData, categoryInfo, lineType, getIndexType(), resolveFqType());
        } else {
            klineVolumnChartAdapter.apply(quoteData, categoryInfo, lineType, getIndexType(), resolveFqType());
        }

        // Every K-line redraw also fetches the share count again, which loadShareCount skips once
        // a positive count is stored.
        refreshShareCount();
    }

    /**
     * Delivered on the main thread; onViewCreated registers the fragment for these events and
     * onDestroyView unregisters it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChartConfigEvent(ChartPlaceholder event) {
        if (isResumed()) {
            // The FQ comparison must come before applyChartConfig, which overwrites fqType; if the
            // FQ type changed the data is fetched again, otherwise only the main indicator is
            // recalculated over the quotes already loaded.
            boolean requestRefresh = this.fqType != ChartConfig.chartConfig.fqType;
            applyChartConfig();
            if (requestRefresh) {
                requestData();
            } else {
                // With no K-line quotes loaded yet there is nothing to recalculate, and the new
                // main index is used by the next refreshKline.
                if (klineChartAdapter.getQuotes() != null && !klineChartAdapter.getQuotes().isEmpty()) {
                    klineChartAdapter.setSubKey(mainIndex);
                    IndicatorFactory.getIndicator(categoryInfo.id, mainIndex)
                            .storeQuotes(categoryInfo.id, lineType, klineChartAdapter.getQuotes(), resolveFqType());

                    klineChartAdapter.notifyChanged();
                }
            }
        } else {
            // A fragment that is not resumed only marks the change, and onResume applies it before
            // its own request.
            pendingConfigRefresh = true;
        }
    }

    /**
     * The visible point count is recalculated from the new width in dp, one point per 7 dp. For
     * example, 1080 px at density 3.0 gives 360 dp, and 360 / 7 = 51 points.
     */
    @Override
    public void onConfigurationChanged( Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float density = dm.density;
        klineGestureListener.setVisibleCount((int) ((dm.widthPixels / density) / 7));
        // K-line views are redrawn with NORMAL so the range is reset for the new count; the
        // intraday views are left as they are.
        if (!lineType.isAvgLineType()) {
            refreshKline(QueryType.NORMAL);
        }
        updateFullScreenButtons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.belromex.stock.chart.ChartFragment",container);
        long currentTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.fragment_stock_chart2, container, false);
        LogUtil.info(ChartFragment.class.getSimpleName(), "display layout use time: " + (System.currentTimeMillis() - currentTime));
        view.findViewById(R.id.ll_chart_container).setBackgroundColor(ChartTheme.defaultTheme.baseStyle.secondaryBackground);
        lineTypeTabContainer = view.findViewById(R.id.line_type_tab_container);
        progressBar = view.findViewById(R.id.chart_module_progress_bar);
        chartContainer = view.findViewById(R.id.fl_chart);
        settingContainer = view.findViewById(R.id.fl_kline_setting_container);
        bottomLine = view.findViewById(R.id.v_bottom_line);
        settingContainer.setBackgroundColor(ChartTheme.defaultTheme.volumeStyle.baseColor);
        bottomLine.setBackgroundColor(ChartTheme.defaultTheme.volumeStyle.gridColor);
        settingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (chartFragmentListener != null) {
                    chartFragmentListener.onReset();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.belromex.stock.chart.ChartFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chartDataProvider.loadPrevious();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the hierarchy as gone before the references are cleared, so runnables that are
        // still queued return early.
        destroyed = true;
        // Views of the old hierarchy are dropped so a recreated view inflates its stubs again.
        avgChartView = null;
        avgVolumnChartView = null;
        avg5dChartView = null;
        avg5dVolumnChartView = null;
        klineChartView = null;
        indexChartView = null;
        avgMarkView = null;
        klineMarkView = null;
        netReminderView = null;
        // Pairs with the register call in onViewCreated, so each view lifetime registers exactly
        // once.
        EventBus.getDefault().unregister(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
        // Detaching both callbacks means a paused fragment receives no deliveries or pushed
        // quotes; onResume attaches them again.
        if (chartDataProvider != null) {
            chartDataProvider.setRequestCallback(null);
            chartDataProvider.setQuoteUpdateListener(null);
        }
        chartDataProvider.loadNext();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.belromex.stock.chart.ChartFragment");
        super.onResume();
        // Config changes that arrived while the fragment was not resumed are applied before the
        // callbacks are attached and data is requested.
        if (pendingConfigRefresh) {
            applyChartConfig();
            pendingConfigRefresh = false;
        }

        if (chartDataProvider != null) {
            chartDataProvider.setRequestCallback(this);
            chartDataProvider.setQuoteUpdateListener(this);
        }
        long currentTime = System.currentTimeMillis();
        // Every resume issues a normal request for the current line type and then asks the
        // provider to refresh everything.
        requestData();
        LogUtil.info(ChartFragment.class.getSimpleName(), "display onViewCreated use time: " + (System.currentTimeMillis() - currentTime));
        chartDataProvider.refreshAll();
        FragmentTrackHelper.trackFragmentResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.belromex.stock.chart.ChartFragment");

    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // applyChartConfig runs first so fqType and mainIndex hold the config values before the
        // tab strip and the provider are set up below.
        applyChartConfig();
        // Cleared here because a fragment whose view is recreated reuses this instance, and its
        // flag is still set from onDestroyView.
        destroyed = false;
        categoryInfo = getArguments().getParcelable("CategoryInfo");
        lineTypeTabContainer.setDKVisiable(categoryInfo.isShowDuokongIndex());
        lineTypeTabContainer.set5AVGVisiable(categoryInfo.isShow5AvgIndex());
        lineTypeTabContainer.setOtherKLineVisible(categoryInfo.isTDMarket());
        lineTypeTabContainer.setOnLineTypeChangeListener(this);

        // Only the first view creation of this instance creates the provider; it is then given the
        // starting line type and asked for its latest data.
        if (chartDataProvider == null) {
            chartDataProvider = ChartDataProvider.getInstance(categoryInfo);
            chartDataProvider.setLineType(lineType);
            chartDataProvider.refreshLatest();
        }
        // New adapters are created for each view hierarchy, and the init methods attach them to
        // the charts when each stub is inflated.
        klineChartAdapter = new CombinedKLineView(getActivity());
        klineVolumnChartAdapter = new ComboChartAdapter(getActivity());
        avgChartAdapter = new AvgChartAdapter(getActivity());
        avgVolumnChartAdapter = new VolumeChartAdapter(getActivity());
        avg5dChartAdapter = new AvgChartAdapter(getActivity());
        avg5dVolumnChartAdapter = new VolumeChartAdapter(getActivity());
        klineGestureListener = new KlineGestureListener();
        klineGestureListener.setKlineListener(this);
        klineGestureListener.setDoubleTapListener(this);
        klineGestureListener.setHighlightListener(this);
        klineGestureListener.setDragListener(this);

        // Same visible-count rule as onConfigurationChanged: the screen width in dp divided by 7,
        // truncated to an int.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float density = dm.density;
        klineGestureListener.setVisibleCount((int) ((dm.widthPixels / density) / 7));

        // Each intraday view gets its own handler so highlight state does not leak between the
        // one-day and five-day charts.
        avgGestureHandler = new GestureDispatcher();
        avgGestureHandler.setDoubleTapListener(this);
        avgGestureHandler.setHighlightListener(this);
        avg5dGestureHandler = new GestureDispatcher();
        avg5dGestureHandler.setDoubleTapListener(this);
        avg5dGestureHandler.setHighlightListener(this);

        // The tab strip is synced and the share count fetched before registering for events, and
        // the tab strip was given its listener above.
        updateLineTypeTabs();
        refreshShareCount();
        EventBus.getDefault().register(this);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Claims the touch stream while the K-line chart is dragged, like onHighlight; onDragEnd
     * releases it.
     */
    @Override
    public void onDrag() {
        chartContainer.requestDisallowInterceptTouchEvent(true);
        if (chartFragmentListener != null) {
            chartFragmentListener.onDrag();
        }
    }

    @Override
    public void onDragEnd() {
        chartContainer.requestDisallowInterceptTouchEvent(false);
        if (chartFragmentListener != null) {
            chartFragmentListener.onDragEnd();
        }
    }

    /**
     * Reapplies the current theme to the containers, tabs, charts, mark views and detail fragment,
     * skipping parts not inflated yet, then redraws the current chart; K-line data uses FUTURE so
     * the scroll position is kept.
     */
    public void refreshAll() {
        settingContainer.setBackgroundColor(ChartTheme.defaultTheme.volumeStyle.baseColor);
        bottomLine.setBackgroundColor(ChartTheme.defaultTheme.volumeStyle.gridColor);
        lineTypeTabContainer.refreshTabs();

        if (indexTabContainer != null) {
            indexTabContainer.resetTabs();
        }

        if (klineChartView != null) {
            klineChartView.applyTheme();
        }

        if (indexChartView != null) {
            indexChartView.applyTheme();
        }

        if (avg5dChartView != null) {
            avg5dChartView.resetStyle();
        }

        if (avg5dVolumnChartView != null) {
            avg5dVolumnChartView.applyTheme();
        }

        if (avgChartView != null) {
            avgChartView.resetStyle();
        }

        if (avgVolumnChartView != null) {
            avgVolumnChartView.applyTheme();
        }

        if (avgMarkView != null) {
            avgMarkView.applyTheme();
        }

        if (klineMarkView != null) {
            klineMarkView.applyTheme();
        }

        if (individualDetailFragment != null) {
            individualDetailFragment.resetViews();
        }

        if (lineType == LineType.avg) {
            refreshAvg();
        } else if (lineType == LineType.avg5d) {
            refreshAvg5d();
        } else {
            refreshKline(QueryType.FUTURE);
        }
    }


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.belromex.stock.chart.ChartFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.belromex.stock.chart.ChartFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
