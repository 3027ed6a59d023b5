/*
 * Shows the day's entrust list in a RecyclerView and lets the user cancel an entrust, go place an
 * order or reset the account. The presenter drives loading and calls back through the
 * TradeEntrustView methods; showListData stores the latest EntrustInfo, which is then handed to
 * the presenter with each cancel request. A successful cancel restarts polling through
 * refreshEntrust.
 */
package com.belromex.simulated.trading.holdentrust

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.simulated.trading.BaseTradeFragment
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.data.EntrustData
import com.belromex.simulated.trading.data.EntrustInfo
import com.belromex.simulated.trading.databinding.FragmentTradeEntrustBinding
import com.belromex.simulated.trading.event.ResetAccountEvent
import com.belromex.simulated.trading.holdentrust.adapter.TradeEntrustAdapter
import com.belromex.simulated.trading.holdentrust.presenter.TradeEntrustPresenter
import com.belromex.simulated.trading.holdentrust.presenter.TradeEntrustView
import com.belromex.simulated.trading.order.PlaceOrderActivity
import com.belromex.simulated.trading.router.AppActionModule
import org.greenrobot.eventbus.EventBus

/**
 * 今日委托Fragment：委托列表由 [TradeEntrustPresenter] 每 3 秒轮询，未成交的委托可撤单。
 */
class TradeEntrustFragment : BaseTradeFragment<TradeEntrustPresenter>(), TradeEntrustView {

    companion object Factory {
        fun create(): TradeEntrustFragment = TradeEntrustFragment()
    }

    /**
     * Set in onViewCreated; the show methods read it, so a presenter callback arriving before the
     * view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentTradeEntrustBinding
    private var adapter: TradeEntrustAdapter? = null
    /**
     * The last list received, possibly null; onCancelOrderClick passes it along with the chosen
     * entry.
     */
    private var entrustInfo: EntrustInfo? = null

    override fun getLayoutId(): Int = R.layout.fragment_trade_entrust

    override fun getPageTitle(): String = "模拟交易委托页"

    override fun createPresenter() = TradeEntrustPresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTradeEntrustBinding.bind(view)
        adapter = TradeEntrustAdapter().apply {
            setActionListener(object : TradeEntrustAdapter.OnEntrustActionListener {
                override fun onEmptyEntrustClick() {
                    TrackHelper.trackNativeAppClick(getPageTitle(), "点击去交易", mapOf("tab" to "委托"))
                    // activity is null when the fragment is detached, and then the tap does
                    // nothing.
                    activity?.let { startActivity(PlaceOrderActivity.createIntent(it)) }
                }

                override fun onResetClick() {
                    // The reset is posted as an event rather than handled here, so whichever
                    // subscriber is registered performs it; with none registered, the tap has no
                    // effect.
                    EventBus.getDefault().post(ResetAccountEvent())
                }

                override fun onCancelOrderClick(data: EntrustData) {
                    TrackHelper.trackNativeAppClick(getPageTitle(), "点击撤单")
                    presenter.cancelOrder(data, entrustInfo)
                }
            })
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    /**
     * 重新拉取委托列表（切到本页或下单后由外层调用）。
     */
    fun refreshEntrust() {
        presenter.startPolling()
    }

    override fun showListData(data: EntrustInfo?) {
        entrustInfo = data
        showContent()
        // A null EntrustInfo or orderList submits an empty list.
        adapter?.submitEntrustList(data?.orderList ?: emptyList())
    }

    override fun onCancelOrderResult(isSuccess: Boolean, message: String?) {
        if (isSuccess) {
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // when the result arrives.
            AppActionModule.resolve().showToast(requireActivity(), "撤单成功")
            // Restarts polling so the list reflects the cancel.
            refreshEntrust()
        } else {
            AppActionModule.resolve().showErrorToast(requireActivity(), message ?: "撤单失败")
        }
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showEmpty() {
        // The list shows its own empty row.
        showContent()
    }
}
