/*
 * Shows a live-stream product card with cover, price, unit and a struck-through original price,
 * growing out from an anchor view and shrinking back into it. setData fills the views, shows the
 * card with an entrance animation only when it was hidden, and restarts a 30-second auto-hide on
 * the handler; null data or a null productId hides the card at once. The show and hide animators
 * compute the same offsets from the screen width and the anchor's left edge, and each also starts
 * a 500 ms slide of slideView out of or back into place. Close and card taps are passed to the
 * listener, and resetState drops any pending auto-hide.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.brisazo.data.live.LiveGoodsData
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.clickWithDelay
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatDoubleScaled
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class LiveGoodsIntroduceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives close and card-click events; when null, the close button still hides the card but
     * nothing is reported.
     */
    var listener: GoodsIntroduceListener? = null
    /**
     * Latest value given to setData, null included; a card tap is forwarded only while this is
     * non-null.
     */
    private var goodsData: LiveGoodsData? = null
    private var anchorView: View? = null // 动画起点参考view

    private var slideView: View? = null
    /**
     * Used only for the auto-hide callback; every pending message is cleared by scheduleAutoHide
     * and resetState.
     */
    private val handler = Handler()

    /**
     * Distance in pixels that slideView moves above its resting position, e.g. 411 px at density
     * 3.
     */
    private val slideDistance = DensityUtils.dpToPx(context, 137.toFloat())

    init {
        initViews(context = context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_live_goods_introduce, this)

        val closeView: IconFontView = findViewById(R.id.ifv_close)
        // Order matters: the listener is told first, then the card animates out, then the pending
        // auto-hide is removed so it cannot start a second hide later.
        closeView.clickWithDelay {
            // close btn
            listener?.onClose()
            this.playHideAnimation()
            resetState()
        }

        this.clickWithDelay {
            // card
            goodsData?.let {
                listener?.onCardClick(it)
            }
        }

        // Starting hidden means the first setData that has a product runs the entrance animation.
        // Pivot values are in pixels, so scaling happens about a point half a pixel from the
        // top-left corner.
        this.hide()
        this.pivotX = 0.5f
        this.pivotY = 0.5f
    }

    /**
     * Only null counts as missing; an amount of 0.0 still shows the price and unit.
     */
    private fun hasAmount(data: LiveGoodsData): Boolean {
        return data.amount != null
    }

    // ==================== animation ====================
    private fun slideInFromTop() {
        val slideView = slideView ?: return
        val slide = ObjectAnimator.ofFloat(slideView, View.TRANSLATION_Y, -slideDistance.toFloat(), 0.toFloat())
        slide.duration = 500
        slide.start()
    }

    private fun slideOutToTop() {
        val slideView = slideView ?: return
        val slide = ObjectAnimator.ofFloat(slideView, View.TRANSLATION_Y, 0.toFloat(), -slideDistance.toFloat())
        slide.duration = 500
        slide.start()
    }

    private fun startEntranceAnimation() {
        // With no anchor there is no start position, so the card shown by setData keeps its
        // current transform.
        anchorView ?: return

        val animator = createShowAnimator()
        animator.start()
    }

    private fun scheduleAutoHide() {
        // Removing every message first leaves at most one pending hide, so each call restarts the
        // full 30 seconds.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ this.playHideAnimation() }, 30_000)
    }

    private fun createShowAnimator(): AnimatorSet {
        val context = context

        // getRealMetrics reports the full display width including system bars; older versions fall
        // back to the resource metrics.
        val screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val metrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay.getRealMetrics(metrics)
            metrics.widthPixels
        } else {
            context.resources.displayMetrics.widthPixels
        }

        // Example at density 3 with a 1080 px screen and anchor.left of 900: 1080 - 900 = 180,
        // minus 54 gives 126, minus 360 gives -234, so translationX2 is 234 and the card slides
        // from 234 px to 0.
        var translationX = (screenWidth - (anchorView!!.left)).toFloat()
        translationX -= DensityUtils.dpToPx(context, 18.toFloat()) // 向左移动 18dp

        translationX -= DensityUtils.dpToPx(context, 120.toFloat()) // view宽度
        val translationX2 = -translationX
        // The card also rises from 160 dp below its place, 480 px at density 3, to zero.
        val translationY1 = DensityUtils.dpToPx(context, 160.toFloat())
        val translationY2 = 0f

        val animatorTX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, translationX2, translationX2 + translationX)
        val animatorTY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, translationY1.toFloat(), translationY2)

        // Starts at 6% size and fully transparent, so it appears to grow out of a point.
        val animatorSX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.06f, 1.0f)
        val animatorSY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.06f, 1.0f)
        val animatorA = ObjectAnimator.ofFloat(this, View.ALPHA, 0.0f, 1.0f)

        val animatorSet = AnimatorSet()
        animatorSet.duration = 500
        animatorSet.playTogether(animatorSX, animatorSY, animatorTX, animatorTY, animatorA)

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                // slideView moves up out of view over the same 500 ms as the card grows.
                slideOutToTop()
            }
        })

        return animatorSet
    }

    private fun createHideAnimator(): AnimatorSet {
        val context = context

        val screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val metrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay.getRealMetrics(metrics)
            metrics.widthPixels
        } else {
            context.resources.displayMetrics.widthPixels
        }

        // Same arithmetic as createShowAnimator, so the card runs back along the path it came in
        // by.
        var translationX = (screenWidth - (anchorView!!.left)).toFloat()
        translationX -= DensityUtils.dpToPx(context, 18.toFloat()) // 向左移动 18dp

        translationX -= DensityUtils.dpToPx(context, 120.toFloat()) // view宽度
        val translationX2 = -translationX
        val translationY1 = DensityUtils.dpToPx(context, 160.toFloat())
        val translationY2 = 0f

        val animatorTX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, translationX2 + translationX, translationX2)
        val animatorTY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, translationY2, translationY1.toFloat())

        // Shrinks to zero scale and alpha; the next show animator sets its own start values, so
        // these are not carried over.
        val animatorSX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1.0f, 0.0f)
        val animatorSY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.0f, 0.0f)
        val animatorA = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f)

        val animatorSet = AnimatorSet()
        animatorSet.duration = 500
        animatorSet.playTogether(animatorSX, animatorSY, animatorTX, animatorTY, animatorA)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Hiding on both end and cancel keeps the card from staying visible in a
                // half-shrunk state.
                this@LiveGoodsIntroduceView.hide()
            }

            override fun onAnimationCancel(animation: Animator) {
                this@LiveGoodsIntroduceView.hide()
            }

            override fun onAnimationStart(animation: Animator) {
                // slideView slides back down from above while the card shrinks.
                slideInFromTop()
            }
        })

        return animatorSet
    }

    private fun playHideAnimation() {
        // Without an anchor no path can be computed, so the card hides at once.
        if (anchorView == null) {
            this.hide()
            return
        }
        val hideAnimator = createHideAnimator()
        hideAnimator.start()
    }

    // ==================== public functions ====================
    fun resetState() {
        handler.removeCallbacksAndMessages(null)
        // clearAnimation acts on View Animation objects set on this view; the AnimatorSets started
        // here are separate from it.
        this.clearAnimation()
    }

    fun setData(data: LiveGoodsData?) {
        goodsData = data
        // A missing productId hides the card without animation and cancels the auto-hide, even
        // though goodsData still keeps the value.
        if (data?.productId == null) {
            this.hide()
            resetState()
            return
        }

        // The entrance plays only on a change from hidden to shown; calls made while the card is
        // visible just refresh its content.
        if (!this.isVisible()) {
            // show first
            this.show()
            startEntranceAnimation()
        }

        // product info
        val ivCover = findViewById<ImageView>(R.id.iv_goods_cover)

        // 3 dp is used as the corner radius, with zero margin, on all four corners after the
        // center crop.
        val borderThickness = DensityUtils.dpToPxInt(ivCover.context, 3.toFloat())
        GlideUtils.with(ivCover)
                .load(data.cover)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.global_place_video_vertical)
                .error(R.drawable.global_place_video_vertical)
                .transform(
                        CenterCrop(), // 裁剪多余部分
                        RoundedCornersTransformation(
                                borderThickness, 0,
                                RoundedCornersTransformation.CornerType.ALL))
                .into(ivCover)

        val tvPrice = findViewById<TextView>(R.id.tv_goods_price)
        // A null amount is formatted as 0.0, but then the price is hidden by hasAmount.
        tvPrice.text = (data.amount ?: 0.0).formatDoubleScaled(2)
        tvPrice.setVisible(hasAmount(data))

        val tvAmountUnit: TextView = findViewById(R.id.tv_amount_unit)
        tvAmountUnit.text = data.unitName
        tvAmountUnit.setVisible(hasAmount(data))

        // originAmount
        if (data.isHaveOriginAmount()) {
            // The strike-through flag is OR-ed onto the existing paint flags, and the unit name
            // follows the value with no separator.
            val tvOriginAmount: TextView = findViewById(R.id.tv_origin_amount)
            tvOriginAmount.show()
            tvOriginAmount.paintFlags = tvOriginAmount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginAmount.text = "${data.originAmount?.formatDoubleScaled(2)}${data.unitName}"
        } else {
            findViewById<TextView>(R.id.tv_origin_amount).hide()
        }

        // Each call with a product restarts the auto-hide countdown, including refreshes of a card
        // that is already visible.
        scheduleAutoHide()
    }

    /**
     * Callbacks for the close button and for taps on the card, which pass along the current goods
     * data.
     */
    interface GoodsIntroduceListener {
        fun onClose()
        fun onCardClick(data: LiveGoodsData)
    }
}
