/*
 * Live-room tips container that adds a back icon over the base tips and routes network-change
 * choices. The icon is lifted out of a separately inflated layout and added directly to this view.
 * It shows only while the caller has enabled it and a sub view is shown, and the same flag is
 * mirrored onto the replay view when that view is a TCVideoListReplayView. Network-change actions
 * are split: continue and stop go to the base tip click listener, while play mode, audio and video
 * choices go to the actions the caller supplied.
 */
package com.brisazo.vision.vsnapp.support.tcplayer.tips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.support.tcplayer.TCVideoListReplayView
import com.brisazo.vision.vsnapp.support.widget.LiveNetChangeViewV2
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.tips.VideoTipsView
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView

class LiveRoomTipsView : VideoTipsView {

    private var netChangeListener: LiveNetChangeViewV2.NetChangeActions? = null
    var backIconListener: SimpleCallback? = null
    private lateinit var backIcon: View
    private var backIconVisible = false
    private var backIconWidth = 0
    /**
     * When true, a visibility change while the replay tip is showing calls replay instead of only
     * syncing the replay view's back icon.
     */
    var looper = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    override fun createNetChangeView(): BaseNetChangeView {
        val simpleView = LiveNetChangeViewV2(context)
        // Reads the play mode from the caller's actions at creation time, so a view created before
        // setNetChangeViewItemListener gets a null mode.
        simpleView.applyPlayMode(netChangeListener?.getCurrentPlayMode())
        return simpleView
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        backIconListener = null
    }

    override fun onViewVisibilityChanged(changedView: View, visibility: Int) {
        super.onViewVisibilityChanged(changedView, visibility)

        if (isReplayShow) {
            if (looper) {
                replay()
            } else {
                updateReplayBackIcon()
            }
        }
    }

    override fun onSubViewShown(show: Boolean) {
        super.onSubViewShown(show)
        updateBackIconVisibility(show)
    }

    fun setBackIconVisibility(backIconVisible: Boolean) {
        this.backIconVisible = backIconVisible
        // Reapplies visibility to both the overlay icon and the replay view's icon so both match
        // the new flag at once.
        updateBackIconVisibility(isSubViewShown)
        updateReplayBackIcon()
    }

    fun setNetChangeViewItemListener(actions: LiveNetChangeViewV2.NetChangeActions) {
        netChangeListener = actions
        onNetChangeClickListener = (object : LiveNetChangeViewV2.NetChangeActions {

            override fun getCurrentPlayMode(): PlayMode? = netChangeListener?.getCurrentPlayMode()

            override fun onContinuePlay() {
                mOnTipClickListener?.onContinuePlay()
            }

            override fun onStopPlay() {
                mOnTipClickListener?.onStopPlay()
            }

            override fun onAudioPlay() {
                netChangeListener?.onAudioPlay()
            }

            override fun onVideoPlay() {
                netChangeListener?.onVideoPlay()
            }

        })
    }

    private fun updateReplayBackIcon() {
        (replayView as? TCVideoListReplayView)?.setBackIconVisibility(backIconVisible)
    }

    private fun updateBackIconVisibility(visible: Boolean) {
        if (backIconVisible && visible) {
            backIcon.show()
        } else {
            backIcon.hide(false)
        }
    }

    private fun initView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.widget_vision_tips, this, false)
        backIcon = rootView.findViewById(R.id.backIcon)
        (rootView as ViewGroup).removeView(backIcon)
        addView(backIcon)

        val backIconView = findViewById<View>(R.id.backIcon)
        backIconView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                backIconListener?.onSelected()
            }
        })

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                backIconWidth = backIcon.width
                // Width is zero until a layout pass measures the icon, so the listener stays
                // registered until it reads a nonzero width.
                if (backIconWidth != 0) viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }
}
