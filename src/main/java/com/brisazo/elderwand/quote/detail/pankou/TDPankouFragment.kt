/*
 * Fills the TextViews of fragment_pankou_td with StockFormatter output for one stock. The stock
 * comes from the fragment arguments in onViewCreated, with QuoteManager's matching instance
 * preferred. The panel is drawn first in onResume and redrawn on each StockEvent for the same
 * market code. Views are fetched through a per-fragment id-to-view cache that onDestroyView
 * empties. The NBSFragmentSession and NBSTraceEngine calls in the lifecycle overrides only report
 * timing around the super calls.
 */
package com.brisazo.elderwand.quote.detail.pankou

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
class TDPankouFragment : QBaseFragment<QFragmentPresenter<*>>() {
    /**
     * Lazily created cache of views keyed by layout id, valid only for the current view hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Holds whichever stock onViewCreated settled on; updateQuoteViews formats from this object
     * alone.
     */
    private var stock: Stock? = null

    /**
     * Writes every field in one pass, and a null stock leaves the views unchanged. Any id missing
     * from fragment_pankou_td, or a call with no view, makes the !! lookups throw.
     */
    private fun updateQuoteViews() {
        stock?.let {
            // Computed once from the non-null stock and reused for price, change and change
            // percent.
            val color = getSkinColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), it))
            findCachedView<TextView>(R.id.tv_current_price)!!.apply {
                text = StockFormatter.formatLastPriceDefault(stock)
                setTextColor(color)
            }
            // Only text is set here, with no color, as for most fields below except open, high and
            // low.
            findCachedView<TextView>(R.id.tv_zj)!!.text = StockFormatter.formatPreSettlementDefault(stock)
            findCachedView<TextView>(R.id.tv_change)!!.apply {
                text = StockFormatter.formatPriceChangeDefault(stock)
                setTextColor(color)
            }
            findCachedView<TextView>(R.id.tv_change_percent)!!.apply {
                text = StockFormatter.formatChangePercentDefault(stock)
                setTextColor(color)
            }

            findCachedView<TextView>(R.id.tv_jk)!!.apply {
                text = StockFormatter.formatOpenPriceDefault(stock)
                setTextColor(getSkinColor(StockFormatter.getOpenDiffColorStat(QuoteManager.getAppContext(), stock)))
            }
            findCachedView<TextView>(R.id.tv_zs)!!.text = StockFormatter.formatPreCloseDefault(stock)
            // Passes 0, false, false to formatVolumeByUnit, unlike the 100, false, true used by
            // the HSGT panel.
            findCachedView<TextView>(R.id.tv_cjl)!!.text = StockFormatter.formatVolumeByUnit(stock, 0, false, false)

            findCachedView<TextView>(R.id.tv_zuigao)!!.apply {
                text = StockFormatter.formatHighestDefault(stock)
                setTextColor(getSkinColor(StockFormatter.getHighDiffColorStat(QuoteManager.getAppContext(), stock)))
            }
            findCachedView<TextView>(R.id.tv_zuidi)!!.apply {
                text = StockFormatter.formatLowestPriceDefault(stock)
                setTextColor(getSkinColor(StockFormatter.getLowDiffColorStat(QuoteManager.getAppContext(), stock)))
            }

            findCachedView<TextView>(R.id.tv_cje)!!.text = StockFormatter.formatAmountDefault(stock)


            findCachedView<TextView>(R.id.tv_zf)!!.text = StockFormatter.formatAmplitude(stock)
            findCachedView<TextView>(R.id.tv_ztj)!!.text = StockFormatter.formatUpperLimitDefault(stock)
            findCachedView<TextView>(R.id.tv_dtj)!!.text = StockFormatter.formatLowerLimitDefault(stock)
            findCachedView<TextView>(R.id.tv_xs)!!.text = StockFormatter.formatTickCountDefault(stock)
            findCachedView<TextView>(R.id.tv_ccl)!!.text = StockFormatter.formatOpenInterestDefault(stock)
        }
    }

    /**
     * Only inflates the layout. Data arrives later, since stock is set in onViewCreated and first
     * drawn in onResume.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(TDPankouFragment::class.java.name,
                "com.brisazo.elderwand.quote.detail.pankou.TDPankouFragment", container)
        val view = inflater.inflate(R.layout.fragment_pankou_td, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(TDPankouFragment::class.java.name,
                "com.brisazo.elderwand.quote.detail.pankou.TDPankouFragment")
        return view
    }

    override fun onPause() {
        // The pause report includes isVisible as it stands before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(TDPankouFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TDPankouFragment::class.java.name,
                "com.brisazo.elderwand.quote.detail.pankou.TDPankouFragment")
        super.onResume()
        // First fill of the panel, which needs both the view and the stock from onViewCreated;
        // both exist by onResume.
        updateQuoteViews()
        NBSFragmentSession.fragmentSessionResumeEnd(TDPankouFragment::class.java.name,
                "com.brisazo.elderwand.quote.detail.pankou.TDPankouFragment")
    }

    /**
     * Main-thread delivery keeps the TextView writes below on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        // A type of 7 returns early without touching the views.
        if (event.type == 7) {
            return
        }

        val eventStock = event.stock
        // Needs both stocks non-null and equal marketCode values, and two null codes count as a
        // match. The redraw then reads this fragment's stock field, not eventStock.
        if (null != stock && eventStock != null && TextUtils.equals(eventStock.marketCode, stock?.marketCode)) {
            updateQuoteViews()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments!!.run {
            // Reads the same key that newInstance wrote; a missing entry leaves stock null, so
            // updateQuoteViews draws nothing.
            stock = getParcelable(STOCK_KEY)
            // Prefers QuoteManager's instance for this stock, and keeps the parcelled copy when
            // findStock returns null.
            QuoteManager.getInstance().findStock(stock)?.apply {
                stock = this
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(TDPankouFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(TDPankouFragment::class.java.name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping references to the old views means lookups after the next onCreateView search
        // the new hierarchy.
        clearViewCache()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(TDPankouFragment::class.java.name,
                        "com.brisazo.elderwand.quote.detail.pankou.TDPankouFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(TDPankouFragment::class.java.name,
                "com.brisazo.elderwand.quote.detail.pankou.TDPankouFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TDPankouFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun <V : View?> findCachedView(id: Int): V? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            // With no root view it returns null and leaves the map untouched.
            val root = view ?: return null
            v = root.findViewById<View>(id)
            // Null misses are stored as well, but a null entry reads the same as an absent one, so
            // they are looked up again.
            viewCache!![id] = v
        }
        return v as V?
    }

    companion object FragmentFactory {
        private val STOCK_KEY = "stock"

        /**
         * Creates the fragment with the stock already placed in its arguments, which onViewCreated
         * requires.
         */
        fun newInstance(stock: Stock): TDPankouFragment {
            val tdPankouFragment = TDPankouFragment()
            tdPankouFragment.apply {
                arguments = Bundle().apply {
                    putParcelable(getArgKey(), stock)
                }
            }
            return tdPankouFragment
        }

        /**
         * Returns STOCK_KEY, the key newInstance writes and onViewCreated reads.
         */
        fun getArgKey(): String = STOCK_KEY
    }
}
