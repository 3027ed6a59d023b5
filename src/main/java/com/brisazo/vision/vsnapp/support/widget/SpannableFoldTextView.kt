/*
 * Text view that, when mShowMaxLine is positive and it is not expanded, cuts its text to the first
 * mShowMaxLine lines and appends "...". When expanded it shows the whole text. setText is the
 * entry point: applyFold stores the full string in mOriginalText and lays it out, then
 * applyFoldToLayout uses the line layout to find where to cut. The first fold waits for a pre-draw
 * pass so that a layout exists. toggleExpand flips the state, sets mOriginalText again, and
 * reports the old and new heights once the height changes. onFormatListener learns whether the
 * text ended up folded.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.util.AttributeSet
import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class SpannableFoldTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs), View.OnClickListener {

    var mcontext: Context = context

    var mShowMaxLine = 0

    var mFoldText: String? = null

    var mExpandText: String? = null

    var mOriginalText: String = ""

    /**
     * Changed by toggleExpand and setExpand; setExpand alone does not redraw until the next
     * setText.
     */
    private var expanded = false

    /**
     * The default 0 equals TIP_GRAVITY_START, so room for the fold tip is reserved unless this is
     * changed.
     */
    var mTipGravity = 0

    var mTipColor = 0

    /**
     * Becomes true after the first pre-draw pass; from then on setText folds immediately.
     */
    var flag = false

    var onFoldTextClickedListener: OnFoldTextClickedListener? = null

    private var showTipAfterExpand = false

    var onFormatListener: OnFormatListener? = null

    interface OnFoldTextClickedListener {
        fun onFoldTextClicked(oldHeight: Int, newHeight: Int)
    }

    interface OnFormatListener {
        fun onFormat(isFolded: Boolean)
    }

    fun setExpand(expand: Boolean) {
        expanded = expand
    }

    fun setShowTipAfterExpand(show: Boolean) {
        showTipAfterExpand = show
    }

    fun setSpannableText(span: SpannableStringBuilder, bufferType: BufferType?) {
        // Goes straight to the superclass and skips this class's setText override, so the text is
        // shown as given with no folding and no recursion.
        super.setText(span, bufferType)
    }

    fun applyFold(text: CharSequence?, type: BufferType?) {
        mOriginalText = text.toString()
        var layout = layout
        // The text is set again only if there is no layout yet or the layout holds other text. The
        // super call keeps this from re-entering the fold logic.
        if (layout == null || layout.text != mOriginalText) {
            super.setText(mOriginalText, type)
            layout = this.layout
        }
        // The layout is null before the view is laid out. The fold waits for one global layout,
        // and the listener removes itself so it runs once.
        if (layout == null) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    applyFoldToLayout(this@SpannableFoldTextView.layout, type)
                }
            })
        } else {
            applyFoldToLayout(layout, type)
        }
    }


    fun toggleExpand() {
        // The height before the change, captured for the callback.
        val oldHeight = measuredHeight
        expanded = !expanded
        // This goes through the two-argument override, which takes the expanded branch or the fold
        // branch according to the new state.
        setText(mOriginalText)
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val newHeight = measuredHeight
                // A layout pass with an unchanged height leaves the listener waiting. The callback
                // fires once, on the first pass whose height differs.
                if (newHeight != oldHeight) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    onFoldTextClickedListener?.onFoldTextClicked(oldHeight, newHeight)
                }
            }
        })
    }

    fun applyFoldToLayout(layout: Layout, type: BufferType?) {
        // mShowMaxLine is at least 1 here, because setText skips folding when it is 0.
        if (layout.lineCount > mShowMaxLine) {
            val builder = SpannableStringBuilder()
            // Line indexes start at 0. With mShowMaxLine 3, the cut is made in line index 2, the
            // last line kept.
            val startIndex = layout.getLineStart(mShowMaxLine - 1)
            val endIndex = layout.getLineVisibleEnd(mShowMaxLine - 1)
            val paint = paint

            val tipSpaceStr = "   "
            val tipStr: String? = mFoldText
            var str = ""
            // With start gravity, the width reserved is three spaces plus mFoldText. Otherwise str
            // stays empty, its width is 0 and no characters are removed.
            if (mTipGravity == TIP_GRAVITY_START) {
                str = tipSpaceStr + tipStr
            }

            var showEndIndex = endIndex

            val moreTipLen = paint.measureText(str)
            // Counting back from the end of the line, breakText returns how many characters fit in
            // moreTipLen. Example: if the tip measures 40 px and the last 5 characters fit in 40
            // px, the cut moves back by 5.
            showEndIndex -= paint.breakText(mOriginalText, startIndex, endIndex, false, moreTipLen, null)
            // Starts at 0, so every line before the cut line is kept in full.
            var lineText = mOriginalText.subSequence(0, showEndIndex)
            builder.append(lineText).append(ELLIPSIS)
            // Only the trimmed text and the ellipsis are shown, set through setSpannableText so
            // setText does not fold it again.
            setSpannableText(builder, type)
            onFormatListener?.onFormat(true)
        } else {
            onFormatListener?.onFormat(false)
        }
    }


    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Empty text or mShowMaxLine 0 is shown plainly, with no folding.
        if (TextUtils.isEmpty(text) || (mShowMaxLine == 0)) {
            super.setText(text, type)
        } else {
            // The expanded branch shows mOriginalText and not the incoming text, so the full text
            // must already have been stored by an earlier fold.
            if (expanded) {
                setSpannableText(SpannableStringBuilder(mOriginalText), type)
            } else if (!flag) {
                viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        viewTreeObserver.removeOnPreDrawListener(this)
                        flag = true
                        applyFold(text, type)
                        return true
                    }
                })
            } else {
                applyFold(text, type)
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        toggleExpand()

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    companion object {
        private const val ELLIPSIS = "..."
        private const val TIP_GRAVITY_START = 0
    }
}
