/*
 * Shows one stock's detail screen, with a chart child fragment above a content area that
 * subclasses fill, and a title bar for back, settings and share. In onCreateView the stock is read
 * from saved state or the arguments and resolved through QuoteManager; the chart is then built
 * from it and the title bar filled. While the fragment is resumed, a live quote subscription stays
 * open. A StockEvent with the same market code replaces the stock and, on the UI thread, schedules
 * a debounced refresh that redraws the title bar and calls updateContent. Orientation changes
 * resize the chart between a fixed portrait height and nearly the full screen.
 */
package com.brisazo.elderwand.quote.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.data.Stock;
import com.lorneza.socketprovider.StockRequests;
import com.lorneza.socketprovider.SubscriptionGroup;
import com.lorneza.socketprovider.event.StockEvent;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.brisazo.elderwand.quote.QBaseFragment;
import com.brisazo.elderwand.quote.QFragmentPresenter;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.setting.ChartSettingActivity;
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker;
import com.brisazo.elderwand.quote.view.QuoteTitleBar;
import com.brisazo.elderwand.quote.view.TitleBarListenerHelper;
import com.brisazo.elderwand.domainconfig.DomainKey;
import com.brisazo.vision.ktx.DensityUtils;
import com.brisazo.visionapp.router.AppNavigationModule;
import com.belromex.domain.DomainManager;
import com.belromex.logutil.LogUtil;
import com.belromex.skin.SkinConfig;
import com.belromex.stock.chart.ChartFragment;
import com.belromex.stock.chart.listener.ChartEventListener;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.model.CategoryInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply updateContent and the layout's extra views; the presenter type T is passed on
 * to QBaseFragment.
 */
