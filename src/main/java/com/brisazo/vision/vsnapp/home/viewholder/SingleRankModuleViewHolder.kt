/*
 * Shows one ranking from a ranking module as a vertical list under a title bar, and routes the
 * title bar's callback to the ranking's jump URL. bindModule takes only the first ranking in
 * module.list, hands it to the adapter, stores it in rank and then records its exposure.
 * onViewReady and both tracking helpers read that stored rank. Event names are chosen by rank
 * type, and types outside video, article, live and goods produce no event. Instances are built
 * only through create, which inflates the layout.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ThemeParams
import com.brisazo.data.topic.RankingModule
import com.brisazo.data.topic.TopicRank
import com.brisazo.data.topic.TopicRankType
import com.brisazo.vision.ktx.findContext
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.TopicModuleSingleRankBinding
import com.brisazo.vision.vsnapp.home.adapter.SingleRankAdapter
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager

class SingleRankModuleViewHolder private constructor(
    view: View,
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams,
    themeParams: ThemeParams?
) : RecyclerView.ViewHolder(view),
    ViewCallback {

    private val binding = TopicModuleSingleRankBinding.bind(view)

    private val adapter: SingleRankAdapter

    /**
     * First ranking of the last non-empty module bound; null until one is bound.
     */
    private var rank: TopicRank? = null

    init {

        adapter = SingleRankAdapter(pageName, homeTrackParams)

        with(binding.ltvModuleTitle) {
            // The title bar calls back into onViewReady on this holder.
            listener = this@SingleRankModuleViewHolder
        }

        with(binding.frvRecycler) {
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            adapter = this@SingleRankModuleViewHolder.adapter
        }
    }

    private fun trackMoreClick() {
        // A null rank or an unlisted type yields null, and the check below then skips tracking.
        val eventName = when (rank?.type) {
            TopicRankType.VIDEO -> {
                "点击更多视频榜"
            }

            TopicRankType.ARTICLE -> {
                "点击更多文章榜"
            }

            TopicRankType.LIVE -> {
                "点击更多直播榜"
            }

            TopicRankType.GOODS -> {
                "点击更多商品榜"
            }

            else -> {
                null
            }
        }

        if (eventName.isNullOrBlank()) {
            return
        }

        val properties = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        TrackHelper.trackNativeAppClick(pageName, eventName, properties)
    }

    private fun trackRankExposure() {
        // Without a bound rank there is nothing to report.
        val topicRank = rank ?: return

        val properties = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        val eventName = when (topicRank.type) {
            TopicRankType.VIDEO -> {
                "视频榜显示"
            }

            TopicRankType.ARTICLE -> {
                "文章榜显示"
            }

            TopicRankType.LIVE -> {
                "直播榜显示"
            }

            TopicRankType.GOODS -> {
                "商品榜显示"
            }

            else -> {
                null
            }
        }

        if (eventName.isNullOrBlank()) {
            return
        }

        TrackHelper.trackAutoAppClick(pageName, eventName, properties)
    }

    fun bindModule(module: RankingModule) {
        if (module.list.isNullOrEmpty()) {
            // A null or empty list hides the whole row and leaves rank and the adapter as they
            // were.
            itemView.hide()
            return
        }
        // A recycled holder may have been hidden by an earlier empty bind, so visibility is
        // restored on each non-empty bind.
        itemView.visibility = View.VISIBLE

        homeTrackParams.componentId = module.id?.toString()
        // Only index 0 is used; further rankings in the list are not shown.
        rank = module.list!![0].also {
            adapter.setRank(it)
        }

        with(binding.ltvModuleTitle) {
            setTitle(module.title)
            // The more link appears only when the ranking has a non-blank jump URL, and the
            // description comes from the ranking, not the module.
            val hasJumpUrl = !rank?.jumpUrl.isNullOrBlank()
            setMoreVisible(hasJumpUrl)
            setTitleDesc(rank?.rankingDesc)
        }

        trackRankExposure()
    }

    override fun onViewReady(levelTitleView: View) {
        // When no context is found nothing happens, not even tracking.
        val activity = findContext(itemView)
        if (null != activity) {
            rank?.jumpUrl?.run {
                when {
                    startsWith("brisazo://") -> {
                        // A null jump message skips navigation; an unknown page type triggers an
                        // update query and is still dispatched.
                        BrisazoUrlRouter.getJumpMessage(this)?.let { jumpMessage ->
                            if (jumpMessage.type == PageType.UN_KNOW) {
                                //未知页面类型，监听应用更新
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            val jumpIntent = Intent().apply {
                                putExtra("JumpMessage", jumpMessage)
                            }
                            val dispatchIntents =
                                VisionNavigator.instance.resolve(activity, jumpIntent)
                            NotificationCenter.LaunchDispatcher.Companion.launchIntents(
                                activity,
                                dispatchIntents
                            )
                        }
                    }

                    startsWith("http://") || startsWith("https://") -> {
                        val intent = Intent(activity, WebViewActivity::class.java).apply {
                            // this@run is the jump URL string, since plain this inside apply would
                            // be the Intent.
                            val webViewData = WebViewData.Builder(this@run)
                                .canShowH5Title(true)
                                .build()
                            putExtra(WebViewActivity.webDataKey, webViewData)
                        }

                        activity.startActivity(intent)
                    }
                    else -> {}
                }
            }

            // Runs whenever a context was found, even when jumpUrl is null or its scheme matched
            // nothing; for example an ftp URL navigates nowhere but is still tracked as a more
            // click.
            trackMoreClick()
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            pageName: String,
            homeTrackParams: HomeTrackParams,
            themeParams: ThemeParams?
        ): SingleRankModuleViewHolder {
            // attachToRoot is false because the RecyclerView adds the view itself.
            val view = parent.inflateLayout(R.layout.topic_module_single_rank, parent, false)
            return SingleRankModuleViewHolder(view, pageName, homeTrackParams, themeParams)
        }
    }
}
