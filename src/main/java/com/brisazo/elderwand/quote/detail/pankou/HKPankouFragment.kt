/*
 * Shows one stock's full quote panel: price, change and percent, open, previous close, high and
 * low, volume, turnover, amount, market value, P/E, shares, 52-week range, lot size, lot value,
 * dividend, EPS and amplitude, with an extra section that collapses and expands. newInstance puts
 * the stock into the arguments, and onViewCreated reads it back, swaps in QuoteManager's instance
 * when findStock returns one, applies the stored expand state and sets the click listener. After
 * that, onResume and each matching StockEvent call bindQuoteViews, which reads the held stock. The
 * expand flag is read from and written to PankouExpandConfig and is not kept in the fragment. Each
 * lifecycle override wraps its super call in NBSFragmentSession or NBSTraceEngine calls.
 */
package com.brisazo.elderwand.quote.detail.pankou

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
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
import kotlinx.android.synthetic.main.fragment_pankou_hk.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class HKPankouFragment : QBaseFragment<QFragmentPresenter<*>>() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The begin and end session calls wrap the inflate so the instrumentation can time view
        // creation, and the class name is passed both as Class.name and as a literal string.
        NBSFragmentSession.fragmentOnCreateViewBegin(
            HKPankouFragment::class.java.name,
            "com.brisazo.elderwand.quote.detail.pankou.HKPankouFragment",
            container
        )
        val view = inflater.inflate(R.layout.fragment_pankou_hk, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            HKPankouFragment::class.java.name,
            "com.brisazo.elderwand.quote.detail.pankou.HKPankouFragment"
        )
        return view
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(HKPankouFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            HKPankouFragment::class.java.name,
            "com.brisazo.elderwand.quote.detail.pankou.HKPankouFragment"
        )
        super.onResume()
        // Rebinding on each resume refreshes the views with whatever the held stock holds now; the
        // synthetic views exist here because onViewCreated has already run.
        bindQuoteViews()
        NBSFragmentSession.fragmentSessionResumeEnd(
            HKPankouFragment::class.java.name,
            "com.brisazo.elderwand.quote.detail.pankou.HKPankouFragment"
        )
    }

    /**
     * Starts as the argument Parcelable and is replaced in onViewCreated by QuoteManager's
     * instance when one is found, so later binds read that object; while it is null,
     * bindQuoteViews does nothing.
     */
    private var stock: Stock? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was built without arguments, which newInstance always
        // supplies.
        stock = arguments!!.getParcelable(KEY_STOCK)
        // A null result from findStock keeps the parcelled copy, so the panel still shows the
        // values passed in.
        QuoteManager.getInstance().findStock(stock)?.let { stock = it }

        // Applied before any click so that the container height, arrow and section visibility
        // match the stored flag; it reads resources through activity!!.
        applyExpandState()

        bindClickListeners()
    }

    /**
     * MAIN delivery lets the handler touch views directly, without posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        // Events of type 7 are skipped; otherwise a rebind happens only when the event's
        // marketCode equals the held stock's (case-sensitive), and the values shown come from the
        // held stock, not from event.stock.
        if (event.type != 7 && stock != null) {
            val stockInEvent = event.stock
            if (stockInEvent != null && TextUtils.equals(
                    stockInEvent.marketCode,
                    stock?.marketCode
                )
            ) {
                bindQuoteViews()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(HKPankouFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(HKPankouFragment::class.java.name)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            HKPankouFragment::class.java.name,
            "com.brisazo.elderwand.quote.detail.pankou.HKPankouFragment"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            HKPankouFragment::class.java.name,
            "com.brisazo.elderwand.quote.detail.pankou.HKPankouFragment"
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, HKPankouFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Writes every quote field from the held stock and skips all of it when stock is null. Price,
     * change and percent share one color based on the last-price difference, open, high and low
     * each get their own color through getSkinColor, and the other fields keep the layout's text
     * color.
     */
    private fun bindQuoteViews() {
        stock?.let {
            // Computed once and reused for the three last-price views.
            val color = getSkinColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), it))

            tv_current_price.run {
                text = StockFormatter.formatLastPriceDefault(it)
                setTextColor(color)
            }

            tv_change.run {
                text = StockFormatter.formatPriceChangeDefault(it)
                setTextColor(color)
            }

            tv_change_percent.run {
                text = StockFormatter.formatChangePercentDefault(it)
                setTextColor(color)
            }

            tv_jk.run {
                text = StockFormatter.formatOpenPriceDefault(it)
                setTextColor(getSkinColor(StockFormatter.getOpenDiffColorStat(QuoteManager.getAppContext(), it)))
            }

            tv_zs.run {
                text = StockFormatter.formatPreCloseDefault(it)
            }

            tv_cjl.run {
                text = StockFormatter.formatVolumeDefault(it)
            }

            tv_hsl.run {
                text = StockFormatter.formatTurnoverRateDefault(it)
            }

            tv_zuigao.run {
                text = StockFormatter.formatHighestDefault(it)
                setTextColor(getSkinColor(StockFormatter.getHighDiffColorStat(QuoteManager.getAppContext(), it)))
            }

            tv_zuidi.run {
                text = StockFormatter.formatLowestPriceDefault(it)
                setTextColor(getSkinColor(StockFormatter.getLowDiffColorStat(QuoteManager.getAppContext(), it)))
            }

            tv_cje.run {
                text = StockFormatter.formatAmountDefault(it)
            }

            tv_zsz.run {
                text = StockFormatter.formatMarketValueDefault(it)
            }

            tv_syl.run {
                text = StockFormatter.formatPeRatioDefault(it)
            }

            tv_zgb.run {
                text = StockFormatter.formatSharesOutDefault(it)
            }

            tv_52low.run {
                text = StockFormatter.formatLow52wDefault(it)
            }

            tv_52high.run {
                text = StockFormatter.formatHigh52wDefault(it)
            }

            tv_ms.run {
                text = StockFormatter.formatTradingUnitDefault(it)
            }

            tv_gx.run {
                text = StockFormatter.formatDividendDefault(it)
            }

            tv_mgsy.run {
                text = StockFormatter.formatEpsDefault(it)
            }

            tv_zf.run {
                text = StockFormatter.formatAmplitude(it)
            }

            tv_msje.run {
                text = StockFormatter.formatLotValue(it)
            }

            tv_gxl.run {
                text = StockFormatter.formatDividendYieldDefault(it)
            }

            // Shrink the lot value text as it gets longer
            if (tv_msje.text.length >= 10) {
                // Ten characters or more, for example a 12-character lot value, sets both the
                // label and the value to 10dip, so the two stay the same size.
                tv_msje_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                tv_msje.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            } else {
                // Eight or nine characters, for example "1,234,567", falls to 12dip.
                if (tv_msje.text.length >= 8) {
                    tv_msje_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    tv_msje.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                } else {
                    // Seven characters or fewer restores 14dip, which undoes an earlier shrink
                    // when the value gets shorter.
                    tv_msje_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    tv_msje.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                }
            }
        }
    }

    /**
     * The toggle is decided by expand_layout's current visibility and not by the config flag; the
     * inverse is written to PankouExpandConfig and then reapplied, which keeps the view and the
     * flag in step.
     */
    private fun bindClickListeners() {
        hk_pankou_layout.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // Click-tracking enter must come before the toggle and exit after it; the Sensors
                // track call sits inside the same bracket.
                NBSActionInstrumentation.onClickEventEnter(view, this)
                if (expand_layout.visibility == View.GONE) {
                    PankouExpandConfig.setExpanded(true)
                    applyExpandState()
                } else {
                    PankouExpandConfig.setExpanded(false)
                    applyExpandState()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * 刷新展开收起
     */
    private fun applyExpandState() {
        // The height comes from a dimension resource in pixels as a float, truncated by toInt.
        // Assigning layoutParams back makes the new height take effect, and the arrow icon and
        // section visibility follow the same flag.
        val layoutParams = hk_pankou_layout.layoutParams
        if (PankouExpandConfig.isExpanded()) {
            expand_img.setImageResource(R.mipmap.icon_stock_triangle_up_white)
            layoutParams.height = activity!!.resources.getDimension(R.dimen.hk_pan_kou_expand_size)
                .toInt()
            hk_pankou_layout.layoutParams = layoutParams
            expand_layout.visibility = View.VISIBLE
        } else {
            expand_img.setImageResource(R.mipmap.icon_stock_triangle_down_white)
            layoutParams.height =
                activity!!.resources.getDimension(R.dimen.hk_pan_kou_not_expand_size).toInt()
            hk_pankou_layout.layoutParams = layoutParams
            expand_layout.visibility = View.GONE
        }
    }

    companion object Factory {
        /**
         * Written by newInstance through getStockKey and read in onViewCreated; both sides must
         * use this key.
         */
        private val KEY_STOCK = "stock"

        /**
         * The stock is non-null here, so arguments built this way always carry a stock under
         * KEY_STOCK.
         */
        fun newInstance(stock: Stock): HKPankouFragment = HKPankouFragment().apply {
            arguments = Bundle().also { it.putParcelable(getStockKey(), stock) }
        }

        /**
         * 获取stockKey
         */
        fun getStockKey() = KEY_STOCK
    }
}
