/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a frame animation above a random quote
 * taken from R.array.quote_words. The refresh layout drives it. onStartAnimator shows and starts
 * the animation. onFinish hides it and returns no finish delay. A return to RefreshState.None
 * stops the animation and picks a new quote for the next pull, and any other state makes the
 * animation visible. onMeasure hands the header back to its parent layout whenever its measured
 * height changes.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R

class SmartRefreshHeader(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) :
        RelativeLayout(context, attrs, defStyle), RefreshHeader {
    private val quoteWordView: TextView
    private val animationView: FrameAnimationView
    private val quoteWords: Array<String>
    private var lastMeasuredHeight = 0

    init {
        // Fully transparent, so the content behind shows through.
        setBackgroundColor(Color.parseColor("#00000000"))
        inflate(R.layout.widget_refresh_header, this, true)
        quoteWordView = findViewById(R.id.tv_quote_words)
        animationView = findViewById(R.id.iv_refresh_header)
        quoteWords = context.resources.getStringArray(R.array.quote_words)
        // quote_words must hold at least one entry, because random() throws on an empty array.
        quoteWordView.text = quoteWords.random()
    }

    override fun getView() = this

    /**
     * FixedFront keeps the header in place in front of the content instead of moving with it.
     */
    override fun getSpinnerStyle() = SpinnerStyle.FixedFront

    override fun setPrimaryColors(vararg colors: Int) {
        //nothing
    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
        animationView.show()
        animationView.startAnimation()
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // 不展示结束
        animationView.visibility = View.INVISIBLE
        // The returned value is the delay in ms before the header closes; 0 closes it at once.
        return 0
    }


    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            // None is reached once a refresh or drag ends, so a new quote is ready for the next
            // pull.
            RefreshState.None -> {
                animationView.stopAnimation()
                quoteWordView.text = quoteWords.random()
            }
            else -> animationView.show()
        }
    }


    /**
     * Replaces the frame animation that is played.
     */
    fun setAnimationResource(@DrawableRes animationRes: Int) {
        animationView.setAnimationRes(animationRes)
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}
    override fun onMoving(dragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {}
    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {}
    /**
     * Horizontal drags are not handled, so onHorizontalDrag stays empty.
     */
    override fun isSupportHorizontalDrag() = false

    /**
     * Records the first non-zero measured height. Any later change in height is reported to the
     * parent refresh layout via setRefreshHeader(this).
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (lastMeasuredHeight == 0) lastMeasuredHeight = measuredHeight
        // Example: the first measure gives 120, which is recorded. Hiding the quote then gives 80,
        // so 80 is stored and setRefreshHeader(this) lets the parent use the new height. A first
        // measure of 0 records nothing until a non-zero height arrives.
        if (lastMeasuredHeight != measuredHeight) {
            lastMeasuredHeight = measuredHeight
            (parent as? RefreshLayout)?.let {
                it.setRefreshHeader(this)
            }
        }
    }

    fun setQuoteWordViewVisible(visible: Boolean) = quoteWordView.setVisible(visible)
}
