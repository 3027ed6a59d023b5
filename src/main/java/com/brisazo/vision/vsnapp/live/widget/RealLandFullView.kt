/*
 * Fullscreen landscape control overlay for a live stream, inflated into a BaseRealLandLiveLayout
 * and driven through parentControllView and its landControllListener. The constructor wires each
 * widget: the collapsed comment bar either starts input or drops back to windowed play, the
 * expanded field mirrors its draft into the collapsed bar, and send trims and forwards the
 * comment. switchInputMode swaps the two bars and pads the container by the keyboard height.
 * showControls and hideControls toggle the overlay together with the activity's system UI flags,
 * and barrageOn holds the danmaku state that toggleBarrage flips.
 */
package com.brisazo.vision.vsnapp.live.widget

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.WindowManager
import android.widget.Toast
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerModel
import kotlinx.android.synthetic.main.layout_land_live_full.view.*

class RealLandFullView : BaseRealLandLiveLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.layout_land_live_full, this)
        // Asks the parent to play in the window, then reports PlayMode.FULLSCREEN to the listener.
        iv_back.setOnClickListener {
            parentControllView?.playInWindow()
            parentControllView?.landControllListener?.onPlayModeChanged(PlayMode.FULLSCREEN)
        }
        // Falls back to windowed play when there is no listener or initSystemTipComment returns
        // false; otherwise it starts keyboard listening and cancels auto-hide so the controls stay
        // up while typing.
        et_comment_off.setOnClickListener {
            if (parentControllView?.landControllListener == null || parentControllView?.landControllListener?.initSystemTipComment() == false) {
                parentControllView?.playInWindow()
            } else {
                //点击弹出评论框
                parentControllView?.landControllListener?.setupKeyboardListener()
                parentControllView?.cancelAutoHide()
            }
        }
        // Keeps the collapsed bar as a preview of the draft: send is enabled only for non-empty
        // text, and an empty draft restores the tip_send_danmu hint.
        et_comment_on.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_send.isEnabled = s.isNullOrEmpty().not()
                if (s.isNullOrEmpty()) {
                    et_comment_off.text = context.getString(R.string.tip_send_danmu)
                } else {
                    et_comment_off.text = s.toString()
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        tv_send.setOnClickListener { sendComment() }

        // A DOWN while the keyboard is shown calls onExitFullScreen and consumes the touch; any
        // other event returns false so it passes on to other handlers.
        rl_touch_large.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && parentControllView?.isKeyboardShow() == true) {
                //键盘是开启状态点击播放器任意位置退键盘
                parentControllView?.landControllListener?.onExitFullScreen()
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }

        // Each tap adds one floating heart locally and then calls the listener's onShareClick.
        ifv_like.setOnClickListener {
            periscope_layout.addHeart()
            parentControllView?.landControllListener?.onShareClick()
        }

        ifv_barrage.setOnClickListener { toggleBarrage() }
        layout_live_bottom.setOnClickListener {
            if (parentControllView?.isKeyboardShow() == true) {
                parentControllView?.landControllListener?.onExitFullScreen()
            }
        }

        // A secondary constructor body runs after all property initializers, so this overrides the
        // false initializer below and a new view starts with the barrage on; the first
        // toggleBarrage call turns it off.
        barrageOn = true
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

    private var barrageOn = false

    // Returns early while the keyboard is up so the overlay stays hidden behind the input bar;
    // otherwise shows the overlay and hides both system bars in sticky immersive mode.
    override fun showControls() {
        if (parentControllView?.isKeyboardShow() == true) {
            return
        }
        layout_top.setVisible(true)
        layout_live_bottom.setVisible(true)
        ifv_like.setVisible(true)
        periscope_layout.setVisible(true)
        (context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        (context as? Activity)?.window?.decorView?.systemUiVisibility = (SYSTEM_UI_FLAG_LAYOUT_STABLE
                or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_FULLSCREEN
                or SYSTEM_UI_FLAG_IMMERSIVE
                or SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    }

    // Keeps only the layout flags, so the system bars come back while content stays laid out
    // behind them under a transparent status bar.
    override fun hideControls() {
        layout_top.setVisible(false)
        layout_live_bottom.setVisible(false)
        ifv_like.setVisible(false)
        periscope_layout.setVisible(false)
        //显示虚拟导航栏
        (context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        (context as? Activity)?.window?.setStatusBarColor(ContextCompat.getColor(context, R.color.transparent))
        (context as? Activity)?.window?.decorView?.systemUiVisibility = (SYSTEM_UI_FLAG_LAYOUT_STABLE
                or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    // Reports the new state through onKeyboardVisibilityChanged, shows the open icon in
    // common_yellow or the closed one in white, and switches danmaku on the play controller to
    // match.
    fun toggleBarrage() {
        barrageOn = !barrageOn
        parentControllView?.landControllListener?.onKeyboardVisibilityChanged(barrageOn)
        if (barrageOn) {
            ifv_barrage.setText(R.string.icon_barrage_open)
            ifv_barrage.setTextColor(resources.getColor(R.color.common_yellow))
        } else {
            ifv_barrage.setText(R.string.icon_barrage_close)
            ifv_barrage.setTextColor(resources.getColor(R.color.white))
        }

        parentControllView?.playController?.switchDanmuku(barrageOn)
    }

    /**
     * 软键盘输出模式
     */
    fun switchInputMode(isInputMode: Boolean, keyboardHeight: Int) {
        // Input mode hides the like button and collapsed bar and focuses the expanded field;
        // leaving it reverses the swap.
        if (isInputMode) {
            ifv_like.setVisible(false)
            layout_soft_off.setVisible(false)
            layout_soft_on.setVisible(true)
            et_comment_on.requestFocus()
        } else {
            ifv_like.setVisible(true)
            layout_soft_off.setVisible(true)
            layout_soft_on.setVisible(false)
        }

        // Bottom padding lifts the content above the keyboard; a height of 0 on close removes it.
        container.setPadding(0, 0, 0, keyboardHeight)
    }


    // Trims leading and trailing characters at or below ' ' by moving start forward to the first
    // visible char, then end back to the last. E.g. "  hi ": start stops at 2, end drops from 4 to
    // 3, giving "hi". Empty or all-blank input yields an empty string and a toast; otherwise the
    // field is cleared and the trimmed text goes to onTitleChanged.
    private fun sendComment() {
        var str = et_comment_on.text.toString()
        var start = 0
        var end = str.length - 1
        var middle = false
        while (start <= end) {
            val index = if (middle) end else start
            val blank = str[index] <= ' '
            if (middle) { //已经找到front
                if (!blank) { //back 不是空格
                    break
                }
                end--
            } else {
                if (blank) { //Front 是空格
                    start++
                } else { //front 不是空格
                    middle = true
                }
            }
        }

        str = str.subSequence(start, end + 1).toString()

        if (TextUtils.isEmpty(str)) {
            Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show()
        } else {
            et_comment_on.setText("")
            parentControllView?.landControllListener?.onTitleChanged(str)
        }
    }

    // Adds count hearts in one call, unlike the single heart per like tap.
    fun addPeriscopeHeart(count: Int) {
        periscope_layout.addHearts(count)
    }
}
