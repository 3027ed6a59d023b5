/*
 * Shows a one-stock quote panel from fragment_pankou_hsgt. onViewCreated reads the stock from the
 * arguments and swaps in QuoteManager's instance when it has one. onResume and matching
 * StockEvents then call updateQuoteViews, which writes StockFormatter output into TextViews
 * fetched through findCachedView. The view cache is a lazily created map that is cleared in
 * onDestroyView. Each lifecycle override also reports to NBSFragmentSession around its super call.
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
class HSGTPankouFragment : QBaseFragment<QFragmentPresenter<*>>() {

    /**
     * Maps layout ids to views found under the current root. It is null until the first
     * findCachedView call and is emptied by clearViewCache, so entries never outlive the hierarchy
     * they came from.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set in onViewCreated and possibly replaced by QuoteManager's instance. Every refresh reads
     * this field, never the stock carried by an event.
     */
    private var stock: Stock? = null

    private fun updateQuoteViews() {
        // Does nothing while stock is null. Each lookup uses !!, so this must run only while the
        // view exists and the layout holds every listed id; otherwise it throws
        // NullPointerException.
        stock?.let {
            // One color derived from the last price is shared by the price, change and
            // change-percent fields. Open, high and low each get their own color from a separate
            // StockFormatter stat.
            val color = getSkinColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), it))

            findCachedView<TextView>(R.id.tv_current_price)!!.apply {
                text = StockFormatter.formatLastPriceDefault(stock)
                setTextColor(color)
            }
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
            // Volume is formatted with the arguments 100, false, true, where the TD panel passes
            // 0, false, false.
            findCachedView<TextView>(R.id.tv_cjl)!!.text = StockFormatter.formatVolumeByUnit(stock, 100, false, true)
            findCachedView<TextView>(R.id.tv_hsl)!!.text = StockFormatter.formatTurnoverRateDefault(stock)

            findCachedView<TextView>(R.id.tv_zuigao)!!.apply {
                text = StockFormatter.formatHighestDefault(stock)
                setTextColor(getSkinColor(StockFormatter.getHighDiffColorStat(QuoteManager.getAppContext(), stock)))
            }
            findCachedView<TextView>(R.id.tv_zuidi)!!.apply {
                text = StockFormatter.formatLowestPriceDefault(stock)
                setTextColor(getSkinColor(StockFormatter.getLowDiffColorStat(QuoteManager.getAppContext(), stock)))
            }

            findCachedView<TextView>(R.id.tv_cje)!!.text = StockFormatter.formatAmountDefault(stock)
            findCachedView<TextView>(R.id.tv_zsz)!!.text = StockFormatter.formatMarketValueDefault(stock)

            findCachedView<TextView>(R.id.tv_syl)!!.text = StockFormatter.formatPeRatioDefault(stock)
            findCachedView<TextView>(R.id.tv_zf)!!.text = StockFormatter.formatAmplitude(stock)

        }
    }

    /**
     * Inflation is bracketed by NBSFragmentSession begin and end calls. onCreate, onStart and
     * onResume wrap their super calls the same way, while onPause reports before super.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(HSGTPankouFragment::class.java.name,
                "com.brisazo.elderwand.quote.detail.pankou.HSGTPankouFragment", container)
        val view = inflater.inflate(R.layout.fragment_pankou_hsgt, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(HSGTPankouFragment::class.java.name,
                "com.brisazo.elderwand.quote.detail.pankou.HSGTPankouFragment")
        return view
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(HSGTPankouFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(HSGTPankouFragment::class.java.name,
                "com.brisazo.elderwand.quote.detail.pankou.HSGTPankouFragment")
        super.onResume()
        // Runs after super.onResume, when the view and the stock from onViewCreated are both in
        // place. This is the first time the fields are filled.
        updateQuoteViews()
        NBSFragmentSession.fragmentSessionResumeEnd(HSGTPankouFragment::class.java.name,
                "com.brisazo.elderwand.quote.detail.pankou.HSGTPankouFragment")
    }

    /**
     * Delivered on the main thread, so the TextView writes in updateQuoteViews happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockEvent) {
        // Events whose type is 7 are ignored with no refresh.
        if (event.type == 7) {
            return
        }

        val eventStock = event.stock
        // Refreshes only when the event's stock has the same marketCode as ours, and
        // TextUtils.equals also treats two null codes as equal. Example: if ours has code A, an
        // event with code B is dropped and an event with code A triggers a full redraw.
        if (null != stock && eventStock != null && TextUtils.equals(eventStock.marketCode, stock?.marketCode)) {
            updateQuoteViews()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was created without arguments; newInstance always
        // sets them.
        arguments!!.run {
            stock = getParcelable(STOCK_KEY)
            // When findStock returns null, the parcelled stock from the arguments stays in use.
            QuoteManager.getInstance().findStock(stock)?.apply {
                stock = this
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(HSGTPankouFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(HSGTPankouFragment::class.java.name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the hierarchy just destroyed. Clearing them stops findCachedView
        // from returning them after the view is recreated.
        clearViewCache()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(HSGTPankouFragment::class.java.name,
                        "com.brisazo.elderwand.quote.detail.pankou.HSGTPankouFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(HSGTPankouFragment::class.java.name,
                "com.brisazo.elderwand.quote.detail.pankou.HSGTPankouFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, HSGTPankouFragment::class.java.name)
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
            // With no root view, before onCreateView or after onDestroyView, it returns null and
            // caches nothing.
            val root = view ?: return null
            v = root.findViewById<View>(id)
            // A null from findViewById is stored too, but a null entry fails the check above, so
            // the next call searches again.
            viewCache!![id] = v
        }
        return v as V?
    }

    companion object FragmentFactory {
        private val STOCK_KEY = "stock"

        /**
         * Stores the stock under the key onViewCreated reads back, so fragments built here meet
         * its arguments!! requirement.
         */
        fun newInstance(stock: Stock): HSGTPankouFragment {
            val hsgtPankouFragment = HSGTPankouFragment()
            hsgtPankouFragment.apply {
                arguments = Bundle().apply {
                    putParcelable(getArgKey(), stock)
                }
            }
            return hsgtPankouFragment
        }

        fun getArgKey(): String = STOCK_KEY
    }
}
