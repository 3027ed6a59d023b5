/*
 * Shows a famous-teacher ranking module as a title bar above a horizontal list, fed by one
 * FamousTeacherRankAdapter that lives as long as the holder. bindRanking keeps only the first
 * ranking of the module, passes it to the adapter, sets the title, description and more link, and
 * sends an exposure event. The holder is itself the title view's callback. Its onViewReady opens
 * the first ranking's jumpUrl and records a click on more.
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
import com.brisazo.vision.ktx.getActivity
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.TopicModuleFamousTeacherRankBinding
import com.brisazo.vision.vsnapp.home.adapter.FamousTeacherRankAdapter
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager

/**
 * The constructor is private, so instances come from create, which inflates the module layout.
 */
class FamousTeacherRankModuleViewHolder private constructor(containerView: View, private val pageName: String, private val homeTrackParams: HomeTrackParams, params: ThemeParams?, private val visible: Boolean) : RecyclerView.ViewHolder(containerView), ViewCallback {

    companion object {
        fun create(parent: ViewGroup, pageName: String, homeTrackParams: HomeTrackParams, params: ThemeParams?, visible: Boolean): FamousTeacherRankModuleViewHolder {
            return FamousTeacherRankModuleViewHolder(parent.inflateLayout(R.layout.topic_module_famous_teacher_rank, parent, false), pageName, homeTrackParams, params, visible)
        }
    }

    private var currentRank: TopicRank? = null

    private val binding = TopicModuleFamousTeacherRankBinding.bind(containerView)
    /**
     * Built once with the holder's page name, tracking params and visible flag; each bind only
     * hands it a new ranking.
     */
    private val adapter = FamousTeacherRankAdapter(pageName, homeTrackParams, visible)


    init {
        binding.moduleTitle.listener = this

        binding.recyclerView.apply {
            layoutManager =
                    LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@FamousTeacherRankModuleViewHolder.adapter
        }
    }

    private fun trackMoreClick() {
        val params = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        TrackHelper.trackNativeAppClick(pageName, "点击更多名师榜", params)
    }

    private fun trackExpose() {
        val params = EventTracker.buildHomeTrackMap(homeTrackParams) ?: hashMapOf()
        TrackHelper.trackAutoAppClick(pageName, "名师榜显示", params)
    }

    fun bindRanking(module: RankingModule) {
        // A null or empty list hides the whole row and returns before componentId, the adapter or
        // tracking are touched; the row is made visible again on the next non-empty bind.
        if (module.list.isNullOrEmpty()) {
            itemView.hide()
            return
        } else {
            itemView.visibility = View.VISIBLE
            homeTrackParams.componentId = module.id?.toString()
        }
        // Only the first ranking is shown; for example, a module with three rankings displays
        // list[0] and ignores the other two.
        val rank = module.list!!.get(0)
        currentRank = rank
        adapter.setTopicRank(rank)

        binding.moduleTitle.setTitle(module.title)
        // The more link is offered only when that first ranking has a non-blank jumpUrl.
        binding.moduleTitle.setMoreVisible(!rank.jumpUrl.isNullOrBlank())
        binding.moduleTitle.setTitleDesc(rank.rankingDesc)
        trackExpose()
    }

    override fun onViewReady(levelTitleView: View) {
        // Without an activity behind itemView nothing opens and no click is tracked.
        val context = itemView.getActivity() ?: return
        currentRank?.let { rank ->

            rank.jumpUrl?.let { jumpUrl ->
                if (jumpUrl.startsWith("brisazo://")) {
                    BrisazoUrlRouter.getJumpMessage(jumpUrl)?.let { jumpMessage ->
                        if (jumpMessage.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent()
                        intent.putExtra("JumpMessage", jumpMessage)
                        LaunchDispatcher.launchIntents(
                                context, *VisionNavigator.instance.buildIntents(context, intent))
                    }
                } else if (jumpUrl.startsWith("http://") ||
                        jumpUrl.startsWith("https://")) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(jumpUrl)
                            .canShowH5Title(true)
                            .build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    context.startActivity(intent)
                } else {}
            }
        }
        // Recorded whenever an activity was found, even if no ranking is bound or the jumpUrl is
        // null.
        trackMoreClick()
    }
}
