/*
 * Cycles through the tip texts held in TipTextStore, showing them in a TextView on a timer.
 * startIfReady or scheduleTick posts the ticker after the interval. Each run advances the shared
 * index, shows that text and reposts itself, until cancelTicks clears the handler. The list and
 * the index live in the TipTextStore singleton, so every rotator shares them.
 */
package com.brisazo.vision.vsnapp.home.widght

import android.os.Handler
import android.widget.TextView

class TextRotator {

    private var intervalMillis = 5000
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which must therefore
     * have one.
     */
    private val handler = Handler()

    private val textView: TextView?

    // Shows the next tip and reschedules itself
    private val ticker =  object : Runnable{
        override fun run() {
            rotateText()
            handler.postDelayed(this, intervalMillis.toLong())
        }
    }

    private fun rotateText() {
        // The index wraps with modulo. For example, with 3 texts and index 2, the next index is 0
        // and the first tip is shown.
        var index = TipTextStore.index
        val size = TipTextStore.getTexts().size
        if (size > 0) {
            index += 1
            TipTextStore.index = index % size
            textView!!.text = TipTextStore.getTexts()[TipTextStore.index]
        }
    }

    fun startIfReady() {
        if (TipTextStore.getTexts().isEmpty()) {
            return
        }
        if (textView == null) {
            return
        }

        scheduleTick()
    }

    /**
     * Return the current tip text, or an empty string if there is none.
     */
    fun getCurrentText(): String {
        return TipTextStore.getCurrentText()
    }

    fun getDisplayedText(): String? {
        return textView?.text?.toString()
    }

    fun scheduleTick() {
        // Cancelling first keeps repeated calls from stacking several tickers on the handler.
        cancelTicks()
        handler.postDelayed(ticker, intervalMillis.toLong())
    }

    fun cancelTicks() {
        // Passing null removes every pending callback and message on this handler, not only the
        // ticker.
        handler.removeCallbacksAndMessages(null)
    }


    fun setTexts(texts: List<String>) {
        TipTextStore.setTexts(texts)
    }

    constructor(text: TextView?){
        this.textView = text
    }
}
