/*
 * Shows a quote summary panel for one stock passed in the fragment's arguments, filling its text
 * views from StockFormatter with values and colors. onViewCreated resolves the stock, preferring
 * the QuoteManager instance over the parceled copy, then restores the collapsed or expanded layout
 * and binds the header tap. The views are refreshed from that stock on every resume and on each
 * StockEvent for the same market code, delivered on the main thread. The expanded flag is kept in
 * PankouExpandConfig, which both the click handler and applyExpandState read and write. The NBS
 * and SensorsData calls wrap the lifecycle and click methods for instrumentation.
 */
package com.brisazo.elderwand.quote.detail.pankou

import android.os.Bundle
import android.text.TextUtils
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

import kotlinx.android.synthetic.main.fragment_pankou_etf.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class ETFPankouFragment : QBaseFragment<QFragmentPresenter<*>>() {
    /**
     * Null until onViewCreated fills it, so updateQuoteViews draws nothing and onStockEvent
     * ignores every event before then.
     */
    private var stock: Stock? = null
    /**
     * The new flag is the inverse of what is on screen, read from expand_layout's visibility
     * rather than from the config. For example, GONE sets it to true, and applyExpandState then
     * shows the rows with the up arrow.
     */
    private fun bindExpandClick() {
        etf_pankou_layout.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                // The enter and exit calls bracket the whole handler, so exit must stay the last
                // statement.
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
     * Derives every visible detail from the stored flag: arrow icon, header height and
     * expand_layout visibility. Running it with an unchanged flag leaves the view as it is.
     */
    private fun applyExpandState() {
        // The same params object is edited and then reassigned, because assigning layoutParams is
        // what makes the view lay itself out again at the new height.
        val lp = etf_pankou_layout.layoutParams
        if (PankouExpandConfig.isExpanded()) {
            expand_img.setImageResource(R.mipmap.icon_stock_triangle_up_white)
            // getDimension returns pixels as a float, and toInt truncates them, so 120.75 becomes
            // 120.
            lp.height = activity!!.resources.getDimension(R.dimen.etf_pan_kou_expand_size).toInt()
            etf_pankou_layout.layoutParams = lp
            expand_layout.visibility = View.VISIBLE
        } else {
            expand_img.setImageResource(R.mipmap.icon_stock_triangle_down_white)
            lp.height = activity!!.resources.getDimension(R.dimen.etf_pan_kou_not_expand_size).toInt()
            etf_pankou_layout.layoutParams = lp
            expand_layout.visibility = View.GONE
        }
    }

    /**
     * Reformats every field from the held stock reference. An event only triggers this redraw, and
     * the event's own stock object is never stored.
     */
    private fun updateQuoteViews() {
        stock?.let { stock ->
            val changeColor = getSkinColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock))
            tv_current_price.text = StockFormatter.formatLastPriceDefault(stock)
            tv_current_price.setTextColor(changeColor)
            tv_change.text = StockFormatter.formatPriceChangeDefault(stock)
            tv_change.setTextColor(changeColor)
            tv_change_percent.text = StockFormatter.formatChangePercentDefault(stock)
            tv_change_percent.setTextColor(changeColor)

            tv_zuigao.text = StockFormatter.formatHighestDefault(stock)
            // High, low and open take a color stat passed through getSkinColor. The later fields
            // use the formatter's color directly.
            tv_zuigao.setTextColor(getSkinColor(StockFormatter.getHighDiffColorStat(QuoteManager.getAppContext(), stock)))

            tv_zuidi.text = StockFormatter.formatLowestPriceDefault(stock)
            tv_zuidi.setTextColor(getSkinColor(StockFormatter.getLowDiffColorStat(QuoteManager.getAppContext(), stock)))

            tv_jk.text = StockFormatter.formatOpenPriceDefault(stock)
            tv_jk.setTextColor(getSkinColor(StockFormatter.getOpenDiffColorStat(QuoteManager.getAppContext(), stock)))

            tv_zs.text = StockFormatter.formatPreCloseDefault(stock)
            tv_zongshou.text = StockFormatter.formatVolumeByUnit(stock, 100, false, true)
            tv_jine.text = StockFormatter.formatAmountDefault(stock)
            tv_hsl.text = StockFormatter.formatTurnoverRateDefault(stock)
            tv_lb.text = StockFormatter.formatRatio(stock)
            tv_avg.text = StockFormatter.formatAveragePrice(stock)
            tv_avg.setTextColor(StockFormatter.getAveragePriceColor(QuoteManager.getAppContext(), stock))
            tv_zf.text = StockFormatter.formatAmplitude(stock)

            tv_np.setTextColor(StockFormatter.getNetPositionColor(QuoteManager.getAppContext(), stock))
            tv_np.text = StockFormatter.formatNetPosition(stock, false)
            tv_wp.setTextColor(StockFormatter.getWpColor(QuoteManager.getAppContext(), stock))
            tv_wp.text = StockFormatter.formatWpVolume(stock, false)
            tv_wb.text = StockFormatter.formatCommitteeDefault(stock)
            tv_wb.setTextColor(StockFormatter.getCommitteeColor(QuoteManager.getAppContext(), stock))

            tv_zt.text = StockFormatter.formatLimitUpDefault(stock)
            // Limit-up and limit-down get fixed colors by passing a constant positive and negative
            // value, independent of the stock's own move.
            tv_zt.setTextColor(StockFormatter.getColorByValue(QuoteManager.getAppContext(), 1f))
            tv_dt.text = StockFormatter.formatLimitDownDefault(stock)
            tv_dt.setTextColor(StockFormatter.getColorByValue(QuoteManager.getAppContext(), -1f))
            tv_wc.text = StockFormatter.formatOrderImbalance(stock)
            tv_wc.setTextColor(StockFormatter.getOrderImalanceColor(QuoteManager.getAppContext(), stock))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(ETFPankouFragment::class.java.name, "com.brisazo.elderwand.quote.detail.pankou.ETFPankouFragment", container)
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        val v = inflater.inflate(R.layout.fragment_pankou_etf, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(ETFPankouFragment::class.java.name, "com.brisazo.elderwand.quote.detail.pankou.ETFPankouFragment")
        return v
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ETFPankouFragment::class.java.name, "com.brisazo.elderwand.quote.detail.pankou.ETFPankouFragment")
        super.onResume()
        // Redraws on resume so values that changed while the fragment was paused appear at once.
        updateQuoteViews()
        NBSFragmentSession.fragmentSessionResumeEnd(ETFPankouFragment::class.java.name, "com.brisazo.elderwand.quote.detail.pankou.ETFPankouFragment")
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, this.isVisible)
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        // Events of type 7 are skipped, as are events arriving while either stock is null.
        if (event.type != 7 && stock != null && event.stock != null) {
            // TextUtils.equals compares the strings by content and treats two nulls as equal.
            if (TextUtils.equals(event.stock.marketCode, stock?.marketCode)) {
                updateQuoteViews()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was created without arguments, so it must be built through
        // newInstance.
        stock = arguments!!.getParcelable("stock")
        // When the manager holds this stock, its instance replaces the parceled copy. Otherwise
        // the copy from the arguments is kept.
        QuoteManager.getInstance().findStock(stock)?.let {
            stock = it
        }
        // The expanded flag lives in PankouExpandConfig rather than in this fragment. A
        // recreated view therefore restores the last state the user chose, and that state is
        // shared with any other reader of the same flag.
        applyExpandState()
        // Bound only after the initial state is applied, so the first tap toggles from the
        // restored state.
        bindExpandClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(ETFPankouFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(ETFPankouFragment::class.java.name)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ETFPankouFragment::class.java.name, "com.brisazo.elderwand.quote.detail.pankou.ETFPankouFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(ETFPankouFragment::class.java.name, "com.brisazo.elderwand.quote.detail.pankou.ETFPankouFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ETFPankouFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object Factory {
        /**
         * Stores the stock under the "stock" key. onViewCreated reads that same key, so the two
         * must match.
         */
        fun newInstance(stock: Stock): ETFPankouFragment {
            val f = ETFPankouFragment()
            val b = Bundle()
            b.putParcelable("stock", stock)
            f.arguments = b
            return f
        }
    }
}
