/*
 * Hosts the live room's text input panel and expression view, handing their behaviour to a
 * LiveRoomInputPresenter created at construction. Touches reported by the touchOutside view close
 * the keyboard when they fall above touchBottom. The host moves that boundary with
 * setTouchBottomMargin to leave the bottom bar usable. Other public methods forward straight to
 * the input panel or the presenter.
 */
package com.brisazo.vision.vsnapp.live.room.widget

import com.belromex.expression.keyboard.PanelType
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.LiveKeyboardViewBinding
import com.brisazo.vision.vsnapp.support.widget.TouchLocationCallback
import com.belromex.logutil.LogUtil

class LiveKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle),
    TouchLocationCallback {

    private lateinit var binding: LiveKeyboardViewBinding

    private var inputController: LiveRoomInputPresenter? = null

    /**
     * Starts at the full screen height, so before setTouchBottomMargin is called any touch whose y
     * is smaller than that closes the keyboard.
     */
    private var touchBottom: Int = VisionApplication.from().applicationContext.resources.displayMetrics.heightPixels

    init {
        initView(context, attrs, defStyle)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.live_keyboard_view, this, true)
        binding = LiveKeyboardViewBinding.bind(this)
        setBackgroundColor(Color.TRANSPARENT)
        initController()
        // The callback is set again on attach and cleared on detach, so a re-attached view keeps
        // receiving touches.
        binding.touchOutside.setTouchLocCallback(this)
    }


    override fun onTouchLocation(event: MotionEvent) {
        val y = event.y
        LogUtil.log("LiveRoomKeyboardView", "===onTouchLocation, y: $y, touchBottom: $touchBottom")
        if (y < touchBottom) {
            hideKeyboard()
        }
    }

    private fun initController() {
        inputController = LiveRoomInputPresenter(this)
        inputController?.apply {
            withRootView(this@LiveKeyboardView)
            withInputPanel(binding.inputPanel)
            withExpressionView(binding.expressionView)
        }
        // init runs only after the root, input panel and expression view have been supplied.
        inputController?.init()
    }

    fun getEditText(): EditText {
        return binding.inputPanel.editText
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.touchOutside.setTouchLocCallback(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.touchOutside.setTouchLocCallback(null)
    }

    fun hideKeyboard() {
        // The panel is switched to NONE before the presenter is told it closed.
        binding.inputPanel.keyboardHelper?.switchPanel(PanelType.NONE)
        inputController?.notifyPanelClosed()
    }

    /**
     * 设置键盘监听
     */
    fun setListener(listener: InputCallback) {
        inputController?.callback = listener
    }

    /**
     * 根据底栏的height设置触摸区域高
     */
    fun setTouchBottomMargin(margin: Int) {
        // With a 2400-pixel screen and a margin of 200, touchBottom becomes 2200, so a touch at y
        // 2300 leaves the keyboard open.
        touchBottom = context.resources.displayMetrics.heightPixels - margin
    }

    fun resetInputPanel() {
        binding.inputPanel.useFreeBarrage()
    }

    fun pauseController() {
        inputController?.openInput()
    }

    fun setAnchor(anchor : NLiveAnchor?, isVip: Boolean) {
        binding.inputPanel.setAnchor(anchor, isVip)
    }

    fun setExpressions(list: List<String>?) {
        binding.inputPanel.setShortcutItems(list)
    }
}
