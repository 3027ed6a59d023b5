/*
 * Shows the hint panel for a hold-to-record gesture and decides from the finger's position whether
 * the recording is sent. The host feeds touch positions to onMove, which flips between two looks
 * depending on whether y is above the touch panel's top on screen. onPanelReleased or
 * notifyRecordEnd then reports true or false to the listener. Each switch resizes the panel from
 * the screen width and re-measures panelTopY, the threshold all three entry points compare
 * against. The panel's isSelected flag records which look is drawn.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setWidth
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetRecordAudioBinding
import com.belromex.logutil.LogUtil

class RecordAudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val logTag = "RecordAudioView"
    private var binding: WidgetRecordAudioBinding? = null
    /**
     * Stays -1 until the first layout callback records a real position. Until then, any y of -1 or
     * more counts as on the panel.
     */
    private var panelTopY = -1  // 触摸面板顶部在屏幕上的 y 坐标
    var listener: BooleanCallback? = null
    /**
     * Last result of onMove. It starts true, so notifyRecordEnd reports true if onMove was never
     * called.
     */
    private var pressed = true

    // 触摸面板宽度 = 屏幕宽度 / 该值
    private val sendScale = 3.7878788f
    private val cancelScale = 4.032258f

    private fun getBinding() = binding!! // 由于binding是var, 不符合智能类型转换要求, 使用 !! 解决

    init {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_record_audio, this, true)
        binding = WidgetRecordAudioBinding.bind(this)
        showCancelState()
    }

    fun onMove(x: Float, y: Float) {
        LogUtil.debug(logTag, "===panelTopY: $panelTopY, y: $y")
        // A finger above the panel top clears pressed and shows the cancel hint. At or below the
        // top, it sets pressed and shows the send hint again.
        if (y < panelTopY) {
            pressed = false
            showSendState()
        } else {
            pressed = true
            showCancelState()
        }
    }

    fun onPanelReleased(x: Float, y: Float) {
        // A release exactly at panelTopY reports false here.
        if (y > panelTopY) {
            notifyListener(true)
        } else {
            notifyListener(false)
        }
    }

    fun notifyRecordEnd() {
        if (pressed) {
            notifyListener(true)
        } else {
            notifyListener(false)
        }
    }

    /**
     * 展示取消发送的状态
     */
    private fun showSendState() {
        val touchPanel = getBinding().touchPanel
        // Runs only while the panel is selected, so repeated moves above it redraw nothing.
        if (!touchPanel.isSelected) return
        // 缩小宽度
        val displayMetrics = context.resources.displayMetrics
        val widthPx = displayMetrics.widthPixels
        // On a 1080px-wide screen this gives 1080 / 4.032258 ≈ 267px, narrower than the 285px of
        // the other state.
        val scaledWidth = (widthPx / cancelScale).toInt()
        touchPanel.setWidth(scaledWidth)
        observeTouchPanelLayout()
        // 设置文字
        getBinding().tvLoosenToSendHint.hide()
        val cancelIcon = getBinding().iconCancelRecord
        cancelIcon.isSelected = false
        getBinding().tvLoosenToCancelHint.show()
        // 设置容器背景
        val container = getBinding().clAnimContainer
        container.isSelected = false
        // 显示动画
        getBinding().favAnimation.show()
        getBinding().tvCountDown.hide()
        touchPanel.isSelected = false
    }

    /**
     * 记录触摸面板在屏幕上的位置
     */
    private fun observeTouchPanelLayout() {
        val touchPanel = getBinding().touchPanel
        // A new listener is added on every switch. It waits for a layout pass with a non-zero
        // height, records the screen position and then removes itself. touchPanelLocation is read
        // only inside this callback, which runs after construction has assigned it.
        touchPanel.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (touchPanel.measuredHeight > 0) {
                    touchPanel.getLocationOnScreen(touchPanelLocation)
                    panelTopY = touchPanelLocation[1]
                    touchPanel.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * 显示倒计时文案
     */
    fun showCountDown(content: CharSequence) {
        val touchPanel = getBinding().touchPanel
        // Swaps the animation for the countdown text only in the selected state that
        // showCancelState sets.
        if (touchPanel.isSelected) {
            getBinding().favAnimation.hide()
            getBinding().tvCountDown.show()
            getBinding().tvCountDown.text = content
        }
    }

    /**
     * 显示发送状态
     */
    private fun showCancelState() {
        val touchPanel = getBinding().touchPanel
        // Mirror of showSendState: it runs only while the panel is not selected. On a 1080px
        // screen the width becomes 1080 / 3.7878788 ≈ 285px.
        if (touchPanel.isSelected) return
        // 缩小宽度
        val displayMetrics = context.resources.displayMetrics
        val widthPx = displayMetrics.widthPixels
        val scaledWidth = (widthPx / sendScale).toInt()
        touchPanel.setWidth(scaledWidth)
        observeTouchPanelLayout()
        // 设置文字
        getBinding().tvLoosenToSendHint.show()
        val cancelIcon = getBinding().iconCancelRecord
        cancelIcon.isSelected = true
        getBinding().tvLoosenToCancelHint.hide()
        // 设置容器背景
        val container = getBinding().clAnimContainer
        container.isSelected = true
        // 显示动画
        getBinding().favAnimation.show()
        getBinding().tvCountDown.hide()
        touchPanel.isSelected = true
    }

    /**
     * 触摸面板在屏幕上的位置, 其 y 值即 panelTopY
     */
    val touchPanelLocation = intArrayOf(0, 0)

    private fun notifyListener(send: Boolean) {
        listener?.onChecked(send)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
