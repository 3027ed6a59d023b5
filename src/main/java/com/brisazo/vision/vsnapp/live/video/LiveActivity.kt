/*
 * Runs the live room screen. It asks the presenter to load the anchor named by the intent, then
 * builds the tab pages, the tab strip and the player once that anchor arrives. Presenter callbacks
 * (comments, notifications, live events, send results) go to the player's danmaku, its landscape
 * controller or the chat fragment found through the pager. The anchor field must be set before
 * tabs and the player model are built, because both read it. Orientation changes swap the bottom
 * area and window styling, and taps reported through onShareClick are batched before they reach
 * the presenter.
 */
package com.brisazo.vision.vsnapp.live.video

import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.Result
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveNotify
import com.brisazo.data.live.Tab
import com.brisazo.data.video.Content
import com.brisazo.data.video.LiveCommentParam
import com.brisazo.vision.ktx.delay
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.isLandscape
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.common.buildPageParams
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.live.BaseLiveActivity
import com.brisazo.vision.vsnapp.live.anchor.LiveAnchorFragment
import com.brisazo.vision.vsnapp.live.anchor.column.LiveColumnFragment
import com.brisazo.vision.vsnapp.live.program.LiveProgramFragment
import com.brisazo.vision.vsnapp.live.video.comment.LiveCommentFragment
import com.brisazo.vision.vsnapp.live.widget.LandLiveControllview
import com.brisazo.vision.vsnapp.me.UserManager
import com.brisazo.vision.vsnapp.me.login.LoginChecker
import com.brisazo.vision.vsnapp.support.widget.TouchListenLayout
import com.brisazo.vision.vsnapp.util.DisplayUtils
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.utils.FullViewUtils
import kotlinx.android.synthetic.main.activity_live.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.inputMethodManager

@NBSInstrumented
class LiveActivity : BaseLiveActivity(), LiveView, LandLiveControllview.LandControllListener {

    /**
     * loadLive only starts the anchor request; everything that depends on the anchor is built
     * later, in onAnchorLoaded, so setupPlayerControls here wires only anchor-independent parts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)

        // Zero clears every system UI flag, so the bars start visible; onConfigurationChanged
        // applies the same reset when returning to portrait.
        window.decorView.systemUiVisibility = 0
        setStatusBarColor(Color.BLACK)

        loadLive()
        setupPlayerControls()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    companion object {
        /**
         * Tab index is the page type that getItem switches on (0 chat, 1 program list, 3 anchor),
         * while the text is the key findFragment searches for, so two tabs must not share text.
         */
        private var chatTab = Tab(0, "聊天")
        private var programTab = Tab(1, "节目单")
        private var anchorTab = Tab(3, "播主")

