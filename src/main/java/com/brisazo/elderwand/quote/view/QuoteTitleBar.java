/*
 * Shows a quote's header in one of two forms, picked by the host Activity's requested orientation.
 * In portrait it fills name, code, price, volume, status and time, and manages the market tag,
 * loan-rate tag, share, search and short actions. In landscape, StockInfoViewHolder fills a fuller
 * grid of price data. getTitleBarLayout chooses the layout from the orientation and stock type and
 * records that orientation; onConfigurationChanged rebuilds the children when the orientation
 * changes and replays the cached stock and indexes through the setData overloads. Each click is
 * forwarded to the optional QuoteTitleBarListener and reported to the tracking helper.
 */
package com.brisazo.elderwand.quote.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.QuoteFormat;
import com.brisazo.elderwand.quote.support.tracking.StockListUtils;
import com.belromex.appframework.widget.TitleBar;
import com.belromex.logutil.LogUtil;
import com.belromex.sina.data.HKIndex;
import com.belromex.sina.data.USIndex;
import com.belromex.skin.SkinManager;

import java.text.DecimalFormat;

public class QuoteTitleBar extends TitleBar {
    private View searchIcon;
    private View shareIcon;
    private TextView marketStatusView;
    @Nullable
    private ViewGroup subTitleContainer;
    private TextView timeView;
    private TextView stockNameView;
    private TextView stockIdView;
    private TextView volumeView;
    private TextView currentPriceView;

    private TextView rzView;
    private TextView shortView;
    private ImageView stockLabelIcon;

    /**
     * Receives every click from this bar; it may be null, and each handler checks for that before
     * calling it.
     */
    private QuoteTitleBarListener listener;

    /**
     * These hold the last value passed to each setData overload, so onConfigurationChanged can
     * replay them onto rebuilt views; none is ever cleared, so a bar that showed a stock and then
     * an index replays both.
     */
    private HKIndex hkIndex;
    private USIndex usIndex;
    private Stock stock;

    /**
     * 记录上一次是方向状态，防止未改变方向时重复刷新布局
     */
    private int lastOrientation = -1000;

    /**
     * Callbacks for the bar's actions; the portrait back icon and the landscape exit-fullscreen
     * view both report through onBackClicked.
     */
    public interface QuoteTitleBarListener {
        void onBackClicked();

        void onSearchClicked();

        void onShareClicked();

        void onShortClicked();

        void onRzClicked();
    }

    /**
     * Holds the landscape views; this single instance is re-bound by bindViews each time initViews
     * takes the landscape branch, including after a rebuild.
     */
    private StockInfoViewHolder viewHolder = new StockInfoViewHolder();

    /**
     * Views are looked up right after the base constructor returns, so they are found among the
     * children it created for the orientation current at that moment.
     */
    public QuoteTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Only the index overloads of setData call this; setMarketTimeInfo makes the container visible
     * again when a stock is bound.
     */
    private void hideSubTitle() {
        if (subTitleContainer != null) {
            subTitleContainer.setVisibility(GONE);
        }
    }

    /**
     * 绑定点击监听
     */
    private void bindClickListeners() {
        // Each icon is optional in the layout, so a missing one simply gets no listener.
        if (searchIcon != null) {
            searchIcon.setOnClickListener(view -> onSearchClick(view));
        }

        if (shareIcon != null) {
            shareIcon.setOnClickListener(view -> onShareClick(view));
        }

    }

