/*
 * Shows a quote panel for one stock. The stock passed in the arguments is replaced in
 * onViewCreated by the instance QuoteManager returns, and the currency label is set once from its
 * exchange. Every price field is recomputed on resume and on each main-thread StockEvent for the
 * same market code. Because the fragment lifecycle runs onViewCreated before onResume, the stock
 * is resolved before the first refresh. The remaining lifecycle overrides wrap their super calls
 * with NBS instrumentation calls.
 */
package com.brisazo.elderwand.quote.detail.plate

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.event.StockEvent
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class PlatePankouFragment : QBaseFragment<QFragmentPresenter<*>>() {
    companion object {
        private val STOCK_KEY = "stock"

        val argKey: String
            get() = STOCK_KEY

        /**
         * A null stock is stored as is. The fragment then never fills the price fields, because
         * both refresh paths return early, and the currency label falls to the last branch.
         */
        fun newInstance(stock: Stock?): PlatePankouFragment {
            val fragment = PlatePankouFragment()
            val bundle = Bundle()
            bundle.putParcelable(argKey, stock)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in onViewCreated. From then on it refers to the object returned by findStock, so
     * every refresh reads that object's current fields.
     */
    private var stock: Stock? = null

    /**
     * Checks the US exchange first, then HK, then falls back to the third label. A null stock also
     * takes the fallback, because the safe calls yield null, which is not true.
     */
    private fun updateMoneyType() {
        if (stock?.isUsExchange == true) {
            view!!.findViewById<TextView>(R.id.tv_money_type).text = "美元"
        } else if (stock?.isHkExchange == true) {
            view!!.findViewById<TextView>(R.id.tv_money_type).text = "港元"
        } else {
            view!!.findViewById<TextView>(R.id.tv_money_type).text = "人民币"
        }
    }

    /**
     * Rewrites every field from the stock's current values and requires a created view. Each
     * findViewById lookup is repeated on every call.
     */
    private fun updatePrices() {
        if (stock == null) return
        // One color, derived from the last-price difference, is shared by the current price,
        // change and change-percent fields. Open, high and low each get their own color, and the
        // remaining fields keep their layout color.
        val color = getSkinColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock!!))
        view!!.findViewById<TextView>(R.id.tv_current_price).apply {
            text = StockFormatter.formatLastPriceDefault(stock!!)
            setTextColor(color)
        }
        view!!.findViewById<TextView>(R.id.tv_change).apply {
            text = StockFormatter.formatPriceChangeDefault(stock!!)
            setTextColor(color)
        }
        view!!.findViewById<TextView>(R.id.tv_change_percent).apply {
            text = StockFormatter.formatChangePercentDefault(stock!!)
            setTextColor(color)
        }
        view!!.findViewById<TextView>(R.id.tv_jk).apply {
            text = StockFormatter.formatOpenPriceDefault(stock!!)
            setTextColor(getSkinColor(StockFormatter.getOpenDiffColorStat(QuoteManager.getAppContext(), stock!!)))
        }
        view!!.findViewById<TextView>(R.id.tv_zuigao).apply {
            text = StockFormatter.formatHighestDefault(stock!!)
            setTextColor(getSkinColor(StockFormatter.getHighDiffColorStat(QuoteManager.getAppContext(), stock!!)))
        }
        view!!.findViewById<TextView>(R.id.tv_zuidi).apply {
            text = StockFormatter.formatLowestPriceDefault(stock!!)
            setTextColor(getSkinColor(StockFormatter.getLowDiffColorStat(QuoteManager.getAppContext(), stock!!)))
        }
        view!!.findViewById<TextView>(R.id.tv_zs).apply {
            text = StockFormatter.formatPreCloseDefault(stock!!)
        }
        view!!.findViewById<TextView>(R.id.tv_cje).apply {
            text = StockFormatter.formatAmountDefault(stock!!)
        }
        view!!.findViewById<TextView>(R.id.tv_cjl).apply {
            // A-plate stocks format volume through formatVolumeByUnit with a unit of 100. All
            // other stocks use the default volume format.
            if (stock?.isAPlate == true) {
                text = StockFormatter.formatVolumeByUnit(stock!!, 100, false, true)
            } else {
                text = StockFormatter.formatVolumeDefault(stock!!)
            }

        }
        view!!.findViewById<TextView>(R.id.tv_zhenfu).apply {
            text = StockFormatter.formatAmplitude(stock!!)
        }
        view!!.findViewById<TextView>(R.id.tv_zjs).apply {
            text = StockFormatter.formatZValue(stock)
        }
        view!!.findViewById<TextView>(R.id.tv_djs).apply {
            text = StockFormatter.formatDValue(stock)
        }
        view!!.findViewById<TextView>(R.id.tv_pjs).apply {
            // The p value is truncated by toInt, so 12.9 shows as "12". A null at any step of the
            // chain shows "--".
            text = stock?.dynaQuotation?.p?.toInt()?.toString() ?: "--"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The begin and end calls bracket only the inflate, so the timing covers layout inflation.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "com.brisazo.elderwand.quote.detail.plate.PlatePankouFragment", container)
        val view = inflater.inflate(R.layout.pankou_plate, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "com.brisazo.elderwand.quote.detail.plate.PlatePankouFragment")
        return view
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, this.isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "com.brisazo.elderwand.quote.detail.plate.PlatePankouFragment")
        super.onResume()
        // The refresh runs after super.onResume, so values that changed while the fragment was
        // paused appear when it returns.
        updatePrices()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "com.brisazo.elderwand.quote.detail.plate.PlatePankouFragment")
    }

    /**
     * Delivered on the main thread, which lets updatePrices touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        if (stock == null) return
        if (event.stock == null) return
        // TextUtils.equals treats two null codes as equal, so a stock with no market code matches
        // events that also lack one.
        if (!TextUtils.equals(event.stock.marketCode, stock?.marketCode)) return
        // Events of type 7 are ignored even for this stock.
        if (event.type == 7) return
        updatePrices()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires arguments to be set, as newInstance does; a fragment built without them fails
        // here.
        stock = arguments!!.getParcelable(STOCK_KEY)
        if (stock != null) {
            // Swaps the parceled copy for the object QuoteManager returns for it, which the later
            // refreshes read.
            stock = QuoteManager.getInstance().findStock(stock!!)
        }
        updateMoneyType()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "com.brisazo.elderwand.quote.detail.plate.PlatePankouFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "com.brisazo.elderwand.quote.detail.plate.PlatePankouFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
