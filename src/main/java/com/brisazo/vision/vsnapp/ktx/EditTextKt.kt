/*
 * Replaces all of the view's input filters with one length limit.
 */
package com.brisazo.vision.vsnapp.ktx

import android.text.InputFilter
import android.widget.EditText

fun EditText.setMaxLength(maxLength: Int) {
    this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
}
