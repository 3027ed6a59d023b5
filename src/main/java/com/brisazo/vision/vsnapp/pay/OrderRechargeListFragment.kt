/*
 * Shows a paged list of recharge and refund orders, with loading driven by a presenter, and opens
 * a detail screen when an order is tapped. Once the view exists, the progress container shows its
 * progress state and the first page is requested. The presenter answers through showRechargeOrders
 * for a first page or appendRechargeOrders for later pages, and the page size decides whether the
 * list can keep loading. Pull to refresh, the progress view's item click and the list's load-more
 * callback all go through requestOrders.
 */
package com.brisazo.vision.vsnapp.pay

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.pay.RechargeOrder
import com.brisazo.data.pay.RechargeOrderType
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.pay.adapter.OrderRechargeAdapter
import com.brisazo.vision.vsnapp.pay.presenter.OrderRechargePresenter
import com.brisazo.vision.vsnapp.pay.view.RechargeOrderListView
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.belromex.appframework.LazyFragment
import kotlinx.android.synthetic.main.fragment_order_recharge_list.*

class OrderRechargeListFragment : VisionBaseFragment<OrderRechargePresenter>(), RechargeOrderListView, RecyclerViewOnTopListener.OnTopChangeListener {

    companion object {
        fun createFragment(): OrderRechargeListFragment {
            return OrderRechargeListFragment()
        }
    }

    // Assigned only in setupViews, so any presenter callback that arrives before onViewCreated
    // would throw an uninitialized-property error.
    private lateinit var adapter: OrderRechargeAdapter

    private val topListener = RecyclerViewOnTopListener()

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_recharge_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        order_recharge_progress.showProgress()
        setupViews()
        // Passing false asks for the first page; setupViews must already have run so the adapter
        // exists when results come back.
        requestOrders(isLoadMore = false)
    }


    private fun setupViews() {
        adapter = OrderRechargeAdapter()
        recharge_rc.adapter = adapter
        recharge_rc.layoutManager = LinearLayoutManager(activity)
        recharge_rc.setOnLoadMoreListener {
            requestOrders(isLoadMore = true)
        }
        adapter.listener = { order: RechargeOrder ->
            onOrderClicked(order)
        }
        order_recharge_progress.setProgressItemClickListener {
            requestOrders(isLoadMore = false)
        }

        // Load-more comes from the list itself; a pull to refresh reloads from the first page.
        refresh_layout?.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener { requestOrders(isLoadMore = false) }
    }

    // Pairs with onBeforeShow and onDestroyView so the top listener is only attached while the
    // fragment is visible.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            topListener.detach(recharge_rc)
        } else {
            topListener.attach(recharge_rc, this)
        }
    }

    private fun onOrderClicked(order: RechargeOrder) {
        // Recharges are opened by trade number and refunds by refund number; a null number becomes
        // an empty string, and any other order type does nothing.
        when (order.orderType) {
            RechargeOrderType.RECHARGE -> {
                activity?.startActivity(OrderRechargeDetailActivity.createIntent(requireActivity(), order.tradeNo.orEmpty(), "recharge"))
            }
            RechargeOrderType.REFUND -> {
                activity?.startActivity(OrderRechargeDetailActivity.createIntent(requireActivity(), order.refundNo.orEmpty(), "refund"))
            }
            else -> {}
        }
    }

    override fun createPresenter(): OrderRechargePresenter = OrderRechargePresenter(this)

    override fun showRechargeOrders(orders: List<RechargeOrder>) {
        // An empty first page switches to the empty state and returns before touching the adapter
        // or the list's load-more state.
        if (orders.isEmpty()) {
            showEmpty()
            return
        } else {
            showContent()
        }
        adapter.replaceOrders(orders)
        // fewer than a full page of 20 means there is nothing more to load
        if (orders.size < 20){
            // For example, a first page of 12 orders takes this branch, while a page of exactly 20
            // takes stopLoading.
            recharge_rc.reloadData()
        }else{
            recharge_rc.stopLoading()
        }
    }

    override fun appendRechargeOrders(orders: List<RechargeOrder>) {
        adapter.appendOrders(orders)
        // The same threshold of 20 applies to appended pages; an empty append also takes the
        // reloadData branch and, unlike a first page, never switches to the empty state.
        if (orders.size < 20){
            recharge_rc.reloadData()
        }else{
            recharge_rc.stopLoading()
        }
    }

    fun requestOrders(isLoadMore: Boolean) {
        presenter.loadOrders(isLoadMore)
    }

    fun hideRefresh(){
        refresh_layout.finishRefresh()
    }

    override fun showContent() {
        hideRefresh()
        order_recharge_progress.showContent()
    }

    override fun showError() {
        hideRefresh()
        order_recharge_progress.showError()
    }

    // Like content and error, this stops the refresh indicator.
    override fun showEmpty() {
        hideRefresh()
        order_recharge_progress.showEmpty()
    }

    // Unlike the other state methods, this does not finish the pull-to-refresh indicator.
    override fun showLoading() {
        order_recharge_progress.showLoading()
    }

    override fun onBeforeShow(reason: LazyFragment.VisibilityReason) {
        super.onBeforeShow(reason)
        topListener.attach(recharge_rc, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        topListener.detach(recharge_rc)
    }

    // At the top of the list the thin line replaces the shadow; once scrolled away, the shadow
    // replaces the line.
    override fun onTopChanged(top: Boolean) {
        if (top) {
            hideView(top_shadow)
            showView(top_line)
        } else {
            hideView(top_line)
            showView(top_shadow)
        }
    }
}
