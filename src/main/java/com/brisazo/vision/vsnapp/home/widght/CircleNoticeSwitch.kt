/*
 * Rotates circle notices through a one-line text switcher, one every switchInterval ms, with a
 * slide-and-fade transition. setData fills notices and the matching members and shows the first
 * notice. When there are two or more, it also builds the animations and starts a handler loop in
 * which ticker advances position and reposts itself. Attach, detach and visibility changes start
 * or stop that loop. A tap passes the member at position to the weakly held callback.
 */
package com.brisazo.vision.vsnapp.home.widght

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import com.brisazo.data.circle.CircleMember
import com.brisazo.data.circle.CircleNotice
import com.brisazo.vision.ktx.isVisibleToUser
import com.brisazo.vision.vsnapp.R
import java.lang.ref.WeakReference


class CircleNoticeSwitch(context: Context, attrs: AttributeSet) : TextSwitcher(context, attrs) {


    private var inAnimation: AnimationSet? = null
    private var outAnimation: AnimationSet? = null

    private val animDuration = 1000

    private var position: Int = 0
    /**
     * Handler() binds to the looper of the thread that builds the view, so ticker runs there.
     */
    private val handler = Handler()
    private var switchInterval = 3000
    private var notices = mutableListOf<CircleNotice>()
    /**
     * Held weakly so this view does not keep the callback's owner alive; if get() returns null,
     * taps do nothing.
     */
    private var listenerRef: WeakReference<CircleMemberCallback>? = null

    private var members = listOf<CircleMember>()


    // Shows the next notice and reschedules itself
    private val ticker = object : Runnable {
        override fun run() {
            switchToNext()

            // Reposting keeps the loop alive until stopCycle removes the pending ticker.
            handler.postDelayed(this, switchInterval.toLong())
        }
    }

    // New text fades and slides in from below, old text fades and slides out upwards
    private fun buildAnimations() {
        // Before layout, height is 0, so the view measures itself unspecified and slides by
        // measuredHeight instead.
        var offset = height
        if (offset <= 0) {
            measure(0, 0)
            offset = measuredHeight
        }
        inAnimation = AnimationSet(true)
        outAnimation = AnimationSet(true)

        val inAlpha = AlphaAnimation(0f, 1f)
        // E.g. with offset 40, new text moves from y 40 to 0 while fading in, and old text moves
        // from 0 to -40 while fading out, both over animDuration.
        val inTrans = TranslateAnimation(Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE,
                offset.toFloat(), Animation.ABSOLUTE, 0f)
        inAnimation?.addAnimation(inAlpha)
        inAnimation?.addAnimation(inTrans)
        inAnimation?.duration = animDuration.toLong()


        val outAlpha = AlphaAnimation(1f, 0f)
        val outTrans = TranslateAnimation(Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE, -offset.toFloat())
        outAnimation?.addAnimation(outAlpha)
        outAnimation?.addAnimation(outTrans)

        outAnimation?.duration = animDuration.toLong()


    }

    private fun setupFactory(context: Context) {
        // TextSwitcher calls this factory for its child views; each is a blue 14dip single-line
        // TextView ellipsized at the end.
        this.setFactory(object : ViewSwitcher.ViewFactory {
            override fun makeView(): View {

                return TextView(context).apply {
                    setTextColor(ContextCompat.getColor(context, R.color.blue))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    this.maxLines = 1
                    this.isSingleLine = true
                    this.ellipsize = TextUtils.TruncateAt.END
                    setOnClickListener {
                        // members holds only members with content, so position indexes it in step
                        // with notices.
                        members.getOrNull(position)?.let { listenerRef?.get()?.onMemberSelected(it) }
                    }
                }

            }
        })
    }


    private fun switchToNext() {
        if (notices.isEmpty()) return
        // Pre-increment then modulo wraps: with 3 notices, position 2 becomes 0.
        position = ++position % notices.size
        setText(notices[position])
    }

    private fun startCycle() {
        // Removing first leaves one pending ticker, since setData, attach and visibility changes
        // all call this.
        stopCycle()
        handler.postDelayed(ticker, switchInterval.toLong())
    }

    /**
     * stop
     */
    private fun stopCycle() {
        handler.removeCallbacks(ticker)
    }

    fun setData(list: List<CircleMember>?, callback: CircleMemberCallback?) {
        // The old callback is dropped even when the new list is empty and the method returns
        // early.
        listenerRef?.clear()
        listenerRef = null
        if (null != callback) {
            listenerRef = WeakReference(callback)
        }
        if (list.isNullOrEmpty()) return
        notices = mutableListOf()
        members = list.filter { null != it.content }
        list.forEach {
            val item = it.content
            if (null != item) {
                notices.add(item)
            }
        }

        position = 0
        if (notices.isEmpty()) {
            Log.w("TextSwitcherAnimation", "texts is null")
            return
        }
        // The first notice appears without animation, because the in and out animations are set
        // only afterwards.
        setText(notices.get(0))
        // A single notice stays static: no animations and no cycle.
        if (notices.size <= 1) return
        buildAnimations()
        setInAnimation(inAnimation)
        setOutAnimation(outAnimation)
        startCycle()
    }


    init {
        setupFactory(context)


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cycle resumes on reattach only when isVisibleToUser holds and there is something to
        // show.
        if (this@CircleNoticeSwitch.isVisibleToUser()) {
            if (notices.isNotEmpty()) startCycle()

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        stopCycle()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Any state other than VISIBLE pauses the cycle; changedView may be this view or an
        // ancestor.
        if (visibility == View.VISIBLE) {
            if (notices.isNotEmpty()) startCycle()
        } else {

            stopCycle()
        }
    }

    override fun setText(text: CharSequence?) {
        super.setText(text)
    }

    fun setText(notice: CircleNotice?) {
        // A null notice or null text leaves the current text unchanged.
        notice?.text?.let {
            setText(it)
        }
    }
}
