package com.brisazo.elderwand.quote.detail.individual;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.lorneza.data.Stock;
import com.lorneza.data.result.FdResult;
import com.lorneza.data.result.FundamentalResult;
import com.lorneza.httpprovider.HttpProvider;
import com.lorneza.socketprovider.event.StockEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.httpprovider.data.AddWarningStatusEvent;
import com.brisazo.elderwand.httpprovider.data.AppBanner;
import com.brisazo.elderwand.httpprovider.data.RelatePlate;
import com.brisazo.elderwand.httpprovider.data.StockGuessRanking;
import com.brisazo.elderwand.quote.QBaseActivity;
import com.brisazo.elderwand.quote.QuoteListenerManager;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.elderwand.quote.detail.BaseQuotationFragment;
import com.brisazo.elderwand.quote.detail.adapter.QuoteDetailAnalysisAdapter;
import com.brisazo.elderwand.quote.detail.viewholder.PankouAStockViewHolder;
import com.brisazo.elderwand.quote.detail.viewholder.RelatedPlateViewHolder;
import com.brisazo.elderwand.quote.detail.warning.StockWarningActivity;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.brisazo.elderwand.quote.support.event.EmptyHolder;
import com.brisazo.elderwand.quote.support.event.FlagHolder;
import com.brisazo.elderwand.quote.support.event.SwitchHolder;
import com.brisazo.elderwand.quote.support.tracking.DimenUtils;
import com.brisazo.elderwand.quote.support.tracking.QuoteConfig;
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker;
import com.brisazo.elderwand.quote.support.tracking.ToastUtils;
import com.brisazo.elderwand.quote.support.widget.GuessUpDownView;
import com.brisazo.elderwand.quote.view.QuoteTitleBar;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.ktx.DensityUtils;
import com.brisazo.visionapp.router.AppNavigationModule;
import com.brisazo.visionapp.router.FragmentModule;
import com.brisazo.visionapp.router.TradeModule;
import com.brisazo.visionapp.router.UserModule;
import com.belromex.appframework.LazyFragment;
import com.belromex.appframework.dialog.DialogCallback;
import com.belromex.appframework.dialog.SimpleDialog;
import com.belromex.domain.DomainManager;
import com.belromex.simulated.trading.data.GameInfo;
import com.belromex.simulated.trading.order.OrderSide;
import com.belromex.simulated.trading.order.PlaceOrderActivity;
import com.belromex.simulated.trading.urlconfig.ActivityPage;
import com.belromex.skin.SkinConfig;
import com.belromex.stock.chart.model.LineType;
import com.belromex.viewholder.ViewHolderView;

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker;

import io.reactivex.Flowable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 个股行情详情页
 */
@NBSInstrumented
public class IndividualFragment extends BaseQuotationFragment<IndividualPresenter> implements IndividualStockView, ViewPager.OnPageChangeListener, QuoteDetailAnalysisAdapter.AnalysisCallback {
    //行情切换view
    @Nullable
    @BindView(R.id.view_page)
    ViewPager viewPager;
    /**
     * Created in setupViewPager, so it is null before the view exists; selectPage and
     * onPageSelected check for that.
     */
    private QuoteDetailAnalysisAdapter analysisAdapter;

    /**
     * Bound as nullable; onDestroyView checks it before removing the scroll listener.
     */
    @Nullable
    @BindView(R.id.nested_scroll_view)
    FCNestedScrollView nestedScrollView;

    /**
     * Shown by the scroll listener once the tab container reaches the title bar, and hidden again
     * when it scrolls back down.
     */
    @BindView(R.id.in_top_shadow)
    ImageView topShadow;

    /**
     * Its window y position drives the shadow and indicator state; setupScrollView also resizes it
     * once to the scroll view's height.
     */
    @Nullable
    @BindView(R.id.ll_view_page_container)
    ConstraintLayout viewPageContainerView;

    /**
     * Lower-cased market code, assigned near the end of onViewCreated and sent as the query id
     * when the comment box is tapped.
     */
    private String marketCode;
    /**
     * Last banner passed to showBanner; null while none is shown, and both banner click handlers
     * check it before use.
     */
    private AppBanner banner;

