package com.belromex.expression.keyboard2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Focus and soft keyboard helpers for the input fields of the chat and comment panels and the
 * login forms.
 */
object InputHelper {

    private fun inputManager(view: View): InputMethodManager? =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    /** Focuses the field, in touch mode too; a text field gets its cursor at the end. */
    @JvmStatic
    fun requestFocus(view: View?) {
        view ?: return
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        if (view is EditText) view.setSelection(view.text?.length ?: 0)
    }

    @JvmStatic
    fun clearFocus(view: View?) {
        view?.clearFocus()
    }

    @JvmStatic
    fun showSoftInput(view: View?) {
        view ?: return
        inputManager(view)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(view: View?) {
        view ?: return
        inputManager(view)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Focuses the field and opens the keyboard on it. */
    @JvmStatic
    fun showKeyboard(view: View) {
        requestFocus(view)
        showSoftInput(view)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        hideSoftInput(view)
    }

    /** Focuses the field with its cursor after the text. */
    @JvmStatic
    fun requestInputFocus(editText: EditText) {
        requestFocus(editText)
        editText.setSelection(editText.text?.length ?: 0)
    }

    /** Makes the field focusable by touch, so a tap opens the keyboard on it. */
    @JvmStatic
    fun setupEditText(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
    }

    @JvmStatic
    fun attachInput(editText: EditText) {
        requestInputFocus(editText)
    }

    @JvmStatic
    fun attachKeyboard(editText: EditText) {
        showSoftInput(editText)
    }
}
