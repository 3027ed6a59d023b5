/*
 * Drives the overlay controls of a video player: it inflates the controller layout, wires the seek
 * bar, lock, play-state, screen-mode and back-to-live views, and reacts to playback and gesture
 * callbacks from TCVodControllerBase. Dragging, whether on the seek bar or by horizontal gesture,
 * sets the seeking flag. While that flag is set, updateProgress does not pass playback progress
 * on, so the preview time written into tv_current is kept. onShow and onHide switch the bottom
 * bar, shadow, play icon and lock button together, and a HideLockTask posted on the view's handler
 * hides the lock button later. Single and double taps are also forwarded to an optional
 * PlayerClickListener.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo
import com.tencent.liteav.demo.play.controller.TCVodControllerBase
import com.tencent.liteav.demo.play.utils.TCTimeUtils
import com.tencent.liteav.demo.play.view.TCPointSeekBar
import com.tencent.rtmp.TXImageSprite

import java.lang.ref.WeakReference

@NBSInstrumented
class TCImmersiveControllerView(context: Context, attrs: AttributeSet) :  TCVodControllerBase(context, attrs),View.OnClickListener{

    private var bottomLayout: LinearLayout? = null
    private var lockButton: ImageView? = null

    private var backToLiveView: TextView? = null
    private var playStateIcon: IconFontView? = null
    private var imageSprite: TXImageSprite? = null
    private var keyFrameDescs: List<TCPlayKeyFrameDescInfo>? = null

    private var screenModeIcon: IconFontView? = null

    /**
     * One task instance is reused for every delayed hide, so removeCallbacks(task) can cancel a
     * pending post before a new one is made.
     */
    private var hideTask: HideLockTask? = null


    private var listener: PlayerClickListener? = null
    fun setVisionControllerListener(listener: PlayerClickListener?){
        this.listener =listener
    }
    fun getVisionControllerListener():PlayerClickListener?{
        return listener
    }


    init {
        initViews(context)

    }

    /**
     * Runs from init, so every view below is looked up once and is non-null afterwards; the many
     * !! uses in this class rely on that.
     */
    private fun initViews(context: Context) {
        hideTask = HideLockTask(this)

        mLayoutInflater.inflate(R.layout.vod_immersive_controller_view, this)
        bottomLayout = findViewById<View>(R.id.layout_bottom) as LinearLayout

        lockButton = findViewById<View>(R.id.btn_lock) as ImageView
        playStateIcon = findViewById<View>(R.id.play_state_icon) as IconFontView
        mTvCurrent = findViewById<View>(R.id.tv_current) as TextView
        mTvDuration = findViewById<View>(R.id.durationtv) as TextView
        mSeekBarProgress = findViewById(R.id.seekbar)
        mSeekBarProgress.progress = 0
        mSeekBarProgress.setOnSeekBarChangeListener(this)
        backToLiveView = findViewById<View>(R.id.tv_backToLive) as TextView


        screenModeIcon = findViewById<View>(R.id.screen_mode) as IconFontView
        screenModeIcon?.setOnClickListener {
            if (playMode == PlayMode.FULLSCREEN)
                playInWindow()
            else
                playInFullScreen()
        }
        backToLiveView!!.setOnClickListener(this)
        lockButton!!.setOnClickListener(this)
        playStateIcon!!.setOnClickListener(this)
        // Delay used by the base controller's automatic hiding; onPlayStateChanged turns that
        // hiding on only while playing.
        setDelayHideTime(2000)

        // Below API M the seek bar height is changed to WRAP_CONTENT; on M and above the layout's
        // value is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        } else {
            val params = mSeekBarProgress?.layoutParams
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                mSeekBarProgress?.layoutParams = params
            }
        }
        mGestureVideoProgressLayout = findViewById(R.id.video_progress_layout)
        isEnableHorizontalGesture = true
        isEnableVerticalGesture = false
        // This assignment goes through the overridden setPlayMode, which uses screenModeIcon and
        // lockButton, so it must stay after those views are found.
        playMode = PlayMode.WINDOW
        bottomShadow = findViewById(R.id.controller_bottom_shadow)
    }


    /**
     * 释放雪碧图
     */
    private fun releaseTXImageSprite() {
        if (imageSprite != null) {
            Log.i(LOG_TAG, "releaseTXImageSprite: release")
            imageSprite!!.release()
            imageSprite = null
        }
    }

    /**
     * 横向手势关闭时只在底部区域响应横向手势
     */
    override fun getHorizontalGestureRect(): Rect {
        if (!isEnableHorizontalGesture) {
            val rect = Rect()
            rect.left = 0;
            rect.right = width;
            // Example: with a height of 600 px and 49 dp equal to 98 px at density 2, only touches
            // between y 502 and 600 start a horizontal seek.
            rect.top = height - DensityUtils.dpToPx(context, 49F); // 底部留出49的方便seekbar拖动
            rect.bottom = height;
            return rect
        }
        return super.getHorizontalGestureRect()
    }

    /******************************VodMediaPlayer回调通知 START */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        if (fromUser) {
            // Example: progress 50 with max 100 and a duration of 120000 ms gives 0.5 × 120000 /
            // 1000 = 60, which is formatted into tv_current as the preview time.
            val current =
                progress.toFloat() / seekBar.max * playController.getDurationMS() / 1000
            (findCachedView(R.id.tv_current) as? TextView)?.text =
                TCTimeUtils.formattedTime(current.toLong())
        }
    }


    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        super.onStartTrackingTouch(seekBar)
        // Holding seeking true makes updateProgress skip playback updates until the finger is
        // lifted.
        seeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        super.onStopTrackingTouch(seekBar)
        seeking = false

    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back_iv, R.id.back_iv_inner -> {
                playInWindow()
            }
            R.id.play_state_icon -> {
                changePlayState()
            }

            R.id.iv_snapshot -> {
                playController.createSnapshot()
            }

            R.id.btn_lock -> {
                changeLockState()
            }

            R.id.tv_backToLive -> {
                backToLive()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun backToLive() {
        playController.resumeLive()
    }

    /**
     * 切换锁屏状态
     */
    private fun changeLockState() {
        // Toggling comes first, because the branch below reads the new lock state.
        isLockScreen = !isLockScreen()
        lockButton!!.visibility = View.VISIBLE
        val task = hideTask
        // Every toggle restarts the 7000 ms countdown that hides the lock button.
        if (task != null && handler != null) {
            handler.removeCallbacks(task)
            handler.postDelayed(task, 7000)
        }
        if (isLockScreen()) {
            lockButton!!.setImageResource(R.drawable.ic_player_lock)
            hide()
            // onHide in this class sets the lock button to GONE, so it is made visible again after
            // hide() and stays reachable for unlocking.
            lockButton!!.visibility = View.VISIBLE
        } else {
            lockButton!!.setImageResource(R.drawable.ic_player_unlock)
            show()
        }
    }

    override fun onSeekComplete(currentPosMs: Long, durationMs: Long) {
        super.onSeekComplete(currentPosMs, durationMs)
        showPlayIcon()
    }

    /**
     * Set by both seek bar tracking and gesture seeking and read only by updateProgress.
     */
    private var seeking: Boolean = false;
    override fun onGestureSeekStart(startPos: Long, duration: Long) {
        seeking = true;
        super.onGestureSeekStart(startPos, duration)
        // 拖动滑块开始，立即更新下进度
        onGestureSeekDrag(startPos, duration)
    }

    override fun onGestureSeekDrag(seekPos: Long, gestureDuration: Long) {
        super.onGestureSeekDrag(seekPos, gestureDuration)
        // Example: seekPos 30 of a gestureDuration of 120 gives 0.25, and with a player duration
        // of 600 the preview shows position 150.
        val seekPercentage = seekPos.toFloat() / gestureDuration
        val duration = playController.duration
        val position = duration * seekPercentage
        (findCachedView(R.id.tv_current) as? TextView)?.text =
            TCTimeUtils.formattedTime(position.toLong())
    }

    override fun onGestureSeekComplete(seekPos: Long, gestureDuration: Long) {
        super.onGestureSeekComplete(seekPos, gestureDuration)
        seeking = false;
    }

    override fun onPlayStateChanged(playState: Boolean) {
        super.onPlayStateChanged(playState)
        if (playState) {
            //状态：播放状态
            playStateIcon?.text = "\ue704"
            // Controls auto-hide only while playing; when paused they stay up and the play icon is
            // shown so playback can be resumed.
            isAutoHidden = true
        } else {
            playStateIcon?.text = "\ue6fe"
            isAutoHidden = false
            showPlayIcon()
        }
    }

    override fun updateProgress(currentPosMs: Long, durationMs: Long, playablePos: Long) {
        // While seeking, the base class gets no playback position, so the progress shown does not
        // jump back from the value being dragged.
        if(!seeking) super.updateProgress(currentPosMs, durationMs, playablePos)
    }

    override fun onSingleClick(){
        super.onSingleClick()
        listener?.onSingleClick()
        // In the locked state a tap only shows the lock button briefly, hiding it again after 2000
        // ms instead of the 7000 ms used after a toggle.
        if (isLockScreen()) {
            lockButton!!.visibility = View.VISIBLE
            val task = hideTask
            if (task != null && handler != null) {
                handler.removeCallbacks(task)
                handler.postDelayed(task, 2000)
            }
        }
    }

    override fun onDoubleClick() {
        super.onDoubleClick()
        listener?.onDoubleClick()
    }

    /******************************VodMediaPlayer回调通知 END */

    /**********************************普通方法**************************** */
    private fun showPlayIcon() {
        playStateIcon?.showView()

    }

    fun hidePlayIcon() {
        playStateIcon?.hideView()
    }

    override fun onShow() {
        super.onShow()
        bottomLayout?.showView()
        bottomShadow?.showView()
        showPlayIcon()
        // A pending hide is cancelled so the lock button is not removed while the controls are
        // shown; showLockView then sets it from the play mode.
        val task = hideTask
        if (task != null && handler != null) {
            handler.removeCallbacks(task)
        }
        showLockView()
        if (mPlayType == 3) {//是直播类型
            // The back-to-live label appears only together with the bottom bar.
            if (bottomLayout!!.visibility == View.VISIBLE) {
                backToLiveView!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onHide() {
        super.onHide()
        bottomLayout?.hideView()
        bottomShadow?.hideView()
        hidePlayIcon()
        // Hidden regardless of play mode; onShow and showLockView bring it back only in
        // fullscreen.
        lockButton!!.visibility = View.GONE
        if (mPlayType == 3) {//是直播类型
            backToLiveView!!.visibility = View.GONE
        }
    }

    override fun onPlayTypeChanged(playType: Int) {
        super.onPlayTypeChanged(playType)

        when (playType) {
            1 -> {
                backToLiveView!!.visibility = View.GONE
                mTvDuration.visibility = View.VISIBLE
            }
            2 -> {
                backToLiveView!!.visibility = View.GONE
                mTvDuration.visibility = View.GONE
                // For this type the seek bar is filled completely and the duration text is hidden.
                mSeekBarProgress.progress = 100
            }
            3 -> {
                // Showing the label only when the bottom bar is visible keeps it from appearing
                // while the controls are hidden.
                if (bottomLayout!!.visibility == View.VISIBLE) {
                    backToLiveView!!.visibility = View.VISIBLE
                }
                mTvDuration.visibility = View.GONE
            }
        }
    }

    override fun setSeekbarTouching(seekbarTouching: Boolean) {
        super.setSeekbarTouching(seekbarTouching)
        // The play icon is hidden while the seek bar is touched; onSeekComplete shows it again.
        if (seekbarTouching) {
            hidePlayIcon()
        }
    }



    override fun onRelease() {
        super.onRelease()
        releaseTXImageSprite()
    }

    private fun showLockView() {
        if (playMode == PlayMode.FULLSCREEN) {
            lockButton!!.visibility = View.VISIBLE
        } else {
            lockButton!!.visibility = View.GONE
        }
    }

    override fun setPlayMode(mode: PlayMode) {
        super.setPlayMode(mode)
        showViewByPlayMode()
    }

    private fun showViewByPlayMode() {
        if (playMode != PlayMode.FULLSCREEN) {
            showSmallView()
        } else {
            showLargeView()
        }
    }

    private fun showLargeView() {
        screenModeIcon?.text = "\ue6dc"
        showLockView()
    }

    private fun showSmallView() {
        screenModeIcon?.text = "\ue61b"
        showLockView()

    }

     override fun show(){
        super.show()
        val points: MutableList<TCPointSeekBar.PointParams> = mutableListOf()
        // Each key frame is placed at time / duration × max on the seek bar scale, so a frame at
        // the end of the video lands on max; with no key frames the list stays empty.
        this.keyFrameDescs?.apply {
            for (keyFrameDescInfo in this) {
                val time = keyFrameDescInfo.time
                val pro = TCPointSeekBar.PointParams(
                    (time / playController.getDuration() * mSeekBarProgress.max).toInt(),
                    -0x1
                )
                points.add(pro)
            }

        }
    }

    /**
     * Looks a view up once and caches it by id; a missing view is stored as null and is therefore
     * looked up again on each call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }

        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }

        return view
    }

    private var viewCache: SparseArray<View>? = null

    private var bottomShadow: View? = null

    companion object {
        private const val LOG_TAG = "TCVisionControllerView"
    }

    /**
     * 延时隐藏全屏模式的锁屏按钮
     */
    private class HideLockTask(controller: TCImmersiveControllerView) : Runnable {
        /**
         * A weak reference, so a task still queued on the handler does not keep a released
         * controller alive; if it has been collected, run does nothing.
         */
        private val controllerRef: WeakReference<TCImmersiveControllerView> = WeakReference(controller)

        override fun run() {
            controllerRef.get()?.let {
                it.lockButton?.visibility = View.GONE
            }
        }
    }
}
