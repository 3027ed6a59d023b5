/*
 * 直播间横屏 overlay: it inflates its layout into itself, sizes a status bar spacer and wires the back
 * and exit-fullscreen icons. Both icons call showLiveEnded on liveRoomControlListener, which the
 * owning control view assigns after construction.
 */
package com.brisazo.vision.vsnapp.live.room.v2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.StatusBarUtils
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.live.room.v2.LiveV2Listener

/**
 * @Description 直播间横屏layout
 */
class LiveRoomLandscapeViewV2 @JvmOverloads constructor(
    val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {
    /**
     * Clicks that happen before this is set are ignored because of the safe call.
     */
    var liveRoomControlListener: LiveV2Listener? = null

    init {
        LayoutInflater.from(mContext).inflate(R.layout.widget_live_room_landscape_view_v2, this)
        initialize(mContext)
    }

    /**
     * 绑定事件
     */
    private fun bindClickListeners() {
        findViewById<IconFontView>(R.id.ifv_back)?.setOnClickListener {
            liveRoomControlListener?.showLiveEnded()
        }//返回
        findViewById<IconFontView>(R.id.ifv_exit_fullscreen)?.setOnClickListener {
            liveRoomControlListener?.showLiveEnded()
        }//退出全屏
    }

    /**
     * 适配状态栏高度
     */
    private fun applyStatusBarHeight(context: Context) {
        var statusBarHeight: Int = StatusBarUtils.getStatusBarHeight(context)
        // If the spacer view or its layout params are missing, nothing is resized.
        findViewById<View>(R.id.v_status_bar)?.layoutParams?.let {
            // Falls back to 30 dp when the reported status bar height is zero or negative.
            if (statusBarHeight <= 0) {
                statusBarHeight = context.dpToPx(30.0f)
            }
            it.height = statusBarHeight
        }
    }

    private fun initialize(context: Context) {
        applyStatusBarHeight(context)
        bindClickListeners()
    }
}
