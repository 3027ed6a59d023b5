/*
 * Wraps an EditText in a ConstraintLayout together with a clear icon, and shows the icon only
 * while the field has focus and holds text. The view is the field's own TextWatcher and focus
 * listener. Text changes and focus gains check whether the field is empty, focus loss hides the
 * icon, and tapping the icon empties the field. Callers use the field through editText, text and
 * the setters, and can watch focus through editorFocusChangeListener.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnDelayClickListenerLambda
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetCleanableEditorBinding
import com.brisazo.vision.vsnapp.ktx.setMaxLength

class CleanableEditor @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr),
  TextWatcher, View.OnFocusChangeListener {
  // Gets every focus change of the inner field before the clear icon is updated.
  var editorFocusChangeListener: View.OnFocusChangeListener? = null
  // Set by initView, which the constructor runs, so editText, text and the setters can read it
  // from the moment the widget exists.
  private lateinit var binding: WidgetCleanableEditorBinding

  val editText: EditText
    get() = binding.etEditor

  init {
    initView()
  }

  val text: String?
    get() = editText.text?.toString()

  fun setText(@StringRes resId: Int) {
    editText.setText(resId)
  }

  fun setText(text: CharSequence) {
    editText.setText(text)
  }

  fun setMaxLength(maxLength: Int) {
    binding.etEditor.setMaxLength(maxLength)
  }

  // Inflates with this view as the attached parent and then binds to this, so the binding finds
  // its children inside the widget itself.
  private fun initView() {
    LayoutInflater.from(context).inflate(R.layout.widget_cleanable_editor, this, true)
    binding = WidgetCleanableEditorBinding.bind(this)
    binding.apply {
      iconClear.setOnDelayClickListenerLambda(1500L) {
        binding.etEditor.setText("")
      }
      editText.addTextChangedListener(this@CleanableEditor)
      editText.onFocusChangeListener = this@CleanableEditor
    }
  }

  private fun updateClearIconVisibility() {
    binding.apply {
      iconClear.setVisible(editText.text.isNotEmpty())
    }
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

  // Changes made while the field is unfocused, such as setText from code, leave the icon as it is.
  override fun afterTextChanged(s: Editable?) {
    binding.apply {
      if (editText.isFocused) {
        updateClearIconVisibility()
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    binding.etEditor.addTextChangedListener(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    binding.etEditor.removeTextChangedListener(this)
  }

  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    editorFocusChangeListener?.onFocusChange(v, hasFocus)
    if (hasFocus) {
      updateClearIconVisibility()
    } else {
      binding.iconClear.hide()
    }
  }
}