    @BindView(R.id.ifv_warning)
    IconFontView warningIfvView;

    @Nullable
    @BindView(R.id.pager_indicator)
    MagicIndicator pagerIndicator;

    @BindView(R.id.tv_add_optional)
    TextView addOptionalView;

    @BindView(R.id.title_bar)
    QuoteTitleBar quoteTitleBar;

    @BindView(R.id.tv_warning_status)
    TextView warningStatusView;

    @BindView(R.id.layout_record_same)
    View recordSame;

    @BindView(R.id.csl_advertising_container)
    View advertisingContainerView;

    @BindView(R.id.ifv_advertising_close)
    View advertisingCloseView;

    @BindView(R.id.tv_advertising)
    TextView advertisingTextView;

    @BindView(R.id.ll_comment_container)
    View commentView;
    @BindView(R.id.view_flipper)
    ViewFlipper viewFlipper;

    @BindView(R.id.guess_up_down)
    GuessUpDownView guessUpDownView;

    @BindView(R.id.vh_pan_kou)
    ViewHolderView panKouView;
    /**
     * Built lazily on the first updateContent call and reused afterwards, so the panel view is
     * bound to a holder only once.
     */
    private PankouAStockViewHolder panKouHolder;

    @BindView(R.id.vh_relate_plate)
    ViewHolderView relatePlateView;

    /**
     * Hidden together with the quote panel whenever onConfigurationChanged sees a non-portrait
     * requested orientation.
     */
    @BindView(4019)
    ViewGroup bottomContainerView;

    @BindView(R.id.ll_trade_container)
    View tradeView;

    @BindView(R.id.bottom_shadow)
    ImageView bottomShadow;

    @BindView(R.id.ll_examine_stock_container)
    View examineStockView;

    @BindView(R.id.ll_warning_container)
    View warningView;

    @BindView(R.id.ll_simulated_trade)
    View simulatedTradeView;

    @BindView(R.id.tv_simulated_trade_tips)
    TextView simulatedTradeTipsView;
    /**
     * Null until showGameInfo runs; openSimulatedOrder then requests it again, and click tracking
     * reports both flags as "否".
     */
    private GameInfo gameInfo;
    /**
     * Created lazily the first time a non-empty plate list arrives.
     */
    private RelatedPlateViewHolder relatePlateHolder;

    /**
     * Puts the stock into the arguments under the base class key quotationKey, so it is restored
     * along with the fragment.
     */
    public static IndividualFragment newInstance(Stock stock) {
        IndividualFragment fragment = new IndividualFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(quotationKey, stock);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotation_share;
    }

    @Override
    public IndividualPresenter createPresenter() {
        return new IndividualPresenter(this);
    }

    /**
     * With no game info yet, this only requests it again and does nothing else, so the user has to
     * tap again after it loads. A joined user goes straight to a buy order; otherwise a dialog
     * offers to open the simulated trading sign-up page.
     */
    private void openSimulatedOrder() {
        if (gameInfo == null) {
            presenter.loadGameInfo();
            return;
        }
        if (gameInfo.isJoined()) {
            startActivity(PlaceOrderActivity.Companion.createIntent(requireActivity(), stock, OrderSide.BUY));
        } else {
            SimpleDialog simpleDialog = new SimpleDialog(requireActivity());
            simpleDialog.setTitle("提示");
            simpleDialog.setMessage("当前您尚未开通模拟交易，如需使用模拟交易能力请先开通此功能！");
            simpleDialog.setLeftText("下次吧");
            simpleDialog.setRightText("去开通");
            simpleDialog.setCallback(new DialogCallback() {
                @Override
                public void onRightClick() {
                    AppNavigationModule.Companion.getModule().openUrl(requireActivity(), DomainManager.getPageDomain(ActivityPage.OPEN_ACCOUNT));
                }
            });
            simpleDialog.show();
        }
    }