@NBSInstrumented
public abstract class BaseQuotationFragment<T extends QFragmentPresenter<?>>
        extends QBaseFragment<T>
        implements ChartEventListener, QuoteTitleBar.QuoteTitleBarListener {
    /**
     * Bundle key for the Stock parcelable, used both in the fragment arguments and in saved
     * instance state.
     */
    public static String quotationKey = "key_quotation";
    public static String quotationTypeKey = "key_quotation_type";
    /**
     * Holds the chart child fragment; onConfigurationChanged rewrites its height and top margin.
     */
    @BindView(R.id.fragment_container)
    protected FrameLayout chartView;
    /**
     * Shown in portrait and set to GONE in landscape, so the chart can take the screen.
     */
    @BindView(R.id.ll_other_container)
    protected ViewGroup otherContainer;
    @BindView(R.id.title_bar)
    protected QuoteTitleBar titleBar;
    @BindView(R.id.fl_bottom_container)
    ViewGroup bottomContainerView;
    private ChartFragment chartFragment;
    public Stock stock;
    private Unbinder unbinder;
    /**
     * Subscription for the current stock, opened on each resume and cancelled on pause; null
     * before the first resume with a stock.
     */
    private SubscriptionGroup quoteSubscription;
    /**
     * True from when a refresh is posted until the runnable runs or the view is destroyed; while
     * it is set, further requests are merged into the pending one.
     */
    private boolean refreshPending;
    /**
     * Portrait top margin of chartView, saved on the first landscape pass and restored in
     * portrait; 0 means nothing is saved, so a real margin of 0 is simply read again next time.
     */
    private int savedTopMargin = 0;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment.
     */
    protected Handler refreshHandler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before the work so that a refresh requested during updateContent can be
            // posted again.
            refreshPending = false;
            // The view can be gone between posting and running, and the bound title bar would then
            // no longer be usable.
            if (getView() == null) {
                return;
            }
            updateTitleBar();
            updateContent();
        }
    };

    private void cancelQuoteSubscription() {
        if (quoteSubscription != null) {
            quoteSubscription.cancelAll();
        }
    }

    private void updateTitleBar() {
        titleBar.setData(stock);
    }

    private void onStockChanged() {
        requestRefresh();
    }

    /**
     * Takes the stock from saved state first, then from the arguments, then swaps it for
     * QuoteManager's matching instance. After a rotation the saved parcel wins over the arguments.
     * When saved state has no stock, the arguments must be set because getArguments() is
     * dereferenced.
     */
    private void restoreStock(Bundle savedState) {
        if (savedState != null) {
            stock = savedState.getParcelable(quotationKey);
        }

        if (stock == null) {
            // fallback to args
            stock = getArguments().getParcelable(quotationKey);
        }

        if (stock != null) {
            stock = QuoteManager.getInstance().findStock(stock);
        }
    }

    /**
     * Reuses a chart fragment already in the child manager under the class-name tag, as after
     * recreation, instead of adding a second one. Otherwise it builds one from the stock's market
     * and code, so stock must be non-null on that path.
     */
    private void setupChartFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ChartFragment.class.getName());
        if (fragment == null) {
            CategoryInfo categoryInfo = new CategoryInfo();
            categoryInfo.type = 0;
            categoryInfo.setMarketCode(stock.getMarket(), stock.getCode());
            categoryInfo.setIsHkUsHsgt(false);
            // The five-average index flag is on only for A-shares that are not A-share indices.
            categoryInfo.setShow5AvgIndex(stock.isAStock() && !stock.isAIndex());
            chartFragment = ChartFragment.newInstance(categoryInfo);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, chartFragment, ChartFragment.class.getName())
                    .commit();
            // Runs the commit at once so the chart fragment is in place before onCreateView
            // returns.
            getChildFragmentManager().executePendingTransactions();
        } else {
            chartFragment = (ChartFragment) fragment;
        }
        // Set on both paths, since a reused chart fragment would otherwise not report to this
        // instance.
        chartFragment.setChartFragmentListener(BaseQuotationFragment.this);
    }

    @Override
    public void onSkinChanged(SkinConfig config) {
        super.onSkinChanged(config);

        // The skin can change before the chart exists; the theme is then not applied here.
        if (chartFragment == null) {
            return;
        }

        // Only a skin named dark, in any case, selects DARK; any other name and a null config both
        // select WHITE. setMode is a static call, and refreshAll redraws this chart with the new
        // mode.
        if (config != null && config.skinName.equalsIgnoreCase("dark")) {
            ChartTheme.setMode(ChartTheme.ThemeMode.DARK);
            chartFragment.refreshAll();
        } else {
            ChartTheme.setMode(ChartTheme.ThemeMode.WHITE);
            chartFragment.refreshAll();
        }
    }

    private void subscribeQuote() {
        if (stock == null) {
            return;
        }

        // The old subscription is dropped first, so repeated resumes never leave two subscriptions
        // open.
        cancelQuoteSubscription();
        quoteSubscription = StockRequests.subscribeStock(stock);
    }

    protected void requestRefresh() {
        if (stock == null) {
            return;
        }
        scheduleRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_quotation;
    }

    /**
     * In any orientation other than portrait, back switches the screen to portrait and consumes
     * the event; only in portrait does normal back handling run.
     */
    @Override
    public boolean interceptBackPressed() {
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.interceptBackPressed();
    }

    @Override
    public void onSearchClicked() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AppNavigationModule.Companion.getModule().navigateBack(activity);
    }

    /**
     * Acts as an orientation toggle: direction 1 requests landscape and logs a full-screen
     * analytics event, and any other value requests portrait. Always returns true.
     */
    @Override
    public boolean canScroll(int direction) {
        int orientation;
        if (direction == 1) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            orientation =ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        getActivity().setRequestedOrientation(orientation);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            AnalyticsTracker.track("行情详情页", "点击全屏", new HashMap<>());
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the activity's requested orientation rather than newConfig, so the layout follows
        // what canScroll or back asked for.
        int orientation = getActivity().getRequestedOrientation();
        LogUtil.debug("BaseQuotationFragment", "----onConfigurationChanged: " + orientation);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            otherContainer.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) chartView.getLayoutParams();
            marginLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.quote_chart_height);
            marginLayoutParams.setMargins(0, savedTopMargin, 0, 0);
            // Reset so the next landscape pass saves the margin again.
            savedTopMargin = 0;
        } else {
            otherContainer.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) chartView.getLayoutParams();
            // The top offset is 1dp in pixels. Example: screen 2000px, 1dp = 3px, landscape title
            // 120px gives top margin 3 and chart height 2000 − 3 − 120 = 1877.
            int statusHeight = DensityUtils.dp2px(QuoteManager.getAppContext(), 1.0f);
            int chartHeight = DensityUtils.getScreenHeight(getContext()) - statusHeight;
            // Saved only once, so a second landscape change does not overwrite the portrait margin
            // with the landscape one.
            if(savedTopMargin == 0) {
                savedTopMargin = marginLayoutParams.topMargin;
            }
            marginLayoutParams.setMargins(0, statusHeight, 0, 0);
            int titleHeight = getResources().getDimensionPixelOffset(R.dimen.quote_land_title_bar_height);
            marginLayoutParams.height = chartHeight - titleHeight;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass()
                .getName(), "com.brisazo.elderwand.quote.detail.BaseQuotationFragment", container);
        View contentView = layoutInflater.inflate(getLayoutId(), container, false);
        // Views must be bound before the steps below touch titleBar or the chart container.
        unbinder = ButterKnife.bind(this, contentView);
        // Must come before setupChartFragment and updateTitleBar, which both read stock.
        restoreStock(savedInstanceState);
        setupChartFragment();
        titleBar.setQuoteTitleBarListener(this);
        updateTitleBar();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass()
                .getName(), "com.brisazo.elderwand.quote.detail.BaseQuotationFragment");
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the queued refresh and clearing the flag lets a later view schedule again;
        // unbind then nulls the bound views.
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshPending = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass()
                .getName(), this.isVisible());
        super.onPause();
        // Live updates stop while paused; onResume opens a new subscription.
        cancelQuoteSubscription();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass()
                .getName(), "com.brisazo.elderwand.quote.detail.BaseQuotationFragment");
        super.onResume();
        subscribeQuote();
        // stock is dereferenced here, so a stock must be set by the time the fragment resumes.
        QuoteEventTracker.INSTANCE.reportStockView(stock.getMarket(),stock.getCode());
        NBSFragmentSession.fragmentSessionResumeEnd(getClass()
                .getName(), "com.brisazo.elderwand.quote.detail.BaseQuotationFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restoreStock prefers this saved value after recreation.
        outState.putParcelable(quotationKey, stock);
    }

    /**
     * EventBus delivers this on a background thread. The event matches when its market code equals
     * the current one, ignoring case; the stock is replaced there and only the refresh is moved to
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onStockEvent(StockEvent event) {
        if (stock == null || event.stock == null || !event.stock.getMarketCode()
                .equalsIgnoreCase(stock.getMarketCode())) {
            return;
        }
        stock = QuoteManager.getInstance().findStock(event.stock);
        // getActivity() can be null once detached; the refresh is then skipped.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> onStockChanged());
    }

    @Override
    public void onReset() {
        // Opens the chart settings screen and logs the settings-icon click.
        Intent intent = new Intent(getActivity(), ChartSettingActivity.class);
        startActivity(intent);
        AnalyticsTracker.track("行情详情页", "点击设置图标", new HashMap<>());
    }

    @Override
    public void onBackClicked() {
        // Sends the title-bar back button through the same orientation check as the system back
        // key.
        interceptBackPressed();
    }

    /**
     * Captures the decor view through its drawing cache and crops the bottom strip. It then sends
     * the bitmap, bill flags and the share-page URL to the app's navigation module.
     */
    @Override
    public void onShareClicked() {
        if (getActivity() == null) {
            return;
        }
        View view = requireActivity().getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        Bitmap shotBmp = view.getDrawingCache();
        WindowInsetsCompat insetsCompat = ViewCompat.getRootWindowInsets(getView());
        // height cut off the bottom of the screenshot: 50dp plus the visible navigation bar
        int baseDp = DensityUtils.dp2px(requireActivity(), 50f);
        int navigationHeight = insetsCompat != null && insetsCompat.isVisible(WindowInsetsCompat.Type.navigationBars()) ?
                baseDp + insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom : baseDp;
        HashMap<String, Object> params = new HashMap<>();
        params.put("_isBill", true);
        params.put("_billType", "stockDetail");
        // Example: a 2000px capture, with 50dp = 150px and a visible 130px navigation bar, gives
        // navigationHeight 280 and a 1720px bitmap.
        params.put("_bitmap", Bitmap.createBitmap(shotBmp, 0, 0, shotBmp.getWidth(), shotBmp.getHeight() - navigationHeight));
        params.put("url", DomainManager.getPageDomain(DomainKey.SHARE_STOCK_DETAIL));
        // The drawing cache is released once the cropped bitmap has been taken.
        view.destroyDrawingCache();

        AppNavigationModule.Companion.getModule().navigateWithQuery(requireActivity(), params);
        AnalyticsTracker.track("行情详情页", "点击分享", new HashMap<>());
    }

    public void scheduleRefresh() {
        // at most one pending refresh, run after a short delay
        if (refreshPending || getView() == null || isDetached()) {
            return;
        }
        refreshPending = true;
        // With the 250 ms delay, requests at 0, 100 and 200 ms produce one refresh at about 250
        // ms, and a request at 300 ms schedules another.
        refreshHandler.postDelayed(refreshRunnable, 250);
    }

    /**
     * Subclass hook, run on the handler's thread after the title bar has been refreshed, and only
     * while the view exists.
     */
    protected abstract void updateContent();

    @Override
    public void onShortClicked() {
        // Hands this fragment to TitleBarListenerHelper's search handler.
        TitleBarListenerHelper.onSearchListenerSet(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks bracket each lifecycle call's super call, with the class name as the key.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.brisazo.elderwand.quote.detail.BaseQuotationFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.brisazo.elderwand.quote.detail.BaseQuotationFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRzClicked() {
        // Hands this fragment to TitleBarListenerHelper's share handler.
        TitleBarListenerHelper.onShareListenerSet(this);
    }
}
