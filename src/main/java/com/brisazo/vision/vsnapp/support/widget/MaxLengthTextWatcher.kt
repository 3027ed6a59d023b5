/*
 * Rewrites an EditText from afterTextChanged to remove leading whitespace and keep at most
 * maxLength characters. Each setText calls this watcher again, and that nested pass finds nothing
 * left to trim or cut.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MaxLengthTextWatcher constructor(
    private val maxLength: Int, private val editText: EditText
) :
    TextWatcher {
    override fun afterTextChanged(edt: Editable?) {
        edt?.run {
            val temp: String = edt.toString()
            // trimStart removes leading whitespace. The caret is moved to the end after every
            // rewrite.
            val tmp = temp.trimStart()
            val unReadLen: Int = temp.length - tmp.length
            if (unReadLen != 0) {
                editText.setText(tmp)
                editText.setSelection(editText.text?.length ?: 0)
            }
            val selEndIndex: Int = tmp.length
            val str: String = tmp
            // Example: with maxLength 5, the input "  abcdefg" becomes "abcdefg" and then "abcde".
            if (selEndIndex > maxLength) {
                editText.setText(str.substring(0, maxLength))
                editText.setSelection(editText.text?.length ?: 0)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //do nothing
    }

}
