/*
 * Shows one market's watchlist as a sortable list with an index quote bar and entry points to two
 * other screens, and falls back to a recommendation fragment when the list is empty. The presenter
 * built by createPresenter pushes data in through setStockData, refreshStocksOnUi, the title
 * sort-state setters and the red-dot updaters. In the other direction, this class passes sort
 * taps, pull-to-refresh and index changes back to the presenter. The chosen index lives in
 * currentStock, which the index bar, the quote-push filter and the index popup all read or write.
 * Views are bound in onCreateView and wired in onViewCreated before the presenter is given the
 * category and index, and quote pushes are handled only between onAfterShow and onBeforeHide.
 */
package com.brisazo.elderwand.quote.optional;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.QLazyFragment;
import com.brisazo.elderwand.quote.QuoteListenerManager;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.SortDirection;
import com.brisazo.elderwand.quote.alarm.StockAlarmActivity;
import com.brisazo.elderwand.quote.dashi.BigEventActivity;
import com.brisazo.elderwand.quote.detail.QotationDetailActivity;
import com.brisazo.elderwand.quote.optional.adapter.OpticalStockListAdapter;
import com.brisazo.elderwand.quote.optional.avgchart.IndexStocksPopup;
import com.brisazo.elderwand.quote.optional.avgchart.OptionalStockPopup;
import com.brisazo.elderwand.quote.optional.sort.OpticalTabClickListener;
import com.brisazo.elderwand.quote.optional.view.OpticalStockListHeadWrap;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.brisazo.elderwand.quote.support.tracking.LinkSpanUtils;
import com.brisazo.elderwand.quote.widget.HeaderAndFooterWrapper;
import com.brisazo.vision.ktx.DensityUtils;
import com.brisazo.visionapp.router.AppNavigationModule;
import com.brisazo.visionapp.router.UserModule;
import com.belromex.appframework.FragmentHelper;
import com.belromex.appframework.LazyFragment;
import com.belromex.logutil.LogUtil;
import com.belromex.mvpframework.view.BaseView;
import com.belromex.skin.SkinConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the presenter's view and as the header's tab-click target, and receives index quote
 * pushes through QuoteListenerManager.
 */
