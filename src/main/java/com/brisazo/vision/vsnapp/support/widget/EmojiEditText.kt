/*
 * Rewrites pasted text, and text restored from saved state, through
 * ExpressionSpanner.buildSpannedText at the current text size. A context-menu paste sets the
 * pasting flag before the platform inserts the text. The text watcher is registered only while the
 * view is attached. It records each change range in beforeTextChanged and, when the flag is set,
 * rebuilds spans over that range in onTextChanged. Setting enableHandlePaste to false turns off
 * both the paste callback and the rewrite.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.brisazo.vision.vsnapp.R
import com.belromex.expression.keyboard2.ExpressionSpanner

class EmojiEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    defStyle: Int = R.attr.editTextStyle
) : AppCompatEditText(
    context,
    attrs,
    defStyle
) {

    private val watcher: PasteWatcher = PasteWatcher()

    var onPasteCallback: (() -> Unit)? = null
    var enableHandlePaste: Boolean = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addTextChangedListener(watcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeTextChangedListener(watcher)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        val textString = text?.toString()
        // Returns when the text is null or blank, because null?.isBlank() gives null and null !=
        // false holds.
        if (textString?.isBlank() != false) {
            return
        }
        val replacedText = ExpressionSpanner.buildSpannedText(context, textString, textSize)
        // Replaces the whole restored text with its spanned form.
        editableText.replace(0, textString.length, replacedText)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            if (enableHandlePaste) {
                // Set before super so that the text change the paste causes sees it;
                // onPasteCallback runs before the text is inserted.
                pasting = true
                onPasteCallback?.invoke()
            }
        }
        return super.onTextContextMenuItem(id)
    }

    private var pendingChange: IntPair? = null
    private var pasting: Boolean = false

    private inner class PasteWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Runs for every edit, so pendingChange always holds the range of the latest change,
            // not only of pastes.
            pendingChange = IntPair(start, count, after)

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (pasting && enableHandlePaste) {
                // Cleared before replace, because replace re-enters this watcher and would
                // otherwise rewrite the text again.
                pasting = false
                pendingChange?.also {
                    pendingChange = null
                    var startIndex = it.first
                    var endIndex = startIndex + it.second
                    val editStr = editableText.toString().subSequence(startIndex, endIndex)
                    val replacedEditStr = ExpressionSpanner.buildSpannedText(context, editStr, textSize)
                    editableText.replace(startIndex, endIndex, replacedEditStr)
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }


}
