/*
 * Shows the end-of-video screen for an immersive short video: a background image and title from
 * setVideo, share, replay and back buttons, and an optional next-video card. bindNextVideo with a
 * video shows the card and starts a CountdownTimer that uses this view as both listener and
 * formatter. onTick writes whole seconds into countDownTime, and onFinish asks listener for the
 * next video. Any action except back, a visibility change away from VISIBLE, or detaching from the
 * window stops the countdown through stopCountDown.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.utils.CountdownTimer
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView
import org.joda.time.DateTime

class TCImmersiveReplayView(context: Context, attrs: AttributeSet) : BaseReplayView(context, attrs), View.OnClickListener, CountdownTimer.CountdownListener, CountdownTimer.CountdownFormatter {
    
    private lateinit var backgroundView: ImageView
    
    private lateinit var backIcon: View
    private lateinit var statusBar: View
    private lateinit var titleView: TextView
    private lateinit var mReplayBtn: View
    private lateinit var nextVideoContainer: View
    private lateinit var nextVideoCover: ImageView
    private lateinit var countDownTime: TextView
    private lateinit var nextVideoTip: TextView
    private lateinit var nextVideoTitle: TextView
    
    init {
        initViews()
    }
    
    private fun initViews() {
        // With this as root, the layout is attached to this view and contentView is this view
        // itself.
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_vision_immersive_video_replay, this)
        backgroundView = contentView.findViewById(R.id.iv_background)
        contentView.findViewById<View>(R.id.tv_wechat_moments).setThrottledClickListener(500L) { onClick(it) }
        contentView.findViewById<View>(R.id.tv_wechat_friend).setThrottledClickListener(500L) { onClick(it) }
        mReplayBtn = contentView.findViewById(R.id.replay)
        mReplayBtn.setThrottledClickListener(500L) { onClick(it) }
        nextVideoContainer = contentView.findViewById(R.id.next_video_container)
        nextVideoCover = contentView.findViewById(R.id.video_cover)
        countDownTime = contentView.findViewById(R.id.count_down_time)
        nextVideoTip = contentView.findViewById(R.id.next_video_tip)
        nextVideoTitle = contentView.findViewById(R.id.next_video_title)
        
        backIcon = contentView.findViewById(R.id.iv_back)
        backIcon.setThrottledClickListener(500L) { onClick(it) }
        titleView = contentView.findViewById(R.id.tv_title)
        statusBar = contentView.findViewById(R.id.replay_status_bar)
        // Taps outside the buttons reach onClick with this.id and only stop the countdown.
        this.setOnClickListener(this)
        
        // The card stays hidden until bindNextVideo receives a video.
        nextVideoContainer.hideView()
    }
    
    fun setStatusBarHeight(height: Int) {
        statusBar.showView()
        // Edits the height in the existing layout params, so statusBar needs params from
        // inflation.
        statusBar.layoutParams.height = height
    }
    
    fun setTitleLines(lines: Int) {
        titleView.maxLines = lines
    }
    
    fun setVideo(video: ShortVideo?) {
        // A null video leaves the previous title and background unchanged.
        video?.let {
            titleView.text = it.title
            loadBackground(it.image)
        }
    }
    
    private fun loadBackground(imageUrl: String?) {
        GlideUtils.with(backgroundView).load(imageUrl)
                .centerCrop()
                .into(backgroundView)
    }
    
    var listener: ReplayActionListener? = null
    
    override fun onClick(v: View?) {
        // Every branch except back stops the countdown and calls onControlsHidden before reporting
        // its action.
        when (v?.id) {
            R.id.tv_wechat_moments -> {
                stopCountDown()
                listener?.onControlsHidden()
                listener?.onShare(Wechat.NAME)
            }
            R.id.tv_wechat_friend -> {
                stopCountDown()
                listener?.onControlsHidden()
                listener?.onShare(WechatMoments.NAME)
            }
            R.id.replay -> {
                stopCountDown()
                listener?.onControlsHidden()
                // Replay is reported to both the base class listener and myReplayListener, either
                // of which may be null.
                mOnReplayClickListener?.onReplay()
                myReplayListener?.onReplay()
            }
            R.id.next_video_container -> {
                stopCountDown()
                listener?.onControlsHidden()
                listener?.onNextVideo()
            }
            R.id.iv_back -> listener?.onBack()
            this.id -> {
                stopCountDown()
                listener?.onControlsHidden()
            }
        }
    }
    
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // INVISIBLE and GONE both stop the countdown, and becoming visible again does not restart
        // it.
        if (visibility != View.VISIBLE) {
            stopCountDown()
        }
    }
    
    override fun onDetachedFromWindow() {
        stopCountDown()
        super.onDetachedFromWindow()
    }
    
    fun bindNextVideo(nextVideo: ShortVideo?) {
        
        if (nextVideo == null) {
            nextVideoTip.hideView()
            
            nextVideoContainer.hideView()
            return
        }
        
        nextVideoTip.showView()
        nextVideoContainer.showView()
        
        nextVideoContainer.setThrottledClickListener(500L) { onClick(it) }
        
        GlideUtils.with(nextVideoCover).load(nextVideo.image).centerCrop().placeholder(R.drawable.global_place_video_horizontal).into(nextVideoCover)
        nextVideoTitle.text = nextVideo.title
        
        startCountDown()
    }
    
    private fun startCountDown() {
        // Stops any running timer first, so only one countdown is held at a time.
        if (countDownTimer != null) {
            stopCountDown()
        }
        // The deadline is 5 seconds and 30 milliseconds ahead, so about 5030 ms remain at the
        // start, which format renders as 5.
        val deadline: DateTime = DateTime.now().plusSeconds(5).plusMillis(30)
        countDownTimer = CountdownTimer(deadline).apply {
            setListener(this@TCImmersiveReplayView)
            setFormatter(this@TCImmersiveReplayView)
            start()
        }
    }
    
    private fun stopCountDown() {
        resetCountDownViews()
        countDownTimer?.cancelTimer()
        // The listener is cleared as well as cancelled, and the field is set to null so
        // startCountDown finds no running timer.
        countDownTimer?.setListener(null)
        countDownTimer = null
    }
    
    private var countDownTimer: CountdownTimer? = null
    
    override fun onFinish() {
        // Hides the digits and restores the hint text before asking for the next video.
        resetCountDownViews()
        listener?.onNextVideo()
    }
    
    private fun resetCountDownViews() {
        countDownTime.hideView()
        nextVideoTip.setText(R.string.next_video_hint)
    }
    
    override fun onTick(text: CharSequence) {
        countDownTime.text = text
        // Each tick switches the tip to the countdown wording, and resetCountDownViews switches it
        // back.
        nextVideoTip.setText(R.string.video_count_down_tip)
        countDownTime.showView()
    }
    
    override fun format(millis: Long): CharSequence {
        // Integer division drops the fraction, so 4999 ms gives 4 and 999 ms gives 0.
        return (millis / 1000).toString()
    }
    
    var myReplayListener: BaseReplayView.OnReplayClickListener? = null
    
    interface ReplayActionListener {
        fun onShare(shareName: String)
        fun onNextVideo()
        fun onBack()
        fun onControlsHidden()
    }
}
