/*
 * Shows the detail page for a market index: a quote panel of prices and rise/fall/flat counts, a
 * tabbed bottom pager with an indicator strip, a flipper of comment items, an optional promotion
 * banner, and alert and watchlist controls. onViewCreated wires the views and asks the
 * IndexPresenter to load banner, alert and guess-ranking data for the stock held by the base
 * fragment; results come back through the QuoteIndexView callbacks. updateContent repaints the
 * quote fields from that stock, and a skin change calls it again. Scrolling toggles the top shadow
 * and tab background unless scrollShadowEnabled has been cleared by the pager's page listener.
 * EventBus delivers switch and alert-status events on the main thread between registration in
 * onViewCreated and unregistration in onDestroyView.
 */
package com.brisazo.elderwand.quote.detail;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.httpprovider.data.AddWarningStatusEvent;
import com.brisazo.elderwand.httpprovider.data.AppBanner;
import com.brisazo.data.user.NewComment;
import com.brisazo.elderwand.httpprovider.data.StockGuessRanking;
import com.brisazo.elderwand.navigation.NavPage;
import com.brisazo.elderwand.navigation.Router;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.index.IndexPresenter;
import com.brisazo.elderwand.quote.detail.index.QuoteIndexView;
import com.brisazo.elderwand.quote.detail.warning.StockWarningActivity;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.brisazo.elderwand.quote.support.event.SwitchHolder;
import com.brisazo.elderwand.quote.support.tracking.DimenUtils;
import com.brisazo.elderwand.quote.support.tracking.QuoteConfig;
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker;
import com.brisazo.elderwand.quote.support.tracking.ToastUtils;
import com.brisazo.elderwand.quote.support.widget.GuessUpDownView;
import com.brisazo.elderwand.quote.view.QuoteTitleBar;
import com.brisazo.vision.coreui.SimpleTabItem;
import com.brisazo.vision.customfont.FontFaces;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.ktx.DensityUtils;
import com.brisazo.visionapp.router.AppNavigationModule;
import com.brisazo.visionapp.router.UserModule;
import com.belromex.skin.SkinConfig;
import com.belromex.skin.SkinManager;
import com.belromex.sina.data.QuotationType;
import com.belromex.stock.chart.model.LineType;

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import java.util.ArrayList;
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

/**
 * Builds on the base quotation fragment typed with IndexPresenter, which supplies the stock,
 * presenter, subscription-free lifecycle hooks and the skin colour and drawable helpers used
 * throughout.
 */
public class IndexFragment extends BaseQuotationFragment<IndexPresenter> implements QuoteIndexView {


    @BindView(R.id.in_top_shadow)
    ImageView topShadow;

    @BindView(R.id.pankou_container)
    protected ViewGroup pankouContainer;

    @BindView(R.id.guess_up_down)
    GuessUpDownView guessUpDownView;

    @BindView(R.id.ll_warning_container)
    View warningView;

    @BindView(R.id.nested_scroll_view)
    @Nullable
    NestedScrollView nestedScrollView;

    @BindView(R.id.ll_trade_container)
    View tradeView;

    @BindView(R.id.view_page)
    @Nullable
    ViewPager viewPager;

    @BindView(R.id.iv_pointer)
    @Nullable
    ImageView pointer;

    @BindView(R.id.tab_layout)
    @Nullable
    MagicIndicator tabLayout;

    @BindView(R.id.tv_current_price)
    @Nullable
    TextView currentPrice;

    @BindView(R.id.tv_change)
    @Nullable
    TextView change;

    @BindView(R.id.tv_change_percent)
    @Nullable
    TextView changePercent;

    @BindView(R.id.tv_jk)
    @Nullable
    TextView openPrice;

    @BindView(R.id.tv_zs)
    @Nullable
    TextView preClosePrice;

    @BindView(R.id.tv_chengjiaoliang)
    @Nullable
    TextView commitNumber;