        /**
         * The anchor id is the only extra set here, under the live_anchor_id key.
         */
        fun createIntent(activity: Context, anchorId: String): Intent {
            val intent = Intent(activity, LiveActivity::class.java)
            intent.putExtra("live_anchor_id", anchorId)
            return intent
        }
    }

    private var pagerAdapter: FragmentPagerAdapter? = null

    private var navigationHeight = 0
    private var refreshCount = 0 // 累计的点击次数，500ms 后统一提交

    /**
     * 记录本场直播是否发送过弹幕
     */
    private var commentSubmitted = false

    /**
     * Rebuilt per anchor by buildTabs; the pager adapter, title strip and findFragment all index
     * into this list, so its order is the page order.
     */
    private var tabs: List<Tab> = emptyList()

    /**
     * Entering full screen is tracked through trackBackButtonTap and returning to window mode goes
     * to onWindowPlayMode; other modes are ignored.
     */
    override fun onPlayModeChanged(playMode: PlayMode) {
        if (playMode == PlayMode.FULLSCREEN) {
            trackBackButtonTap()
        } else if (playMode == PlayMode.WINDOW) {
            onWindowPlayMode()
        }
    }

    override fun showToast(s: String) {
        AppToast.showToast(s)
    }

    /**
     * Does nothing unless the player's control view is a LandLiveControllview; the count is shown
     * through formatTenThousands.
     */
    override fun updateOnlineCount(count: Long) {
        (findViewById<SuperPlayerView>(R.id.super_player_view).controlView as? LandLiveControllview?)?.setOnlineCount(count.formatTenThousands())
    }

    /**
     * Guests get false after the login dialog is queued, so callers can abort the action in the
     * same call.
     */
    override fun checkLogin(): Boolean {
        val loggedIn = UserHelper.isLoginUser()
        if (!loggedIn) {
            showLoginDialog()
        }
        return loggedIn
    }

    private fun showLoginDialog() {
        // View.getHandler is null while the player is not attached to a window, so no dialog
        // appears then; posting shows the login fragment on a later pass of the main loop.
        if (findViewById<SuperPlayerView>(R.id.super_player_view)?.handler != null) {
            findViewById<SuperPlayerView>(R.id.super_player_view).handler.post {
                LoginChecker.showLogin(supportFragmentManager)
            }
        }
    }

    override fun onCommentInputClick() {
        // When input is disabled the tap is ignored; otherwise the input is shown and the soft
        // keyboard toggled.
        if (!isInputDisabled()) {
            showCommentInput()
            inputMethodManager.toggleSoftInput(0, 2)
        }
    }

    /**
     * Reloads the live info for the reused activity; tabs and player are rebuilt once
     * onAnchorLoaded fires again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadLive()
    }


    /**
     * The chat fragment is looked up by tab text; if the pager has not created it yet, the reset
     * is skipped.
     */
    override fun onIntentRefresh() {
        super.onIntentRefresh()
        findFragment<LiveCommentFragment>(chatTab.text)?.resetEditHint()
    }


    override fun onPause() {
        super.onPause()
        findViewById<SuperPlayerView>(R.id.super_player_view)?.onPause()
    }

    /**
     * The field is assigned first because buildTabs, selectInitialTab and configurePlayerModel
     * read this.anchor rather than the parameter.
     */
    override fun onAnchorLoaded(anchor: NLiveAnchor) {
        this.anchor = anchor

        loadLiveData()

        setupPlayer(anchor)
    }

    /**
     * The adapter and indicator are recreated from the new tab list before the start page is
     * chosen, since selectInitialTab indexes into tabs.
     */
    private fun loadLiveData() {
        tabs = buildTabs()

        setupViewPager()
        setupMagicIndicator()

        selectInitialTab()
    }

    /**
     * 选中初始页
     */
    private fun selectInitialTab() {
        if (anchor?.isInnerAndPlayBack() == true) { //内部平台的回看直播 需要切换到节目单
            findViewById<ViewPager>(R.id.live_view_pager).currentItem = tabs.indexOf(programTab)
        }
    }

    /**
     * 设置播放器状态
     */
    private fun setupPlayer(anchor: NLiveAnchor) {
        configurePlayerModel()

        if (anchor.isLiving() || anchor.isPlayBack()) { //直播有画面 回看也有画面
            findViewById<SuperPlayerView>(R.id.super_player_view).playWithMode() //播放器
            (findViewById<SuperPlayerView>(R.id.super_player_view).controlView as? LandLiveControllview?)?.apply {
                hideDelayed()
                showLiveState()
            }

            // Seeds the counter from the anchor; later values arrive through the updateOnlineCount
            // callback.
            updateOnlineCount(anchor.onlineCount.toLong())

        } else { //直播无画面
            // With neither live nor playback, the player is cleared and shows the cover and anchor
            // info instead.
            resetPlayer()
        }
    }

    /**
     * 配置播放器视频源
     */
    private fun configurePlayerModel() {

        // The model is built even with a null anchor, then carrying no URL, cover or title; a null
        // playUrl becomes an empty string. Live uses the anchor's own cover and title, any other
        // state uses the tape's, which are null without a tape.
        SuperPlayerModel().apply {

            anchor?.let { anchor ->
                setLiveType() //设置视频直播类型
                videoURL = anchor.playUrl ?: ""
                placeholderImage = if (anchor.isLiving()) anchor.cover else anchor.tape?.cover
                title = if (anchor.isLiving()) anchor.title else anchor.tape?.title
            }

            findViewById<SuperPlayerView>(R.id.super_player_view).setSuperPlayerModel(this)
        }
    }

    /**
     * The label stays empty when the anchor is neither living nor playing back, so the controller
     * is given an empty type.
     */
    private fun setLiveType() {
        anchor?.let { anchor ->
            var liveType = ""
            if (anchor.isLiving()) {
                liveType = resources.getString(R.string.video_live)
            } else if (anchor.isPlayBack()) {
                liveType = resources.getString(R.string.video_playback)
            }
            (findViewById<SuperPlayerView>(R.id.super_player_view).controlView as? LandLiveControllview?)?.setVideoType(liveType)
        }
    }

    private fun setupPlayerControls() {

        findViewById<SuperPlayerView>(R.id.super_player_view).coverView.setVisible(true)

        // Without a navigation bar navigationHeight stays 0, so the controller offset and the
        // landscape side margins are both zero.
        if (DisplayUtils.hasNavigationBar(this)) {
            navigationHeight = DisplayUtils.getNavigationHeight(this, true)
        }

        // Returning true consumes the touch: while the keyboard is up, a touch on the tab strip
        // area refreshes chat instead of reaching the tabs.
        findViewById<TouchListenLayout>(R.id.live_magic_indicator_container).setInterceptListener {
            if (isKeyboardVisible()) {
                refreshChat()
                true
            } else {
                false
            }
        }

        // Inflated with the player as parent for layout params but not attached (false); the
        // controller is handed the view below.
        val liveStateLayout = LayoutInflater.from(this).inflate(R.layout.layout_live_state, findViewById<SuperPlayerView>(R.id.super_player_view), false)

        (findViewById<SuperPlayerView>(R.id.super_player_view).controlView as? LandLiveControllview?)?.setNavigationHeight(navigationHeight)

        (findViewById<SuperPlayerView>(R.id.super_player_view)?.controlView as? LandLiveControllview?)?.setLandControllListener(this)

        (findViewById<SuperPlayerView>(R.id.super_player_view).controlView as? LandLiveControllview?)?.setLiveStateLayout(liveStateLayout ?: return)
    }


    /**
     * Keyboard changes reach the controller only outside landscape.
     */
    override fun onKeyboardHeightChanged(isVisible: Boolean, keyboardHeight: Int) {

        if(!isLandscape(this)) {
            (findViewById<SuperPlayerView>(R.id.super_player_view)?.controlView as? LandLiveControllview?)?.updateKeyboardState(isVisible, keyboardHeight)
        }
    }

    override fun getRoomId(): String {
        return liveAnchorId
    }

    override fun getLiveType(): String {
        // Analytics label: one string for landscape, the other for any other orientation.
        return if (isLandscape(this)) "横屏直播" else "全屏直播"
    }

    private fun loadLive() {
        (presenter as LivePresenter).loadLiveInfo(liveAnchorId)
    }

    /**
     * 内部平台、外部平台：聊天、节目单、播主
     * 其他：聊天、播主
     */
    private fun buildTabs(): List<Tab> {
        val tabs = mutableListOf<Tab>()

        // Inner and outer platforms get the same three tabs; any other anchor, including a null
        // one, gets chat and anchor only. A null anchor thus yields [chat, anchor], and
        // findFragment for programTab then returns null.
        if (anchor?.isInnerPlatform() == true) {

            tabs.addAll(listOf(chatTab, programTab, anchorTab))

        } else {

            if (anchor?.isOuterPlatform() == true) {

                tabs.addAll(listOf(chatTab, programTab, anchorTab))
            } else {

                tabs.addAll(listOf(chatTab, anchorTab))
            }
        }
        return tabs
    }

    /**
     * Builds a new presenter bound to this view on each call; the presenter casts in this class
     * expect this type.
     */
    override fun getActivityPresenter(): LivePresenter {
        return LivePresenter(this)
    }

    override fun onComment(comment: NComment) {

        // Others' comments always pass; the user's own pass only until the first successful send,
        // after which onCommentResult has already displayed them.
        if (!commentSubmitted || !isOwnComment(comment)) { //跳过本人刚发出的弹幕

            showDanmu(comment)
            findFragment<LiveCommentFragment>(chatTab.text)?.appendComment(comment)
        }
    }

    /**
     * Danmaku appear only in full-screen mode; in window mode a comment reaches the chat list
     * alone. Text size is fixed at 50F.
     */
    private fun showDanmu(comment: NComment) {
        if (findViewById<SuperPlayerView>(R.id.super_player_view).playMode == PlayMode.FULLSCREEN) {
            findViewById<SuperPlayerView>(R.id.super_player_view)?.addDanmu(comment.content?.text, 50F, danmuColor(comment))
        }
    }

    private fun danmuColor(comment: NComment): Int {
        return if (isOwnComment(comment)) Color.YELLOW else Color.WHITE
    }

    /**
     * A null or empty sender id never counts as the current user, even when the current user's id
     * is empty too.
     */
    private fun isOwnComment(comment: NComment): Boolean {
        return !comment.userId.isNullOrEmpty() && comment.userId == UserManager.currentUser().userId
    }

    /**
     * In landscape every notification goes to the chat fragment; otherwise only like events reach
     * the controller, with a missing count treated as 1.
     */
    override fun onNotify(notify: NLiveNotify) {

        if (isLandscape(this)) {

            findFragment<LiveCommentFragment>(chatTab.text)?.onNotify(notify)
        } else {

            if (notify.event == "like") {

                (findViewById<SuperPlayerView>(R.id.super_player_view).controlView as? LandLiveControllview?)?.apply {
                    setFullViewMode(notify.count ?: 1)
                }
            }
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name);
        super.onResume()

        findViewById<SuperPlayerView>(R.id.super_player_view).onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so a later screen starts without the own-comment filter; release runs before
        // resetPlayer on the same view.
        commentSubmitted = false

        findViewById<SuperPlayerView>(R.id.super_player_view)?.apply {
            release()
            resetPlayer()
        }
    }

    /**
     * The given text is sent as a comment after leaving full screen; a null value throws at
     * title!!.
     */
    override fun onTitleChanged(title: String?) {
        onExitFullScreen()
        (presenter as LivePresenter).sendComment(liveAnchorId, LiveCommentParam(Content(title!!)))
        trackSendComment()
    }

    /**
     * Batches taps: each tap bumps refreshCount, drops every pending message on handler and posts
     * the send 500ms out. Three taps 200ms apart give one refresh call with count 3, 500ms after
     * the last tap, then the count returns to 0.
     */
    override fun onShareClick() {

        if (findViewById<SuperPlayerView>(R.id.super_player_view).playMode == PlayMode.FULLSCREEN) {
            trackLiveRoomLikeTap()
        }
        refreshCount++
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            (presenter as LivePresenter).refresh(liveAnchorId, refreshCount)
            refreshCount = 0
        }, 500)
    }

    override fun onExitFullScreen() {
        refreshChat()
    }

    override fun onEnterFullScreen() {
        trackFullscreenClick()
    }

    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        trackDanmakuToggle(visible)
    }

    /**
     * On success the flag is set and the returned comment shown as danmaku; a success with null
     * data returns before the chat fragment is told, while failures always reach it.
     */
    override fun onCommentResult(result: Result<NComment>) {
        if (result.isSuccess) {
            commentSubmitted = true
            // 如果发送成功了，就在视频界面展示
            result.data?.apply {
                showDanmu(this)
            } ?: return
        }
        findFragment<LiveCommentFragment>(chatTab.text)?.onCommentResult(result)
    }

    override fun onLiveEvent(event: String) {
        // Only close or forbid on an anchor that is currently living ends playback. disableDelay
        // false resets at once; true or null waits delayTime seconds, so 5 gives 5000ms and a null
        // time posts with no delay.
        if (event == "close" || event == "forbid") {

            anchor.takeIf { anchor != null && anchor!!.isLiving() }?.run {
                //标志直播结束， 播放结束状态
                if (anchor?.disableDelay == false) {
                    resetPlayer()
                } else {
                    handler.postDelayed({
                        resetPlayer()
                    }, (anchor?.delayTime ?: 0) * 1000L)
                }
            }
        }
    }

    /**
     * 重置播放器
     */
    private fun resetPlayer() {
        // After clearing, the controls and cover are shown; anchor info is added only when an
        // anchor is loaded and the controller is a LandLiveControllview.
        findViewById<SuperPlayerView>(R.id.super_player_view)?.resetPlayer()

        findViewById<SuperPlayerView>(R.id.super_player_view).controlView.show()
        findViewById<SuperPlayerView>(R.id.super_player_view).coverView.setVisible(true)

        (findViewById<SuperPlayerView>(R.id.super_player_view).controlView as? LandLiveControllview?)?.apply {
            showAnchorInfo(anchor ?: return)
        }
    }

    /**
     * Relies on FragmentPagerAdapter's default tag android:switcher:<pagerId>:<position>, with
     * position taken from the tab's place in tabs. Unknown text gives index -1 and so null; the
     * cast is unchecked, so asking for the wrong type fails where the result is used.
     */
    private fun <T : Fragment> findFragment(text: String): T? {
        val index = tabs.indexOfFirst { it.text == text }
        return supportFragmentManager.findFragmentByTag("android:switcher:${findViewById<ViewPager>(R.id.live_view_pager).id}:$index") as T?
    }

    private fun setupViewPager() {
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Pages are chosen by Tab.index rather than position, so each tab keeps its page
                // type in any order; an index outside 0 to 3 throws.
                return when (tabs[position].index) {
                    0 -> LiveCommentFragment.newInstance(liveAnchorId)
                    1 -> LiveProgramFragment.newInstance(liveAnchorId)
                    2 -> LiveColumnFragment.newInstance(liveAnchorId)
                    3 -> LiveAnchorFragment.newInstance(liveAnchorId, followId)
                    else -> throw IllegalArgumentException("fragment index error")
                }
            }

            override fun getCount(): Int = tabs.size
        }
        findViewById<ViewPager>(R.id.live_view_pager).run {
            adapter = pagerAdapter
            // Keeping every page alive lets findFragment reach each created tab fragment while
            // another tab is shown.
            offscreenPageLimit = tabs.size
        }
    }

    /**
     * Binds a title strip to the pager: one TitleView per tab, a yellow line indicator and a
     * divider reporting -5dp width between titles.
     */
    private fun setupMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabs.size
            override fun getTitleView(context: Context, position: Int): IPagerTitleView {

                val commonTitleView = TitleView(context, context)

                //最小的缩放比例，在滑动过程中，未选中的标题将变小，此值为最小的缩放值
                commonTitleView.minScale = 0.8947F
                commonTitleView.text = tabs[position].text
                commonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                commonTitleView.normalColor = ContextCompat.getColor(this@LiveActivity, R.color.color_666666)
                commonTitleView.selectedColor = ContextCompat.getColor(this@LiveActivity, R.color.color_333333)

                // A click switches page, then reloads the program or anchor fragment if it exists
                // and records the matching tab tap.
                commonTitleView.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View?) {
                        NBSActionInstrumentation.onClickEventEnter(view, this)
                        findViewById<ViewPager>(R.id.live_view_pager).currentItem = position
                        when (tabs[position].index) {
                            0 -> {
                                trackChatTabClick()
                            }

                            1 -> {
                                findFragment<LiveProgramFragment>(programTab.text)?.reload()
                                trackSectionTabClick()
                            }

                            2 -> {
                                trackRelatedTabClick()
                            }

                            3 -> {
                                findFragment<LiveAnchorFragment>(anchorTab.text)?.reload()
                                trackHostTabClick()
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit()
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                })

                return commonTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = 2
                linePagerIndicator.lineHeight = dpToPx(context, 3F).toFloat()
                linePagerIndicator.lineWidth = dpToPx(context, 24F).toFloat()
                linePagerIndicator.roundRadius = dpToPx(context, 3F).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.yOffset = dpToPx(context, 3F).toFloat()
                linePagerIndicator.setColors(ContextCompat.getColor(this@LiveActivity, R.color.common_yellow))
                return linePagerIndicator
            }
        }

        // Adjust mode spreads the titles over the strip's full width.
        commonNavigator.isAdjustMode = true

        findViewById<MagicIndicator>(R.id.live_magic_indicator).run {
            navigator = commonNavigator
        }

        commonNavigator.titleContainer.run {
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            dividerDrawable = object : ColorDrawable() {

                override fun getIntrinsicWidth(): Int {
                    return dpToPx(this@LiveActivity, -5F)
                }
            }
        }

        // Binding keeps the indicator in step with swipes, not only with title clicks.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.live_magic_indicator),
                findViewById<ViewPager>(R.id.live_view_pager))
    }

    /**
     * Portrait brings back the bottom area and, after 100ms, the normal window styling; any other
     * orientation hides the bottom area and blackens the root.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        when (newConfig.orientation) {

            Configuration.ORIENTATION_PORTRAIT -> {
                if (rl_bottom.visibility != View.VISIBLE) {
                    rl_bottom.visibility = View.VISIBLE
                }
                // Restore the portrait system UI after a short delay
                delay(100L) {
                    window.decorView.systemUiVisibility = 0
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    setStatusBarColor(Color.BLACK)
                    root_container.setBackgroundColor(Color.TRANSPARENT)
                }
            }
            else -> {

                // Margins apply only while the player sits in the full-screen container; each side
                // gets navigationHeight, so 48px gives 48px left and 48px right.
                if (findViewById<SuperPlayerView>(R.id.super_player_view).parent != null && findViewById<SuperPlayerView>(R.id.super_player_view).parent is FrameLayout &&
                        (findViewById<SuperPlayerView>(R.id.super_player_view).parent as? FrameLayout)?.id == FullViewUtils.FULL_SCREEN_CONTAINER_ID) {

                    (findViewById<SuperPlayerView>(R.id.super_player_view).layoutParams as? FrameLayout.LayoutParams)?.apply {
                        leftMargin = navigationHeight
                        rightMargin = navigationHeight
                        findViewById<SuperPlayerView>(R.id.super_player_view).requestLayout()
                    }
                }

                if (rl_bottom.visibility != View.GONE) {
                    rl_bottom.visibility = View.GONE
                }
                root_container.setBackgroundColor(Color.BLACK)
            }
        }
    }

    /**
     * Back in full screen drops to window mode and consumes the key; otherwise default handling
     * runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name);
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (findViewById<SuperPlayerView>(R.id.super_player_view).playMode == PlayMode.FULLSCREEN) {

                findViewById<SuperPlayerView>(R.id.super_player_view)?.controlView?.playInWindow()

                trackBackButtonTap()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reports a page view with the room id added to the common page params.
     */
    override fun onLiveResume() {
        val action = "横屏直播页"
        val params: MutableMap<String, Any> = buildPageParams(this)
        params["roomid"] = getRoomId()
        AnalyticsTracker.track(action, params)
    }

    /**
     * Empty while no anchor is loaded; this value is passed to the anchor fragment when the pager
     * creates it.
     */
    override fun getFollowId(): String {

        return anchor?.userId ?: ""
    }

    /**
     * Asks the presenter to load an anchor by id from outside this activity.
     */
    fun loadAnchor(anchorId: String) {
        (presenter as LivePresenter).loadAnchor(anchorId)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name);
        super.onStop()
    }

}