    /**
     * Looks up the platform "status_bar_height" dimension by name; an identifier of 0 means it was
     * not found and the method returns -1.
     */
    private int getStatusBarHeight() {
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = -1;
        if (resourceId > 0) {
            statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Holds the subscriber from loadFundamental so onDestroyView can dispose of the request; stays
     * null if no request was made.
     */
    private io.reactivex.disposables.Disposable fundamentalDisposable = null;

    @Override
    protected void updateContent() {
        // The holder is created and attached to the panel only on the first call; later calls,
        // such as the one from onSkinChanged, just rebind the current stock.
        Stock stock = this.stock;
        if (panKouHolder == null) {
            panKouHolder = PankouAStockViewHolder.CREATOR.create(panKouView, new Function1<PankouAStockViewHolder, Unit>() {
                @Override
                public Unit invoke(PankouAStockViewHolder viewHolder) {
                    viewHolder.setPageTitle("行情详情页");
                    return null;
                }
            });

            panKouView.bind(panKouHolder);
        }

        panKouHolder.bind(stock);
    }

    /**
     * Common analytics fields: user id, upper-cased market and stock code; a market "sh" is sent
     * as "SH".
     */
    private HashMap<String, String> buildTrackParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UserModule.Companion.getModule().getUserId());
        params.put("market", stock.getMarket().toUpperCase());
        params.put("stockcode", stock.getCode());
        return params;
    }

    /**
     * Fetches fundamentals on the network API and delivers the result on the main thread.
     */
    private void loadFundamental() {
        Flowable<FdResult<FundamentalResult>> observable = HttpProvider.getInstance().getQuoteV2Api()
                .getFundamental(stock.getMarket(), stock.getCode())
                .observeOn(AndroidSchedulers.mainThread());
        ResultSubscriber<FdResult<FundamentalResult>> fundamentalSubscriber = new ResultSubscriber<FdResult<FundamentalResult>>() {
            @Override
            public void onNext(FdResult<FundamentalResult> result) {
                // The result is applied only when the wrapper, its data and the inner data are all
                // non-null and the result reports success; anything else is dropped silently.
                if (result != null && result.data != null && result.data.data != null) {
                    if (result.isSuccess()) {
                        stock.setFundamental(result.data.data);
                        // Stores the fundamentals on the shared stock object, then posts a
                        // StockEvent with code 6 carrying that stock.
                        EventBus.getDefault().post(new StockEvent(stock, 6));
                    }
                }
            }
        };
        observable.subscribeWith(fundamentalSubscriber);
        // The cast requires ResultSubscriber to implement Disposable; otherwise it throws
        // ClassCastException here.
        fundamentalDisposable = (io.reactivex.disposables.Disposable) fundamentalSubscriber;
    }

    /**
     * Pairs with onBeforeHide, so the listener manager receives updates only while the fragment is
     * visible.
     */
    @Override
    protected void onAfterShow(@NonNull @NotNull LazyFragment.VisibilityReason reason) {
        super.onAfterShow(reason);
        presenter2.register();
    }

    @Override
    protected void onBeforeHide(@NonNull @NotNull LazyFragment.VisibilityReason reason) {
        super.onBeforeHide(reason);
        presenter2.unregister();
    }

    /**
     * Bottom-tab drawable, used while the tab container is still below the title bar.
     */
    private void setIndicatorBottomBg() {
        if (pagerIndicator == null) {
            return;
        }
        pagerIndicator.setBackground(getSkinDrawable(R.drawable.ggt_bg_index_stock_fragment_bottom_tab));
    }

    /**
     * Solid skin color, used while the indicator is pinned under the title bar.
     */
    private void setIndicatorWhiteBg() {
        if (pagerIndicator == null) {
            return;
        }
        pagerIndicator.setBackgroundColor(getSkinColor(R.color.ggt_bg_login_white));
    }