    @BindView(R.id.tv_date)
    @Nullable
    TextView tvDate;

    @BindView(R.id.tv_cje)
    @Nullable
    TextView commitMoney;

    @BindView(R.id.tv_zhenfu)
    @Nullable
    TextView zhenfu;

    @BindView(R.id.tv_zuigao)
    @Nullable
    TextView highest;

    @BindView(R.id.tv_zuidi)
    @Nullable
    TextView lowest;

    @BindView(R.id.tv_pjs)
    @Nullable
    TextView equalNums;

    @BindView(R.id.tv_zjs)
    @Nullable
    TextView upNums;

    @BindView(R.id.tv_djs)
    @Nullable
    TextView downNums;

    @BindView(R.id.tv_add_optional)
    @Nullable
    TextView addOptional;

    @BindView(R.id.title_bar)
    QuoteTitleBar quoteTitleBar;

    @BindView(R.id.ifv_warning)
    IconFontView warningIfvView;

    @BindView(R.id.tv_warning_status)
    TextView warningStatusView;

    /**
     * Holds one inflated comment item per addDanmu call; onLoadFailed fills it with two
     * placeholders and starts it flipping.
     */
    @BindView(R.id.view_flipper)
    ViewFlipper viewFlipper;

    @BindView(R.id.ll_comment_container)
    View seeMoreCommentView;

    @BindView(R.id.ll_publish)
    LinearLayout llPublish;

    @BindView(R.id.ll_danmu_container)
    ViewGroup bottomContainerView;

    @BindView(R.id.ll_view_page_container)
    @Nullable
    ConstraintLayout viewPageContainerView;

    @BindView(R.id.tv_danmu_count)
    TextView danmuCountView;

    /**
     * Visibility is decided by refreshRecordSame on every resume and can be switched on by a
     * SwitchHolder event or off by its own click callback.
     */
    @BindView(R.id.layout_record_same)
    View recordSame;

    @BindView(R.id.ifv_advertising_close)
    View advertisingCloseView;

    @BindView(R.id.csl_advertising_container)
    View advertisingContainerView;

    @BindView(R.id.tv_advertising)
    TextView advertisingTextView;

    @BindView(R.id.tv_today_suggest)
    @Nullable
    TextView tvSuggest;

    @BindView(R.id.bottom_shadow)
    ImageView bottomShadow;

    /**
     * Created in setupViewPager; setCurrentPage treats null as not yet set up and ignores the
     * request.
     */
    private IndexBottomPagerAdapter bottomPagerAdapter;
    /**
     * Last banner passed to showBanner; null means none is shown, and both banner click handlers
     * check it before reading its fields.
     */
    private AppBanner advertisingBanner;
    /**
     * Lower-cased market code of the stock, set in onViewCreated and sent as the QUERY_ID extra by
     * the publish and comment clicks, which read it at click time.
     */
    private String queryId;
    private List<NewComment> danmuTopics = new ArrayList<>();
    // false while the stocks tab is selected, so scrolling leaves the tab bar alone
    private boolean scrollShadowEnabled = true;


