/*
 * Shows a short quote panel for one stock: price, change, percent, previous close, open, volume
 * and amplitude, in its own layout. The stock passed in the arguments serves only as a lookup key:
 * onResume and each StockEvent with a matching marketCode bind whatever QuoteManager.findStock
 * returns for it. Events arrive on a background thread and are posted to the fragment's view
 * before any view is touched. The lifecycle overrides wrap their super calls in NBSFragmentSession
 * or NBSTraceEngine calls.
 */
package com.brisazo.elderwand.quote.detail.pankou

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import kotlinx.android.synthetic.main.fragment_pankou_hengsheng.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class HKUSPanKouFragment : QBaseFragment<QFragmentPresenter<*>>() {
    /**
     * Set in onViewCreated and used only as the findStock key and for the marketCode comparison;
     * the views are never bound from it directly.
     */
    private var stock: Stock? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            HKUSPanKouFragment::class.java.name,
            "com.brisazo.elderwand.quote.detail.pankou.HKUSPanKouFragment",
            container
        )
        val view = inflater.inflate(R.layout.fragment_pankou_hengsheng, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            HKUSPanKouFragment::class.java.name,
            "com.brisazo.elderwand.quote.detail.pankou.HKUSPanKouFragment"
        )
        return view
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(HKUSPanKouFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            HKUSPanKouFragment::class.java.name,
            "com.brisazo.elderwand.quote.detail.pankou.HKUSPanKouFragment"
        )
        super.onResume()
        // Binds QuoteManager's current copy of the stock and not the parcelled argument.
        bindStockData(QuoteManager.getInstance().findStock(stock))
        NBSFragmentSession.fragmentSessionResumeEnd(
            HKUSPanKouFragment::class.java.name,
            "com.brisazo.elderwand.quote.detail.pankou.HKUSPanKouFragment"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onStockEvent dereferences stock with !!, so a stock must be present here before events
        // start arriving.
        stock = arguments!!.getParcelable(KEY_HK_US_INDEX)
    }

    /**
     * ASYNC delivery runs off the main thread, so the update is posted to the view; when getView()
     * is null the update is dropped.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onStockEvent(event: StockEvent) {
        event.stock?.let {
            // The comparison ignores case, so codes that differ only in letter case still match.
            if (it.marketCode.equals(stock!!.marketCode, ignoreCase = true)) {
                getView()?.post {
                    // Looks up by the event's stock rather than the held one; the posted runnable
                    // can run later, which is why bindStockData checks for destruction.
                    bindStockData(QuoteManager.getInstance().findStock(it))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(HKUSPanKouFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(HKUSPanKouFragment::class.java.name)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            HKUSPanKouFragment::class.java.name,
            "com.brisazo.elderwand.quote.detail.pankou.HKUSPanKouFragment"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            HKUSPanKouFragment::class.java.name,
            "com.brisazo.elderwand.quote.detail.pankou.HKUSPanKouFragment"
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, HKUSPanKouFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Returns early once the fragment is destroyed, since posted updates can arrive after that.
     * Both colors are computed from activity before the texts are written and are applied at the
     * end.
     */
    private fun bindStockData(stock: Stock) {
        if (isFragmentDestroyed) return

        // The volume label is set in code on every bind, in addition to the layout's text.
        tv_cjl_text.text = "成交量"

        val lastPriceColor = StockFormatter.getLastDiffColor(activity, stock)
        val openPriceColor = StockFormatter.getOpenDiffColor(activity, stock)

        tv_current_price.run {
            text = StockFormatter.formatLastPriceDefault(stock)
        }

        tv_change.run {
            text = StockFormatter.formatPriceChangeDefault(stock)
        }

        tv_change_percent.run {
            text = StockFormatter.formatChangePercentDefault(stock)
        }

        tv_zs.run {
            text = StockFormatter.formatPreCloseDefault(stock)
        }

        tv_jk.run {
            text = StockFormatter.formatOpenPriceDefault(stock)
        }

        tv_cjl.run {
            text = StockFormatter.formatVolumeDefault(stock)
        }

        tv_zf.run {
            text = StockFormatter.formatAmplitude(stock)
        }

        // Only these four views get colors; previous close, volume and amplitude keep the layout's
        // color.
        tv_current_price.setTextColor(lastPriceColor)
        tv_change_percent.setTextColor(lastPriceColor)
        tv_change.setTextColor(lastPriceColor)
        tv_jk.setTextColor(openPriceColor)
    }

    companion object Factory {
        /**
         * A private constant, so only newInstance writes this key and onViewCreated reads it.
         */
        private const val KEY_HK_US_INDEX = "key_hk_us_index"

        fun newInstance(hkUsIndex: Stock?): HKUSPanKouFragment = HKUSPanKouFragment().apply {
            arguments = Bundle().also {
                it.putParcelable(KEY_HK_US_INDEX, hkUsIndex)
            }
        }
    }
}
