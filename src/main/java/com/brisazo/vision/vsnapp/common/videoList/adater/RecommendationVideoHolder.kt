/*
 * Binds one titled recommendation block: a LevelTitleView header above a two-column grid of short
 * videos. Each bind builds a new HomeTodaySeeAdapter for the grid. The holder keeps the last bound
 * MainRecommendation and registers itself as the title view's listener. onViewReady can then route
 * that block's moreJumpUrl through BrisazoUrlRouter and VisionNavigator. Grid item callbacks open
 * VideoDetailActivity and send click tracking through TrackHelper and SensorsTracker.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.MainRecommendation
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.isAttached
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.AppRequestBuilder
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.home.adapter.HomeTodaySeeAdapter
import com.brisazo.vision.vsnapp.home.adapter.TodayItemListener
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer
import java.util.HashMap

/**
 * 带标题的推荐视频模块
 */
class RecommendationVideoHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer, ViewCallback {

    /**
     * Read by onViewReady. It stays null until the first bind, and until then onViewReady does
     * nothing.
     */
    private var recommendation: MainRecommendation? = null

    private var todaySeeAdapter: HomeTodaySeeAdapter? = null

    fun bind(recommendation: MainRecommendation) {
        this.recommendation = recommendation
        bindHeader(recommendation)
        // A fresh adapter per bind, so a recycled holder never shows items from an earlier
        // recommendation.
        todaySeeAdapter = HomeTodaySeeAdapter()
        todaySeeAdapter!!.setItems(recommendation.datas)
        containerView.findViewById<FixedRecyclerView>(R.id.recommendation_recycler_view).adapter = todaySeeAdapter
        // The layout manager is also replaced on every bind, giving two columns.
        containerView.findViewById<FixedRecyclerView>(R.id.recommendation_recycler_view).layoutManager = GridLayoutManager(containerView.findViewById<FixedRecyclerView>(R.id.recommendation_recycler_view).context, 2)
        todaySeeAdapter?.clickListener = object : TodayItemListener {
            // HomeTodaySeeAdapter calls onVideoClick when it binds a video and onVideoShow when the
            // video is tapped, so the page is opened from onVideoShow.
            override fun onVideoClick(shortVideo: ShortVideo) {
                // Only reports the video to SensorsTracker under a fixed page name; this path
                // opens no page.
                openTopic(shortVideo)
            }

            // A tap opens the video detail page and then records a click with the item's position.
            override fun onVideoShow(shortVideo: ShortVideo, position: Int) {
                val videoDetailParams = FullScreenVideoFactory.createTodaySeeParams(shortVideo)
                // The context comes from the inner recycler view. The intent carries both the
                // video and the params built by FullScreenVideoFactory.
                containerView.findViewById<FixedRecyclerView>(R.id.recommendation_recycler_view).context.startActivity(VideoDetailActivity.createIntent(containerView.findViewById<FixedRecyclerView>(R.id.recommendation_recycler_view).context, shortVideo, videoDetailParams))
                // Tracking runs after startActivity has been called for the detail page.
                trackVideoClick(shortVideo, position)
            }

            override fun onLiveClick(liveRoom: NLiveAnchor) {

            }

            override fun onLiveShow(liveRoom: NLiveAnchor) {

            }
        }
    }

    override fun onViewReady(view: View) {
        recommendation?.let {
            // A null jump message launches nothing.
            BrisazoUrlRouter.getJumpMessage(it.moreJumpUrl)?.let {
                (view.context).let { context ->
                    if (it.type == PageType.UN_KNOW) {
                        // An UN_KNOW page type first triggers an update status query through
                        // AppUpdateNotifier, and the intents are still launched afterwards.
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }
                    val extras = Intent()
                    extras.putExtra("JumpMessage", it)
                    // The jump message travels inside an extras Intent that VisionNavigator turns
                    // into the intents to launch.
                    NotificationCenter.launchIntents(context, VisionNavigator.instance.buildIntents(context, extras))
                }

            }
        }
    }

    private fun bindHeader(item: MainRecommendation) {
        containerView.findViewById<LevelTitleView>(R.id.level_title_view).setTopMarginVisible(false)
        containerView.findViewById<LevelTitleView>(R.id.level_title_view).setTitle(item.title)
        val levelTitleView = containerView.findViewById<LevelTitleView>(R.id.level_title_view)
        // When the title view is not attached, none of the icon calls run, so the icon state from
        // an earlier bind stays as it was.
        val icon = item.icon
        // the icon is only loaded while the title view is attached
        if (levelTitleView.isAttached()) {
            // A null or blank icon hides the level icon instead of requesting it.
            if (icon.isNullOrBlank()) {
                levelTitleView.setShowLevelIcon(false)
            } else {
            levelTitleView.setShowLevelIcon(true)
            levelTitleView.showIconImageView()
            levelTitleView.hideIconView()
            levelTitleView.iconImageView?.let { iconImageView ->
                val request: AppRequestBuilder<Drawable> = GlideUtils.with(levelTitleView)
                        .load(icon)
                        .placeholder(R.drawable.ic_fire)
                        .centerCrop()
                // Glide animation is turned off before into. The ic_fire placeholder shows while
                // the icon loads.
                request.dontAnimate()
                request.into(iconImageView)
            }
            }
        }
        // The more entry shows only for a non-blank moreJumpUrl; onViewReady reads that same URL.
        containerView.findViewById<LevelTitleView>(R.id.level_title_view).setMoreVisible(!item.moreJumpUrl.isNullOrBlank())
        // Set on every bind, so onViewReady always works with the recommendation stored most
        // recently.
        containerView.findViewById<LevelTitleView>(R.id.level_title_view).listener = this
    }

    private fun trackVideoClick( item: ShortVideo,index: Int) {
        val hashMap = HashMap<String,Any?>()
        hashMap["videoid"] = item.id
        // The tracked sequence is 1-based: the grid position 0 is sent as 1.
        hashMap["sequence"] = index + 1
        hashMap["videotitle"] = item.title
        // A null author puts null values for both author keys, which the map's Any? value type
        // allows.
        hashMap["authorUserId"] = item.author?.userId
        hashMap["authorname"] = item.author?.nickname
        TrackHelper.trackNativeAppClick("专题页", "推荐视频",hashMap)

    }

    private fun openTopic(item: ShortVideo) {
        SensorsTracker.reportVideoClick("专题页",item)
    }
}