    /**
     * Inflates one flipper item and appends it; a null topic gives the default avatar and fixed
     * prompt text, otherwise the author's avatar URL and the topic text are shown, with the
     * default image as placeholder while loading.
     */
    private void addDanmu(NewComment quotationTopic) {
        if (null == quotationTopic) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_quotation_danmu, null);
            ImageView avatarImageView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            TextView contentView = (TextView) itemView.findViewById(R.id.tv_danmu);
            Glide.with(avatarImageView)
                    .load(R.drawable.icon_danmu_default)
                    .placeholder(R.drawable.icon_danmu_default)
                    .fitCenter().into(avatarImageView);
            contentView.setText("来做第一个有想法的人");
            viewFlipper.addView(itemView);
        } else {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_quotation_danmu, null);
            ImageView avatarImageView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            Glide.with(avatarImageView)
                    .load(quotationTopic.getUser().getAvatar())
                    .placeholder(R.drawable.icon_danmu_default)
                    .fitCenter().into(avatarImageView);
            TextView contentView = (TextView) itemView.findViewById(R.id.tv_danmu);
            contentView.setText(quotationTopic.getContent().getText());
            viewFlipper.addView(itemView);
        }
    }

    /**
     * Packs the stock and the INDEX quotation type into the arguments under the base class keys,
     * so the fragment can be recreated from its arguments alone.
     */
    public static IndexFragment newInstance(Stock stock) {
        IndexFragment quotationFragment = new IndexFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(quotationKey, stock);
        bundle.putSerializable(quotationTypeKey, QuotationType.INDEX);
        quotationFragment.setArguments(bundle);
        return quotationFragment;
    }

    /**
     * Looks up the platform status_bar_height dimension by name; -1 is returned when the lookup
     * yields no identifier, and callers treat -1 as unknown.
     */
    private int getStatusBarHeight() {
        int result = -1;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Common analytics parameters: current user id, upper-cased market and bare stock code; used
     * by the publish and comment click events.
     */
    private HashMap<String, String> getTrackParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UserModule.Companion.getModule().getUserId());
        params.put("market", stock.market.toUpperCase());
        params.put("stockcode", stock.getCode());
        return params;
    }

    /**
     * Solid tab background used once the pager has scrolled up under the title bar; skipped when
     * the tab view is not in the layout.
     */
    private void applyTabBackgroundWhite() {
        if (tabLayout == null) return;
        tabLayout.setBackgroundColor(getSkinColor(R.color.ggt_bg_login_white));
    }

    /**
     * Only changes visibility when it differs, so repeated scroll events do no redundant work.
     */
    private void hideTopShadow() {
        if (topShadow == null || topShadow.getVisibility() == View.INVISIBLE) return;
        topShadow.setVisibility(View.INVISIBLE);
    }

    // true once y has reached the bottom of status bar plus title bar (2 px tolerance)
    private boolean isScrolledPastTitleBar(int y) {
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight == -1) return false;
        // With a 72 px status bar and a 144 px title bar the limit is 218: y = 200 gives true, y =
        // 300 gives false; an unknown status bar height always gives false.
        if (y > statusBarHeight + quoteTitleBar.getMeasuredHeight() + 2) return false;
        return true;
    }

    /**
     * Membership is checked with the lower-cased market code, the same key form used by
     * onAddOptional and queryId.
     */
    private void refreshOptionalButton() {
        if (StockWatchlist.containsCode(stock.getMarketCode().toLowerCase())) {
            addOptional.setSelected(true);
            addOptional.setText("已自选");
        } else {
            addOptional.setSelected(false);
            addOptional.setText("+自选");
        }
    }

    private void refreshRecordSame() {
        Stock stock = QuoteManager.getInstance().findStock(this.stock);
        // Hidden when the feature flag is off, when the managed stock is neither an A-share nor a
        // plate, or when the listener asks to intercept; any of these alone hides it.
        if (!QuoteManager.enabled || !(stock.isAStock() || stock.isAPlate()) || QuoteManager.getInstance().getListener().shouldIntercept()) {
            recordSame.setVisibility(View.GONE);
        } else {
            recordSame.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        recordSame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reports back through a Kotlin function, hence the Unit.INSTANCE
                // return; a true result hides the clicked view until the next refresh.
                QuoteManager.getInstance().getListener().onStockClick(getActivity(), QuoteManager.getInstance().findStock(stock), aBoolean -> {
                    if (aBoolean) {
                        v.setVisibility(View.GONE);
                    }
                    return Unit.INSTANCE;
                });
            }
        });

        llPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publish entry opens the app navigation with the stock kind and query id, then
                // records the click with the common tracking parameters.
                HashMap<String, Object> tradeExtras = new HashMap<>();
                tradeExtras.put("QUERY_ID", queryId);
                tradeExtras.put("KIND", "stock");
                AppNavigationModule.Companion.getModule().navigateWithExtras(requireActivity(), tradeExtras);
                AnalyticsTracker.track("行情详情页", "点击输入框", getTrackParams());
            }
        });

        seeMoreCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the topic list page for this stock, passing its name as the page title.
                HashMap<String, Object> tradeExtras = new HashMap<>();
                tradeExtras.put("QUERY_ID", queryId);
                tradeExtras.put("KIND", "stock");
                tradeExtras.put("TITLE", stock.name);
                Router.openPageWithParams(getActivity(), NavPage.APP_QUOTATION_TOPIC_LIST, tradeExtras);
                AnalyticsTracker.track("行情详情页", "查看评论", getTrackParams());
            }
        });
        // The banner is hidden even when no banner object is held; the close event is tracked only
        // when one is.
        advertisingCloseView.setOnClickListener(v -> {
            advertisingContainerView.setVisibility(View.GONE);
            if (advertisingBanner != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("bannerid", String.valueOf(advertisingBanner.id));
                params.put("bannerdescription", advertisingBanner.text);
                params.put("flowBelongsTo", advertisingBanner.flowBelongsTo);
                AnalyticsTracker.track("行情详情页", "关闭推荐广告", params);
            }
        });
        advertisingTextView.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            // Clicks before a banner arrives, or after the fragment has left its activity, do
            // nothing.
            if (activity == null || advertisingBanner == null) return;
            AppNavigationModule.Companion.getModule().openUrl(activity, advertisingBanner.jumpUrl);
            HashMap<String, String> params = new HashMap<>();
            params.put("bannerid", String.valueOf(advertisingBanner.id));
            params.put("bannerdescription", advertisingBanner.text);
            params.put("flowBelongsTo", advertisingBanner.flowBelongsTo);
            AnalyticsTracker.track("行情详情页", "点击推荐广告", params);
        });
    }

    private void setupNestedScroll() {
        // Gives the bottom pager container exactly the scroll view's height once layout has
        // produced a non-zero height; a zero-height pass returns early and keeps the listener for
        // the next pass. For a 1600 px scroll view the container becomes 1600 px tall, and the
        // listener then removes itself so this runs once.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = nestedScrollView.getHeight();

                if (measuredHeight == 0) return;

                // the bottom pager fills the whole scroll viewport
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
                viewPageContainerView.setLayoutParams(layoutParams);
                // The removal method was renamed at API 16; the branch picks the name available on
                // the running device.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Decides from the container's on-screen position rather than scrollY, so the result
        // follows where the pager actually sits in the window.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (viewPageContainerView == null || !scrollShadowEnabled) return;

            int[] location = new int[2];
            viewPageContainerView.getLocationInWindow(location);
            int y = location[1];

            if (isScrolledPastTitleBar(y)) {
                showTopShadow();
                applyTabBackgroundWhite();
            } else {
                hideTopShadow();
                applyTabBackgroundBottom();
            }
        });
    }

    private void hideTradeView() {

        tradeView.setVisibility(View.GONE);

    }

    private void setupViewPager() {

        // The adapter lives in the child fragment manager, so its pages belong to this fragment's
        // lifecycle.
        bottomPagerAdapter = new IndexBottomPagerAdapter(getChildFragmentManager(), stock);

        viewPager.setAdapter(bottomPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Each page change is reported with its title; the stocks tab turns off
                // scroll-driven styling and forces the shadow-free bottom background, any other
                // tab turns it back on.
                SimpleTabItem item = bottomPagerAdapter.getTab(i);
                QuoteEventTracker.INSTANCE.reportTabSwitch(bottomPagerAdapter.getPageTitle(i));
                if ("tab_stocks".equals(item.getId())) {
                    scrollShadowEnabled = false;
                    hideTopShadow();
                    applyTabBackgroundBottom();
                } else {
                    scrollShadowEnabled = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        // Adjust mode spreads the tab titles evenly across the strip instead of letting them
        // scroll.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return bottomPagerAdapter.getCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the indicator at the fixed 18 dp width rather than the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DimenUtils.dpToPx(3));
                indicator.setLineWidth(DimenUtils.dpToPx(18));
                indicator.setRoundRadius(DimenUtils.dpToPx(3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setYOffset(DimenUtils.dpToPx(3));
                indicator.setColors(Color.parseColor("#ffd500"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                // Titles fade between the unselected and selected colours as the pager scrolls;
                // tapping one moves the pager to that index.
                ColorTransitionPagerTitleView view = new ColorTransitionPagerTitleView(context);
                view.setTypeface(FontFaces.INSTANCE.getAlibabaPuhuitiTypeface(context));
                view.setText(bottomPagerAdapter.getPageTitle(i));
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                view.setNormalColor(context.getResources().getColor(R.color.stock_index_tab_color_unselected));
                view.setSelectedColor(context.getResources().getColor(R.color.stock_index_tab_color_selected));
                view.setOnClickListener(v -> viewPager.setCurrentItem(i));
                return view;
            }
        });
        tabLayout.setNavigator(commonNavigator);
        // Keeps the indicator strip in step with swipes on the pager as well as taps on titles.
        ViewPagerHelper.bind(tabLayout, viewPager);
    }

    /**
     * The alert entry is shown only when the stored config allows it; its click handler is
     * attached either way.
     */
    private void setupWarningView() {
        if (QuoteConfig.isStockWarningShown(QuoteManager.getAppContext())) {
            warningView.setVisibility(View.VISIBLE);
        } else {
            warningView.setVisibility(View.GONE);
        }

        warningView.setOnClickListener(view -> onWarningClick(view));
    }

    @SensorsDataInstrumented
    private void onWarningClick(View view) {
        QuoteManager.getInstance().navigateIfLoggedIn(getActivity(),
                (loggedIn, params) -> onWarningResult(loggedIn, params));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens the alert screen only after a successful login and only when the stock has both a name
     * and a market code, then tracks the click with those two values.
     */
    private void onWarningResult(boolean isSuccess, Map extras) {
        if (isSuccess && stock != null) {
            if (stock.name == null || stock.getMarketCode() == null) return;
            startActivity(StockWarningActivity.newIntent(getActivity(), stock));

            HashMap<String, String> params = new HashMap<>();
            params.put("stockname", stock.name);
            params.put("stockcode", stock.getMarketCode());
            AnalyticsTracker.track("行情详情页", "点击预警", params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotation_index;
    }

    @Override
    public IndexPresenter createPresenter() {
        return new IndexPresenter(this);
    }

    /**
     * Can only turn the record-same entry on, and only when both the event and the global flag are
     * enabled; hiding is left to refreshRecordSame.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockEvent(SwitchHolder switchHolder) {
        if (switchHolder == null) return;
        if (switchHolder.enabled && QuoteManager.enabled) {
            recordSame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unregisters from EventBus to match the registration in onViewCreated, so events stop
     * reaching this instance once its views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (null != subscription) {
            subscription.dispose();
        }
    }

    /**
     * Rechecks the record-same entry each time the page returns, since the flag or listener state
     * may have changed meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshRecordSame();
    }

    /**
     * Overridden callbacks that this page leaves empty.
     */
    @Override
    public void onHighlight() {

    }

    @Override
    public void onDrag() {

    }

    @Override
    public void onDragEnd() {

    }

    @Override
    public void onHighlightCleared() {

    }

    /**
     * Skinned bottom-tab drawable used while the pager is below the title bar or the stocks tab is
     * selected.
     */
    private void applyTabBackgroundBottom() {
        if (tabLayout == null) return;
        tabLayout.setBackground(getSkinDrawable(R.drawable.ggt_bg_index_stock_fragment_bottom_tab));
    }

    private void showTopShadow() {
        if (topShadow == null || topShadow.getVisibility() == View.VISIBLE) return;
        topShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBanner(AppBanner appBanner) {
        this.advertisingBanner = appBanner;
        if (appBanner != null) {
            advertisingContainerView.setVisibility(View.VISIBLE);
            advertisingTextView.setText(appBanner.text);
        } else {
            advertisingContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration must happen before any event is expected and is paired with the unregister
        // in onDestroyView.
        EventBus.getDefault().register(this);

        setupViewPager();
        setupNestedScroll();

        refreshOptionalButton();
        // queryId is assigned after the click listeners are bound; this works because the
        // listeners read it only when clicked.
        disposeSubscription();

        bindClickListeners();

        hideTradeView();

        setupWarningView();
        queryId = stock.getMarketCode().toLowerCase();

        // Banner, alert and guess-ranking loads start here, after all views are wired.
        presenter.loadBanners(stock);
        presenter.loadWarning(stock);

        presenter.loadGuessRanking();

    }

    @Override
    public void showGuessRanking(StockGuessRanking stockGuessRanking) {
        if (stockGuessRanking == null) {
            guessUpDownView.setVisibility(View.GONE);
        } else {
            guessUpDownView.setVisibility(View.VISIBLE);
            guessUpDownView.bindRanking(stockGuessRanking, stock);
        }
    }

    /**
     * Requests before setupViewPager has run, or with an index at or above the page count, are
     * ignored.
     */
    public void setCurrentPage(int i) {
        if (bottomPagerAdapter != null && i < bottomPagerAdapter.getCount()) {
            viewPager.setCurrentItem(i);
        }
    }


    private Disposable subscription;

    private void disposeSubscription() {
        if (null != subscription) {
            subscription.dispose();
        }
    }

    /**
     * Runs after the login check: nothing happens on failure; on success the stock is added only
     * while the watchlist is under its limit, otherwise a failure toast is shown and nothing is
     * tracked.
     */
    private void onAddOptionalResult(View v, HashMap params, boolean isSuccess, Map extras) {
        if (isSuccess) {
            if (StockWatchlist.isUnderLimit()) {
                StockWatchlist.addNewStock(stock);
                ToastUtils.showToast(v.getContext().getResources().getString(R.string.text_added));
                // The shared params map from onAddOptional gets the positive add result here
                // before the event is sent.
                params.put("addresult", "是");
                AnalyticsTracker.track("行情详情页", "添加自选", params);
                refreshOptionalButton();
            } else {
                ToastUtils.showToast(QuoteManager.getAppContext().getResources().getString(R.string.add_stock_failed));
            }
        }
    }

    @OnClick(R.id.tv_add_optional)
    public void onAddOptional(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("market", stock.getMarket().toUpperCase());
        params.put("stockcode", stock.getCode());

        // Removal needs no login and updates the button straight away; adding goes through the
        // login check and finishes in onAddOptionalResult.
        if (StockWatchlist.containsCode(stock.getMarketCode().toLowerCase())) {
            StockWatchlist.removeStock(stock);
            ToastUtils.showToast(v.getContext().getResources().getString(R.string.text_removed));
            params.put("addresult", "否");
            AnalyticsTracker.track("行情详情页", "添加自选", params);
            refreshOptionalButton();
        } else {
            QuoteManager.getInstance().navigateIfLoggedIn(getActivity(),
                    (isSuccess, extras) -> onAddOptionalResult(v, params, isSuccess, extras));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Branches on the activity's requested orientation rather than newConfig: portrait keeps a
        // 50 dp bottom margin with the bottom bar and quote panel visible, any other value removes
        // the margin and hides both.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ((ViewGroup.MarginLayoutParams) nestedScrollView.getLayoutParams()).setMargins(0, 0, 0, DensityUtils.dpToPx(requireActivity(), 50f));
            bottomContainerView.setVisibility(View.VISIBLE);
            pankouContainer.setVisibility(View.VISIBLE);
        } else {
            ((ViewGroup.MarginLayoutParams) nestedScrollView.getLayoutParams()).setMargins(0, 0, 0, 0);
            bottomContainerView.setVisibility(View.GONE);
            pankouContainer.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockEvent(AddWarningStatusEvent addWarningStatusEvent) {
        if (addWarningStatusEvent == null) return;
        // Events for other stocks are ignored by comparing market codes exactly.
        if (!stock.getMarketCode().equals(addWarningStatusEvent.marketCode)) return;

        updateWarningState(addWarningStatusEvent.status);
        // A positive alert status also refreshes the watchlist button.
        if (addWarningStatusEvent.status) {
            refreshOptionalButton();
        }
    }


    @Override
    public void setPanelVisible(Boolean aBoolean) {
        updateWarningState(aBoolean);
    }

    /**
     * Switches the alert icon glyph and label between the set and unset states.
     */
    private void updateWarningState(Boolean info) {
        if (info) {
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
    public void onLoadFailed() {
        danmuTopics.clear();
        addDanmu(null);
        addDanmu(null);
        viewFlipper.startFlipping();
    }

    @Override
    public void onLineChanged(LineType lineType, String s) {
        if (lineType == LineType.avg5d) {
            AnalyticsTracker.track("行情详情页","点击五日", new HashMap<>());
        }
    }

    @Override
    public void onSkinChanged(SkinConfig config) {
        super.onSkinChanged(config);
        updateContent();
    }

    /**
     * Fills whichever of the rise, fall and flat counters exist; the fall counter always uses the
     * skin's green colour, and nothing happens without a stock.
     */
    private void refreshVolumeCounts() {
        if (stock == null) return;
        if (upNums != null) {
            upNums.setText(StockFormatter.formatZValue(stock));
        }
        if (downNums != null) {
            downNums.setTextColor(SkinManager.getInstance().getColor2(R.color.ggt_stock_green_color));
            downNums.setText(StockFormatter.formatDValue(stock));
        }
        if (equalNums != null) {
            equalNums.setText(StockFormatter.formatPValue(stock));
        }
    }

    @Override
    protected void updateContent() {

        int color = getSkinColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock));
        currentPrice.setText(StockFormatter.formatLastPriceDefault(stock));
        currentPrice.setTextColor(color);
        change.setText(StockFormatter.formatPriceChangeDefault(stock));
        change.setTextColor(color);
        changePercent.setText(StockFormatter.formatChangePercentDefault(stock));
        changePercent.setTextColor(color);

        int openDiffColor = getSkinColor(StockFormatter.getOpenDiffColorStat(QuoteManager.getAppContext(), stock));
        openPrice.setText(StockFormatter.formatOpenPriceDefault(stock));
        openPrice.setTextColor(openDiffColor);

        preClosePrice.setText(StockFormatter.formatPreCloseDefault(stock));
        // Volume is formatted with a unit of 100 and both boolean options off.
        commitNumber.setText(StockFormatter.formatVolumeByUnit(stock, 100, false, false));
        commitMoney.setText(StockFormatter.formatAmountDefault(stock));
        zhenfu.setText(StockFormatter.formatAmplitude(stock));

        // 最高
        int highDiffColor = getSkinColor(StockFormatter.getHighDiffColorStat(QuoteManager.getAppContext(), stock));
        highest.setTextColor(highDiffColor);
        highest.setText(StockFormatter.formatHighestDefault(stock));

        // 最低
        int lowDiffColor = getSkinColor(StockFormatter.getLowDiffColorStat(QuoteManager.getAppContext(), stock));
        lowest.setTextColor(lowDiffColor);
        lowest.setText(StockFormatter.formatLowestPriceDefault(stock));

        refreshVolumeCounts();

    }

}
