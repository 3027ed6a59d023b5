/*
 * Vote button for the support or oppose side, chosen by the vote_support attribute, showing a
 * centered 24dp logo over a side-specific background. setState switches to a shared done
 * background. Once done, clicks no longer play the createScaleBounceSet animation or reach
 * clickLis.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet

class VoteThumb(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attributeSet, defStyleAttr) {

  var img: ImageView? = null

  var isSupport = false

  var isDone = false

  private val iconSizeDp = 24f

  var initialBgResId = 0

  var clickLis: ((Boolean) -> Unit)? = null

  constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, -1)

  /**
   * The init block follows the property declarations, so their defaults are assigned first and the
   * values set by init are not reset afterwards.
   */
  init {
    init(attributeSet)
  }

  private fun init(attributeSet: AttributeSet?) {

    val a = attributeSet.let {
      context.obtainStyledAttributes(it, R.styleable.VoteThumb)
    }

    isSupport = a.getBoolean(R.styleable.VoteThumb_vote_support, false)

    a.recycle()

    img = ImageView(context)

    img?.layoutParams = LayoutParams(DensityUtils.dpToPx(VisionApplication.getInstance(), iconSizeDp), DensityUtils.dpToPx(VisionApplication.getInstance(), iconSizeDp)).apply {
      gravity = Gravity.CENTER
    }

    img?.scaleType = ImageView.ScaleType.CENTER_CROP

    initialBgResId = if (isSupport) R.drawable.bg_vote_thumb_sup else R.drawable.bg_vote_thumb_opp

    setState(isDone)

    addView(img)

    // clickLis receives isSupport, so one handler can tell which side was tapped.
    setOnClickListener {
      if (isDone) return@setOnClickListener
      createScaleBounceSet(this).start()
      clickLis?.invoke(isSupport)
    }
  }

  /**
   * 加载 logo
   */
  fun loadLogo(logoUrl: String) {
    // The side's icon serves as both placeholder and error image, and the load is sized to the
    // same 24dp used for the view; if img is null the call returns without loading.
    val placeholder = if (isSupport) R.mipmap.ic_square_like_area else R.mipmap.ic_square_dislike_area
    Glide.with(context).load(logoUrl).apply(
      RequestOptions()
      .placeholder(placeholder)
      .error(placeholder).override(DensityUtils.dpToPx(VisionApplication.getInstance(), iconSizeDp), DensityUtils.dpToPx(VisionApplication.getInstance(), iconSizeDp))
    ).into(img ?: return)
  }

  fun setState(done: Boolean) {
    this.isDone = done
    if (done) {
      setBackgroundResource(R.drawable.bg_vote_thumb_done)
    } else {
      setBackgroundResource(initialBgResId)
    }
  }
}
