/*
 * Shows the US-stock quote panel for one Stock: a snapshot block, an expandable block of extra
 * fields, and a pre- or post-market price row. newInstance stores the Stock in the arguments;
 * onViewCreated reads it back, swaps in QuoteManager's copy when one exists, applies the shared
 * expand state and installs the toggle listener. After that, onResume and each matching StockEvent
 * redraw the panel through updateQuoteViews and updatePrePostMarket. The expand flag lives in
 * PankouExpandConfig, not in the fragment, so it outlives any one instance. The lifecycle
 * overrides wrap their super calls in instrumentation session calls.
 */
package com.brisazo.elderwand.quote.detail.pankou

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorneza.StockFormatter
import com.lorneza.data.DynaQuotation
import com.lorneza.data.Stock
import com.lorneza.socketprovider.event.StockEvent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 美股盘口
 */
@NBSInstrumented
class USPankouFragment : QBaseFragment<QFragmentPresenter<*>>() {

    /**
     * The key written here must match the one onViewCreated reads back, and both use STOCK_KEY.
     */
    companion object Factory {
        private const val STOCK_KEY = "stock"

        /**
         * Create the fragment through this method: onViewCreated dereferences arguments with !!,
         * so a fragment built without this bundle throws there.
         */
        fun newInstance(stock: Stock): USPankouFragment {
            val fragment = USPankouFragment()
            val bundle = Bundle()
            bundle.putParcelable(stockKey, stock)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Public read-only access to the same key constant that newInstance writes under.
         */
        val stockKey: String
            get() = STOCK_KEY
    }

    /**
     * Stays null until onViewCreated, and both update methods return early while it is null; a
     * non-null value may be QuoteManager's instance rather than the parcelled one.
     */
    private var stock: Stock? = null

    /**
     * Requires the view to exist, so it runs from onViewCreated after refreshExpandLayout has made
     * expand_layout's visibility match the stored flag.
     */
    private fun setupExpandClickListener() {
        requireView().findViewById<ConstraintLayout>(R.id.us_pankou_main_layout).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(clickedView: View) {
                // The instrumentation enter and exit calls bracket the whole handler, so both are
                // reached on every click.
                NBSActionInstrumentation.onClickEventEnter(clickedView, this)
                val expandLayout = requireView().findViewById<ConstraintLayout>(R.id.expand_layout)
                // The toggle is decided from the current visibility, not from the flag: a GONE
                // layout means expand, VISIBLE means collapse. refreshExpandLayout then redraws
                // from the new flag.
                if (expandLayout.visibility == View.GONE) {
                    PankouExpandConfig.setExpanded(true)
                    refreshExpandLayout()
                } else {
                    PankouExpandConfig.setExpanded(false)
                    refreshExpandLayout()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * Redraws the arrow icon, the container height and the expand_layout visibility from the
     * shared flag. A newly created panel therefore opens in whichever state was last chosen on any
     * instance.
     */
    private fun refreshExpandLayout(){
        val usPankouLayout = requireView().findViewById<ConstraintLayout>(R.id.us_pankou_layout)
        val layoutParams = usPankouLayout.layoutParams

        if(PankouExpandConfig.isExpanded()){
            requireView().findViewById<ImageView>(R.id.expand_img).setImageResource(R.mipmap.icon_stock_triangle_up_white)

            // getDimension returns pixels as a float, and toInt truncates it; activity!! requires
            // the fragment to be attached when this runs.
            layoutParams.height = this.activity!!.resources.getDimension(R.dimen.us_pan_kou_expand_size).toInt()
            // Assigning the params back, instead of only mutating the height, makes the view
            // request a new layout with the new height.
            usPankouLayout.layoutParams = layoutParams
            requireView().findViewById<ConstraintLayout>(R.id.expand_layout).visibility = View.VISIBLE
        }else {
            requireView().findViewById<ImageView>(R.id.expand_img).setImageResource(R.mipmap.icon_stock_triangle_down_white)

            layoutParams.height = this.activity!!.resources.getDimension(R.dimen.us_pan_kou_not_expand_size).toInt()
            usPankouLayout.layoutParams = layoutParams
            requireView().findViewById<ConstraintLayout>(R.id.expand_layout).visibility = View.GONE
        }

    }

    /**
     * The layout is inflated with attachToRoot false, leaving the attaching to the fragment
     * manager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(USPankouFragment::class.java.name, "com.brisazo.elderwand.quote.detail.pankou.USPankouFragment", container)
        val viewInflater = inflater.inflate(R.layout.fragment_pankou_us, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(USPankouFragment::class.java.name, "com.brisazo.elderwand.quote.detail.pankou.USPankouFragment")
        return viewInflater
    }

    /**
     * Reports the pause with the current visibility before the framework pause runs.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(USPankouFragment::class.java.name, isVisible)
        super.onPause()
    }

    /**
     * Both sections are redrawn after super.onResume, so the panel shows current data whenever the
     * fragment comes back to the foreground.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(USPankouFragment::class.java.name, "com.brisazo.elderwand.quote.detail.pankou.USPankouFragment")
        super.onResume()
        updateQuoteViews()
        updatePrePostMarket()
        NBSFragmentSession.fragmentSessionResumeEnd(USPankouFragment::class.java.name, "com.brisazo.elderwand.quote.detail.pankou.USPankouFragment")
    }

    /**
     * Delivered on the main thread, so the view updates below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        // Events arriving before onViewCreated has set stock, or carrying no stock, are ignored.
        if (stock == null || event.stock == null) {
            return
        }
        // Only events for the same marketCode redraw; for example, an event for another symbol
        // leaves the panel untouched.
        if (TextUtils.equals(event.stock.marketCode, stock!!.marketCode)) {
            // Events of type 7 skip the snapshot redraw, but every matching event refreshes the
            // pre/post row.
            if (event.type != 7) {
                updateQuoteViews()
            }
            updatePrePostMarket()
        }
    }

    /**
     * Order matters: stock must be set before any redraw, and refreshExpandLayout must run before
     * the listener reads expand_layout's visibility.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stock = arguments!!.getParcelable(STOCK_KEY)
        // If QuoteManager has no entry for this stock, the parcelled copy from the arguments is
        // kept.
        val stockInfo = QuoteManager.getInstance().findStock(stock)
        if (stockInfo != null) {
            stock = stockInfo
        }
        refreshExpandLayout()
        setupExpandClickListener()
    }

    /*
     * 盘前、盘后
     */
    fun updatePrePostMarket() {
        // Picks priceType 2 (post) when status is 4 or 13 and the post lastPrice is positive, or 1
        // (pre) when status is 12 and the pre lastPrice is positive; otherwise it hides the row.
        // Example: status 13 with a post lastPrice of 0 first shows the container, then the else
        // branch hides it again.
        if (stock == null) {
            return
        }
        val st: Int = stock!!.status
        var priceType = 0
        // This local copy shadows the property, so the formatter calls below receive this
        // snapshot, while status and color read this.stock.
        val stock = stock
        val dq: DynaQuotation? = stock!!.dynaQuotation
        val postData: DynaQuotation.PostData? = dq?.postData
        val preData: DynaQuotation.PreData? = dq?.preData
        if (this.stock!!.status != 13) {
            requireView().findViewById<ConstraintLayout>(R.id.pan_pre_post_container).setVisibility(View.GONE)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.pan_pre_post_container).setVisibility(View.VISIBLE)
        }
        // The post branch is tested first, so it wins whenever its conditions hold; statuses 4 and
        // 13 never reach the pre branch anyway.
        if ((st == 4
                        || st == 13) && postData != null && postData.lastPrice > 0) {
            priceType = 2
            requireView().findViewById<ConstraintLayout>(R.id.pan_pre_post_container).setVisibility(View.VISIBLE)
            (requireView().findViewById<View>(R.id.tv_pan_text) as TextView).text = "盘后"
        } else if (st == 12
                && preData != null && preData.lastPrice > 0) {
            // Shows the row labelled as pre-market when status is 12 and the pre-market lastPrice
            // is positive.
            priceType = 1
            requireView().findViewById<ConstraintLayout>(R.id.pan_pre_post_container).setVisibility(View.VISIBLE)
            (requireView().findViewById<View>(R.id.tv_pan_text) as TextView).text = "盘前"
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.pan_pre_post_container).setVisibility(View.GONE)
        }
        // priceType tells each formatter which price set to use; when it is 0, the row's text
        // views keep whatever they last showed.
        if (priceType > 0) {
            // The same theme-mapped color is applied to the price, the change and the percent, so
            // all three always share one color.
            val value = StockFormatter.getChangeColorByMode(QuoteManager.getAppContext(), this.stock, priceType)
            val skinRedColor = getSkinColor(value)
            (requireView().findViewById<View>(R.id.tv_pan_price) as TextView).text = StockFormatter.formatLastPrice(stock, false, priceType)
            (requireView().findViewById<View>(R.id.tv_pan_price) as TextView).setTextColor(skinRedColor)
            (requireView().findViewById<View>(R.id.tv_pan_updrop) as TextView).text = StockFormatter.formatPriceChange(stock, false, priceType)
            (requireView().findViewById<View>(R.id.tv_pan_updrop) as TextView).setTextColor(skinRedColor)
            (requireView().findViewById<View>(R.id.tv_pan_updrop_percent) as TextView).text = StockFormatter.formatChangePercent(stock, false, priceType)
            (requireView().findViewById<View>(R.id.tv_pan_updrop_percent) as TextView).setTextColor(skinRedColor)
            (requireView().findViewById<View>(R.id.tv_pan_time) as TextView).text = ( StockFormatter.formatQuoteTimeAt(stock, "HH:mm", priceType)) + " 美东时间"
        }
    }

    /*
     * 快照数据
     */
    fun updateQuoteViews() {
        // Fills every snapshot and expanded field from the stock. Price, change and percent share
        // the last-diff color; open, high and low each get their own comparison color; the
        // remaining fields keep their layout color.
        if (stock == null) {
            return
        }
        // The raw color from the formatter is passed through getSkinColor, so the displayed color
        // follows the current skin.
        var color: Int = StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock)
        color = getSkinColor(color)
        (requireView().findViewById<View>(R.id.tv_current_price) as TextView).text = StockFormatter.formatLastPriceDefault(stock)
        (requireView().findViewById<View>(R.id.tv_current_price) as TextView).setTextColor(color)
        (requireView().findViewById<View>(R.id.tv_change) as TextView).text = StockFormatter.formatPriceChangeDefault(stock)
        (requireView().findViewById<View>(R.id.tv_change) as TextView).setTextColor(color)
        (requireView().findViewById<View>(R.id.tv_change_percent) as TextView).text = StockFormatter.formatChangePercentDefault(stock)
        (requireView().findViewById<View>(R.id.tv_change_percent) as TextView).setTextColor(color)
        (requireView().findViewById<View>(R.id.tv_jk) as TextView).text = StockFormatter.formatOpenPriceDefault(stock)
        (requireView().findViewById<View>(R.id.tv_jk) as TextView).setTextColor(
                getSkinColor(StockFormatter.getOpenDiffColorStat(QuoteManager.getAppContext(), stock)))
        (requireView().findViewById<View>(R.id.tv_zs) as TextView).text = StockFormatter.formatPreCloseDefault(stock)
        // 设置拓展内容
        (requireView().findViewById<View>(R.id.tv_cjl) as TextView).text = StockFormatter.formatVolumeDefault(stock)
        (requireView().findViewById<View>(R.id.tv_hsl) as TextView).text = StockFormatter.formatTurnoverRateDefault(stock)
        (requireView().findViewById<View>(R.id.tv_zuigao) as TextView).text = StockFormatter.formatHighestDefault(stock)
        (requireView().findViewById<View>(R.id.tv_zuigao) as TextView).setTextColor(
                getSkinColor(StockFormatter.getHighDiffColorStat(QuoteManager.getAppContext(), stock)))
        (requireView().findViewById<View>(R.id.tv_zuidi) as TextView).text = StockFormatter.formatLowestPriceDefault(stock)
        (requireView().findViewById<View>(R.id.tv_zuidi) as TextView).setTextColor(
                getSkinColor(StockFormatter.getLowDiffColorStat(QuoteManager.getAppContext(), stock)))
        (requireView().findViewById<View>(R.id.tv_cje) as TextView).text = StockFormatter.formatAmountDefault(stock)
        (requireView().findViewById<View>(R.id.tv_zsz) as TextView).text = StockFormatter.formatMarketValueDefault(stock)
        (requireView().findViewById<View>(R.id.tv_syl) as TextView).text = StockFormatter.formatPeRatioDefault(stock)
        (requireView().findViewById<View>(R.id.tv_zgb) as TextView).text = StockFormatter.formatSharesOutDefault(stock)
        (requireView().findViewById<View>(R.id.tv_gx) as TextView).text = StockFormatter.formatDividendDefault(stock)
        (requireView().findViewById<View>(R.id.tv_mgsy) as TextView).text = StockFormatter.formatEpsDefault(stock)
        (requireView().findViewById<View>(R.id.tv_zf) as TextView).text = StockFormatter.formatAmplitude(stock)
        (requireView().findViewById<View>(R.id.tv_gxl) as TextView).text = StockFormatter.formatDividendYieldDefault(stock)
        (requireView().findViewById<View>(R.id.tv_ms) as TextView).text = StockFormatter.formatTradingUnitDefault(stock)
        (requireView().findViewById<View>(R.id.tv_msje) as TextView).text = StockFormatter.formatLotValue(stock)
        // Text of 9 or more characters, such as "12345.678", is shrunk to 20dip for the price and
        // 12dip for the open, pre-close, high and low. Sizes are only ever lowered here, so a
        // shrunk view stays small after its text gets shorter.
        if (requireView().findViewById<TextView>(R.id.tv_current_price).text.length >= 9) {
            requireView().findViewById<TextView>(R.id.tv_current_price).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        }
        if (requireView().findViewById<TextView>(R.id.tv_jk).text.length >= 9) {
            requireView().findViewById<TextView>(R.id.tv_jk).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
        if (requireView().findViewById<TextView>(R.id.tv_zs).text.length >= 9) {
            requireView().findViewById<TextView>(R.id.tv_zs).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
        if (requireView().findViewById<TextView>(R.id.tv_zuigao).text.length >= 9) {
            requireView().findViewById<TextView>(R.id.tv_zuigao).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
        if (requireView().findViewById<TextView>(R.id.tv_zuidi).text.length >= 9) {
            requireView().findViewById<TextView>(R.id.tv_zuidi).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
    }

    /**
     * Tracing starts before super.onCreate, so the creation work falls inside the traced span.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(USPankouFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(USPankouFragment::class.java.name)
    }

    /**
     * Adds nothing beyond the base class behavior.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The start callback is reported before and after super.onStart, bracketing the framework
     * work.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(USPankouFragment::class.java.name, "com.brisazo.elderwand.quote.detail.pankou.USPankouFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(USPankouFragment::class.java.name, "com.brisazo.elderwand.quote.detail.pankou.USPankouFragment")
    }

    /**
     * The visibility hint is reported to instrumentation before the base class records it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, USPankouFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
