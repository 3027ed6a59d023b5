/*
 * Detects the soft keyboard with a zero-width, full-height popup whose window resizes for the
 * input method. Each global layout of its blank content view is checked 10 ms later. The largest
 * visible frame bottom seen so far is treated as the keyboard-free bottom, and the gap to the
 * current bottom is the keyboard height. Only changes between hidden and shown reach the listener.
 */
package com.belromex.expression.keyboard

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.brisazo.vision.coreui.SafePopupWindow
import com.belromex.expression.keyboard2.KeyboardUtil
import com.belromex.logutil.LogUtil

class KeyboardPopupWindow
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SafePopupWindow(context, attrs, defStyleAttr), ViewTreeObserver.OnGlobalLayoutListener {
    // Largest visible frame bottom seen; it only grows, so it stands for the layout with no
    // keyboard.
    private var maxHeight = 0
    // Edge flag, so height changes while the keyboard is already visible are not reported again.
    private var keyboardVisible = false
    private val TAG = "KeyboardPopupWindow@" + Integer.toHexString(hashCode())

    var listener: PopupListener? = null

    init {
        initWindow(context)

    }

    interface PopupListener {
        fun onKeyboardHeightChanged(height: Int)

        fun onKeyboardDismissed()
    }

    private fun initWindow(context: Context) {
        val dummyContentView = View(context)
        contentView = dummyContentView

        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 跟随输入法调整view高度，如果没有策略设置会覆盖掉输入法的位置
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Together with ADJUST_RESIZE, this lets the popup's visible frame shrink when the
        // keyboard opens, which onGlobalLayout then measures.
        inputMethodMode = INPUT_METHOD_NEEDED
        dummyContentView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun unregisterLayoutListener() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    fun showAtAnchor(anchorView: View) {
        // Posted rather than shown directly; ShowPopupTask checks the anchor's window token before
        // showing.
        anchorView.post(ShowPopupTask(anchorView))
    }

    override fun onGlobalLayout() {
        contentView?.apply {
            postDelayed({
                val dummyContentView = this@apply
                val context = dummyContentView.context
                if (context == null) return@postDelayed

                val r = Rect()
                dummyContentView.getWindowVisibleDisplayFrame(r)
                if (r.bottom > maxHeight) {
                    maxHeight = r.bottom
                }

                val screenHeight = context.resources.displayMetrics.heightPixels
                val keyboardHeight = maxHeight - r.bottom


                // The keyboard counts as shown only between a quarter and 80% of screen height.
                // Example: screen 2400, maxHeight 2400 and bottom 1500 give 900, which lies inside
                // 600 to 1920, so it is visible.
                val visible = (keyboardHeight > screenHeight / 4) && (keyboardHeight < (screenHeight * 0.8f).toInt()) //1/4屏幕是最小高度
                LogUtil.debug(TAG, "===onGlobalLayout, maxHeight: $maxHeight, bottom: ${r.bottom}, keyboardHeight: $keyboardHeight, visible: $visible")
                if (!keyboardVisible && visible) {
                    keyboardVisible = true
                    listener?.onKeyboardHeightChanged(keyboardHeight)
                    // Saves the measured height through KeyboardUtil, the same utility
                    // KeyboardHelper.init calls getKeyboardHeight on.
                    KeyboardUtil.setKeyboardHeight(context, keyboardHeight)
                } else if (keyboardVisible && !visible) {
                    keyboardVisible = false
                    listener?.onKeyboardDismissed()
                }
            }, 10)
        }
    }

    // Removes the layout listener when the content view detaches, so no further measurements run.
    override fun onViewDetachedFromWindow(v: View?) {
        super.onViewDetachedFromWindow(v)
        unregisterLayoutListener()
    }

    // If the anchor has no window token yet, the task retries once after 200 ms without checking
    // the token again.
    private inner class ShowPopupTask(private val anchorView: View) : Runnable {
        override fun run() {
            if (anchorView.windowToken != null) {
                showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
            } else {
                // Anchor 的 window token 还没有初始化
                anchorView.postDelayed(ShowPopupRetryTask(), 200)
            }
        }

        private inner class ShowPopupRetryTask : Runnable {
            override fun run() {
                showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
            }
        }
    }
}
