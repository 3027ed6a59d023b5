/*
 * Loading indicator: a centered 96x72dp box holds a frame animation above a fixed prompt text. It
 * has two looks, either a plain 48dp animation or a 20dp animation on a background drawable. The
 * stored LoadModel is applied whenever the view turns visible, or at once by setLoadModel when
 * attached. resolveModel turns AUTO into a concrete look using wasHidden and the parent, and each
 * show method restyles the children only when displayedState differs.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.isAttached
import com.brisazo.vision.vsnapp.R
import com.belromex.appframework.widget.ProgressContent

/*
 *desc: ProgressBar，样式比较固定，就是一个帧动画和一个提示语
*/
class VisionProgress : FrameLayout {
    //动画
    private var animView: FrameAnimationView? = null
    private var container: FrameLayout? = null

    //提示语
    private var textView: TextView? = null
    /**
     * Set on any non-VISIBLE visibility change and never cleared; until it is true, AUTO always
     * resolves to NO_CONTENT.
     */
    private var wasHidden: Boolean = false
    /**
     * Look last applied to the children, null until the first update; the show methods compare
     * against it to skip repeat work.
     */
    private var displayedState: LoadModel? = null

    //状态
    private var loadModel: LoadModel = LoadModel.AUTO

    /**
     * Restyles at once only when isAttached reports the view attached; otherwise the stored value
     * takes effect at the next change to VISIBLE.
     */
    fun setLoadModel(loadModel: LoadModel) {
        this.loadModel = loadModel
        if (isAttached(this)) {
            updateState(loadModel)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs, defStyleAttr)
    }

    /**
     * Explicit models pass through unchanged. For AUTO, the first showing, or any showing before
     * the view has been hidden, gives NO_CONTENT. For example, shown, then hidden, then shown
     * again while a ProgressContent parent reports content gives HAS_CONTENT. Never returns AUTO.
     */
    private fun resolveModel(model: LoadModel): LoadModel {
        return when {
            model !== LoadModel.AUTO -> model
            displayedState == null || !wasHidden -> LoadModel.NO_CONTENT
            else -> {
                if (parentHasContent()) LoadModel.HAS_CONTENT else LoadModel.NO_CONTENT
            }
        }
    }

    /**
     * Maps the vp_model attribute: 1 is NO_CONTENT, 2 is HAS_CONTENT, and 0 or any other value
     * falls back to AUTO.
     */
    private fun parseLoadModel(value: Int) {
        loadModel = when (value) {
            0 -> LoadModel.AUTO
            1 -> LoadModel.NO_CONTENT
            2 -> LoadModel.HAS_CONTENT
            else -> LoadModel.AUTO
        }
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.VisionProgressView)
        val modelValue = a.getInt(R.styleable.VisionProgressView_vp_model, 0)
        a.recycle()
        parseLoadModel(modelValue)

        container = FrameLayout(context)
        val containerWidth = DensityUtils.dpToPx(context, 96f)
        val containerHeight = DensityUtils.dpToPx(context, 72f)

        val frameLayoutParams = LayoutParams(
            containerWidth, containerHeight, Gravity.CENTER
        )
        addView(container, frameLayoutParams)
        animView = FrameAnimationView(context)
        animView!!.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        val animViewSize = DensityUtils.dpToPx(context, 48f)
        val animLayoutParams = LayoutParams(animViewSize, animViewSize, Gravity.CENTER_HORIZONTAL)
        // Both children sit at the top of the container, horizontally centered; only the text's
        // top margin set by the show methods keeps it below the animation.
        container!!.addView(animView, animLayoutParams)
        textView = TextView(context)
        textView!!.text = "加载中..."
        textView!!.setTextColor(ContextCompat.getColor(context, R.color.loading_color))
        val textViewLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.CENTER_HORIZONTAL
        )
        textView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        container!!.addView(textView, textViewLayoutParams)
    }

    private fun parentHasContent(): Boolean {
        return if (parent is ProgressContent && (parent as ProgressContent).isShowingContent()) {
            true
        } else {
            false
        }
    }


    /**
     * The empty branch only completes the when, since resolveModel never yields AUTO.
     */
    private fun updateState(model: LoadModel) {
        when (resolveModel(model)) {
            LoadModel.HAS_CONTENT -> showHasContentState()
            LoadModel.NO_CONTENT -> showNoContentState()
            else -> {
            }
        }
    }

    /**
     * With this look the animation spans 15dp to 35dp from the container top and the text starts
     * at 40dp, leaving a 5dp gap.
     */
    private fun showHasContentState() {
        if (displayedState == LoadModel.HAS_CONTENT) return
        container?.setBackgroundResource(R.drawable.bg_vision_loading)
        val containerLayoutParams = textView?.layoutParams as LayoutParams
        containerLayoutParams.setMargins(0, DensityUtils.dpToPx(context, 40f), 0, 0)
        animView?.setAnimationRes(R.drawable.anim_drop_v2_loading)

        val animLayoutParams = animView?.layoutParams as? LayoutParams
        animLayoutParams?.let {
            val animSize = DensityUtils.dpToPx(context, 20f)
            it.width = animSize
            it.height = animSize
            it.setMargins(0, DensityUtils.dpToPx(context, 15f), 0, 0)
        }
        displayedState = LoadModel.HAS_CONTENT
    }

    /**
     * Drops the container background; the 48dp animation fills 0 to 48dp and the text starts at
     * 48dp, leaving 24dp of the 72dp box for it.
     */
    private fun showNoContentState() {
        if (displayedState == LoadModel.NO_CONTENT) return
        container?.setBackgroundResource(0)
        val textViewLayoutParams = textView?.layoutParams as LayoutParams
        textViewLayoutParams.setMargins(0, DensityUtils.dpToPx(context, 48f), 0, 0)
        animView?.setAnimationRes(R.drawable.anim_drop_loading)

        val animLayoutParams = animView?.layoutParams as? LayoutParams
        animLayoutParams?.let {
            val animSize = DensityUtils.dpToPx(context, 48f)
            it.width = animSize
            it.height = animSize
            it.setMargins(0, 0, 0, 0)
        }

        displayedState = LoadModel.NO_CONTENT
    }

    enum class LoadModel {
        //根据父布局是否含有内容自适应
        AUTO,
        //无内容
        NO_CONTENT,
        //有内容,有内容时有背景
        HAS_CONTENT,
    }

    /**
     * Android also calls this when an ancestor's visibility changes, so hiding a parent sets
     * wasHidden too; the animation child gets the same visibility value.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            updateState(loadModel)
        } else {
            wasHidden = true
        }
        animView?.visibility = visibility
    }

}
