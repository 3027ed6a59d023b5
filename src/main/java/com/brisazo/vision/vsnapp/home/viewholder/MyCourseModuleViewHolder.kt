/*
 * Shows a home-page module listing the signed-in user's courses in one of three exclusive states:
 * a login prompt, an empty view, or a title with a paged list. bindData picks the state and seeds
 * the list with the module's first page. The load-more container then calls onLoadMore, which
 * fetches the next page in a coroutine tied to the hosting activity's lifecycle and appends it
 * through updateItems. The single loadJob is cancelled before each new load, in onPageShown and in
 * onInvisible. onViewReady opens the module's more-link through the app's URL router or in an
 * in-app web view.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.MyCourseItem
import com.brisazo.data.topic.MyCourseModule
import com.brisazo.vision.ktx.getFragmentActivity
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.databinding.TopicModuleMyCourseBinding
import com.brisazo.vision.vsnapp.home.adapter.MyCourseItemAdapter
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.coroutine.getExceptionHandler
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.support.coroutine.withApi
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.belromex.appframework.LazyFragment
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyCourseModuleViewHolder(
        private val containerView: View,
        private val pageName: String,
        private val homeTrackParams: HomeTrackParams
) : RecyclerView.ViewHolder(containerView), ViewCallback, LoadMoreListener, LazyVisibilityListener, EventSubscriber {

    companion object {

        /**
         * Inflates the module layout without attaching it to parent, since RecyclerView attaches
         * item views itself.
         */
        fun create4(parent: ViewGroup, pageName: String, homeTrackParams: HomeTrackParams): MyCourseModuleViewHolder {
            val itemView = parent.inflateLayout(R.layout.topic_module_my_course, parent, false)
            return MyCourseModuleViewHolder(itemView, pageName, homeTrackParams)
        }

    }

    /**
     * Kept so onViewReady can read moreJumpUrl for the module most recently bound.
     */
    private var module: MyCourseModule? = null

    private val binding = TopicModuleMyCourseBinding.bind(containerView)

    private val initialPage = 1
    /**
     * Index of the last page already shown; bindData resets it to initialPage, and onLoadMore
     * requests currentPage + 1.
     */
    private var currentPage = initialPage

    /**
     * Holds at most one page request at a time, so a newer load or a visibility change can cancel
     * the older one.
     */
    private var loadJob: Job? = null

    private var itemAdapter: MyCourseItemAdapter? = MyCourseItemAdapter(pageName, homeTrackParams)

    init {
        binding.rvModuleContainer.apply {
            layoutManager = LinearLayoutManager(containerView.context)
            adapter = itemAdapter
        }

        binding.btnLogin.throttleClick {
            showLoginDialog()
        }

        // Lets the load-more container call onLoadMore on this holder when more items are wanted.
        binding.loadMoreContainer.mListener = this
    }

    /**
     * The three show*State methods each make exactly one of the login, content and empty
     * containers visible.
     */
    private fun showNonLoginState() {
        binding.nonLoginContainer.visible()
        binding.clContainer.gone()
        binding.emptyContainer.gone()
    }

    private fun showLoginDialog() {
        itemView.getFragmentActivity()?.let { activity ->
            LoginDialogFragment.showLoginFragment(activity.supportFragmentManager)
        }
    }

    private fun showContentState() {
        binding.nonLoginContainer.gone()
        binding.clContainer.visible()
        binding.emptyContainer.gone()
    }

    private fun showEmptyState() {
        binding.nonLoginContainer.gone()
        binding.clContainer.gone()
        binding.emptyContainer.visible()
    }

    /**
     * Called through ViewCallback; bindData sets this holder as the title view's listener. Nothing
     * happens without an Activity context or a more-link, and a URL with any other scheme is
     * ignored.
     */
    override fun onViewReady(levelTitleView: View) {
        (containerView.context as? Activity)?.let { activity ->
            module?.moreJumpUrl?.let { url ->
                when {
                    url.startsWith("brisazo://") -> {
                        BrisazoUrlRouter.getJumpMessage(url)?.let { jumpMessage ->
                            if (jumpMessage.type == PageType.UN_KNOW) {
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }

                            Intent().apply {
                                putExtra("JumpMessage", jumpMessage)
                            }.run {
                                NotificationCenter.launchIntents(activity, VisionNavigator.resolveIntents(activity, this))
                            }
                        }
                    }

                    // Web links open in WebViewActivity with the page's own H5 title allowed.
                    url.startsWith("http://") || url.startsWith("https://") -> {
                        // h5 in app
                        Intent(activity, WebViewActivity::class.java).apply {
                            val webViewData = WebViewData.Builder(url)
                                    .canShowH5Title(true)
                                    .build()
                            putExtra(WebViewActivity.webDataKey, webViewData)
                        }.run { activity.startActivity(this) }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onLoadMore() {
        loadJob?.cancel()
        containerView.getFragmentActivity()?.let { activity ->
            loadJob = activity.lifecycleScope.launch(context = getExceptionHandler()) {
                val nextPage = currentPage + 1
                val result = withApi { HttpApiFactory.getColumnApi().getCourseList(nextPage) }
                // A null result counts as a failure, which updateItems treats as "more may exist".
                val isSuccess = result?.isSuccess ?: false
                val items = result?.data?.list
                updateItems(isSuccess, items)
                currentPage = nextPage
            }
        }
    }

    /**
     * For example, success with an empty list gives hasMore = false, while a failed request gives
     * hasMore = true and appends nothing.
     */
    private fun updateItems(isSuccess: Boolean, items: List<MyCourseItem>?) {
        // only a successful request that returned nothing ends loading more
        val hasMore = if (isSuccess && items.isNullOrEmpty()) {
            false
        } else {
            true
        }
        binding.loadMoreContainer.updateLoadState(hasMore)
        itemAdapter?.appendItems(items ?: emptyList())
    }

    fun bindData(data: MyCourseModule) {
        module = data

        // Login is checked before emptiness, so a signed-out user sees the login prompt even when
        // the module has no courses.
        if (!UserHelper.isLoginUser2()) {
            showNonLoginState()
            return
        }

        if (data.isEmpty()) {
            showEmptyState()
            return
        }

        // A fresh bind restarts paging, so the next onLoadMore asks for page 2.
        currentPage = initialPage
        showContentState()

        // Writes into the shared HomeTrackParams, so the item adapter, which was built with the
        // same instance, reports this module's id.
        homeTrackParams.componentId = data.id?.toString()

        binding.ltvModuleTitle.apply {
            visibleIf(!data.title.isNullOrBlank())
            setTitle(data.title)
            listener = this@MyCourseModuleViewHolder
        }

        itemAdapter?.replaceData(data.list ?: emptyList())

        // The first page is treated as possibly full at five or more items: 5 items turn load-more
        // on, 4 turn it off.
        val hasMore = (data.list?.size ?: 0) >= 5
        binding.loadMoreContainer.updateLoadState(hasMore)
    }

    override fun onPageShown() {
        loadJob?.cancel()
    }

    override fun onPageHidden() {

    }

    override fun onPageRefresh() {
        // Registers this holder for events on refresh; onEventPosted unregisters it again.
        EventSubscriber.EventSubscriberHelper.register5(this)
    }

    override fun onInvisible() {
        loadJob?.cancel()
    }

    override fun onFirstVisible(visibleType: LazyFragment.VisibilityReason) {

    }

    override fun onVisible(visibleType: LazyFragment.VisibilityReason) {

    }

    override fun onEventPosted() {
        EventSubscriber.EventSubscriberHelper.unregister5(this)
    }

}