    private void initViews() {
        // The context must be an Activity, since any other Context throws ClassCastException here;
        // the same cast recurs in getTitleBarLayout, onConfigurationChanged and setData(Stock).
        int requestedOrientation = ((Activity) getContext()).getRequestedOrientation();

        // Only the exact portrait constant takes this branch; every other value, such as
        // unspecified or sensor, falls through to the landscape views.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            stockNameView = findViewById(R.id.tv_stock_name);
            subTitleContainer = findViewById(R.id.ll_sub_title_container);
            timeView = findViewById(R.id.tv_time);
            currentPriceView = findViewById(R.id.tv_current_price);
            volumeView = findViewById(R.id.tv_chengjiaoliang);
            stockIdView = findViewById(R.id.tv_stock_name_id);
            marketStatusView = findViewById(R.id.tv_market_status);
            searchIcon = findViewById(R.id.iv_search);
            shareIcon = findViewById(R.id.iv_share);
            rzView = findViewById(R.id.tv_rz);
            shortView = findViewById(R.id.tv_stock_short);
            stockLabelIcon = findViewById(R.id.iv);

            bindClickListeners();

            // In portrait, back is handled through the base class's left icon action.
            setLeftIconAction(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The instrumentation enter and exit calls wrap the whole handler, and the
                    // tracking report runs whether or not a listener is set.
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (listener != null) {
                        listener.onBackClicked();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else {

            // Landscape binds the data grid; the exit-fullscreen view acts as back and gets no
            // listener when the layout lacks it.
            viewHolder.bindViews(this);

            if (viewHolder.exitFullscreenView != null) {
                viewHolder.exitFullscreenView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (listener != null) {
                            listener.onBackClicked();
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

    }

    /**
     * True only when both the detail and the short detail exist and both the trader flag and
     * canShort are true; a missing level of detail counts as not shortable rather than failing.
     */
    private boolean isShortable(Stock stock) {
        boolean shortable = stock.stockDetail != null
                && stock.stockDetail.shortDetail != null
                && stock.stockDetail.shortDetail.isIBTrader()
                && stock.stockDetail.shortDetail.canShort();

        return shortable;
    }

    /**
     * Each click forwarder calls the listener if one is set, then reports the click to the
     * tracking helper regardless.
     */
    @SensorsDataInstrumented
    private void onSearchClick(View view) {
        if (listener != null) {
            listener.onSearchClicked();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onShareClick(View view) {
        if (listener != null) {
            listener.onShareClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onShortClick(View view) {
        if (listener != null) {
            listener.onShortClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置竖屏 行情市场类别相关显示
     *
     * @param marketLabelRes  0 代表不显示
     */
    private void setPortraitStockMarketTag(int marketLabelRes) {
        if (stockLabelIcon == null) return;

        // A non-positive id means no label, and the SH and SZ label resources are suppressed as
        // well, so only other labels, such as the US and HK index ones passed by the index
        // overloads, show an icon.
        if (marketLabelRes <= 0
                ||marketLabelRes == R.mipmap.ggt_item_label_sh
                || marketLabelRes == R.mipmap.ggt_item_label_sz) {
            stockLabelIcon.setVisibility(GONE);
            return;
        }

        // The drawable is taken from SkinManager's cache rather than loaded directly from
        // resources.
        Drawable drawable = SkinManager.getInstance().getCachedDrawable(marketLabelRes);

        stockLabelIcon.setVisibility(VISIBLE);
        stockLabelIcon.setImageDrawable(drawable);
    }

    ///////------------start 融资相关------------///////
    private void setRz(Stock stock) {
        // Hides the view when there is no loan rate or when level is "N". A null level with a
        // non-empty loanRate still shows the view.
        if (rzView == null
                || stock.stockDetail == null
                || TextUtils.isEmpty(stock.stockDetail.loanRate)
                || "N".equals(stock.stockDetail.level)) {
            // Hiding uses INVISIBLE, which keeps the view's space, and is done only when the view
            // is currently visible; clearing clickable stops taps on the hidden view.
            if (rzView!=null && rzView.getVisibility()==View.VISIBLE) {
                rzView.setVisibility(INVISIBLE);
                rzView.setClickable(false);
            }
            return;
        }

        // The loan rate string is substituted into the text_ggt_title_rz format string as-is, with
        // no numeric parsing.
        rzView.setText(String.format(getContext().getResources().getString(R.string.text_ggt_title_rz), stock.stockDetail.loanRate));
        rzView.setVisibility(VISIBLE);

        // The listener is set on every bind; setOnClickListener also makes the view clickable
        // again after a hide cleared it.
        rzView.setOnClickListener(view -> onRzClick(view));
    }

    @SensorsDataInstrumented
    private void onRzClick(View view) {
        if (listener != null) {
            listener.onRzClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    ///////------------end  融资相关------------///////

    /**
     * 显示行情中间的 label 时间信息，如果是美股股票，时间后面固定拼接上 【 美东时间 】
     *
     * @param stock 当前股票
     */
    private void setMarketTimeInfo(Stock stock) {
        // Re-shows the container, which an earlier index bind may have hidden.
        if (this.subTitleContainer != null) {
            this.subTitleContainer.setVisibility(VISIBLE);
        }

        // The status and time setters ignore null or empty text, so a blank value leaves the
        // previous text in place.
        setMarketStatus(StockFormatter.formatStatus(stock));// 交易状态

        if (stock.isUsExchange()){
            setTime(StockFormatter.formatQuoteTime(stock, "MM-dd HH:mm:ss") + " 美东时间");// 股票时间
        } else {
            setTime(StockFormatter.formatQuoteTime(stock, "MM-dd HH:mm:ss"));// 股票时间
        }

    }

    @Override
    protected int getTitleBarLayout() {
        int requestedOrientation = ((Activity) getContext()).getRequestedOrientation();
        // Returns a layout id only when the requested orientation differs from the last one seen
        // here, recording the new value first; otherwise it returns 0. For example, the first
        // portrait call finds -1000 differs from portrait and returns the portrait layout, and a
        // second portrait call returns 0.
        if (lastOrientation != requestedOrientation) {
            lastOrientation = requestedOrientation;

            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return R.layout.quote_title_bar;
            } else {

                // Checks run in this order and the first match wins; stock is null before the
                // first setData(Stock), and that case reaches the A-stock fallback.
                if (stock != null && stock.isAStock()) {
                    return R.layout.quote_title_bar_land_astock;
                } else if (stock != null && stock.isTD()) {
                    return R.layout.quote_title_bar_land_td;
                } else if (stock != null && stock.isETF()) {
                    return R.layout.quote_title_bar_land_etf;
                } else if (stock != null && (stock.isHKIndex() || stock.isUSIndex())) {
                    return R.layout.quote_title_bar_land_hkus_index;
                } else {
                    /**
                     * 涉及前后切换，点到某个股票详情，立马翻为横屏情况，这里需要返回一个默认值
                     */
                    return R.layout.quote_title_bar_land_astock;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int requestedOrientation = ((Activity) getContext()).getRequestedOrientation();
        LogUtil.log("QuoteTitleBar", "----onConfigurationChanged: " + requestedOrientation);
        // This method never updates lastOrientation itself; it only compares against the value
        // getTitleBarLayout last recorded.
        if (lastOrientation != requestedOrientation) {
            // Drops all children and re-runs the base initialization and then initViews, so the
            // views are looked up again in the new hierarchy before any data is replayed.
            this.removeAllViews();
            initView(getContext());
            initViews();

            // Replays the cached data. Each overload returns early on null, so only values bound
            // before are shown, and because the indexes come after the stock, an index overwrites
            // the name and price text the stock set.
            setData(stock);
            setData(hkIndex);
            setData(usIndex);
        }
    }

    public void setData(Stock stock) {
        // A null stock is ignored and leaves the cached one in place.
        if (stock == null) {
            return;
        }

        int requestedOrientation = ((Activity) getContext()).getRequestedOrientation();
        // Cached before any view update, because setStockNameAndCode reads this.stock to choose
        // the TD format and getTitleBarLayout reads it to pick the landscape layout.
        this.stock = stock;

        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setPortraitStockMarketTag(StockListUtils.getMarketLabelRes(stock)); // 设置行情市场 label

            setStockNameAndCode(stock.name, stock.symbol);
            setStockName(stock.name);
            setCurrentPrice(StockFormatter.formatLastPriceDefault(stock),
                    StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock));
            setVolume(StockFormatter.formatVolumeDefault(stock));// 成交量
            setMarketTimeInfo(stock);

            // 融资
            setRz(stock);

            if (shareIcon != null) {
                // Share shows only for an A stock that is not an A index: an A-share stock gives
                // VISIBLE, while an A index or any non-A stock gives GONE.
                shareIcon.setVisibility(!stock.isAStock() || stock.isAIndex()? View.GONE: View.VISIBLE);
            }
            // 做空
            if (shortView != null) {

                // The short listener is attached only when the stock is shortable; a view hidden
                // later keeps its earlier listener but receives no taps while GONE.
                if (isShortable(stock)) {
                    shortView.setVisibility(VISIBLE);
                    shortView.setOnClickListener(view -> onShortClick(view));
                } else {
                    shortView.setVisibility(GONE);
                }
            }

        } else {
            // In landscape the holder does all of the binding, and the portrait-only tag,
            // loan-rate, share and short updates are skipped.
            viewHolder.bindStock(stock);
        }
    }

    public void setMarketStatus(String marketStatus) {
        // Null or empty status text is ignored, as is a layout without the view.
        if (!Strings.isNullOrEmpty(marketStatus) && this.marketStatusView != null) {
            this.marketStatusView.setText(marketStatus);
        }
    }

    public void setQuoteTitleBarListener(QuoteTitleBarListener listener) {
        this.listener = listener;
    }

    public void setStockName(String stockName) {
        if (!Strings.isNullOrEmpty(stockName) && this.stockNameView != null) {
            this.stockNameView.setText(stockName);
        }
    }

    public void setTime(String timeString) {
        if (!Strings.isNullOrEmpty(timeString) && this.timeView != null) {
            this.timeView.setText(timeString);
        }
    }

    public void setVolume(String volume) {
        // Unlike the other setters, an empty volume string is accepted and clears the text; only
        // null is ignored.
        if (volume != null && this.volumeView != null) {
            this.volumeView.setText(volume);
        }
    }

    public void setCurrentPrice(String currentPrice, int currentPriceColor) {
        // The color is applied only together with a non-empty price, so an empty price keeps both
        // the old text and the old color.
        if (!TextUtils.isEmpty(currentPrice) && this.currentPriceView != null) {
            this.currentPriceView.setText(currentPrice);
            this.currentPriceView.setTextColor(currentPriceColor);
        }
    }

    public void setStockNameAndCode(String stockName, String stockCode) {
        if (!Strings.isNullOrEmpty(stockName) && !Strings.isNullOrEmpty(stockCode) && this.stockIdView != null) {

            // Example: name ABC and code 123 give "ABC 123" for a TD instrument and "ABC(123)"
            // otherwise; the check uses the cached stock, not the arguments.
            boolean sge = stock != null && stock.isTD();// 黄金特殊显示

            String text = (sge ? (stockName + " " + stockCode) : (stockName + "(" + stockCode + ")"));
            this.stockIdView.setText(text);
        }
    }

    public void setIndexNameAndCode(String stockName, String stockCode, String marketType) {
        if (!Strings.isNullOrEmpty(stockName) && !Strings.isNullOrEmpty(stockCode) && this.stockIdView != null) {
            // Example: ABC, DEF and US give "ABC(DEF.US)"; the market suffix is appended exactly
            // as passed.
            this.stockIdView.setText(stockName + "(" + stockCode + "." + marketType + ")");
        }
    }

    public void setData(USIndex usIndex) {
        if (usIndex == null) {
            return;
        }

        this.usIndex = usIndex;

        this.setStockName(this.usIndex.name);

        setPortraitStockMarketTag(R.mipmap.ggt_item_label_us); // 设置美股指数展示 label

        // The code must be non-null, since toUpperCase is called on it directly.
        this.setIndexNameAndCode(this.usIndex.name, this.usIndex.code.toUpperCase(), "US");
        // The pattern always gives two decimals and at least one integer digit: 1234.5 becomes
        // "1234.50" and 0.456 becomes "0.46". The color comes from QuoteFormat, mapped through the
        // skin manager.
        this.setCurrentPrice(new DecimalFormat("######0.00").format(this.usIndex.price), SkinManager.getInstance().getColor2(QuoteFormat.getUSIndexColor(this.usIndex)));
        // A fixed unit suffix is appended after QuoteFormat's amount text.
        this.setVolume(QuoteFormat.formatAmount(this.usIndex.volume) + "股");

        // Unlike setData(Stock), this overload runs the same way in either orientation and relies
        // on each setter to skip views that are null.
        hideSubTitle();
    }

    public void setData(HKIndex hkIndex) {
        if (hkIndex == null) {
            return;
        }

        this.hkIndex = hkIndex;

        this.setStockName(this.hkIndex.name);

        setPortraitStockMarketTag(R.mipmap.ggt_item_label_hk); // 设置 hk 股指数展示 label

        // Same steps as the US overload, with the HK label, the HK suffix and the HK color rule.
        this.setIndexNameAndCode(this.hkIndex.name, this.hkIndex.code.toUpperCase(), "HK");
        this.setCurrentPrice(new DecimalFormat("######0.00").format(this.hkIndex.price), SkinManager.getInstance().getColor2(QuoteFormat.getHKIndexColor(this.hkIndex)));
        this.setVolume(QuoteFormat.formatAmount(this.hkIndex.volume) + "股");

        hideSubTitle();
    }

    //////////////////////////////////////////////////////////////////////

    public static class StockInfoViewHolder {
        /**
         * The name, code, price, change and percent views are used by bindStock without null
         * checks, so any layout that has the name view must also have the other four.
         */
        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView currentPriceView;
        private TextView upDownView;
        private TextView upDownPercentView;
        private TextView highView;
        private TextView lowView;
        private TextView openView;
        private TextView zsView;
        private TextView zjView;
        private TextView cjeView;
        private TextView cjlView;
        private TextView hslView;
        private TextView zfView;
        private TextView avgView;
        private TextView exitFullscreenView;
        private ConstraintLayout containerLayout;
        /**
         * Cloned from the container in bindViews; applyIndexLayout edits it and applies it back to
         * that same container.
         */
        private ConstraintSet constraintSet;

        /**
         * A股指数和板块不显示换手率，振幅上移到最高价一行
         */
        private void applyIndexLayout(Stock stock) {
            // Example: an A index or plate hides both turnover views (INVISIBLE, so spacing stays)
            // and pins the amplitude label's top to the high label's top, while other types leave
            // the layout untouched. The edits are never undone, but each rebuild makes a fresh
            // ConstraintSet in bindViews.
            if (stock.isAIndex() || stock.isAPlate()) {
                constraintSet.setVisibility(R.id.tv_hsl_label, INVISIBLE);
                constraintSet.setVisibility(R.id.tv_hsl_value, INVISIBLE);
                constraintSet.connect(R.id.tv_zf_label, ConstraintSet.TOP, R.id.tv_high_label, ConstraintSet.TOP);
                constraintSet.applyTo(containerLayout);
            }
        }

        public void bindStock(Stock stock) {
            // Returns early when bindViews found no name view, that is, before binding or with a
            // layout lacking it.
            if (stockNameView == null) {
                return;
            }

            applyIndexLayout(stock);

            stockNameView.setText(stock.name);
            stockCodeView.setText(stock.getDisplayCode());


            // 用最新价与昨收相比来判断颜色
            int lastDiffColor = StockFormatter.getLastDiffColor(currentPriceView.getContext(), stock);

            // The same color is reused for the change and change-percent views below.
            currentPriceView.setText(StockFormatter.formatLastPriceDefault(stock));
            currentPriceView.setTextColor(lastDiffColor);


            upDownView.setText(StockFormatter.formatPriceChangeDefault(stock));
            upDownView.setTextColor(lastDiffColor);
            upDownPercentView.setText(StockFormatter.formatChangePercentDefault(stock));
            upDownPercentView.setTextColor(lastDiffColor);

            // Each remaining field is optional, so the layout for each stock type can omit rows.
            if (highView != null) {
                highView.setText(StockFormatter.formatHighestDefault(stock));
                highView.setTextColor(StockFormatter.getHighDiffColor(highView.getContext(), stock));
            }
            if (lowView != null) {
                lowView.setText(StockFormatter.formatLowestPriceDefault(stock));
                lowView.setTextColor(StockFormatter.getLowDiffColor(lowView.getContext(), stock));
            }
            if (openView != null) {
                openView.setText(StockFormatter.formatOpenPriceDefault(stock));
                openView.setTextColor(StockFormatter.getOpenDiffColor(openView.getContext(), stock));
            }
            if (zsView != null) {
                zsView.setText(StockFormatter.formatPreCloseDefault(stock));
            }
            if (cjeView != null) {
                cjeView.setText(StockFormatter.formatAmountDefault(stock));
            }
            if (cjlView != null) {
                // A stocks, plates and ETFs format volume passing 100, TD instruments pass 0, and
                // every other type uses the default volume format.
                if (stock.isAStock() || stock.isAPlate() || stock.isETF()) {
                    cjlView.setText(StockFormatter.formatVolumeByUnit(stock, 100
                            , false, true));
                } else if (stock.isTD()) {
                    cjlView.setText(StockFormatter.formatVolumeByUnit(stock, 0
                            , false, false));
                } else {
                    cjlView.setText(StockFormatter.formatVolumeDefault(stock));
                }
            }
            if (hslView != null) {
                hslView.setText(StockFormatter.formatTurnoverRateDefault(stock));
            }
            if (zfView != null) {
                zfView.setText(StockFormatter.formatAmplitude(stock));
            }

            // TD shows the previous settlement and ETF shows the average price; the two branches
            // are exclusive, and other types leave both views unset.
            if (stock.isTD()) {
                if (zjView != null) {
                    // 昨结
                    zjView.setText(StockFormatter.formatPreSettlementDefault(stock));
                }
            } else if (stock.isETF()) {
                if (avgView != null) {
                    avgView.setText(StockFormatter.formatAveragePrice(stock));
                    avgView.setTextColor(StockFormatter.getAveragePriceColor(avgView.getContext(), stock));
                }
            }
        }

        public void bindViews(View view) {
            // Must run before bindStock; fields whose ids are absent from the current layout
            // become null.
            stockNameView = view.findViewById(R.id.tv_stock_name);

            ImageView stockLabelIcon = view.findViewById(R.id.iv_stock_label);// 因为是 constraintLayout 隐藏了不影响其他元素

            stockCodeView = view.findViewById(R.id.tv_stock_code);
            currentPriceView = view.findViewById(R.id.tv_current_price);
            upDownView = view.findViewById(R.id.tv_up_down);
            upDownPercentView = view.findViewById(R.id.tv_up_down_percent);
            highView = view.findViewById(R.id.tv_high_value);
            lowView = view.findViewById(R.id.tv_low_value);
            openView = view.findViewById(R.id.tv_open_value);
            zsView = view.findViewById(R.id.tv_zs_value);
            cjeView = view.findViewById(R.id.tv_cje_value);
            cjlView = view.findViewById(R.id.tv_cjl_value);
            hslView = view.findViewById(R.id.tv_hsl_value);
            zfView = view.findViewById(R.id.tv_zf_value);
            zjView = view.findViewById(R.id.tv_zj_value);
            avgView = view.findViewById(R.id.tv_avg_value);
            exitFullscreenView = view.findViewById(R.id.tv_exit_fullscreen);
            containerLayout = view.findViewById(R.id.csl_container_view);
            // A new set is made on every bind and is filled from the container only when the
            // container exists.
            constraintSet = new ConstraintSet();
            if (containerLayout != null) {
                constraintSet.clone(containerLayout);
            }

        }
    }

}