@NBSInstrumented
public class OptionalTabStocksFragment extends QLazyFragment<OptionalTabStocksPresenter>
        implements BaseView, OpticalTabClickListener,
        QuoteListenerManager.QuoteListener {
    @BindView(R.id.tv_index_name)
    TextView indexName;
    @BindView(R.id.tv_index_price)
    TextView indexPrice;
    @BindView(R.id.tv_index_trade_status)
    TextView indexTradeStatus;
    @BindView(R.id.tv_index_up_down_percent)
    TextView indexUpDownPercent;
    @BindView(R.id.fl_no_data_container)
    FrameLayout noStocksContainer;
    /**
     * Header row whose price and change-percent columns report taps back through
     * OpticalTabClickListener and show the sort arrows.
     */
    @BindView(R.id.oshw)
    OpticalStockListHeadWrap opticalStockListHeadWrap;
    @BindView(R.id.cl_data_container)
    ConstraintLayout dataContainer;
    /**
     * Nullable because setupViews stops wiring the list, refresh and click handlers when the
     * layout has no list view.
     */
    @BindView(R.id.rv_optional_stock_list)
    @Nullable
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Made visible while the list is scrolled away from its top; handleScroll decides when.
     */
    @BindView(R.id.in_top_shadow)
    ImageView topShadow;
    @BindView(R.id.iv_dashi)
    ImageView ivDaShi;
    @BindView(R.id.iv_dingpan)
    ImageView ivDingPan;

    @BindView(R.id.csl_top_container)
    ViewGroup viewGroup;
    @BindView(R.id.view_index_click_container)
    View indexClickContainer;
    @BindView(R.id.view_dingpan_click_container)
    View dingpanClickContainer;
    @BindView(R.id.view_big_event_click_container)
    View bigEventClickContainer;
    /**
     * Inner list adapter; the RecyclerView is given headerAndFooterWrapper, which wraps this
     * adapter and appends the footer.
     */
    private OpticalStockListAdapter adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private View footView;
    private TextView footAddStockTv;
    /**
     * Market filter code taken from saved state or the fragment arguments; both the presenter's
     * category and updateFootView need it set by onCreateView.
     */
    private String stockDataType;
    private LinearLayout footAddStockLayout;
    /**
     * Created on the first empty result and dropped when stocks arrive, so each empty spell after
     * data gets a fresh instance.
     */
    private RecommendOptionalFragment recommendFragment;
    /**
     * Index picker popup, built lazily on the first tap of the index bar and reused afterwards.
     */
    private IndexStocksPopup optionalPopup;

    /**
     * Set by the presenter through setStockData and read only by updateFootView.
     */
    private Boolean hasData = false;
    /**
     * Feeds quote pushes to wantsStockUpdate and onStockUpdate; this fragment is added as a
     * listener once in onViewCreated, and delivery is switched on and off with visibility.
     */
    private QuoteListenerManager lifecycleHelper = new QuoteListenerManager();

    /**
     * Default index for the bar is the first entry of the picker's list; it is replaced when
     * another entry is picked.
     */
    private Stock currentStock = IndexStocksPopup.getSTOCKS().get(0);

    // 小红点状态管理
    private Boolean bigEventRedDot = false;
    /**
     * The two flags mirror the icons' red dots so that a popup created or shown later can be
     * brought in line by refreshPopupRedDots.
     */
    private Boolean dingpanRedDot = false;

    /**
     * Footer row tap records the event and then navigates back through the app router instead of
     * opening a new screen.
     */
    @SensorsDataInstrumented
    private void onAddStockClick(View v) {
        trackAddStock();
        AppNavigationModule.Companion.getModule().navigateBack(getActivity());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the adapter and footer wrapper and attaches them; setupViews only calls this after
     * confirming recyclerView is non-null.
     */
    private void setupRecyclerView(FragmentActivity activity) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }

        adapter = new OpticalStockListAdapter(this);
        adapter.setItemListener(new OpticalStockListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions come from the inner adapter, so a null stock means no row there and
                // the click is ignored.
                Stock stock = adapter.getStock(position);
                if (stock == null) return;
                trackStockClick(stock);
                getActivity().startActivity(QotationDetailActivity.createIntent(getActivity(), stock, null));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                trackStockLongPress();
                Stock stock = adapter.getStock(position);
                // Long press does nothing when the position maps to no stock, the same as the
                // short click above.
                if (stock == null) return;
                // The popup is anchored at the window's top-end, 22dp in from the end, and 3/5 of
                // 40dp above the row's top. For a row at y=500px on a 3x screen, 40dp is 120px and
                // 120*3/5 is 72, so the popup's y is 428px.
                int startPadding = DensityUtils.dp2px(view.getContext(), 22.0F);
                int topPadding = DensityUtils.dp2px(view.getContext(), 40.0F);

                int[] popupAtLoc = new int[2];
                view.getLocationInWindow(popupAtLoc);
                OptionalStockPopup popup = new OptionalStockPopup(view.getContext());
                popup.setStock(stock);
                // The popup is told whether the list is in default order; what it shows or hides
                // for that is decided inside the popup.
                popup.setVisible(presenter.isDefaultSort());
                popup.showAtLocation(view, Gravity.TOP | Gravity.END, startPadding, popupAtLoc[1] - topPadding * 3 / 5);
            }
        });
        initFootView();

        recyclerView.setAdapter(headerAndFooterWrapper);
        // Each scroll event passes its vertical delta on, so the shadow and header divider follow
        // the list position.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handleScroll(dy);
            }
        });
    }

    /**
     * Only pull-down refresh is used; load-more is turned off.
     */
    private void setupRefreshLayout() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner closes on a fixed 1000 ms timer rather than when loadStocks
                // finishes, so results from a slower load can still arrive after the spinner is
                // gone.
                presenter.loadStocks();
                OptionalTabStocksFragment.this.refreshLayout.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                finishRefresh();
                            }
                        },
                        1000
                );
            }

            private void finishRefresh() {
                OptionalTabStocksFragment.this.refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The index bar, the alarm icon and the event icon each open their own target.
     */
    private void bindClickListeners() {
        indexClickContainer.setOnClickListener(this::onIndexClick);
        dingpanClickContainer.setOnClickListener(this::onDingpanClick);
        bigEventClickContainer.setOnClickListener(this::onBigEventClick);
    }

    @Override
    public OptionalTabStocksPresenter createPresenter() {
        return new OptionalTabStocksPresenter(this);
    }

    /**
     * The filter's code is stored under the same key that restoreDataType reads back.
     */
    public static OptionalTabStocksFragment newInstance(StockWatchlist.MarketFilter stockDataType) {
        OptionalTabStocksFragment optionalTabStocksFragment = new OptionalTabStocksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("optional_stock_data_type", stockDataType.code);
        optionalTabStocksFragment.setArguments(bundle);
        return optionalTabStocksFragment;
    }

    /**
     * Used from refreshStocksOnUi; unlike showStockList, it leaves the empty-state and data
     * containers untouched.
     */
    private void setStocks(List<Stock> stocks) {
        setStockList(stocks);
    }

    /**
     * The adapter also receives whether the default sort is active, read fresh from the presenter
     * on each update.
     */
    private void setStockList(List<Stock> stocks) {
        adapter.updateStocks(stocks, presenter.isDefaultSort());
    }

    /**
     * The footer is inflated without a parent because the wrapper places it itself. The observer
     * is registered here so that adapter changes reach the wrapper the RecyclerView actually
     * holds.
     */
    private void initFootView() {
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.op_item_foot_view, null);
        footAddStockTv = footView.findViewById(R.id.item_gg_foot_tv);
        footAddStockLayout = footView.findViewById(R.id.foot_add_stock_ll);
        footAddStockLayout.setOnClickListener(this::onAddStockClick);
        footAddStockTv.setText(LinkSpanUtils.createClickableFootText(getActivity(), this::onFootClick));
        // LinkMovementMethod is what lets the clickable span set in the footer text receive taps.
        footAddStockTv.setMovementMethod(LinkMovementMethod.getInstance());

        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        headerAndFooterWrapper.addFooterView(footView);
        adapter.registerAdapterDataObserver(adapterObserver);

    }

    private void onFootClick() {
        noopFootClick();
    }

    /**
     * On a price column tap, the change-percent column is reset to Normal first so only one column
     * shows a sort arrow. The presenter then advances the price sort from the given state.
     */
    @Override
    public void onFilterSelected(SortDirection state) {
        opticalStockListHeadWrap.setCurrentTitleBarRaiseAndDownState(SortDirection.Normal);
        presenter.cyclePriceMode(state);
        AnalyticsTracker.track("我的自选页", "点击最新价", new HashMap<>());
    }

    /**
     * Mirrors onFilterSelected for the change-percent column, clearing the price column's arrow
     * instead.
     */
    @Override
    public void onSortSelected(SortDirection state) {
        opticalStockListHeadWrap.setCurrentTitleBarPriceState(SortDirection.Normal);
        presenter.cycleRiseMode(state);
        AnalyticsTracker.track("我的自选页", "点击涨跌幅", new HashMap<>());
    }

    @SensorsDataInstrumented
    private void onIndexClick(View v) {
        showIndexPopup(v);
        trackDropdownClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDingpanClick(View v) {
        // The red dot is cleared before leaving, so the icon, and the popup if one exists, are
        // already plain on return.
        applyDingpanRedDot(false);
        requireActivity().startActivity(StockAlarmActivity.buildIntent(requireActivity(), true));
        trackDingpanClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBigEventClick(View v) {
        // Same order as the alarm icon: the dot is cleared first, then the event screen opens.
        applyBigEventRedDot(false);
        requireActivity().startActivity(BigEventActivity.createIntent(requireActivity()));
        trackBigEventClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Saved state wins. The arguments from newInstance are the fallback when nothing was saved or
     * the saved value is empty.
     */
    private void restoreDataType(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            stockDataType = savedInstanceState.getString("optional_stock_data_type");
        }
        if (Strings.isNullOrEmpty(stockDataType)) {
            stockDataType = getArguments().getString("optional_stock_data_type");
        }
    }

    /**
     * Stops before any wiring when detached. With no list view, only the header listener is set
     * and the index bar stays unfilled.
     */
    private void setupViews() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        opticalStockListHeadWrap.setTabClickListener(this);
        if (recyclerView == null) return;
        setupRecyclerView(activity);
        setupRefreshLayout();
        bindClickListeners();
        // 加载默认标的的指数信息
        Stock stockInfo = QuoteManager.getInstance().findStock(currentStock);
        updateIndexBar(stockInfo);
    }

    /**
     * The conditions reduce to this: show the shadow and hide the header divider whenever the list
     * can still scroll up, or when more content lies below and dy > 0. Otherwise the shadow is
     * hidden and the divider shown. For example, at the top of a long list dy=12 shows the shadow
     * and dy=-12 hides it. A dy of 0 is skipped so zero-delta scroll events leave the state alone.
     */
    private void handleScroll(int dy) {
        if (dy == 0) return;
        if (recyclerView == null) return;
        boolean isBottomHidden = recyclerView.canScrollVertically(1);
        boolean isTopHidden = recyclerView.canScrollVertically(-1);
        if ((isBottomHidden && isTopHidden) || (!isBottomHidden && isTopHidden) || (isBottomHidden && dy > 0)) {
            showTopShadow();
            collapseHeadWrap();
        } else if (!isBottomHidden || dy <= 0) {
            hideTopShadow();
            expandHeadWrap();
        }
    }

    /**
     * Null and empty lists both count as empty: the recommendation fragment fills the no-data
     * container and the list area is hidden.
     */
    private void showStockList(List<Stock> stocks) {
        if (stocks == null || stocks.size() == 0) {
            noStocksContainer.setVisibility(View.VISIBLE);
            showRecommendFragment();
            dataContainer.setVisibility(View.GONE);
        } else {
            noStocksContainer.setVisibility(View.GONE);
            // The recommendation fragment is removed before the data is shown;
            // commitAllowingStateLoss lets this run even after state has been saved.
            removeRecommendFragment();
            dataContainer.setVisibility(View.VISIBLE);
            setStockList(stocks);
        }
    }

    /**
     * Both page-key callbacks reload the watchlist, so it is fetched again whenever the base class
     * reports the key cleared or loaded.
     */
    @Override
    protected void onPageKeyCleared() {
        super.onPageKeyCleared();
        presenter.loadStocks();
    }

    @Override
    protected void onPageKeyLoaded() {
        super.onPageKeyLoaded();
        presenter.loadStocks();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.brisazo.elderwand.quote.optional.OptionalTabStocksFragment", container);
        View view = inflater.inflate(R.layout.fragment_optional_stocks, container, false);
        ButterKnife.bind(this, view);
        // This must run here, before onViewCreated hands stockDataType to the presenter.
        restoreDataType(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.optional.OptionalTabStocksFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters here: views are wired before the presenter can deliver data into them, and
        // the category is set before the index is subscribed.
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        lifecycleHelper.addListener(this);
        presenter.setCategory(stockDataType);
        presenter.subscribeSelected(currentStock);
    }

    private void showRecommendFragment() {
        // Reuses the existing instance when there is one; replaceFragmentAt puts it into the
        // no-data container.
        if (recommendFragment == null) {
            recommendFragment = new RecommendOptionalFragment();
        }
        FragmentHelper.replaceFragmentAt(getChildFragmentManager(), R.id.fl_no_data_container, recommendFragment);
    }

    private void removeRecommendFragment() {
        if (recommendFragment != null) {
            getChildFragmentManager().beginTransaction().remove(recommendFragment).commitAllowingStateLoss();
            recommendFragment = null;
        }
    }

    private void collapseHeadWrap() {
        opticalStockListHeadWrap.hideCutLine();
    }

    private void expandHeadWrap() {
        opticalStockListHeadWrap.showCutLine();
    }

    private void showTopShadow() {
        topShadow.setVisibility(View.VISIBLE);
    }

    private void hideTopShadow() {
        topShadow.setVisibility(View.INVISIBLE);
    }

    /**
     * The popup's height is the screen height minus the anchor's top on screen, less the
     * navigation bar's bottom inset when root insets are available. For example, 2340 - 300 - 120
     * = 1920px. The height is measured only when the popup is first built, so later taps reuse it.
     */
    private void showIndexPopup(View atView) {
        int[] location = new int[2];
        atView.getLocationOnScreen(location);
        int y = location[1];
        if (optionalPopup == null) {
            WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(atView);
            int height = DensityUtils.getScreenHeight(atView.getContext()) - y;
            if (windowInsets != null) {
                Insets navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // 扣除导航栏高度
                height -= navigationBarInsets.bottom;
            }
            optionalPopup = new IndexStocksPopup(height, false, atView.getContext());
            // Picking an index retargets everything keyed on currentStock: the bar, the push
            // filter in wantsStockUpdate and the presenter's subscription.
            optionalPopup.setOnStockClick(new Function1<Stock, Unit>() {

                @Override
                public Unit invoke(Stock stock) {
                    currentStock = stock;
                    updateIndexBar(QuoteManager.getInstance().findStock(stock));
                    presenter.subscribeSelected(stock);
                    return null;
                }
            });
        }

        // Shown flush with the left edge at the anchor's own screen y, so the popup starts at the
        // index bar and extends downward.
        optionalPopup.showAtLocation(atView, Gravity.TOP | Gravity.LEFT, 0, y);
        // 同步弹窗小红点状态
        refreshPopupRedDots();
    }

    /**
     * A full rebind of the wrapper lets rows and the footer redraw after a skin change; the null
     * check covers a skin change that comes before the list is set up.
     */
    @Override
    public void onSkinChanged(SkinConfig skinConfig) {
        super.onSkinChanged(skinConfig);
        if (headerAndFooterWrapper != null) {
            headerAndFooterWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Each tracker below sends one fixed event label under the same page name; only the stock
     * click adds the market and code.
     */
    private void trackAddStock() {
        HashMap<String, String> map = new HashMap<>();
        AnalyticsTracker.track("我的自选页", "添加股票", map);
    }


    private void trackBigEventClick() {
        HashMap<String, String> map = new HashMap<>();
        AnalyticsTracker.track("我的自选页", "点击大事", map);
    }

    private void trackDropdownClick() {
        HashMap<String, String> map = new HashMap<>();
        AnalyticsTracker.track("我的自选页", "点击下拉按钮", map);
    }

    private void trackStockClick(Stock stock) {
        HashMap<String, String> map = new HashMap<>();
        map.put("market", stock.getMarket());
        map.put("stockcode", stock.getCode());
        AnalyticsTracker.track("我的自选页", "点击股票", map);
    }

    private void trackDingpanClick() {
        HashMap<String, String> map = new HashMap<>();
        AnalyticsTracker.track("我的自选页", "点击盯盘", map);
    }

    private void trackStockLongPress() {
        HashMap<String, String> map = new HashMap<>();
        AnalyticsTracker.track("我的自选页", "长按自选股", map);
    }




    /**
     * Quote pushes are handled only while the fragment is visible: delivery stops before hiding
     * and resumes after showing.
     */
    @Override
    protected void onBeforeHide(@NonNull @NotNull LazyFragment.VisibilityReason reason) {
        super.onBeforeHide(reason);
        lifecycleHelper.unregister();
    }

    @Override
    protected void onAfterShow(@NonNull @NotNull LazyFragment.VisibilityReason reason) {
        super.onAfterShow(reason);
        lifecycleHelper.register();
    }

    /**
     * Filters pushes down to the index currently in the bar by comparing market codes
     * case-insensitively.
     */
    @Override
    public boolean wantsStockUpdate(@NotNull Stock stock) {
        return currentStock.getMarketCode().equalsIgnoreCase(stock.getMarketCode());
    }

    @Override
    public void onStockUpdate(@NotNull Stock stock) {
        // The bar is drawn from QuoteManager's stored copy of the stock rather than from the
        // pushed object itself.
        updateIndexBar(QuoteManager.getInstance().findStock(stock));
    }

    /**
     * Plate stock lists are declined here, so onPlateStocks is given no work.
     */
    @Override
    public boolean wantsPlateStocks(@NotNull Stock stock) {
        return false;
    }

    @Override
    public void onPlateStocks(@NotNull Stock stock, @NotNull List<? extends Stock> stocks) {

    }

    private void updateIndexBar(Stock stockInfo) {
        indexName.setText(stockInfo.name);

        // Price and change percent share one color taken from the last difference, so both change
        // color together.
        int color = StockFormatter.getLastDiffColor(indexPrice.getContext(), stockInfo);
        indexPrice.setText(StockFormatter.formatLastPriceDefault(stockInfo));
        indexPrice.setTextColor(color);

        indexUpDownPercent.setText(StockFormatter.formatChangePercentDefault(stockInfo));
        indexUpDownPercent.setTextColor(color);

        indexTradeStatus.setText(StockFormatter.formatStatus(stockInfo));
    }

    /**
     * The footer text appears only for the HK or ALL filter, for non-members, and when the
     * presenter reported data; every other case hides it. stockDataType must already be set,
     * because equals is called on it.
     */
    private void updateFootView() {
        LogUtil.debug("tvFootAddStock", "" + footAddStockLayout.getWidth());
        if (stockDataType.equals(StockWatchlist.MarketFilter.HK.code) || stockDataType.equals(StockWatchlist.MarketFilter.ALL.code)) {
            if (!UserModule.Companion.getModule().isMember() && hasData) {
                footAddStockTv.setVisibility(View.VISIBLE);
            } else {
                footAddStockTv.setVisibility(View.GONE);
            }
        } else {
            footAddStockTv.setVisibility(View.GONE);
        }
        LogUtil.debug("tvFootAddStock", "" + footAddStockLayout.getWidth());
    }

    /**
     * The RecyclerView holds the wrapper, not the adapter, so a full change on the adapter is
     * forwarded to it. Only onChanged is overridden, so range notifications are not passed on.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            headerAndFooterWrapper.notifyDataSetChanged();
        }
    };

    public void setStockData(List<Stock> stocks, Boolean hasData) {
        // hasData is stored before updateFootView reads it, and the footer is settled before
        // showStockList chooses between the list and the recommendation fragment.
        this.hasData = hasData;
        updateFootView();
        showStockList(stocks);

    }

    /**
     * These setters let the presenter set a column's arrow directly, without the cross-reset done
     * in the tap handlers.
     */
    public void setTitleRaiseState(SortDirection state) {
        opticalStockListHeadWrap.setCurrentTitleBarRaiseAndDownState(state);
    }

    public void setTitlePriceState(SortDirection state) {
        opticalStockListHeadWrap.setCurrentTitleBarPriceState(state);
    }

    /**
     * Re-evaluates footer visibility and rebinds every row without replacing the list.
     */
    public void refreshData() {
        updateFootView();
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    public void updateBigEventState(Boolean redDot) {
        applyBigEventRedDot(redDot);
    }

    public void updateDingpanState(Boolean redDot) {
        applyDingpanRedDot(redDot);
    }

    /**
     * Updates the flag, the icon, and the popup's dot when the popup exists; a popup built later
     * picks the flag up through refreshPopupRedDots.
     */
    private void applyBigEventRedDot(boolean show) {
        bigEventRedDot = show;
        if (show) {
            ivDaShi.setImageResource(R.drawable.icon_dashi_red_dot);
        } else {
            ivDaShi.setImageResource(R.drawable.icon_dashi_normal);
        }
        if (optionalPopup != null) {
            optionalPopup.showDashiDot(show);
        }
    }

    private void applyDingpanRedDot(boolean show) {
        dingpanRedDot = show;
        if (show) {
            ivDingPan.setImageResource(R.drawable.icon_dingpan_red_dot);
        } else {
            ivDingPan.setImageResource(R.drawable.icon_dingpan_normal);
        }
        if (optionalPopup != null) {
            optionalPopup.showDingpanDot(show);
        }
    }

    /**
     * Copies both stored flags into the popup so it matches the icons once it is shown.
     */
    private void refreshPopupRedDots() {
        if (optionalPopup != null) {
            optionalPopup.updateDots(dingpanRedDot, bigEventRedDot);
        }
    }

    /**
     * Safe to call from a background thread: the update is posted to the UI thread, and it is
     * dropped when the fragment has no activity.
     */
    public void refreshStocksOnUi(List<Stock> stocks) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> setStocks(stocks));
    }

    public void onRefreshEmpty() {

    }

    private void noopFootClick() {

    }

    /**
     * The lifecycle overrides below wrap the super call in the tracing library's begin and end
     * hooks; begin calls stay before super and end calls after it.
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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.brisazo.elderwand.quote.optional.OptionalTabStocksFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.optional.OptionalTabStocksFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.brisazo.elderwand.quote.optional.OptionalTabStocksFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.optional.OptionalTabStocksFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