    /**
     * Returns early when already visible, so repeated scroll events do not reset visibility.
     */
    private void showTopShadow() {
        if (topShadow.getVisibility() == View.VISIBLE) {
            return;
        }
        topShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Uses INVISIBLE rather than GONE so the shadow keeps its space and the layout does not shift
     * while scrolling.
     */
    private void hideTopShadow() {
        if (topShadow.getVisibility() == View.INVISIBLE) {
            return;
        }
        topShadow.setVisibility(View.INVISIBLE);
    }

    /**
     * With a status bar of 72 px and a title bar of 132 px the limit is 72 + 132 + 2 = 206, so top
     * 206 counts as reached and 207 does not; a status height of -1 never counts as reached.
     */
    private boolean isTitleBarReached(int top) {
        int statusHeight = getStatusBarHeight();
        return statusHeight != -1 && top <= statusHeight + quoteTitleBar.getMeasuredHeight() + 2;
    }

    /**
     * On every scroll step, compares the container's window y with the title bar limit and
     * switches shadow and indicator background between two states.
     */
    private NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (viewPageContainerView == null) {
                return;
            }
            // getLocationInWindow fills x at index 0 and y at index 1; only y is used.
            int[] position = new int[2];
            viewPageContainerView.getLocationInWindow(position);
            int top = position[1];
            if (isTitleBarReached(top)) {
                showTopShadow();
                setIndicatorWhiteBg();
            } else {
                hideTopShadow();
                setIndicatorBottomBg();
            }
        }
    };

    /**
     * Shown only when the feature flag is on, the stock is an A-share stock or plate, and the
     * listener does not intercept; called from onResume so the state is rechecked each time the
     * screen returns.
     */
    private void updateRecordSameVisibility() {
        if (QuoteManager.enabled &&
                (stock.isAStock() || stock.isAPlate())
                && !QuoteManager.getInstance().getListener().shouldIntercept()) {
            recordSame.setVisibility(View.VISIBLE);
        } else {
            recordSame.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFollowed(Boolean warning) {
        updateWarningStatus(warning);
    }

    @Override
    public boolean dispatchTouch(MotionEvent ev) {
        return super.dispatchTouch(ev);
    }

    /**
     * Shared with the related plate holder as its update helper and registered or unregistered as
     * the fragment is shown or hidden.
     */
    private QuoteListenerManager presenter2 = new QuoteListenerManager();

    /**
     * Restores the chart line type and index name saved by onSaveInstanceState; a missing index
     * name falls back to "VOLUME", while the line type is taken as stored.
     */
    private void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            lineType = (LineType) savedInstanceState.getSerializable("key_current_line_type");
            indexName = savedInstanceState.getString("key_current_index_name");
            if (null == indexName) {
                indexName = "VOLUME";
            }
        }
    }

    private void bindExamineClick() {
        examineStockView.setOnClickListener(this::onExamineClick);
    }

    /**
     * Wires the record, comment-box and banner clicks; instrumentation enter/exit calls wrap each
     * handler body.
     */
    private void bindClickListeners() {
        recordSame.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The view hides itself only when the listener's callback reports success.
                QuoteManager.getInstance().getListener().onStockClick(getActivity(), stock, success -> {
                    if (success) {
                        v.setVisibility(View.GONE);
                    }
                    return Unit.INSTANCE;
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens search-style navigation with this stock's market code as query id and kind
                // "stock", then tracks the tap with the common fields.
                HashMap<String, Object> data = new HashMap<>();
                data.put("QUERY_ID", marketCode);
                data.put("KIND", "stock");
                AppNavigationModule.Companion.getModule().navigateWithExtras(requireActivity(), data);
                AnalyticsTracker.track("行情详情页", "点击输入框", buildTrackParams());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        advertisingCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The banner is hidden first; the close event is tracked only when a banner object
                // is held.
                advertisingContainerView.setVisibility(View.GONE);
                if (banner != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("bannerid", String.valueOf(banner.id));
                    params.put("bannerdescription", banner.text);
                    params.put("flowBelongsTo", banner.flowBelongsTo);
                    AnalyticsTracker.track("行情详情页", "关闭推荐广告", params);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        advertisingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                FragmentActivity activity = getActivity();
                // Needs both a live activity and a held banner; otherwise the tap does nothing but
                // the instrumentation calls.
                if (activity != null && banner != null) {
                    AppNavigationModule.Companion.getModule().openUrl(activity, banner.jumpUrl);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("bannerid", String.valueOf(banner.id));
                    params.put("bannerdescription", banner.text);
                    params.put("flowBelongsTo", banner.flowBelongsTo);
                    AnalyticsTracker.track("行情详情页", "点击推荐广告", params);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Removing from the watchlist happens at once without a login check and is tracked with
     * addresult "否"; adding goes through the login gate and finishes in onAddOptionalResult, which
     * reuses this params map.
     */
    @OnClick(R.id.tv_add_optional)
    public void onAddOptional(final View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("market", stock.getMarket().toUpperCase());
        params.put("stockcode", stock.getCode());
        // Membership is tested with the lower-cased market code, the same form
        // updateOptionalButton uses.
        boolean added = StockWatchlist.containsCode(stock.getMarketCode().toLowerCase());
        if (added) {
            StockWatchlist.removeStock(stock);
            ToastUtils.showToast(view.getContext().getResources().getString(R.string.text_removed));
            params.put("addresult", "否");
            AnalyticsTracker.track("行情详情页", "添加自选", params);
            updateOptionalButton();
        } else {
            QuoteManager.getInstance().navigateIfLoggedIn(getActivity(), (success, resultMap) -> onAddOptionalResult(view, params, success, resultMap));
        }
    }

    /**
     * Sets the selected state and label from watchlist membership, so it must be called after any
     * add or remove.
     */
    private void updateOptionalButton() {
        String code = stock.getMarketCode().toLowerCase();
        boolean added = StockWatchlist.containsCode(code);
        addOptionalView.setSelected(added);
        addOptionalView.setText(added ? "已自选" : "+自选");
    }

    /**
     * Waits for the first layout pass in which the scroll view has a non-zero height, sets the tab
     * container to that height (for example 1600 px) at full width, then removes itself so this
     * runs only once.
     */
    private void setupScrollView() {
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int nestNewHeight = nestedScrollView.getHeight();   //获取实时的NestNewHeight
                if (0 != nestNewHeight) {
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nestNewHeight);
                    viewPageContainerView.setLayoutParams(linearLayoutParams);
                    // Picks the listener removal method by API level; the older name is used only
                    // below Jelly Bean.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }

            }
        });
        nestedScrollView.addOnScrollChangeListener(scrollListener);
    }

    private void bindSimulatedTradeClick() {
        simulatedTradeView.setOnClickListener(this::onSimulatedTradeClick);
    }

    /**
     * Keeping every tab offscreen (limit equals page count) means no analysis tab is destroyed
     * when the user switches away.
     */
    private void setupViewPager() {
        analysisAdapter = new QuoteDetailAnalysisAdapter(getChildFragmentManager(), getContext().getApplicationContext(), this);
        analysisAdapter.setStock(stock);
        viewPager.setAdapter(analysisAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(analysisAdapter.getCount());
        // Adjust mode spreads the titles across the indicator width; ViewPagerHelper.bind below
        // keeps the indicator in step with pager scrolling.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            // Separate method so the click tracking annotation applies to the tab tap.
            @SensorsDataInstrumented
            private void selectTab(int index, View view) {
                viewPager.setCurrentItem(index);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public int getCount() {
                return analysisAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Bold 15 dp titles that change from the gray normal color to the darker selected
                // color as pages scroll.
                ColorTransitionPagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                commonPagerTitleView.setText(analysisAdapter.getPageTitle(index));
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                commonPagerTitleView.setNormalColor(Color.parseColor("#666666"));
                commonPagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                commonPagerTitleView.setOnClickListener(view -> selectTab(index, view));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Fixed-width mode draws a 24 dp wide, 3 dp high rounded yellow line, offset 3 dp
                // from the bottom, that speeds up at start and slows at the end of a move.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(DimenUtils.dpToPx(3.0f));
                linePagerIndicator.setLineWidth(DimenUtils.dpToPx(24.0f));
                linePagerIndicator.setRoundRadius(DimenUtils.dpToPx(3.0f));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setYOffset(DimenUtils.dpToPx(3.0f));
                linePagerIndicator.setColors(Color.parseColor("#ffd500"));
                return linePagerIndicator;
            }
        });
        pagerIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(pagerIndicator, viewPager);
    }

    /**
     * The broker button is hidden when no broker id is set (TextUtils.isEmpty is true for null or
     * ""), but its click listener is attached either way.
     */
    private void setupTradeView() {
        if (TextUtils.isEmpty(TradeModule.Companion.getModule().getBrokerId())) {
            tradeView.setVisibility(View.GONE);
        } else {
            tradeView.setVisibility(View.VISIBLE);
        }
        tradeView.setOnClickListener(this::onTradeClick);
    }

    /**
     * Visibility of the alert button comes from the stored config and is read only here, when the
     * view is created.
     */
    private void setupWarningView() {
        if (QuoteConfig.isStockWarningShown(QuoteManager.getAppContext())) {
            warningView.setVisibility(View.VISIBLE);
        } else {
            warningView.setVisibility(View.GONE);
        }
        warningView.setOnClickListener(this::onWarningClick);
    }

    /**
     * Opens the diagnosis page for this stock and reports the upper-cased market code with the
     * display code.
     */
    @SensorsDataInstrumented
    private void onExamineClick(View view) {
        AppNavigationModule.Companion.getModule().navigateWithData(getActivity(), stock);
        QuoteEventTracker.INSTANCE.reportDiagnoseClick(stock.getMarketCode().toUpperCase(), stock.getDisplayCode());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A banned user is sent elsewhere instead of to the order flow; the event is tracked in both
     * cases.
     */
    @SensorsDataInstrumented
    private void onSimulatedTradeClick(View view) {
        if (UserModule.Companion.getModule().isBanned()) {
            AppNavigationModule.Companion.getModule().navigateTo(requireActivity(), null);
        } else {
            openSimulatedOrder();
        }

        // Tracking reads gameInfo as it stands at the tap, before any reload that
        // openSimulatedOrder may start.
        HashMap<String, String> params = new HashMap<>();
        params.put("iscompetition", gameInfo != null && gameInfo.isActivity() ? "是" : "否");
        params.put("isprovisioning", gameInfo != null && gameInfo.isJoined() ? "是" : "否");
        AnalyticsTracker.track("行情详情页", "点击交易按钮", params);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens the broker's page; tracking requires the host activity to be a QBaseActivity for its
     * title, otherwise the cast throws.
     */
    @SensorsDataInstrumented
    private void onTradeClick(View view) {
        AppNavigationModule.Companion.getModule().openPage(getActivity(), TradeModule.Companion.getModule().getBrokerId());
        HashMap<String, String> params = new HashMap<>();
        params.put("market", stock.market);
        params.put("stockcode", stock.getCode());
        AnalyticsTracker.track(((QBaseActivity) getActivity()).getSensorsTitle(), "交易", params);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens the alert editor only after a successful login check and only when the stock has a
     * name and a market code.
     */
    private void onWarningResult(boolean success, Map resultMap) {
        if(success){
            if (stock != null && stock.name != null && stock.getMarketCode() != null) {
                startActivity(StockWarningActivity.newIntent(getActivity(), stock));
                HashMap<String, String> params = new HashMap<>();
                params.put("stockname", stock.name);
                params.put("stockcode", stock.getMarketCode());
                AnalyticsTracker.track("行情详情页", "点击预警", params);
            }
        }
    }

    @SensorsDataInstrumented
    private void onWarningClick(View view) {
        // The alert page opens only through the login gate; the result comes back in
        // onWarningResult.
        QuoteManager.getInstance().navigateIfLoggedIn(getActivity(), (success, resultMap) -> onWarningResult(success, resultMap));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A failed login does nothing; a full watchlist shows the add_stock_failed toast and adds
     * nothing; otherwise the stock is added, the add is tracked with "是" and the button is
     * refreshed.
     */
    private void onAddOptionalResult(final View view, HashMap<String, String> params, boolean success, Map resultMap) {
        if(success){
            if(!StockWatchlist.isUnderLimit()){
                ToastUtils.showToast(QuoteManager.getAppContext().getResources().getString(R.string.add_stock_failed));
                return;
            }
            StockWatchlist.addNewStock(stock);
            ToastUtils.showToast(view.getContext().getResources().getString(R.string.text_added));
            params.put("addresult", "是");
            AnalyticsTracker.track("行情详情页", "添加自选", params);
            updateOptionalButton();
        }
    }

    /**
     * Both states use the same color and differ only in the icon glyph and the label text.
     */
    private void updateWarningStatus(Boolean warning) {
        if (warning) {
            warningIfvView.setTextColor(Color.parseColor("#666666"));
            warningIfvView.setText("\ue6a2");
            warningStatusView.setText("已预警");
        } else {
            warningIfvView.setTextColor(Color.parseColor("#666666"));
            warningIfvView.setText("\ue699");
            warningStatusView.setText("预警");
        }
    }

    @Override
    public void showRelatePlates(List<RelatePlate> plates) {
        updateRelatePlates(plates);
    }

    /**
     * A null or empty list hides the section; otherwise the holder is created once, given
     * presenter2 as its update helper, rebound with the new list and shown.
     */
    private void updateRelatePlates(List<RelatePlate> plates) {
        if (plates == null || plates.isEmpty()) {
            relatePlateView.setVisibility(View.GONE);
            return;
        }

        if (relatePlateHolder == null) {
            relatePlateHolder = RelatedPlateViewHolder.CREATOR.create(relatePlateView, new Function1<RelatedPlateViewHolder, Unit>() {
                @Override
                public Unit invoke(RelatedPlateViewHolder viewHolder) {
                    viewHolder.setStockUpdateHelper(presenter2);
                    return null;
                }
            });

            relatePlateView.bind(relatePlateHolder);
        }

        relatePlateHolder.bind(plates);
        relatePlateView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the activity's requested orientation, not newConfig; portrait keeps a 50 dp bottom
     * margin for the action bar and shows the bar and quote panel, and anything else removes the
     * margin and hides both.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ((ViewGroup.MarginLayoutParams) nestedScrollView.getLayoutParams()).setMargins(0, 0, 0, DensityUtils.dp2px(requireActivity(), 50));
            bottomContainerView.setVisibility(View.VISIBLE);
            panKouView.setVisibility(View.VISIBLE);
        } else {
            ((ViewGroup.MarginLayoutParams) nestedScrollView.getLayoutParams()).setMargins(0, 0, 0, 0);
            bottomContainerView.setVisibility(View.GONE);
            panKouView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinding the quote panel after the base class applies the skin redraws it with the new
     * skin.
     */
    @Override
    public void onSkinChanged(SkinConfig config) {
        super.onSkinChanged(config);
        updateContent();
    }

    /**
     * A null banner hides the container; the field is updated in both cases so the click handlers
     * see the current banner.
     */
    @Override
    public void showBanner(AppBanner bannerItem) {

        this.banner = bannerItem;
        if (bannerItem != null) {
            advertisingContainerView.setVisibility(View.VISIBLE);
            advertisingTextView.setText(bannerItem.text);
        } else {
            advertisingContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Instrumentation begin and end calls wrap the super call so its duration is measured.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.brisazo.elderwand.quote.detail.individual.IndividualFragment", container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.brisazo.elderwand.quote.detail.individual.IndividualFragment");
        return view;
    }

    /**
     * The presenter gets the stock before super runs; EventBus registration here must stay paired
     * with the unregistration in onDestroyView, since registering the same subscriber twice
     * throws.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        presenter.onStockChanged(stock);
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        setupViewPager();
        setupScrollView();
        updateOptionalButton();
        updateContent();
        // Restoring runs after the pager and panel are built, so it only updates the stored line
        // settings.
        restoreState(savedInstanceState);
        bindClickListeners();
        setupTradeView();
        setupWarningView();
        bindExamineClick();
        bindSimulatedTradeClick();
        marketCode = stock.getMarketCode().toLowerCase();
        // All five presenter loads and the fundamentals fetch start together; each answer arrives
        // through its own callback in any order.
        presenter.loadBanners(stock);
        presenter.loadWarning(stock);
        presenter.loadGuessRanking();
        presenter.loadRelatePlates(stock);
        presenter.loadGameInfo();
        loadFundamental();
    }

    /**
     * Keys match those read in restoreState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("key_current_line_type", lineType);
        outState.putString("key_current_index_name", indexName);
    }

    /**
     * The event can only reveal the record view; it never hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockEvent(SwitchHolder e) {
        if (e == null) {
            return;
        }
        if (e.enabled && QuoteManager.enabled) {
            recordSame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Events for other stocks are ignored by exact, case-sensitive comparison of market codes; a
     * true status also refreshes the watchlist button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockEvent(AddWarningStatusEvent e) {
        if (e == null) {
            return;
        }
        if (!stock.getMarketCode().equals(e.marketCode)) {
            return;
        }
        updateWarningStatus(e.status);
        if (e.status) updateOptionalButton();
    }

    @Subscribe
    public void onLoginStausChanged(FlagHolder model) {
    }

    @Subscribe
    public void onKickEvent(EmptyHolder empty) {
    }

    /**
     * Indices at or past the tab count are ignored, and before setupViewPager runs the call does
     * nothing.
     */
    public void selectPage(int index) {
        if (analysisAdapter != null && index < analysisAdapter.getCount()) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Current chart line type and index name, updated by onLineChanged and saved across
     * recreation.
     */
    private LineType lineType = LineType.avg;
    private String indexName = "VOLUME";

    @Override
    public void onDrag() {

    }

    @Override
    public void onDragEnd() {

    }

    @Override
    public void onHighlight() {

    }

    @Override
    public void onHighlightCleared() {

    }

    /**
     * Records the latest chart choice for saving; only a switch to the five-day line is tracked.
     */
    @Override
    public void onLineChanged(LineType lineType, String indexName) {
        this.lineType = lineType;
        this.indexName = indexName;
        if (lineType == LineType.avg5d){
            AnalyticsTracker.track("行情详情页", "点击五日", new HashMap<>());
        }
    }

    /**
     * The exit hook is called on both the early-return and normal paths, so every enter call is
     * matched.
     */
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        if (analysisAdapter == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        QuoteEventTracker.INSTANCE.reportStockTabSwitch(position, analysisAdapter.getTabTitle(position).toString(), stock);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Falls back to an empty Fragment, so the adapter always receives a non-null page.
     */
    @Override
    public Fragment createVideoFragment() {
        Fragment fragment = FragmentModule.Companion.getModule()
                .createFragmentFromData(stock);
        return fragment == null ? new Fragment() : fragment;
    }

    @Override
    public int getSelectedTab() {
        return getActivity().getRequestedOrientation();
    }

    /**
     * Game info is requested again once the page key is available.
     */
    @Override
    protected void onPageKeyLoaded() {
        super.onPageKeyLoaded();
        presenter.loadGameInfo();
    }

    /**
     * Visibility follows isSimulatedTrade; the tips label is shown only for an active contest
     * whose config has non-empty button text, and the background is the same in every case.
     */
    @Override
    public void showGameInfo(GameInfo info) {
        gameInfo = info;
        if (gameInfo.isSimulatedTrade()) {
            simulatedTradeView.setVisibility(View.VISIBLE);
        } else {
            simulatedTradeView.setVisibility(View.GONE);
        }
        if (info != null && info.isActivity()) {
            simulatedTradeView.setBackgroundResource(R.drawable.bg_bt_quotation_trade);
            if (info.getConfig() == null || TextUtils.isEmpty(info.getConfig().getButtonText())) {
                simulatedTradeTipsView.setVisibility(View.GONE);
            } else {
                simulatedTradeTipsView.setText(info.getConfig().getButtonText());
                simulatedTradeTipsView.setVisibility(View.VISIBLE);
            }
        } else {
            simulatedTradeView.setBackgroundResource(R.drawable.bg_bt_quotation_trade);
            simulatedTradeTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * A null ranking hides the widget; otherwise it is shown and bound with this stock.
     */
    @Override
    public void showGuessRanking(StockGuessRanking data) {
        if (data == null) {
            guessUpDownView.setVisibility(View.GONE);
        } else {
            guessUpDownView.setVisibility(View.VISIBLE);
            guessUpDownView.bindRanking(data, stock);
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.brisazo.elderwand.quote.detail.individual.IndividualFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.brisazo.elderwand.quote.detail.individual.IndividualFragment");
    }

    /**
     * The record view is rechecked after super returns, since its conditions may change while the
     * screen is away.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.brisazo.elderwand.quote.detail.individual.IndividualFragment");
        super.onResume();
        updateRecordSameVisibility();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.brisazo.elderwand.quote.detail.individual.IndividualFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Undoes onViewCreated: unregisters from EventBus, removes the scroll listener and disposes
     * the fundamentals request, so a late response is never applied or posted.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (nestedScrollView != null) {
            nestedScrollView.removeOnScrollChangeListener(scrollListener);
        }
        if (null != fundamentalDisposable) {
            fundamentalDisposable.dispose();
        }
    }
}
