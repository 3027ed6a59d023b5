/*
 * Windowed landscape control overlay for a live stream that inflates its layout into a
 * BaseRealLandLiveLayout and forwards actions to parentControllView. Back finishes the host only
 * when it is a LiveActivity, the fullscreen button asks the parent to switch modes, and
 * showControls and hideControls toggle just the top and bottom bars without touching system UI.
 */
package com.brisazo.vision.vsnapp.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.live.video.LiveActivity
import com.tencent.liteav.demo.play.SuperPlayerModel
import kotlinx.android.synthetic.main.layout_land_live_small.view.*

class RealLandSmallView : BaseRealLandLiveLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.layout_land_live_small, this)
        iv_back.setOnClickListener {
            (context as? LiveActivity)?.finish()
        }
        iv_fullscreen.setOnClickListener {
            parentControllView?.playInFullScreen()
        }
        // A DOWN while the keyboard is shown calls onExitFullScreen and is consumed; other touches
        // pass through.
        rl_touch_small.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && parentControllView?.isKeyboardShow() == true) {
                //键盘是开启状态点击播放器任意位置退键盘
                parentControllView?.landControllListener?.onExitFullScreen()
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    override fun setVideoType(type: String) {
        if (type.isEmpty()) {
            tv_live_type.setVisible(true)
        } else {
            tv_live_type.text = type
            tv_live_type.setVisible()
        }
    }

    override fun showTitle(model: SuperPlayerModel) {
        tv_title.text = model.title
    }

    override fun showControls() {
        layout_top.setVisible(true)
        layout_bottom.setVisible(true)
    }

    override fun hideControls() {
        layout_top.setVisible(false)
        layout_bottom.setVisible(false)
    }

    // Lets the base class handle the count first, then shows the same string in tv_online_count.
    override fun setOnlineCount(num: String) {
        super.setOnlineCount(num)
        tv_online_count.text = num
    }

}
