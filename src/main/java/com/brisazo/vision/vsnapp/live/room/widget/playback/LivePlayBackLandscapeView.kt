/*
 * Builds the landscape replay panel from a layout and wires its buttons back to the control view
 * through livePlayBackControlListener. It also exposes its progress, time and speed views so that
 * the control view can drive them. Every view lookup goes through findViewCached, which fills a
 * SparseArray on first use. setRoomInfo refreshes the title and the living state together. The
 * control view drives the showing and hiding of the progress group and the share animations as its
 * bar appears and disappears.
 */
package com.brisazo.vision.vsnapp.live.room.widget.playback

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.brisazo.data.MqttScorePush
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnClickWithDelay
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatVTime
import com.brisazo.vision.vsnapp.live.room.view2.LiveRoomExtendedView
import com.brisazo.vision.vsnapp.support.widget.LiveShareAnimView
import com.brisazo.vision.vsnapp.support.widget.LiveState
import com.brisazo.vision.vsnapp.support.widget.LivingStateView
import com.brisazo.vision.vsnapp.support.widget.SpeedChangeListener
import com.brisazo.vision.vsnapp.support.widget.VideoSpeedView
import com.tencent.liteav.demo.play.view.CustomSeekBar
import org.joda.time.DateTime

class LivePlayBackLandscapeView @JvmOverloads constructor(
        val mContext: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(mContext, attrs, defStyle), SpeedChangeListener {

    private var roomInfo: NLiveAnchor? = null
    /**
     * Created lazily on the first lookup, which happens during init.
     */
    private var viewCache : SparseArray<View>?=null

    var livePlayBackControlListener: LiveRoomExtendedView? = null

    init {
        // Inflation must come before initViews, because every lookup after it searches the
        // inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.widget_live_room_play_back_landscape_view, this)
        initViews(mContext)
    }

    private fun adjustStatusBarHeight(context: Context) {
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
        findViewCached(R.id.v_status_bar)?.let {
            val layoutParams = it.layoutParams
            if (layoutParams != null) {
                // If the helper returns a height of zero or less, the code falls back to 30 dp; at
                // a density of 2 that is 60 px.
                val statusHeight: Int = if (statusBarHeight <= 0) DensityUtils.dpToPx(context, 30f) else statusBarHeight
                layoutParams.height = statusHeight
            }
        }
    }

    private fun initViews(context: Context) {
        adjustStatusBarHeight(context)
        bindClickListeners()
    }

    /**
     * The nullable casts tolerate a missing view, but player_state and video_speed_view are cast
     * without ?, so the layout must contain them or binding throws.
     */
    private fun bindClickListeners() {
        (findViewCached(R.id.ifv_back) as IconFontView?)?.setOnClickListener {
            livePlayBackControlListener?.showLiveEnded()
        }
        (findViewCached(R.id.live_share) as LiveShareAnimView?)?.setOnClickWithDelay {
            // The share view's setOnClickWithDelay handler asks the listener to refresh the room.
            livePlayBackControlListener?.refreshRoom()
        }
        (findViewCached(R.id.player_state) as IconFontView).setOnClickListener {
            // Goes to the control view's showSpeedMenu.
            livePlayBackControlListener?.showSpeedMenu()
        }
        // 设置回放加速监听
        (findViewCached(R.id.video_speed_view) as VideoSpeedView).setChangeSpeedListener(this)
    }

    /**
     * Always sets the state to PLAYBACK, whatever the anchor data holds.
     */
    private fun updateLivingState() {
        // 更新直播状态
        (findViewCached(R.id.living_state_view) as LivingStateView).setLivingState(LiveState.PLAYBACK)
    }

    fun getPlayerStateView() = findViewCached(R.id.player_state) as IconFontView?

    /**
     * 获取seekbar进度对应尾部
     */
    fun getProgressDurationTimeView() = findViewCached(R.id.tv_duration) as TextView?

    /**
     * 获取seekbar进度对应头部
     */
    fun getProgressCurrentTimeView() = findViewCached(R.id.tv_current) as TextView?

    fun getProgressSeekBarView() = findViewCached(R.id.seekbar_progress) as CustomSeekBar?

    fun getVideoSpeedView(): VideoSpeedView? {
        return findViewCached(R.id.video_speed_view) as VideoSpeedView?
    }

    /**
     * 更新标题
     */
    private fun refreshTitle() {
        // startTime is multiplied by 1000 before it reaches DateTime, so it is read as seconds;
        // for example, 90 becomes 90000 ms. A missing or zero time leaves only the name plus no
        // prefix, and a null roomInfo gives an empty title.
        val startTime = roomInfo?.tape?.startTime ?: 0
        val name = roomInfo?.tape?.title ?: ""
        val timeFormat = if (startTime > 0) DateTime(startTime * 1000L).formatVTime() + "  " else ""
        val title = timeFormat + name
        (findViewCached(R.id.tv_title) as TextView).text = title
    }

    fun hideProgress() {
        (findViewCached(R.id.group_progress) as Group).hide()
    }

    /**
     * updatePreLayout makes the Group pass its state to the views it references in the parent
     * ConstraintLayout; all three lookups return the same cached Group.
     */
    fun showProgress() {
        (findViewCached(R.id.group_progress) as Group).show()
        (findViewCached(R.id.group_progress) as Group).updatePreLayout((findViewCached(R.id.group_progress) as Group).parent as ConstraintLayout)
    }

    fun resetShareAnim() {
        (findViewCached(R.id.live_share) as LiveShareAnimView?)?.cancelAnimations()
    }

    fun onScorePush(data: MqttScorePush) {
        (findViewCached(R.id.live_share) as LiveShareAnimView?)?.showIntegralTip(data.sharePoint)
    }

    fun setRoomInfo(anchor: NLiveAnchor?) {
        // The anchor is stored first because refreshTitle reads roomInfo.
        this.roomInfo = anchor
        refreshTitle()
        updateLivingState()
    }

    override fun onSpeedChanged(speedLevel: Float) {
        // Forwards to the control view, which applies the speed through changeSpeed.
        livePlayBackControlListener?.onSpeedChanged(speedLevel)
    }

    override fun onAttachedToWindow() {
        // Sets the speed listener again on every attach, as bindClickListeners does, for example
        // each time the control view re-adds this panel on a mode switch.
        super.onAttachedToWindow()
        (findViewCached(R.id.video_speed_view) as VideoSpeedView).setChangeSpeedListener(this)
    }

    private fun findViewCached(viewId : Int) : View?{
        val cache = viewCache ?: SparseArray<View>().also {
            viewCache = it
        }

        // A null from findViewById is stored as well, but it reads back as null, so a missing id
        // is searched again on each call; once a view is found, later calls return it from the
        // cache.
        var view: View? = cache.get(viewId)
        if (view == null) {
            view = findViewById<View>(viewId)
            cache.put(viewId, view)
        }
        return view
    }
}
