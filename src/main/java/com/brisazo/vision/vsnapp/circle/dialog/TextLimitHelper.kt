/*
 * Attaches a watcher to an EditText that trims text past max characters and shows the count as
 * "length/max" in an optional TextView.
 */
package com.brisazo.vision.vsnapp.circle.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

object TextLimitHelper {
    fun bindTextLimit(context: Context, et: EditText, tv: TextView? = null, maxText: String?, max: Int?, maxTips: (() -> Unit)? = null) {
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = et.text
                // The caret moves to the end on every change, including edits made in the middle
                // of the text.
                et.setSelection(et.text?.length ?: 0)
                // A null max counts as 0, so all text is removed. Deleting fires the watcher
                // again: with max 10 and 12 characters, the tail is cut to 10 and the second pass
                // shows "10/10".
                if (text.length > (max ?: 0)) {//如果填写的长度大于规定长度
                    //修剪
                    text.delete(max ?: 0, text.length)
                } else {
                    tv?.text = "${s?.length ?: 0}/${max ?: 0}"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }
}
