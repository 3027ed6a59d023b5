/*
 * Shows a list of stocks in a panel table with a fixed column and a scrolling content column,
 * loaded and pushed back by DuoKongListFragmentPresenter through the DuoKongView callbacks. Every
 * list the presenter delivers, and every header tap, goes through sortStocks, which also records
 * the active column and direction that updateSortIcons draws. When scrolling stops or the sort
 * changes, the presenter is asked to subscribe the rows that getColumnIndexes reports as visible.
 * The quote listener follows the fragment's visibility, and the follow-status listener and
 * EventBus registration are set up in onViewCreated and removed in onDestroyView.
 */
package com.brisazo.elderwand.quote.xuangu.duokong

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.DuoKongStock
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.ReloadDataEvent
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListener
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListenerManager
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.support.tracking.NotificationHelper
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView
import com.brisazo.elderwand.quote.view.XuanGuTitleBar
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.visionapp.router.AppActionModule
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import kotlin.math.max

class DuoKongListFragment : QBaseFragment<DuoKongListFragmentPresenter>(), DuoKongView, XuanGuFollowListener {

    /**
     * Last follow state received for the DKXG type in onFollowChanged; launchPage gets its
     * negation when the title-bar icon is tapped.
     */
    private var subscribed = false
    /**
     * Shared with the adapter; it is registered while the fragment is shown, unregistered when
     * hidden and released when the view is destroyed.
     */
    private var loader = QuoteListenerManager()
    private var adapter: DuoKongListAdapter? = null
    override fun createPresenter(): DuoKongListFragmentPresenter {
        return DuoKongListFragmentPresenter(this)
    }

