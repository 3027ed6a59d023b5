/*
 * Shows two fixed-height lists of stocks on one screen: one for US stocks and one for stocks
 * tagged with the SZ or SH market. Each list is a non-scrolling RecyclerView whose CommonAdapter
 * is built in onViewCreated. Each row shows a rank badge for the first three rows, the name, a
 * market label, the symbol, a score, the last price and a coloured change percent. New rows arrive
 * through setUsStocks and setCnStocks, which only take effect once the adapters exist. Lifecycle
 * overrides wrap each super call with NBS session hooks.
 */
package com.brisazo.elderwand.quote.quote.choicelist.daystock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.primedu.m.firepowerschool_android.cartoon.CommonAdapter

import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.widget.ViewHolder
import com.belromex.appframework.widget.ProgressContent

/**
 * 每日精选的Fragment
 */
@NBSInstrumented
class DayOpStockFragment : QLazyFragment<DayOpStockPrensenter>() {

    /**
     * Backing lists handed to the adapters when they are built; they are assigned in init, so both
     * lateinit properties are set before any adapter reads them.
     */
    private lateinit var usStocks: ArrayList<Stock>
    private lateinit var cnStocks: ArrayList<Stock>
    /**
     * Stays null until onViewCreated builds it, so the setters' safe calls skip any data pushed
     * before then.
     */
    private var usAdapter: CommonAdapter<Stock>?=null
    private var cnAdapter: CommonAdapter<Stock>?=null


    init {
        usStocks = ArrayList()
        cnStocks = ArrayList()

    }


