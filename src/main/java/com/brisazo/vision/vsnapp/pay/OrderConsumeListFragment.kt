/*
 * Shows a paged list of consume orders, loaded by OrderConsumePresenter, which calls back through
 * the ConsumeOrderListView methods to fill OrderConsumeAdapter and to switch the progress layout
 * between loading, content, empty and error. Pull to refresh, the retry item and appraisal events
 * all reload from the start with loadOrders(false), while the list's load-more callback asks for
 * the next page with loadOrders(true). Taps on items arrive through OrderActionListener and open
 * either the order detail or the appraisal screen. The shouldComment argument turns on the
 * presenter cache and swaps in an appraisal-specific empty view.
 */
package com.brisazo.vision.vsnapp.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.pay.ConsumeOrder
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.appraise.PublishAppraiseActivity
import com.brisazo.vision.vsnapp.eventbus.AppraiseEvent
import com.brisazo.vision.vsnapp.pay.adapter.OrderActionListener
import com.brisazo.vision.vsnapp.pay.adapter.OrderConsumeAdapter
import com.brisazo.vision.vsnapp.pay.presenter.OrderConsumePresenter
import com.brisazo.vision.vsnapp.pay.view.ConsumeOrderListView
import com.brisazo.vision.vsnapp.pay.widght.PayCodes
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_order_consume_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderConsumeListFragment : VisionBaseFragment<OrderConsumePresenter>(), ConsumeOrderListView,
    OrderActionListener, RecyclerViewOnTopListener.OnTopChangeListener {
    /**
     * newInstance stores the flag in the arguments bundle, so it is kept across fragment
     * recreation and read back in onPreCreate.
     */
    companion object FACTORY {

        fun newInstance(shouldComment: Boolean): OrderConsumeListFragment {
            val fragment = OrderConsumeListFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("shouldComment", shouldComment)
            }
            return fragment
        }

    }

    /**
     * Assigned only in initViews; any view callback that reaches it before then throws, because
     * the lateinit property is still unassigned.
     */
    private lateinit var adapter: OrderConsumeAdapter

    private var shouldComment = false
    /**
     * Attached while the fragment is shown and detached when it is hidden or its view is
     * destroyed, so onTopChanged only reacts to the visible list.
     */
    private val scrollListener = RecyclerViewOnTopListener()

    /**
     * Only results that come back with this code are handled in onActivityResult.
     */
    private val requestCode = 99

    private fun initViews() {
        adapter = OrderConsumeAdapter()
        consume_rc.adapter = adapter
        adapter.listener = this
        consume_rc.layoutManager = LinearLayoutManager(activity)
        // Load-more appends the next page; refresh_layout's own load-more is turned off below, so
        // paging comes only from this listener.
        consume_rc.setOnLoadMoreListener(object : LoadMoreListener {

            override fun onLoadMore() {
                loadOrders(true)
            }
        })

        // Retrying from the progress layout reloads from the first page.
        order_consume_progress.setProgressItemClickListener {
            loadOrders(false)
        }
        refresh_layout?.apply {
            setEnableLoadMore(false)
        }
        refresh_layout.apply {

            setOnRefreshListener {

                loadOrders(false)
            }
        }
    }

    private fun updateOrderStatus(consumeNo: String?) {
        // Takes the first order with an equal consumeNo, so a null consumeNo matches an order
        // whose own consumeNo is null; when nothing matches, no data changes but the list is still
        // fully redrawn.
        val data = adapter.getData().firstOrNull {
            it.consumeNo == consumeNo
        }
        data?.status = PayCodes.firstCode
        adapter.notifyDataSetChanged()
    }

    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        scrollListener.attach(consume_rc, this)
    }

    override fun getLayoutId() = R.layout.fragment_order_consume_list
    /**
     * The cache flag is read from shouldComment, so it reflects the argument only if onPreCreate
     * has already run; otherwise it is still false.
     */
    override fun createPresenter() = OrderConsumePresenter(this).apply {
        setUseCache(shouldComment)
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        shouldComment = arguments?.getBoolean("shouldComment", false) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading state is shown and initViews runs before the first load, so the adapter
        // exists by the time the presenter calls back.
        order_consume_progress.showLoading()
        initViews()
        loadOrders(false)
        // This pairs with unregister in onDestroyView, so each view lifetime registers exactly
        // once.
        EventBus.getDefault().register(this)


        if (shouldComment) {
            order_consume_progress.setEmptyViewRes(R.layout.widget_empty_view_appraise)
        }
    }

    fun loadOrders(append: Boolean) {
        presenter.loadData(append)
    }

    override fun onOrderSecondaryAction(data: ConsumeOrder) {
        // Both target fields must be present; otherwise the tap does nothing and no click is
        // tracked.
        if (data.targetType != null && data.targetId != null) {
            startActivity(
                PublishAppraiseActivity.createIntent(requireActivity(), data.targetType!!, data.targetId!!)
            )
            trackAppraiseClick()
        }
    }

    override fun onOrderPrimaryAction(data: ConsumeOrder) {
        // Orders whose status equals PayCodes.unknownCode do not open; a null consumeNo is passed
        // on as an empty string.
        if (data.status != PayCodes.unknownCode) {
            requireActivity().apply {
                startActivity(
                    OrderConsumeDetailActivity.createIntent(this, data.consumeNo.orEmpty())
                )
            }
            return
        }
    }

    override fun onTopChanged(byScroll: Boolean) {
        // After every call, exactly one of top_line and top_shadow is visible.
        if (byScroll) {
            top_shadow.hide()
            top_line.show()
        } else {
            top_line.hide()
            top_shadow.show()
        }
    }

    fun hideRefreshing() {
        refresh_layout.finishRefresh()
    }

    /**
     * Replaces the adapter's contents with the given page; an empty page switches to the empty
     * state and leaves the adapter's old items in place behind it.
     */
    override fun appendConsumeOrders(orders: List<ConsumeOrder>) {
        if (orders.isEmpty()) {
            showEmpty()
            return
        }
        showContent()
        adapter.replaceOrders(orders)
        // A page of fewer than 20 orders calls reloadData and a page of 20 or more calls
        // stopLoading; for example, 12 orders take the reloadData branch.
        if (orders.size < 20) {
            consume_rc.reloadData()
        } else {
            consume_rc.stopLoading()
        }
    }

    /**
     * Adds the page after the existing items without changing the progress state; the same
     * 20-order threshold chooses between reloadData and stopLoading.
     */
    override fun showConsumeOrders(orders: List<ConsumeOrder>) {
        adapter.appendOrders(orders)
        if (orders.size < 20) {
            consume_rc.reloadData()
        } else {
            consume_rc.stopLoading()
        }
    }

    /**
     * showEmpty, showContent and showError each also end a running pull-to-refresh; showLoading
     * leaves it running.
     */
    override fun showEmpty() {
        hideRefreshing()
        order_consume_progress.showEmpty()
    }

    override fun showContent() {
        hideRefreshing()
        order_consume_progress.showContent()
    }

    override fun showError() {
        hideRefreshing()
        order_consume_progress.showError()
    }

    override fun showLoading() {
        order_consume_progress.showLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs both the matching request code and RESULT_OK; the order named by key_consume_no is
        // set to PayCodes.firstCode, and then the album detail for the returned product opens.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            updateOrderStatus(data?.getStringExtra("key_consume_no"))
            val product = data?.getParcelableExtra<ConsumeProduct>("key_data")
            requireActivity().startActivity(
                AlbumDetailActivity.newIntent(
                    requireActivity(),
                    product?.productId.toString(), product?.title
                )
            )
        }
    }

    //评价提交之后刷新订单列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppraiseSendEvent(event: AppraiseEvent) {
        loadOrders(false)
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            scrollListener.detach(consume_rc)
        } else {
            scrollListener.attach(consume_rc, this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollListener.detach(consume_rc)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sends a NativeAppClick analytics event with this page's title and event name set, right
     * after the appraisal screen is started.
     */
    private fun trackAppraiseClick() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle("订单列表页")
            setEventName("点击评分")
        }.track3()
    }
}
