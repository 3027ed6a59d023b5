/*
 * Shows a news list for the category IDs passed in the fragment arguments and sends list events to
 * other screens and to the presenter. onCreateView reads the arguments and registers with
 * EventBus. onViewCreated then builds the RecyclerView with the subclass adapter, passes the IDs
 * to the presenter and forces a refresh, so the arguments must be set before the view exists.
 * Results come back through refreshNews, which replaces the list, or showNews, which appends and
 * caps at 20 when the limit flag is set. The scroll listener asks for more near the end, and
 * loadingMore blocks repeat requests until hideRefreshFoot clears it.
 */
package com.brisazo.elderwand.quote.news.base

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCRecyclerView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.httpprovider.data.NewsInfo
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.news.NewsRepository
import com.brisazo.elderwand.quote.news.activity.HomeHKNewsActivity
import com.brisazo.elderwand.quote.news.activity.HomeUSNewsActivity
import com.brisazo.elderwand.quote.support.webview.WebViewIntents
import com.belromex.appframework.widget.ProgressContent
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
abstract class BaseNewsFragment : QLazyFragment<BaseNewsPresenter>(), BaseHomeNewsAdapter.NewsItemListener {

    /**
     * This stays null until setupRecyclerView runs, and showNews ignores results until then.
     */
    private var adapter: BaseHomeNewsAdapter? = null
    /**
     * It is set when the scroll listener requests more news, which blocks repeat requests on later
     * idle scrolls. Only resetLoadingState, called from hideRefreshFoot, clears it.
     */
    private var loadingMore = false
    /**
     * When true, the list is capped at 20 items and the adapter's footer link is enabled.
     */
    private var hasLimit: Boolean = false
    private var categoryIds: IntArray = intArrayOf()

    override fun createPresenter(): BaseNewsPresenter = BaseNewsPresenter(NewsRepository(), this)

    /**
     * implement news item view holder click action
     */
    override fun onNewsClick(news: NewsInfo.News) {
        // The IDs are checked in a fixed order, so if categoryIds holds more than one known ID,
        // the first match picks the title. Debug mode matches the other ID of each pair. If no ID
        // matches, the tap opens nothing.
        activity?.let { act ->
            if (categoryIds.contains(if (QuoteManager.getInstance().debugMode) 129 else 44)) {
                act.startActivity(WebViewIntents.hkUsStockNewsIntent(context, news, "美股要闻"))
            } else if (categoryIds.contains(if (QuoteManager.getInstance().debugMode) 128 else 43)) {
                act.startActivity(WebViewIntents.hkUsStockNewsIntent(context, news, "港股要闻"))
            } else if (categoryIds.contains(if (QuoteManager.getInstance().debugMode) 126 else 41)) {
                act.startActivity(WebViewIntents.hkUsStockNewsIntent(context, news, "新浪独家"))
            } else if (categoryIds.contains(if (QuoteManager.getInstance().debugMode) 130 else 45)) {
                act.startActivity(WebViewIntents.hkUsStockNewsIntent(context, news, "发现频道"))
            }
        }
    }

    override fun onLoadMore() {
        // Only two of the categories have a full-list screen; for any other IDs, load more does
        // nothing.
        activity?.let { act ->
            if (categoryIds.contains(if (QuoteManager.getInstance().debugMode) 129 else 44)) {
                startActivity(HomeUSNewsActivity.createIntent(act))
            } else if (categoryIds.contains(if (QuoteManager.getInstance().debugMode) 128 else 43)) {
                startActivity(HomeHKNewsActivity.createIntent(act))
            }
        }

    }

    /**
     * Shows the loading animation in the list footer.
     */
    override fun onPageHidden() {
        // It returns early while the footer row is not attached to the list.
        if (getRefreshFootImage() == null) {
            return
        }
        val refreshImage = getRefreshFootImage()
        refreshImage?.visibility = View.VISIBLE
        refreshImage?.setImageResource(R.drawable.anim_loading)
        // The cast holds because setImageResource has just set the loading animation as the
        // drawable.
        val mAnimationDrawable = refreshImage?.drawable as AnimationDrawable
        if (!mAnimationDrawable.isRunning) {
            mAnimationDrawable.start()
        }
    }

    /**
     * The search covers only the RecyclerView's current child views, so the footer icon is found
     * only while its row is attached; otherwise the result is null.
     */
    private fun getRefreshFootImage(): ImageView? {
        if (view?.findViewById<FCRecyclerView>(R.id.rv) == null) {
            return null
        }
        return view?.findViewById<FCRecyclerView>(R.id.rv)?.findViewById(R.id.iv_refresh_foot)
    }

    fun hideRefreshFoot() {
        // The flag is cleared before the view checks, so loading can start again even when the
        // footer is off screen.
        resetLoadingState()
        if (getRefreshFootImage() == null) {
            return
        }
        val refreshImage = getRefreshFootImage()
        val drawable = refreshImage?.drawable
        if (drawable != null && drawable is AnimationDrawable) {
            val mAnimationDrawable = drawable
            if (mAnimationDrawable.isRunning) {
                mAnimationDrawable.stop()
            }
        }
        refreshImage?.visibility = View.INVISIBLE
    }

    fun showNews(list: ArrayList<NewsInfo.News>?) {
        if (adapter == null) {
            return
        }
        if (list == null) {
            return
        }
        // Without a limit, every batch is appended in full.
        if (!hasLimit) {
            adapter?.addNews(list)
            return
        }

        var addSize = 0
        // With a limit, items are added only up to 20 in total. With 15 shown and 8 arriving,
        // addSize is 5, so only the first 5 are added; at 20 or more, nothing is added.
        if (adapter!!.getNewsList().size < 20) {
            addSize = 20 - adapter!!.getNewsList().size
            if (list.size <= addSize) {
                adapter?.addNews(list)
            } else {
                // addNews takes an ArrayList, so the subList view is copied into a new list.
                val subList = ArrayList<NewsInfo.News>()
                val subAddList = list.subList(0, addSize)
                subList.addAll(subAddList)
                adapter?.addNews(subList)
            }
        }
    }