    private fun initUsRecycler() {

        // Vertical scrolling is switched off, so this list never scrolls by itself.
        val linearLayoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.day_op_us_rv).layoutManager = linearLayoutManager
        // Starts bound to the still-empty usStocks; activity!! throws if the fragment has no host
        // activity, which is not the case when this runs from onViewCreated.
        usAdapter = object : CommonAdapter<Stock>(activity!!, R.layout.item_day_op_stock_rv, usStocks) {
            override fun convert(holder: ViewHolder, data: Stock, pos: Int) {
                val dayIvTag = holder.getView<ImageView>(R.id.day_iv_tag)

                // Only the first three positions get a rank badge; later rows have it cleared.
                when {
                    pos == 0 -> dayIvTag.setImageResource(R.mipmap.invalid_name0)
                    pos == 1 -> dayIvTag.setImageResource(R.mipmap.invalid_name1)
                    pos == 2 -> dayIvTag.setImageResource(R.mipmap.invalid_name2)
                    else -> dayIvTag.setImageDrawable(null)
                }
                // Row-local views are set on every bind: only the last row hides its divider.
                if (pos == usAdapter?.itemCount?.minus(1)){
                    val view =holder.getView<View>(R.id.v_bottom_cut_line)
                    view.visibility = View.INVISIBLE
                } else {
                    holder.getView<View>(R.id.v_bottom_cut_line).visibility = View.VISIBLE
                }
                // 股票名
                holder.getView<TextView>(R.id.stock_name).text = data.name
                // 市场标签
                holder.getView<ImageView>(R.id.iv_tag).setImageResource(R.mipmap.ggt_item_label_us)
                // 代码
                if (data.symbol != null) {
                    holder.getView<TextView>(R.id.tv_stock_id).text = data.symbol
                }

                // 分数
                val tvInvest = holder.getView<TextView>(R.id.tv_day_op_invest)
                // The score is set on every bind so it follows the current item. It is scaled by
                // 100 and shown with no decimals, e.g. 0.873 becomes "87".
                tvInvest.text = StockFormatter.formatNumber(data.score * 100, false, 0)
                // Skin colour for the stock's last price difference; only the change-percent text
                // uses it, and the price text keeps its layout colour.
                val xj = getSkinColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), data))
                // 现价
                val tvPrice = holder.getView<TextView>(R.id.tv_day_op_last_price)
                val tvRate = holder.getView<TextView>(R.id.tv_day_op_price_change)
                // A stock without dynaQuotation shows a price of 0.0; prices are formatted to
                // three decimals.
                val price = StockFormatter.formatNumber(
                        if (data.dynaQuotation == null) 0.0 else data.dynaQuotation.lastPrice, false, 3)
                tvPrice.text = price
                tvRate.text = StockFormatter.formatChangePercentDefault(data)
                tvRate.setTextColor(xj)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.day_op_us_rv).adapter = usAdapter
        usAdapter?.setOnItemClickListener(object : CommonAdapter.OnItemClickListener<Stock> {
            override fun onItemClick(group: ViewGroup?, view: View, data: Stock, position: Int) {
                // Tapping a row opens the detail screen for that row's Stock, with null passed as
                // the last argument.
                activity!!.startActivity(QotationDetailActivity.createIntent(activity, data, null))
            }

            // Returning false leaves long presses unconsumed.
            override fun onItemLongClick(group: ViewGroup?, view: View, data: Stock, position: Int): Boolean {
                return false
            }
        })
    }
    /**
     * Builds the second list the same way as the US one, except the market label depends on
     * data.market instead of always being the US label.
     */
    private fun initCnRecycler() {

        val linearLayoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.day_op_cn_rv).layoutManager = linearLayoutManager
        cnAdapter = object : CommonAdapter<Stock>(activity!!, R.layout.item_day_op_stock_rv, cnStocks) {
            override fun convert(holder: ViewHolder, data: Stock, pos: Int) {
                val dayIvTag = holder.getView<ImageView>(R.id.day_iv_tag)

            when{
                pos ==0->dayIvTag.setImageResource(R.mipmap.invalid_name0)
                pos ==1->dayIvTag.setImageResource(R.mipmap.invalid_name1)
                pos ==2->dayIvTag.setImageResource(R.mipmap.invalid_name2)
                else->dayIvTag.setImageDrawable(null)

               }

                val stock_name = holder.getView<TextView>(R.id.stock_name)
                stock_name.text = data.name
                val iv_tag = holder.getView<ImageView>(R.id.iv_tag)
                // Only "SZ" and "SH" set a market label; any other market shows none.
                if (data.market == "SZ") {
                    iv_tag.setImageResource(R.mipmap.ggt_item_label_sz)
                } else if (data.market == "SH") {
                    iv_tag.setImageResource(R.mipmap.ggt_item_label_sh)
                } else {
                    iv_tag.setImageDrawable(null)
                }
                // 分数
                val tvInvest = holder.getView<TextView>(R.id.tv_day_op_invest)
                // The same scaling as the US list, e.g. a score of 0.5 is shown as "50".
                tvInvest.text = StockFormatter.formatNumber(data.score * 100, false, 0)
                // With five rows, only position 4 matches itemCount - 1 and hides its divider.
                // Every other row shows the divider again, because recycled views may carry the
                // hidden state.
                if (pos == cnAdapter?.itemCount?.minus(1)){
                    val view =holder.getView<View>(R.id.v_bottom_cut_line)
                    view.visibility = View.INVISIBLE
                } else {
                    holder.getView<View>(R.id.v_bottom_cut_line).visibility = View.VISIBLE
                }

                // The symbol text is only written when a symbol is present.
                if (data.symbol != null) {
                    val tv_stock_id = holder.getView<TextView>(R.id.tv_stock_id)
                    tv_stock_id.text = data.symbol
                }

                // The colour comes from the shared formatter and the skin, as in the US list.
                val xj = getSkinColor(StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), data))
                // 现价
                val tvPrice = holder.getView<TextView>(R.id.tv_day_op_last_price)
                val tvRate = holder.getView<TextView>(R.id.tv_day_op_price_change)
                val price = StockFormatter.formatNumber(
                        if (data.dynaQuotation == null) 0.0 else data.dynaQuotation.lastPrice, false, 3)
                tvPrice.text = price
                tvRate.text = StockFormatter.formatChangePercentDefault(data)
                tvRate.setTextColor(xj)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.day_op_cn_rv).adapter = cnAdapter
        cnAdapter?.setOnItemClickListener(object : CommonAdapter.OnItemClickListener<Stock> {
            override fun onItemClick(group: ViewGroup?, view: View, data: Stock, position: Int) {
                activity!!.startActivity(QotationDetailActivity.createIntent(activity, data, null))
            }

            override fun onItemLongClick(group: ViewGroup?, view: View, data: Stock, position: Int): Boolean {
                return false
            }
        })
    }


    /**
     * An empty list is ignored, so the rows already shown stay in place. The adapter's setData
     * receives the list only when usAdapter already exists.
     */
    fun setUsStocks(mSubjectBeanList: List<Stock>) {
        if (mSubjectBeanList.isNotEmpty())
            usAdapter?.setData(mSubjectBeanList)
    }
    /**
     * Behaves like setUsStocks, but for the second list.
     */
    fun setCnStocks(mSubjectBeanList: List<Stock>) {
        if (mSubjectBeanList.isNotEmpty())
            cnAdapter?.setData(mSubjectBeanList)

    }
    /**
     * Inflates without attaching to the container; the NBS begin and end calls bracket the
     * inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(DayOpStockFragment::class.java.name,
                "com.brisazo.elderwand.quote.quote.choicelist.daystock.DayOpStockFragment", container)
        return inflater.inflate(R.layout.fragment_day_op, container, false).also { NBSFragmentSession.fragmentOnCreateViewEnd(DayOpStockFragment::class.java.name,
                "com.brisazo.elderwand.quote.quote.choicelist.daystock.DayOpStockFragment") }
    }

    /**
     * The recyclers are built after super, because they look up views through requireView. The
     * progress indicator is shown last, once both lists exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUsRecycler()
        initCnRecycler()
        requireView().findViewById<ProgressContent>(R.id.day_pc).showProgress()

    }

    /**
     * The presenter is given this fragment.
     */
    override fun createPresenter(): DayOpStockPrensenter = DayOpStockPrensenter(this)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Tracing starts before super.onCreate and the create hook ends after it, so the whole call
     * sits inside the trace.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(DayOpStockFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(DayOpStockFragment::class.java.name)
    }

    /**
     * The session start and end hooks bracket super.onStart.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DayOpStockFragment::class.java.name,
                "com.brisazo.elderwand.quote.quote.choicelist.daystock.DayOpStockFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(DayOpStockFragment::class.java.name,
                "com.brisazo.elderwand.quote.quote.choicelist.daystock.DayOpStockFragment")
    }

    /**
     * The resume hooks bracket super.onResume in the same way.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DayOpStockFragment::class.java.name,
                "com.brisazo.elderwand.quote.quote.choicelist.daystock.DayOpStockFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(DayOpStockFragment::class.java.name,
                "com.brisazo.elderwand.quote.quote.choicelist.daystock.DayOpStockFragment")
    }

    override fun onPause() {
        // Reports the current isVisible state to the session before pausing.
        NBSFragmentSession.getInstance().fragmentSessionPause(DayOpStockFragment::class.java.name, this.isVisible())
        super.onPause()
    }

    /**
     * The new hint is reported to the session before super stores it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DayOpStockFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
