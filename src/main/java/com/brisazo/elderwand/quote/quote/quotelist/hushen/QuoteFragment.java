/*
 * Builds the market quote home screen and keeps it in step with data pushed from its presenter
 * through the QuoteFragmentView callbacks (quote navs, system alarms, stock alarms, up/down
 * statistics). After ButterKnife binds the layout in onViewCreated, the init methods wire up the
 * top index pager, the nav pager, pull-to-refresh, the plate alarm list, the alarm chart child
 * fragment, the ranking tabs and the ranking child fragment. One QuoteListenerManager is shared by
 * the index adapter and the alarm adapter. It is registered when the fragment is shown and
 * released when it is hidden or its view is destroyed, and the alarm chart pauses and resumes its
 * data listening on the same events. The nav and up/down sections start hidden and appear only
 * once the presenter delivers non-empty data.
 */
package com.brisazo.elderwand.quote.quote.quotelist.hushen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorneza.data.Industry;
import com.lorneza.data.Stock;
import com.lorneza.data.SysAlarmData;
import com.lorneza.data.UpDownInfo;
import com.github.mikephil.charting.charts.BarChart;
import com.google.common.collect.Lists;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData;
import com.brisazo.elderwand.httpprovider.data.QuoteNav;
import com.brisazo.elderwand.quote.MarketIndexes;
import com.brisazo.elderwand.quote.QLazyFragment;
import com.brisazo.elderwand.quote.QuoteListenerManager;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.alarm.PlateAlarmActivity;
import com.brisazo.elderwand.quote.alarm.adapter.AlarmLabelStyle;
import com.brisazo.elderwand.quote.alarm.adapter.MarketSysAlarmAdapter;
import com.brisazo.elderwand.quote.alarm.delegate.StockSysAlarmDelegate;
import com.brisazo.elderwand.quote.quote.adapter.QuoteAdapter;
import com.brisazo.elderwand.quote.quote.adapter.QuoteNavPageAdapter;
import com.brisazo.elderwand.quote.support.widget.RoundLinePageIndicator;
import com.brisazo.elderwand.quote.widget.UpDownLineView;
import com.brisazo.vision.coreui.SimpleTabItem;
import com.brisazo.vision.ktx.DensityUtils;
import com.belromex.appframework.FragmentHelper;
import com.belromex.appframework.LazyFragment;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.stock.chart.AlarmChartFragment;
import com.belromex.stock.chart.model.CategoryInfo;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker;

import org.jetbrains.annotations.NotNull;

/**
 * 行情主页
 * 沪深
 */
