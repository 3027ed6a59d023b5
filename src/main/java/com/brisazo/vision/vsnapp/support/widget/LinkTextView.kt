/*
 * Text view that handles taps on ClickableSpan itself and shortens multi-line text to fit maxLine
 * lines. Every touch goes to a GestureDetector. A single tap is mapped to a character offset, and
 * it either fires the span there or falls back to parentClick or performClick; a long press calls
 * linkListener. setText keeps the unshortened text in fullText and ellipsizes only once the view
 * has a width. onSizeChanged sends fullText again when the width changes, so the shortening is
 * redone for the new size.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.StaticLayout
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.belromex.logutil.LogUtil

/**
 * 自行处理 ClickableSpan 点击并按 maxLine 省略文本的 TextView
 */
open class LinkTextView:AppCompatTextView{

    private var gestureDetector:GestureDetector?=null

    /**
     * Called on any long press anywhere on the view, whether or not it lands on a span.
     */
    var linkListener:OnLongClickListener?=null

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet,android.R.attr.textViewStyle)

    constructor(context: Context, attributeSet: AttributeSet?, styleId: Int):super(context, attributeSet, styleId) {
        val intArrayOf = intArrayOf(android.R.attr.maxLines)
        val typedArray = context.obtainStyledAttributes(attributeSet, intArrayOf, styleId,0)
        // Defaults to one line when maxLines is not given; setMaxLines keeps this value in sync
        // afterwards.
        maxLine = typedArray.getInteger(0,1)
        typedArray.recycle()
        initGestureDetector(context)
    }

    var startTime = 0L
    var maxLine = 1

    /**
     * getSpans(offset, offset) returns the spans covering that character. Only the three spanned
     * types are handled, and onSingleTapUp checks for them before calling.
     */
    private fun findClickableSpans(s: CharSequence, offset: Int): Array<ClickableSpan> {
        val links:Array<ClickableSpan>
        if (s is SpannableStringBuilder){
            links = s.getSpans(offset, offset, ClickableSpan::class.java)
        }else if (s is SpannableString){
            links = s.getSpans(offset, offset, ClickableSpan::class.java)
        }else{
            links = (s as SpannedString).getSpans(offset, offset, ClickableSpan::class.java)
        }
        return links
    }

    private fun initGestureDetector(context:Context){
        gestureDetector = GestureDetector(context,object :GestureDetector.OnGestureListener{
            override fun onShowPress(e: MotionEvent?) {
            }

            override fun onSingleTapUp(e: MotionEvent):Boolean {
                // Plain, non-spanned text gets no link or parent-click handling, but the tap is
                // still reported as handled.
                if (text is SpannableStringBuilder || text is SpannedString || text is SpannableString){
                    val x = e.x.toInt()
                    val y = e.y.toInt()
                    // Converts the touch point to layout coordinates by removing padding and
                    // adding scroll. For example, x=50, totalPaddingLeft=10 and scrollX=0 give 40.
                    var tempX = x - totalPaddingLeft
                    var tempY = y - totalPaddingTop
                    tempX += scrollX
                    tempY += scrollY
                    val layout = layout
                    val line = layout.getLineForVertical(tempY)
                    val off = layout.getOffsetForHorizontal(line, tempX.toFloat())
                    val links = findClickableSpans(text,off)
                    // Only the first span at the offset fires. A tap with no span goes to
                    // parentClick if it is set, and otherwise to the view's own performClick.
                    if (links.isNotEmpty()){
                        //link点击
                        links[0].onClick(this@LinkTextView)
                    }else{
                        //空白
                        if (parentClick!=null){
                            //拉取式父点击
                            parentClick?.invoke()
                        }else{
                            //推送式父点击
                            performClick()
                        }
                    }
                }
                return true
            }

            override fun onDown(e: MotionEvent):Boolean {
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent?) {
                linkListener?.onLongClick(this@LinkTextView)
            }

        })
    }

    var parentClick:(()->Unit)?=null

    private var fullText:CharSequence?=null

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Width 0 means the view is not measured yet, and setText skips ellipsizing then. Sending
        // fullText again makes setText redo it at the new width.
        if (width>0&&oldWidth!=width){
            //在测量完成时,重新设置
            val t = fullText ?: text
            text = t
        }
    }

    /**
     * Always consumes the event, so clicks reach listeners only through the gesture detector
     * callbacks.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)
        return true
    }

    override fun setMaxLines(maxlines: Int) {
        super.setMaxLines(maxlines)
        maxLine = maxlines
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Stores the unshortened text so a later size change can ellipsize it again.
        fullText = text
        var ellipsText = text
        if (text!=null&&text.isNotEmpty()&&width!=0){
            // With maxLine of 1 or less, the text is passed through unchanged.
            if (maxLine>1){
                val staticLayout = StaticLayout(text,paint,width,Layout.Alignment.ALIGN_NORMAL,1.0F,0.0F,false)
                // Sums the widths of the first maxLine laid-out lines and ellipsizes the whole
                // text to that single width. For example, maxLine 2 with line widths 300, 280 and
                // 150 gives 580.
                val maxWidth = (0 until minOf(maxLine, staticLayout.lineCount)).fold(0.0F) { acc, i -> acc + staticLayout.getLineWidth(i)}
                ellipsText = TextUtils.ellipsize(text,paint,maxWidth,TextUtils.TruncateAt.END)
            }
        }
        // Exceptions from super.setText are logged and not rethrown.
        try {
            super.setText(ellipsText, type)
        }catch (e:Exception){
            LogUtil.e("LinkTextView",e.message,e)
        }
    }
}
