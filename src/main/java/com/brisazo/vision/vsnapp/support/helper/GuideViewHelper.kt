/*
 * Builds a floating guide image, or an inflated layout holding an image and a close view, and adds
 * it to a parent using ConstraintLayout params. The view is either draggable and placed near the
 * bottom-right, or fixed and pinned to the bottom-right corner. create() must run first, because
 * it sets the views that hide, show, removeFrom, the slide animations and bind act on, and each of
 * those does nothing before it. Clicks pass the currently bound GuideItem to clickListener, and
 * the close view, if present, calls dismissCallback.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.listener.DraggableTouchListener

/**
 * placeHolder is the drawable resource Glide shows while an item's image loads.
 */
class GuideViewHelper(private val placeHolder: Int = 0) {
    private var rootView: View? = null
    private var clickListener: ((GuideItem?) -> Unit)? = null
    /**
     * Clicks read this field when they happen, so a later bind() changes which item they report.
     */
    private var data: GuideItem? = null
    private var imageView: ImageView? = null
    private var closeView: View? = null
    var dismissCallback: (() -> Unit)? = null

    @SuppressLint("ClickableViewAccessibility")
    fun create(
        context: Context,
        parent: ViewGroup,
        data: GuideItem,
        width: Float = 46f,
        height: Float = 46f,
        marginRight: Float = 9f,
        marginBottom: Float = 18f,
        marginDefault: Float = 9f,
        marginTop: Float = 18f,
        marginBottomDraggable: Float = 18f,
        isSnap: Boolean = true,
        draggable: Boolean = true,
        isRightSnap: Boolean = false,
        @LayoutRes layoutRes: Int = -1,
        clickListener: ((GuideItem?) -> Unit)? = null
    ) {
        this.clickListener = clickListener
        val view: View
        val image: ImageView?
        if (layoutRes != -1) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
            image = view.findViewById<View>(R.id.image) as? ImageView
            closeView = view.findViewById(R.id.viewClose)
        } else {
            image = ImageView(context)
            view = image
        }
        rootView = view
        imageView = image
        val layoutParams: ConstraintLayout.LayoutParams
        if (draggable) {
            // 可拖动
            val listener = DraggableTouchListener()
            listener.setOnClick {
                this.clickListener?.invoke(this.data)
            }
            listener.setParent(parent)
            listener.setDefaultMargin(DensityUtils.dp2px(context, marginDefault).toFloat())
            listener.setTopMargin(DensityUtils.dp2px(context, marginTop).toFloat())
            listener.setBottomMargin(DensityUtils.dp2px(context, marginBottomDraggable).toFloat())
            listener.setSnapEnabled(isSnap)
            listener.setForceRight(isRightSnap)
            imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
            view.setOnTouchListener(listener)
            layoutParams = ConstraintLayout.LayoutParams(
                DensityUtils.dp2px(context, width),
                DensityUtils.dp2px(context, height)
            )
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // This puts the left edge width+marginRight dp in from the screen's right edge; if
            // that is 165 px on a 1080 px screen, the margin is 915 px.
            layoutParams.leftMargin = (context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(context, width  + marginRight))
            // parent.height is read now, so the parent should already be laid out for the view to
            // sit height+marginBottom dp above its bottom.
            layoutParams.topMargin = (parent.height - DensityUtils.dp2px(context, height + marginBottom))
        } else {
            // The view wraps its image but is capped at width by height dp, with adjustViewBounds
            // keeping the image's aspect ratio within that cap.
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            this.imageView?.maxWidth = DensityUtils.dp2px(context, width)
            this.imageView?.maxHeight = DensityUtils.dp2px(context, height)
            this.imageView?.adjustViewBounds = true
            this.imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
            view.setOnClickListener {
                this.clickListener?.invoke(this.data)
            }
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.rightMargin = DensityUtils.dp2px(context, marginRight)
            layoutParams.bottomMargin = DensityUtils.dp2px(context, marginBottom)
        }
        // closeView is only set when a layout provides viewClose, so without one dismissCallback
        // is never called from here.
        closeView?.setOnClickListener {
            dismissCallback?.invoke()
        }
        // The item is bound before the view is added, so it is already set when the first click
        // can arrive.
        bind(data)
        parent.addView(view, layoutParams)
    }


    fun hide() {
        rootView?.setVisible()
    }

    fun show() {
        rootView?.show()
    }

    /**
     * Only the view is detached; the fields stay set, so later calls still act on that detached
     * view.
     */
    fun removeFrom(parent: ViewGroup) {
        rootView?.let { parent.removeView(it) }
    }

    fun slideIn() {
        rootView?.let { view ->
            // 动画的起始值是当前的 translationX，结束值是 0（即回到原位）
            val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.translationX, 0f)
            // 设置动画持续时间
            animator.duration = 190

            // 启动动画
            animator.start()
        }
    }

    fun slideOut() {
        rootView?.let { view ->
            // 动画的起始值是当前的 translationX，结束值是父布局宽度（即将 View 移到屏幕外）
            val endX = (view.parent as? View)?.measuredWidth ?: 0 - view.right
            val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.translationX, endX.toFloat())

            // 设置动画持续时间
            animator.duration = 235

            // 启动动画
            animator.start()
        }
    }

    /**
     * The item is stored even when there is no image view, so clicks still report it; the label is
     * passed to Glide as the image source.
     */
    fun bind(data: GuideItem) {
        this.data = data
        imageView?.let {
            GlideUtils.with(it)
                .load(data.label)
                .placeholder(placeHolder)
                .into(it)
        }
    }
}
