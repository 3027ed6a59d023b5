/*
 * Shows a list of banners as image pages in a LoopViewPager, sends each tap to the banner's jump
 * target, and advances the pages on a timer. setDataList stores the list, rebuilds the pages and
 * restarts the timer. startAutoScroll posts autoScrollTask to the handler, and each run calls
 * scrollToNext, which advances one page and posts the task again while autoScrolling stays true.
 * stopAutoScroll clears the flag and the pending task. The pager is held weakly and the task
 * reaches the adapter through a WeakRunnable, so neither holds the other in memory. The banner
 * type string picks the card radius, elevation, padding and image transform.
 */
package com.brisazo.vision.vsnapp.live.widget

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.request.RequestOptions
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.RoundCornerTransform
import com.brisazo.vision.vsnapp.utils.WeakRunnable
import com.belromex.logutil.LogUtil
import com.belromex.loopviewpager.LoopViewPager
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import java.lang.ref.WeakReference

/**
 * When isHome is true, the constructor also makes touches on the pager pause and resume the timer.
 */
class BannerViewAdapter @SuppressLint("ClickableViewAccessibility") constructor(
    viewPager: LoopViewPager,
    type: String,
    isHome: Boolean = false
) : PagerAdapter() {

    /**
     * These type strings are compared with bannerType by the styling properties and by
     * instantiateItem.
     */
    companion object {
        val typeLive = "type_live"
        val typeHome = "type_home"
        val typeMine = "type_mine"
    }

    private val logTag = "BannerViewAdapter"
    private var bannerType = type
    private var trackParams: HomeTrackParams? = null
    private var trackAutoClick: Boolean = false
    /**
     * The delay, in milliseconds, before each automatic advance. A new value from setIntervalMs
     * takes effect from the next post.
     */
    private var intervalMs: Int = 5 * 1000
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the adapter must
     * be built on a thread that has one.
     */
    private val handler: Handler = Handler()
    private var autoScrolling = false
    private var onBannerClick: ((banner: NLiveBanner, pos: Int) -> Unit)? = null
    /**
     * Every method that reads pager does nothing once the pager has been collected.
     */
    private val pagerRef = WeakReference(viewPager)
    private var banners: List<NLiveBanner> = emptyList()

    /**
     * run only scrolls while the adapter is still reachable through the weak referent.
     */
    private val autoScrollTask = object : WeakRunnable<BannerViewAdapter>(this) {
        override fun run() {
            getReferent()?.apply {
                scrollToNext()
            }
        }
    }

    /**
     * The three named types get no shadow; any other type string gets 3f.
     */
    private val cardElevation: Float
        get() {
            return when (bannerType) {
                typeLive, typeHome, typeMine -> 0f
                else -> 3f
            }
        }

    /**
     * This is an extension on ViewGroup so dp2px can use the container's context. Home gives 3dp,
     * live gives 0 and any other type gives 5dp.
     */
    private val ViewGroup.cardRadius: Float
        get() {
            return when (bannerType) {
                typeHome -> q.rorbin.badgeview.DisplayUtil.dp2px(context, 3f).toFloat()
                typeLive -> 0f
                else -> q.rorbin.badgeview.DisplayUtil.dp2px(context, 5f).toFloat()
            }
        }

    private val pager: LoopViewPager?
        get() {
            return pagerRef.get()
        }

    /**
     * Compat padding is used only for types other than mine, home and live, which are the same
     * types that get an elevation.
     */
    private val needCompatPadding: Boolean
        get() = bannerType != typeMine && bannerType != typeHome && bannerType != typeLive

    init {
        if (isHome) {
            // Up or cancel restarts the timer with a full interval, and any other action pauses
            // it. Returning false leaves the pager free to handle the swipe itself.
            viewPager.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        startAutoScroll()
                    }

                    else -> {
                        if (getIsAutoScrolling()) {
                            stopAutoScroll()
                        }
                    }
                }
                false
            }
        }
    }

    /**
     * The external callback runs before routing, so it fires even when getJumpMessage returns null
     * and nothing is launched.
     */
    private fun onItemClicked(pos: Int, container: ViewGroup) {
        // click callback for outside
        onBannerClick?.invoke(banners[pos], pos)
        val bannerMessage = BrisazoUrlRouter.getJumpMessage(banners[pos].jumpUrl)
        if (bannerMessage != null) {
            val context = container.context
            // An unknown page type triggers an update check, and the intent is still built and
            // launched below.
            if (bannerMessage.type == PageType.UN_KNOW) {
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            val intent = Intent()
            intent.putExtra("JumpMessage", bannerMessage)
            when (bannerMessage.type) {
                PageType.CHOICE -> {
                    val homeTrackParams = HomeTrackParams()
                    homeTrackParams.category = trackParams?.category
                    homeTrackParams.fromPage = trackParams?.fromPage
                    homeTrackParams.fromPageSubject = trackParams?.subjectName
                    intent.putExtra("key_home_track_params", homeTrackParams)
                }
                PageType.WEB -> {
                    // A null uid is sent as "0".
                    intent.putExtra("jumpBannerId", (banners[pos].uid ?: 0).toString())
                }
                else -> {
                }
            }
            NotificationCenter.LaunchDispatcher.launchIntents(
                context,
                VisionNavigator.instance.buildIntents(context, intent)
            )
        }
    }

    /**
     * The repost inside this method is what keeps the loop going. With zero or one banner it
     * neither advances nor reposts, so the loop ends.
     */
    private fun scrollToNext() {
        pager?.also {
            if (banners.size > 1) {
                it.currentItem = it.currentItem + 1
                if (autoScrolling) {
                    handler.postDelayed(autoScrollTask, intervalMs.toLong())
                    if (trackAutoClick) {
                        trackBannerExposure(banners[it.currentItem].id ?: 0)
                    }
                }
            }
        }
    }

    private fun trackBannerExposure(bannerId: Int) {
        val eventBuilder = SensorsDataHelper.EventBuilder("AutoAppClick")
        eventBuilder.setEventName("banner曝光")
        eventBuilder.setTitle("社区主页")
        eventBuilder.put("bannerid", bannerId)
        eventBuilder.track3()
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new
     * banner data replaces the old images.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return banners.size
    }

    /**
     * Returns null for a position outside the current list.
     */
    fun getBanner(position: Int): NLiveBanner? {
        return banners.getOrNull(position)
    }

    @SuppressLint("ClickableViewAccessibility", "CheckResult")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_home_banner, null)
        view.findViewById<CardView>(R.id.banner_card_view).also {
            it.radius = container.cardRadius
            it.useCompatPadding = needCompatPadding
            it.elevation = cardElevation
        }

        val requestOptions = RequestOptions()
        val imageView = view.findViewById<ImageView>(R.id.iv_banner)
        // Live banners are only center-cropped. All other types also get 3dp rounded corners.
        if (bannerType == typeLive) {
            requestOptions.centerCrop()
        } else {
            requestOptions.centerCrop()
                .transform(RoundCornerTransform(q.rorbin.badgeview.DisplayUtil
                .dp2px(container.context, 3f)))
        }
        GlideUtils.with2(container.context)
            .load(banners[position].image)
            .placeholder(R.drawable.global_place_video_horizontal)
            .apply(requestOptions)
            .into(imageView)

        // The position is captured when the page is created. Pages are rebuilt on each data
        // change, so it indexes the current list.
        view.setOnClickListener {
            onItemClicked(position, container)
        }

        container.addView(view)
        return view
    }


    fun getIsAutoScrolling(): Boolean {
        return autoScrolling
    }

    fun setOnBannerClickListener(listener: ((banner: NLiveBanner, pos: Int) -> Unit)?) {
        this.onBannerClick = listener
    }


    /**
     * If the pager is gone, the list is not stored either. If the current item is the last index
     * of the new list, the pager goes back to 0; for example, with 3 banners and the current item
     * at 2, it moves to 0.
     */
    fun setDataList(dataList: List<NLiveBanner>) {
        pager?.also { viewPager ->
            LogUtil.info(logTag, "setDataList size=${dataList.size}")
            banners = dataList
            val currentPos = viewPager.currentItem
            LogUtil.info(logTag, "currentItem=$currentPos")
            notifyDataSetChanged()
            if (currentPos == dataList.size - 1) {
                viewPager.currentItem = 0
            }
            autoScrolling = false
            startAutoScroll()
        }
    }

    fun setIntervalMs(intervalMs: Int) {
        this.intervalMs = intervalMs
    }


    /**
     * Removing the pending task first keeps repeated calls from stacking posts. The first advance
     * comes a full interval after the call.
     */
    fun startAutoScroll() {
        LogUtil.info(logTag, "removeCallbacks start")
        LogUtil.info(logTag, "isStart =$autoScrolling")
        handler.removeCallbacks(autoScrollTask)
        autoScrolling = false
        if (!autoScrolling) {
            if (banners.size > 1) {
                autoScrolling = true
                handler.postDelayed(autoScrollTask, intervalMs.toLong())
            }
        }
        // A single banner never scrolls, so its exposure is tracked here, once for each start.
        if (trackAutoClick && banners.size == 1) {
            trackBannerExposure(banners[0].id ?: 0)
        }
    }


    /**
     * This clears the flag and the pending post, so a run already on its way will not repost.
     */
    fun stopAutoScroll() {
        LogUtil.info(logTag, "removeCallbacks stop")
        autoScrolling = false
        handler.removeCallbacks(autoScrollTask)
    }

    // 赋值homeTrackParams吧
    fun setTrackParams(homeTrackParams: HomeTrackParams?) {
        // The params are read only when a CHOICE banner is tapped, so setting them later affects
        // later taps.
        this.trackParams = homeTrackParams
    }
}