@NBSInstrumented
public class QuoteFragment extends QLazyFragment<QuoteFragmentPresenter>
        implements AdapterView.OnItemClickListener, ExpandableListView.OnGroupClickListener, QuoteFragmentView {
    /**
     * Created in initTopIndexPager and fed the A-share index stocks right away.
     */
    private QuoteIndexAdapter indexAdapter;
    /**
     * Created lazily on the first non-empty stock alarm list and kept for the life of the fragment
     * instance, attaching and detaching as data appears and disappears.
     */
    private StockSysAlarmDelegate stockAlarmDelegate;
    private QuoteNavPageAdapter navPageAdapter;
    /**
     * Shared by the index adapter and the system alarm adapter; register and release follow the
     * fragment's show and hide callbacks.
     */
    private QuoteListenerManager quotePresenter = new QuoteListenerManager();
    private MarketSysAlarmAdapter sysAlarmAdapter;
    /**
     * Cached after the first loadRanking call so that later tab switches update the existing child
     * fragment instead of replacing it.
     */
    private RankingListFragment rankingFragment;
    private AlarmChartFragment alarmChartFragment;

    /**
     * Ranking tabs in display order; each pairs an Industry sort id with its label, and the tab at
     * index 0 is loaded first in onViewCreated.
     */
    private List<SimpleTabItem> sortTabs = Lists.newArrayList(
            new SimpleTabItem(Industry.SORT_Updown, "涨幅榜"),
            new SimpleTabItem(Industry.SORT_NETBIGIN, "净流入榜"),
            new SimpleTabItem(Industry.SORT_TURN_RATE, "换手榜"),
            new SimpleTabItem(Industry.SORT_UPDOWNSPEED, "涨速榜"),
            new SimpleTabItem(Industry.SORT_Amount, "成交额榜"),
            new SimpleTabItem(Industry.SORT_Amplitude, "振幅榜"),
            new SimpleTabItem(Industry.SORT_UPDOWN5D, "5日涨幅"),
            new SimpleTabItem(Industry.SORT_UpDownYear, "今年涨幅")
    );

    /**
     * Reuses an alarm chart fragment that the child FragmentManager already holds under the
     * class-name tag, so recreating the view does not stack a second copy in the container. Only a
     * newly created chart gets its CategoryInfo set up here; a reused one keeps the state it was
     * restored with. The on-screen analytics event fires in both cases.
     */
    private void initAlarmChart() {
        String tag = AlarmChartFragment.class.getName();
        if (getChildFragmentManager().findFragmentByTag(tag) != null) {
            alarmChartFragment = ((AlarmChartFragment) getChildFragmentManager().findFragmentByTag(tag));
        } else {
            CategoryInfo categoryInfo = new CategoryInfo();
            categoryInfo.setMarketCode("sh", "000001");
            categoryInfo.type = 0;
            categoryInfo.setIsHkUsHsgt(true);
            alarmChartFragment = AlarmChartFragment.newInstance(categoryInfo, false);
            FragmentHelper.replaceFragmentWithOptions(getChildFragmentManager(), R.id.fl_plate_alarm_chart_container, alarmChartFragment, tag,
                    false, false, true);
        }
        AnalyticsTracker.track(getSensorsTitle(), "大盘异动出现在屏幕上", new HashMap<>());
    }

    /**
     * The navigator has no ViewPager behind it, so each title's click handler moves the indicator
     * itself and then reloads the ranking.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return sortTabs.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                // Returning null leaves the tabs without an indicator drawable; only the title
                // views show which tab is selected.
                return null;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                RankingCommonPagerTitleView rankingCommonPagerTitleView = new RankingCommonPagerTitleView(context);
                rankingCommonPagerTitleView.setText(sortTabs.get(index).getName());
                rankingCommonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // With no pager attached, these two calls stand in for a page change. They
                        // move the selected state to this index and scroll the strip with zero
                        // offset, so tapping tab 3 selects it and deselects the previous one.
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0, 0);
                        // Loads the ranking for this tab's sort id into the ranking child
                        // fragment.
                        loadRanking(sortTabs.get(index).getId());
                        HashMap<String, String> sensorData = new HashMap<>();
                        sensorData.put("indexname", sortTabs.get(index).getName());
                        AnalyticsTracker.track(getSensorsTitle(), "点击切换二级tab", sensorData);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return rankingCommonPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    private void initScrollListeners() {
        // Sizes the ranking section to the visible height of the scroll view once it is laid out
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener can fire after the view is gone, so a missing scroll view ends it
                // early.
                if (nestedScrollView == null) return;
                int mh = nestedScrollView.getHeight();
                // A height of 0 means layout has not finished. The listener stays registered and
                // tries again on the next pass, and it is removed only after one real height has
                // been applied.
                if (mh != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout
                            .LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, mh);
                    rankingViewGroup.setLayoutParams(params);
                    // removeOnGlobalLayoutListener exists from API 16; older devices need the
                    // deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= 16) {
                        nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(-1) is true whenever the content is scrolled away from the
                // top, so the divider shows only when the view is not at the very top.
                lineView.setVisibility(v.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            }
        });

    }

    private void initPlateAlarmList() {
        // The adapter takes the shared listener manager, so its quote subscriptions follow the
        // fragment's register and release calls.
        sysAlarmAdapter = new MarketSysAlarmAdapter(quotePresenter, AlarmLabelStyle.SIMPLE);
        plateAlarmRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        plateAlarmRecyclerView.setAdapter(sysAlarmAdapter);
        sysAlarmAdapter.setListener(new MarketSysAlarmAdapter.AlarmClickListener() {
            @Override
            public void onAlarmClick(@NotNull SysAlarmData alarm) {
                // Any alarm row opens the full plate alarm screen, the same target as the "view
                // all" click handler.
                getActivity().startActivity(new Intent(getActivity(), PlateAlarmActivity.class));
            }

            @Override
            public void onStockClick(@NotNull Stock stock) {
            }
        });
    }

    private void initNavPager() {
        navPageAdapter = new QuoteNavPageAdapter(getSensorsTitle());
        navViewPager.setAdapter(navPageAdapter);
        navPageIndicator.setViewPager(navViewPager);
    }

    /**
     * Load-more is turned off, so the layout is used only for pull-to-refresh.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Re-subscribes every data stream the presenter owns and then calls
                // onAfterSubscribe; the alarm chart, a separate child fragment, is refreshed on
                // its own.
                presenter.resubscribeStocks();
                presenter.subscribeQuoteNav();
                presenter.subscribeSysAlarm();
                presenter.onAfterSubscribe();
                if (alarmChartFragment != null) {
                    alarmChartFragment.refreshData();
                }
                // Ends the pull-to-refresh animation after one second
                QuoteFragment.this.refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        QuoteFragment.this.refreshLayout.finishRefresh();
                    }
                }, 1000);

            }
        });
    }

    private void initTopIndexPager() {
        // The index adapter gets the shared listener manager and the page title used for
        // analytics.
        indexAdapter = new QuoteIndexAdapter(quotePresenter, getSensorsTitle());
        topIndexViewPager.setAdapter(indexAdapter);
        linePageIndicator.setViewPager(topIndexViewPager);
        indexAdapter.setPageData(MarketIndexes.INSTANCE.getAShareIndexStocks());
    }

    /**
     * Looks up the ranking fragment first in the field and then by tag in the child
     * FragmentManager, which also finds one restored after recreation. A new fragment is created
     * only when both miss; otherwise only its Industry is swapped, e.g. tapping the second tab
     * calls updateIndustry with a ranking built from that tab's sort id.
     */
    private void loadRanking(String type) {
        String fragmentTag = RankingListFragment.class.getName();
        if (rankingFragment == null) {
            rankingFragment = ((RankingListFragment) getChildFragmentManager().findFragmentByTag(fragmentTag));
        }
        if (rankingFragment == null) {
            rankingFragment = RankingListFragment.newInstance(Industry.buildARanking(type, true));
            FragmentHelper.replaceFragmentWithOptions(getChildFragmentManager(), R.id.fl_ranking_container, rankingFragment, fragmentTag, false,
                    false, true);
        } else {
            rankingFragment.updateIndustry(Industry.buildARanking(type, true));
        }
    }

    /**
     * The presenter receives this fragment as its view, and the QuoteFragmentView callbacks below
     * receive its data.
     */
    @Override
    public QuoteFragmentPresenter createPresenter() {
        return new QuoteFragmentPresenter(this);
    }

    /**
     * Views bound by ButterKnife in onViewCreated; they stay null until then and are cleared when
     * unbinder.unbind() runs.
     */
    @BindView(3849)
    ViewGroup quoteNavContainerView;
    @BindView(3851)
    ViewGroup quoteUpDownContainerView;
    @BindView(4553)
    ViewPager topIndexViewPager;
    @BindView(4008)
    RoundLinePageIndicator linePageIndicator;
    @BindView(4168)
    ViewPager navViewPager;
    @BindView(4166)
    RoundLinePageIndicator navPageIndicator;
    @BindView(4289)
    SmartRefreshLayout refreshLayout;
    @BindView(4102)
    MagicIndicator magicIndicator;
    @BindView(4238)
    RecyclerView plateAlarmRecyclerView;
    @BindView(3684)
    FrameLayout rankingContainer;
    @BindView(3685)
    FrameLayout stockSysAlarmContainerView;
    @BindView(3680)
    FrameLayout plateAlarmChartContainerView;
    @BindView(4259)
    ProgressContent progressContent;
    @BindView(4171)
    NestedScrollView nestedScrollView;
    @BindView(3551)
    ViewGroup rankingViewGroup;
    @BindView(3855)
    View lineView;
    @BindView(5603)
    TextView upLimitNumView;
    @BindView(5607)
    TextView upNumValueView;
    @BindView(5125)
    TextView oneWordPlateValueView;
    @BindView(4659)
    TextView balNumValueView;
    @BindView(4801)
    TextView downNumValueView;
    @BindView(5369)
    TextView stockFriedValueView;
    @BindView(4880)
    TextView haltedNumValueView;
    @BindView(4797)
    TextView downLimitNumValueView;
    @BindView(5710)
    UpDownLineView upDownLineView;
    @BindView(5013)
    TextView lineUpNumView;
    @BindView(5011)
    TextView lineDownNumView;
    @BindView(3385)
    BarChart barChart;
    
    /**
     * Set in onViewCreated and used in onDestroy to clear the bound views.
     */
    private Unbinder unbinder;

    /**
     * An empty or null list detaches the delegate's view but keeps the delegate, so the next
     * non-empty list reattaches the same object. The "on screen" analytics event is tracked only
     * once per fragment instance, when the delegate is first created. The delegate is bound to the
     * view lifecycle owner rather than the fragment itself.
     */
    @Override
    public void onStockSysAlarms(List<GPSysAlarmData> data) {
        if (data == null || data.isEmpty()) {
            if (stockAlarmDelegate != null) {
                stockAlarmDelegate.detach();
            }
            return;
        }
        if (stockAlarmDelegate == null) {
            stockAlarmDelegate = new StockSysAlarmDelegate(getSensorsTitle());
            stockAlarmDelegate.bindLifecycle(QuoteFragment.this.getViewLifecycleOwner());
            HashMap<String, String> sensorData = new HashMap<>();
            AnalyticsTracker.track(getSensorsTitle(), "个股异动出现在屏幕上", sensorData);
        }
        // isAttached guards against adding the delegate's view to the container twice when data
        // updates arrive back to back.
        if (!stockAlarmDelegate.isAttached()) {
            stockAlarmDelegate.attachTo(stockSysAlarmContainerView);
        }
        stockAlarmDelegate.setData(data);
    }
    
    @Override
    protected void onBeforeHide(@NonNull LazyFragment.VisibilityReason reason) {
        super.onBeforeHide(reason);
        // Hiding stops the shared quote listeners and the chart's data feed; onAfterShowCompat
        // undoes both in mirror order.
        quotePresenter.release();
        if (alarmChartFragment != null)
            alarmChartFragment.pauseDataListening();
    }

    @Override
    protected void onAfterShowCompat() {
        super.onAfterShowCompat();
        quotePresenter.register();
        if (alarmChartFragment != null)
            alarmChartFragment.resumeDataListening();
    }

    /**
     * Returns early when the view is missing or the fragment is detached or hidden, and then posts
     * the update onto the view's message queue so it runs on the UI thread.
     */
    @Override
    public void onQuoteNavsChanged(List<QuoteNav> quoteNavs) {
        if (getView() == null)
            return;
        if (!isAdded() || !isVisible())
            return;
        getView().post(new Runnable() {
            @Override
            public void run() {
                ViewGroup view = quoteNavContainerView;
                // The bound field is read again inside the posted runnable because unbinding may
                // have cleared it between posting and running.
                if (view == null) {
                    return;
                }
                if (quoteNavs == null || quoteNavs.isEmpty()) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    // The navs are split into pages of five, so 12 navs give pages of 5, 5 and 2.
                    navPageAdapter.setPages(CollectionsKt.chunked(quoteNavs, 5));
                }
            }
        });
    }

    @Override
    public void onSysAlarmsChanged(List<SysAlarmData> data) {
        // The adapter is created in onViewCreated, so this callback depends on the view having
        // been set up first.
        sysAlarmAdapter.setData(data);
    }

    @Override
    public void onUpDownInfoChanged(UpDownInfo info) {
        // A null info hides the whole up/down section; otherwise every counter and chart below is
        // filled from it.
        if (info == null) {
            quoteUpDownContainerView.setVisibility(View.GONE);
        } else {
            quoteUpDownContainerView.setVisibility(View.VISIBLE);
            upNumValueView.setText(info.UpNum + "");
            // Limit-up and limit-down counts are the sizes of their lists, and a null or empty
            // list shows "0". For example, a LimitUp list of 7 entries shows "7".
            if (info.LimitUp == null || info.LimitUp.isEmpty()) {
                upLimitNumView.setText("0");
            } else {
                upLimitNumView.setText(info.LimitUp.size() + "");
            }

            oneWordPlateValueView.setText(info.NonDailyLimitNum + "");
            balNumValueView.setText(info.BalNum + "");
            downNumValueView.setText(info.DownNum + "");
            if (info.LimitDown == null || info.LimitDown.isEmpty()) {
                downLimitNumValueView.setText("0");
            } else {
                downLimitNumValueView.setText(info.LimitDown.size() + "");
            }

            stockFriedValueView.setText(info.StockFriedNum + "");
            haltedNumValueView.setText(info.HaltedNum + "");
            
            upDownLineView.setCounts(info.UpNum, info.DownNum, info.BalNum);

            lineUpNumView.setText(info.UpNum + "家");
            lineDownNumView.setText(info.DownNum + "家");

            // The chart style is applied on every update, but the data is filled only when
            // info.Info is present, so a null Info leaves the chart's earlier data in place.
            QuoteAdapter.applyChartStyle(barChart);
            if (info.Info != null) {
                QuoteAdapter.fillChartData(barChart, info.Info);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.brisazo.elderwand.quote.quote.quotelist.hushen.QuoteFragment", container);
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_quote_hs, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.brisazo.elderwand.quote.quote.quotelist.hushen.QuoteFragment");
        return view;
    }

    /**
     * The bound views are cleared only here in onDestroy, after onDestroyView has already released
     * the listener manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        quotePresenter.release();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean handled = groupPosition == 0;
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        return handled;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only click tracking happens here; the item click has no behaviour of its own.
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The chart theme is updated before any chart view is set up below.
        QuoteManager.getInstance().updateChartTheme(requireActivity());

        // Binding must come before every init method, since each one dereferences bound views.
        unbinder = ButterKnife.bind(this, view);
        progressContent.showContent();
        initScrollListeners();
        initTopIndexPager();
        initNavPager();
        initRefreshLayout();
        initPlateAlarmList();
        initAlarmChart();
        initMagicIndicator();

        // Shows the first tab's ranking at startup.
        loadRanking(sortTabs.get(0).getId());
        // Both sections stay hidden until onQuoteNavsChanged or onUpDownInfoChanged delivers data.
        quoteNavContainerView.setVisibility(View.GONE);
        quoteUpDownContainerView.setVisibility(View.GONE);
    }


    /**
     * Page name passed to every analytics event and adapter on this screen.
     */
    @Override
    public String getSensorsTitle() {
        return "沪深首页";
    }

    /**
     * Both click targets open the plate alarm screen, and the view id then picks which analytics
     * event is recorded.
     */
    @OnClick({5834, 3679})
    public void onPlateAlarmAllClick(View v) {
        getActivity().startActivity(new Intent(getActivity(), PlateAlarmActivity.class));

        if (v.getId() == R.id.fl_plate_alarm_chart_click) {
            AnalyticsTracker.track(getSensorsTitle(), "点击大盘异动", new HashMap<>());
        } else if (v.getId() == R.id.view_plate_right_click) {
            AnalyticsTracker.track(getSensorsTitle(), "大盘异动查看全部", new HashMap<>());
        }
    }

    /**
     * A tab title view that inflates its own layout and turns selection into the title TextView's
     * selected state.
     */
    public static class RankingCommonPagerTitleView extends CommonPagerTitleView {

        private TextView titleView = null;

        public RankingCommonPagerTitleView(Context context) {
            super(context);
            setContentView(R.layout.widget_tag_simple_page_title);
            titleView = (TextView) findViewById(R.id.tv_tag_page_title);
            // Adds 4 dp of horizontal margin on each side of the title, converted to pixels for
            // the current density.
            int margin = DensityUtils.dp2px(titleView.getContext(), 4.0f);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            params.setMargins(margin, 0, margin, 0);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            // The null checks keep the callbacks harmless if the title view lookup in the
            // constructor returned nothing.
            if (null != titleView) {
                titleView.setSelected(true);
            }
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            if (null != titleView) {
                titleView.setSelected(false);
            }
        }

        public void setText(String text) {
            if (null != titleView) {
                titleView.setText(text);
            }
        }
    }

    /**
     * Each lifecycle override from here down wraps its super call in start and end tracing hooks
     * and adds no other behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.brisazo.elderwand.quote.quote.quotelist.hushen.QuoteFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.brisazo.elderwand.quote.quote.quotelist.hushen.QuoteFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.brisazo.elderwand.quote.quote.quotelist.hushen.QuoteFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.brisazo.elderwand.quote.quote.quotelist.hushen.QuoteFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