    fun refreshNews(list: ArrayList<NewsInfo.News>?) {
        if (list == null) {
            return
        }

        // This replaces all items without checking hasLimit, so a refresh is not cut to 20.
        adapter?.setNewsList(list)
        view?.findViewById<RecyclerView>(R.id.rv)?.scrollToPosition(0)
    }

    fun refreshAdapter() {
        adapter?.refresh()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = layoutManager

        adapter = createAdapter()
        adapter!!.setListener(this)
        // The footer's see-more link is enabled only for limited lists.
        adapter!!.setShowFooter(hasLimit)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter

        requireView().findViewById<FCRecyclerView>(R.id.rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A request is already pending, so no second one is sent.
                if (loadingMore) {
                    return
                }
                if (requireView().findViewById<FCRecyclerView>(R.id.rv).adapter == null) {
                    return
                }
                if (requireView().findViewById<FCRecyclerView>(R.id.rv).adapter!!.itemCount <= 0) {
                    return
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With a limit, fewer than 21 rows means fewer than 20 news items plus the
                    // footer, so more can load. At 21 rows, loading stops. Without a limit,
                    // loading always goes on.
                    val showFooter = if (getHasLimit()) requireView().findViewById<FCRecyclerView>(R.id.rv).adapter!!.itemCount < 21 else true
                    if (!showFooter) {
                        return
                    }

                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    // This fires when the last visible row is within two of the end: with 21 rows,
                    // last visible position 19 gives 2 and position 20 gives 1.
                    if (requireView().findViewById<FCRecyclerView>(R.id.rv).adapter!!.itemCount - lastVisibleItem <= 2) {
                        // The flag stays set until hideRefreshFoot is called.
                        presenter.loadRealtimeNews()
                        loadingMore = true
                    }
                }
            }
        })

    }

    abstract fun createAdapter(): BaseHomeNewsAdapter?

    fun showLoading() {
        view?.findViewById<ProgressContent>(R.id.pc)?.showProgress()
    }

    fun showEmpty() {
        view?.findViewById<ProgressContent>(R.id.pc)?.showEmpty()
    }

    fun showError() {
        view?.findViewById<ProgressContent>(R.id.pc)?.showError()
    }

    fun showProgressContent() {
        view?.findViewById<ProgressContent>(R.id.pc)?.showContent()
    }

    /**
     * Like getRefreshFootImage, this finds the container only while the row holding it is
     * attached.
     */
    fun getNoMoreContainer(): LinearLayout? {
        if (view?.findViewById<FCRecyclerView>(R.id.rv) == null) {
            return null
        }
        return view?.findViewById<FCRecyclerView>(R.id.rv)?.findViewById<LinearLayout>(R.id.ll_no_more_container)
    }

    fun showNoMore() {
        if (getNoMoreContainer() == null) {
            return
        }
        getNoMoreContainer()!!.visibility = View.VISIBLE
    }

    fun hideNoMore() {
        if (getNoMoreContainer() == null) {
            return
        }
        getNoMoreContainer()!!.visibility = View.INVISIBLE
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * This matches the registration in onCreateView, and the isRegistered checks make repeat calls
     * do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.brisazo.elderwand.quote.news.base.BaseNewsFragment", container)
        // The arguments are read here so they are in place before onViewCreated passes categoryIds
        // to the presenter. Without arguments, the limit stays off and the ID array stays empty.
        arguments?.let { bundle ->
            hasLimit = bundle.getBoolean(KEY_HAS_LIMIT)
            categoryIds = bundle.getIntArray(KEY_CATEGORY_ID) ?: intArrayOf()
        }
        registerEventBus()

        val result = inflater.inflate(R.layout.fragment_home_news, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.brisazo.elderwand.quote.news.base.BaseNewsFragment")
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the adapter must exist before forceRefresh can deliver results, and the
        // IDs must be set before that request.
        setupRecyclerView()
        presenter.setNewsCategoryId(categoryIds)
        reloadData()
        // Tapping the progress view, for example after showError, runs the forced refresh again.
        setupProgressContent()
    }

    private fun reloadData() {
        presenter.forceRefresh()
    }

    fun getCategoryIds(): IntArray = categoryIds

    private fun setupProgressContent() {
        val content = view?.findViewById<ProgressContent>(R.id.pc)
        if (content != null) {
            content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    reloadData()
                }
            })
        }
    }

    private fun resetLoadingState() {
        loadingMore = false
    }

    fun getHasLimit() = hasLimit

    companion object {
        const val KEY_HAS_LIMIT = "key_has_limit"

        /**
         * This is private, so callers building the arguments get the key from getCategoryKey.
         */
        private const val KEY_CATEGORY_ID = "key_category_id"

        fun getCategoryKey() = KEY_CATEGORY_ID

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The NBS calls here and in the lifecycle overrides below wrap each super call so the
        // instrumentation library can time fragment lifecycle steps.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, this.isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.brisazo.elderwand.quote.news.base.BaseNewsFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.brisazo.elderwand.quote.news.base.BaseNewsFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.brisazo.elderwand.quote.news.base.BaseNewsFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.brisazo.elderwand.quote.news.base.BaseNewsFragment")
    }

    /**
     * 是否可见
     *
     * @param isVisibleToUser
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
