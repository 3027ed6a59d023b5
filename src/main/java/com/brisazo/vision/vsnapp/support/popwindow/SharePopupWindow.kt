/*
 * Shows a small tip bubble next to an anchor view and hides it again after a delay. The layout is
 * inflated and measured once in init. Each show method picks a bubble background and padding, may
 * set the text and re-measure the width, and records the anchor's screen position. It then posts
 * the actual showAtLocation to the anchor and schedules a dismiss on its own Handler. dismiss
 * clears all pending handler messages, so a visible bubble's auto-dismiss is dropped before a new
 * show schedules its own. Tapping the text runs clickAction and closes the bubble.
 */
package com.brisazo.vision.vsnapp.support.popwindow

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.brisazo.vision.coreui.SafePopupWindow
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import org.jetbrains.anko.verticalPadding

/**
 * hostContext is used for inflation, drawables and dp conversion.
 */
class SharePopupWindow(val hostContext: Context, attrs: AttributeSet?, defStyle: Int) :
    SafePopupWindow(hostContext, attrs, defStyle) {
  constructor(context: Context) : this(context, null, 0)

  /**
   * The no-argument Handler binds to the looper of the thread that builds the window, so the
   * delayed dismiss runs on that thread.
   */
  private val handler: Handler = Handler()
  private var textView: TextView? = null
  private var shareView: View? = null
  var clickAction: (() -> Unit)? = null
  private val anchorLocation = IntArray(2)
  /**
   * Measured only in init; setTextAndMeasure updates contentWidth alone, so vertical placement
   * always uses this first height.
   */
  var contentHeight: Int = 0
    private set
  var contentWidth: Int = 0
    private set

  init {
    val inflater = LayoutInflater.from(hostContext)
    shareView = inflater.inflate(R.layout.share_popwindows, null)
    contentView = shareView
    height = WindowManager.LayoutParams.WRAP_CONTENT
    width = WindowManager.LayoutParams.WRAP_CONTENT
    initPopup(hostContext)
  }

  // 宿主Activity已销毁时不再显示
  private fun isHostDestroyed(view: View): Boolean {
    // Only an AppCompatActivity context is checked; any other context counts as not destroyed.
    val activity = view.context as? AppCompatActivity
    return activity != null && activity.isDestroyed
  }

  private fun initPopup(context: Context) {
    textView = shareView?.findViewById(R.id.share_pop_tv) as TextView?

    // 设置弹窗外可点击
    isOutsideTouchable = true
    setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent))
    contentView.measure(0, 0)  //宽高测量
    contentHeight = contentView.measuredHeight  //获取测量后的高度
    contentWidth = contentView.measuredWidth
    animationStyle = R.style.shareTipPopupAnimation
    // Tapping the text runs the optional clickAction, then closes the bubble.
    textView?.setOnClickListener {
      clickAction?.invoke()
      dismiss()
    }
  }

  /**
   * Updates contentWidth only; contentHeight keeps its value from init.
   */
  private fun setTextAndMeasure(textBubble: String) {
    contentView.measure(0, 0)  //宽高测量
    textView?.text = textBubble
    contentWidth = contentView.measuredWidth
  }

  override fun dismiss() {
    // Removes every pending message on this handler, including the scheduled auto-dismiss.
    handler.removeCallbacksAndMessages(null)
    super.dismiss()
  }

  /**
   * Above the anchor: x = left + 15dp, y = top - contentHeight - 3dp. At density 2 with the anchor
   * at (100, 800) and contentHeight 60, that is (130, 734). Vertical padding is not reset, so
   * whatever the last show set is kept.
   */
  fun showLeftBubble(anchor: View, delay: Long) {
    if (isHostDestroyed(anchor)) return
    if (isShowing) {
      dismiss()
    }
    anchor.getLocationOnScreen(anchorLocation) //获取在整个屏幕内的绝对坐标
    textView?.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.picture_bubble_leftbottom))
    val textBubble = "分享得积分哦~"
    setTextAndMeasure(textBubble)
    // The show runs later from the anchor's message queue, so the destroyed check is repeated
    // there.
    anchor.post {
      if (isHostDestroyed(anchor)) {
        return@post
      }
      showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLocation[0] + DensityUtils.dp2px(hostContext, 15f), anchorLocation[1] - contentHeight - DensityUtils.dp2px(hostContext, 3f))
    }
    // The delay counts from this call, not from when the posted show runs.
    handler.postDelayed({
      this.dismiss()
    }, delay)
  }

  /**
   * Same as showLeftBubble but with zero vertical padding and a 25dp x offset.
   */
  fun showLeftBubbleWithPadding(anchor: View, delay: Long) {
    if (isHostDestroyed(anchor)) return
    if (isShowing) {
      dismiss()
    }
    anchor.getLocationOnScreen(anchorLocation) //获取在整个屏幕内的绝对坐标
    textView?.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.picture_bubble_leftbottom))
    textView?.verticalPadding = 0

    val textBubble = "分享得积分哦~"
    setTextAndMeasure(textBubble)
    anchor.post {
      if (isHostDestroyed(anchor)) {
        return@post
      }
      showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLocation[0] + DensityUtils.dp2px(hostContext, 25f), anchorLocation[1] - contentHeight - DensityUtils.dp2px(hostContext, 3f))
    }
    handler.postDelayed({
      this.dismiss()
    }, delay)
  }

  /**
   * Below the anchor and right-aligned with a 30dp inset. For an anchor at x=500 that is 100 wide,
   * with contentWidth 200 at density 3: x = 500 + 100 - 200 - 90 = 310, y = top + height + 9.
   */
  fun showRightTopBubble(anchor: View, delay: Long = 6000) {
    if (isHostDestroyed(anchor)) return
    if (isShowing) {
      dismiss()
    }
    anchor.getLocationOnScreen(anchorLocation) //获取在整个屏幕内的绝对坐标
    textView?.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.picture_bubble_righttop))
    textView?.verticalPadding = 0
    val textBubble = "好播主推荐给好友哟"
    setTextAndMeasure(textBubble)
    anchor.post {
      if (isHostDestroyed(anchor)) {
        return@post
      }
      showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLocation[0] + anchor.width - contentWidth - DensityUtils.dp2px(hostContext, 30f), anchorLocation[1] + anchor.height + DensityUtils.dp2px(hostContext, 3f))
    }
    handler.postDelayed({
      this.dismiss()
    }, delay)
  }

  /**
   * Sets no text, so the current text and the last measured contentWidth are used.
   */
  fun showRightTopPlain(anchor: View, delay: Long) {
    if (isHostDestroyed(anchor)) return
    if (isShowing) {
      dismiss()
    }
    anchor.getLocationOnScreen(anchorLocation) //获取在整个屏幕内的绝对坐标
    textView?.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.picture_bubble_righttop))
    textView?.verticalPadding = 0
    anchor.post {
      if (isHostDestroyed(anchor)) {
        return@post
      }
      showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLocation[0] + anchor.width - contentWidth, anchorLocation[1] + anchor.height + DensityUtils.dp2px(hostContext, 3f))
    }
    handler.postDelayed({
      this.dismiss()
    }, delay)
  }

  /**
   * Above and left of the anchor: x = left + 35dp - contentWidth, y = top + 11dp - contentHeight;
   * vertical padding is left as the last show set it.
   */
  fun showRightBottomBubble(anchor: View, delay: Long) {
    if (isHostDestroyed(anchor)) return
    if (isShowing) {
      dismiss()
    }
    anchor.getLocationOnScreen(anchorLocation) //获取在整个屏幕内的绝对坐标
    textView?.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.picture_bubble_rightbottom))

    val textBubble = "分享得积分哦~"
    setTextAndMeasure(textBubble)
    anchor.post {
      if (isHostDestroyed(anchor)) {
        return@post
      }
      showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLocation[0] + DensityUtils.dp2px(hostContext, 35f) - contentWidth, anchorLocation[1] + DensityUtils.dp2px(hostContext, 11f) - contentHeight)
    }
    handler.postDelayed({
      this.dismiss()
    }, delay)
  }

  /**
   * Same placement as showRightTopBubble, with different text.
   */
  fun showRightTopShareBubble(anchor: View, delay: Long = 6000) {
    if (isHostDestroyed(anchor)) return
    if (isShowing) {
      dismiss()
    }
    anchor.getLocationOnScreen(anchorLocation) //获取在整个屏幕内的绝对坐标
    textView?.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.picture_bubble_righttop))
    textView?.verticalPadding = 0
    val textBubble = "好东西分享给好友哟"
    setTextAndMeasure(textBubble)
    anchor.post {
      if (isHostDestroyed(anchor)) {
        return@post
      }
      showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLocation[0] + anchor.width - contentWidth - DensityUtils.dp2px(hostContext, 30f), anchorLocation[1] + anchor.height + DensityUtils.dp2px(hostContext, 3f))
    }
    handler.postDelayed({
      this.dismiss()
    }, delay)
  }

  /**
   * Left of the anchor and top-aligned: x = left - contentWidth - 6dp. No text is set, so the
   * width comes from the last measurement.
   */
  fun showImmersiveBubble(anchor: View, delay: Long, immersive: Boolean) {
    if (isHostDestroyed(anchor)) return
    if (isShowing) {
      dismiss()
    }
    anchor.getLocationOnScreen(anchorLocation) //获取在整个屏幕内的绝对坐标
    textView?.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.bg_immersive_share_bubble))
    textView?.verticalPadding = DensityUtils.dp2px(hostContext, 2f)
    val anchorTop = anchorLocation[1]
    anchor.post {
      if (isHostDestroyed(anchor)) {
        return@post
      }
      showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLocation[0] - contentWidth - DensityUtils.dp2px(hostContext, 6f), anchorTop)
    }
    handler.postDelayed({
      this.dismiss()
    }, delay)
  }

  /**
   * Only getters are shown, so these return the fixed strings "top" and "bottom".
   */
  companion object {
    private var topPosition = "top"
    private var bottomPosition = "bottom"

    fun getBottomPosition(): String {
      return bottomPosition
    }

    fun getTopPosition(): String {
      return topPosition
    }
  }
}