    /**
     * Stops quote updates while the fragment is hidden; onAfterShow registers the same loader
     * again.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        loader.unregister()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        loader.register()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_xuangu_duokong_list
    }

    private fun setupAdapter() {
        adapter = DuoKongListAdapter(loader)
        adapter?.apply {
            // A row tap opens the detail page and records the stock's market (upper-cased),
            // display code and name.
            setItemClickListener { data ->
                val stock = data.toStock()
                // 跳转至详情
                startActivity(QotationDetailActivity.createIntent(requireActivity(), stock, null))
                AnalyticsTracker.track(getSensorsTitle(), "点击股票", mapOf(
                    "market" to stock.market.uppercase(Locale.getDefault()),
                    "stockcode" to stock.displayCode,
                    "stockname" to stock.name
                ))
            }
            setOptionalActionListener { data ->
                val stock = data.toStock()

                // A stock already in the watchlist just opens its detail page; otherwise it is
                // added only after the login check passes and the watchlist is still under its
                // limit.
                if (StockWatchlist.containsStock(stock)) {
                    // 跳转至详情
                    startActivity(QotationDetailActivity.createIntent(requireActivity(), data.toStock(), null))
                } else {
                    // 添加自选
                    QuoteManager.getInstance().navigateIfLoggedIn(requireActivity(), ConfigCallback { result, extras ->
                        if (result) {
                            if (!StockWatchlist.isUnderLimit()) {
                                ToastUtils.showToast(QuoteManager.getAppContext().getResources().getString(R.string.add_stock_failed))
                            } else {
                                StockWatchlist.addNewStock(data.toStock())
                                ToastUtils.showToast(QuoteManager.getAppContext().getResources().getString(R.string.text_added))
                            }
                        }
                    })
                    // Logged as soon as the add is requested, before the login callback reports a
                    // result.
                    AnalyticsTracker.track(getSensorsTitle(), "添加自选", mapOf(
                        "market" to stock.market.uppercase(Locale.getDefault()),
                        "stockcode" to stock.displayCode,
                        "stockname" to stock.name
                    ))
                }
            }

        }

        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).setAdapters(adapter!!)
        // The content and fixed lists scroll separately, so both listen for the idle state that
        // refreshes the subscribed rows.
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.subscribeVisibleStocks(false)
                }
            }
        })
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).fixedItemRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.subscribeVisibleStocks(false)
                }
            }

        })

        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<View>(R.id.tv_title_zljlr)?.setOnClickListener {
            adapter?.let {
                // Tapping the active column flips the direction, and tapping the other column
                // starts descending; e.g. with ZLJLR descending, a tap on ZLJLR gives ascending,
                // then a tap on ZLJLRZB gives descending.
                val isDescending = if (sortType == DuoKongIndicatorType.ZLJLR) !sortDescending else true
                it.setData(sortStocks(it.getData(), DuoKongIndicatorType.ZLJLR, isDescending))
                // Has to run after sortStocks, which is where sortType and sortDescending are
                // updated.
                updateSortIcons(sortType, sortDescending)
                // Gives the presenter the new row order so that visible positions map to the right
                // stocks before it resubscribes.
                presenter.setStocks(it.getData().map { it.toStock() })
                presenter.subscribeVisibleStocks(true)
            }
        }
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<View>(R.id.tv_title_zljlrzb)?.setOnClickListener {
            adapter?.let {
                val isDescending = if (sortType == DuoKongIndicatorType.ZLJLRZB) !sortDescending else true
                it.setData(sortStocks(it.getData(), DuoKongIndicatorType.ZLJLRZB, isDescending))
                updateSortIcons(sortType, sortDescending)
                presenter.setStocks(it.getData().map { it.toStock() })
                presenter.subscribeVisibleStocks(true)
            }
        }

    }

    /**
     * Tapping the progress view (such as its error state) reloads the whole list.
     */
    private fun setupProgressListener() {
        requireView().findViewById<ProgressContent>(R.id.progress_content)
            .setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    presenter.loadStocks()
                }
            })
    }

    /**
     * Sets sortType and sortDescending as a side effect and returns a new sorted list, leaving the
     * input list as it was.
     */
    private fun sortStocks(data: List<DuoKongStock>, type: DuoKongIndicatorType, isDescending: Boolean): List<DuoKongStock> {
        sortType = type
        sortDescending = isDescending
        return if(isDescending) {
            data.sortedByDescending { getSortValue(it, type) }
        } else {
            data.sortedBy { getSortValue(it, type) }
        }
    }


    private fun getSortValue(stock: DuoKongStock, type: DuoKongIndicatorType): Double {
        return when (type) {
            DuoKongIndicatorType.ZLJLR -> stock.je
            // jzb is text; a value that cannot be parsed counts as 0.0, so those rows sort among
            // zeros.
            DuoKongIndicatorType.ZLJLRZB -> stock.jzb.toDoubleOrNull() ?: 0.0
        }
    }

    /**
     * Default order for the first showStocks call: ZLJLR, descending.
     */
    private var sortType: DuoKongIndicatorType = DuoKongIndicatorType.ZLJLR
    private var sortDescending: Boolean = true

    private fun updateSortIcons(sortType: DuoKongIndicatorType, isDescending: Boolean) {
        // The active column gets ic_sort_down or ic_sort_up depending on direction; the other
        // column always gets ic_sort_none.
        val upIcon = if (isDescending) R.drawable.ic_sort_down else R.drawable.ic_sort_up
        val upDrawable = ContextCompat.getDrawable(requireActivity(), upIcon)
        val downDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)

        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<TextView>(R.id.tv_title_zljlr)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == DuoKongIndicatorType.ZLJLR) upDrawable else downDrawable, null)
        }
        requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentTitleView?.findViewById<TextView>(R.id.tv_title_zljlrzb)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == DuoKongIndicatorType.ZLJLRZB) upDrawable else downDrawable, null)
        }

    }


    /**
     * The adapter has to exist before loadStocks, because showStocks writes into it only when it
     * is non-null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        setupProgressListener()
        showLoading()
        presenter.loadStocks()

        EventBus.getDefault().register(this)

        requireView().findViewById<XuanGuTitleBar>(R.id.title_bar).setRightTextAction(object : View.OnClickListener{
            override fun onClick(v: View?) {
                NotificationHelper.openNotificationSettings(requireActivity())
            }
        })
        requireView().findViewById<XuanGuTitleBar>(R.id.title_bar).setCenterRightIconAction(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Sends the opposite of the current follow state, which is the state the tap asks
                // for.
                AppActionModule.getModule().launchPage(requireActivity(), XuanGuHomeType.DKXG.value,!subscribed)
            }
        })
      AppActionModule.getModule().requestPermissions(requireActivity(),"xuguGuModuleDetail", intArrayOf(0, 0))
        AnalyticsTracker.trackPageView(getSensorsTitle())

        // The follow listener is added before sendFollowStatus, so this fragment is already
        // listening when the DKXG status request goes out.
        subscriber.register()
        subscriber.addListener(this)
        QuoteManager.getInstance().sendFollowStatus(XuanGuHomeType.DKXG.value)
    }



    override fun getSensorsTitle(): String {
        return "多空选股"
    }

    /**
     * Events for other types are ignored; for DKXG the flag and the title-bar subscribe icon are
     * updated together.
     */
    override fun onFollowChanged(type: Int, isFollowed: Boolean) {
        if (type == XuanGuHomeType.DKXG.value) {
            subscribed = isFollowed
            val drawable = ContextCompat.getDrawable(
                requireActivity(), if (isFollowed) {
                    R.drawable.ic_xuangu_subscribe_yes
                } else {
                    R.drawable.ic_xuangu_subscribe_no
                }
            )
            requireView().findViewById<XuanGuTitleBar>(R.id.title_bar).setCenterRightIcon(drawable)
        }
    }

    // region DuoKongView
    override fun showStocks(data: List<DuoKongStock>) {
        // Reapplies the current column and direction, so a reload keeps the order the user picked.
        adapter?.setData(sortStocks(data, sortType, sortDescending))
        updateSortIcons(sortType, sortDescending)
    }

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showLoading()
    }

    override fun showContent() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
    }

    override fun showEmpty() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
    }

    override fun showError() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
    }

    override fun getColumnIndexes(): IntArray {
        // The cast requires the content list to use a LinearLayoutManager.
        val llm = requireView().findViewById<PanelRecyclerView>(R.id.panel_recycler_view).contentRecyclerView.layoutManager as LinearLayoutManager
        var firstVisiblePos = llm.findFirstVisibleItemPosition()
        // NO_POSITION (-1) is returned when no row is laid out; start from row 0 in that case.
        if (firstVisiblePos == RecyclerView.NO_POSITION) {
            firstVisiblePos = 0
        }
        var lastVisiblePos = llm.findLastVisibleItemPosition()
        // Also covers NO_POSITION and a last row at 0; e.g. a 2000px screen at 50dp = 150px gives
        // 2000 / 150 = 13 (integer division), so first 0 and last 13.
        if (lastVisiblePos <= 0) {
            // Nothing laid out yet: estimate the visible range from the screen height and a 50dp row
            lastVisiblePos = context!!.resources.displayMetrics.heightPixels/DensityUtils.dpToPx(context!!,50f) + firstVisiblePos

        }
        return intArrayOf(max(firstVisiblePos, 0), lastVisiblePos)
    }



    override fun onDestroyView() {
        super.onDestroyView()

        // release here ends the loader for good, unlike the unregister in onBeforeHide.
        loader.release()
        subscriber.unregister()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Created with the fragment, so it exists before onViewCreated registers it and adds this
     * fragment as the follow listener.
     */
    private val subscriber = EmptyListenerManager(listOf(XuanGuFollowListenerManager()))
    // region EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionalStock(event: ReloadDataEvent) {
        // Runs on the main thread, so redrawing every row of the adapter here is allowed.
        adapter?.refreshAll()
    }
    // endregion
}
