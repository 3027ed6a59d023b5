/*
 * Turns an AppCompatEditText into a field with a clear icon at its right edge that empties the
 * text when tapped. The view is its own touch, focus and text listener. The overridden setters
 * store the caller's listener and forward events to it, so they never replace this view. The
 * icon's state is the drawable's visible flag, which is set from focus and text length and read by
 * onTouch.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.brisazo.vision.vsnapp.R

class ClearEnableEditText(context: Context, attrs: AttributeSet)
  : AppCompatEditText(context, attrs), View.OnTouchListener,
        View.OnFocusChangeListener, TextWatcher {

  private var clearDrawable: Drawable? = null

  private var focusChangeListener: OnFocusChangeListener? = null
  private var touchListener: OnTouchListener? = null

  private var visibleChangeListener: VisibleChangeListener? = null

  fun setVisibleChangeListener(visibleChangeListener: VisibleChangeListener) {
    this.visibleChangeListener = visibleChangeListener
  }

  init {
    initAttributes(context, attrs)
  }

  private fun initAttributes(context: Context, attrs: AttributeSet) {
    // Index 0 of the styleable gives the icon resource, with the default mipmap when it is unset,
    // and the typed array is recycled right after that read.
    val ta = context.obtainStyledAttributes(attrs, R.styleable.GGtClearEditText)
    val editClearId = ta.getResourceId(0, R.mipmap.vision_ic_edit_clear).also {
      ta.recycle()
    }
    val d = ContextCompat.getDrawable(context, editClearId)!!
    clearDrawable = DrawableCompat.wrap(d)
    clearDrawable!!.setBounds(0, 0, clearDrawable!!.intrinsicHeight, clearDrawable!!.intrinsicHeight)
    setClearIconVisible(false)
    // The call goes to super because this class's overrides only store a listener and do not
    // install it.
    super.setOnTouchListener(this)
    super.setOnFocusChangeListener(this)
    addTextChangedListener(this)
    isLongClickable = false
  }

  override fun setOnFocusChangeListener(onFocusChangeListener: OnFocusChangeListener) {
    this.focusChangeListener = onFocusChangeListener
  }

  override fun setOnTouchListener(onTouchListener: OnTouchListener) {
    this.touchListener = onTouchListener
  }

  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

  override fun afterTextChanged(s: Editable) {}

  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    if (isFocused) {
      setClearIconVisible(s.isNotEmpty())
      visibleChangeListener?.onVisibleChanged(s.isNotEmpty())
    }
  }

  override fun onTouch(v: View, event: MotionEvent): Boolean {
    // The hit area is a strip as wide as the icon, just left of the right padding. With width 300,
    // paddingRight 20 and a 48 px icon, any x above 232 counts. Every action in that strip is
    // consumed, so the caller's touch listener gets none of them. Only ACTION_UP clears the error
    // and the text.
    if (clearDrawable!!.isVisible) {
      if (event.x.toInt() > width - paddingRight - clearDrawable!!.intrinsicWidth) {
        if (event.action == MotionEvent.ACTION_UP) {
          error = null
          setText("")
        }
        return true
      }
    }
    return touchListener?.onTouch(v, event) ?: false
  }

  override fun onFocusChange(v: View, hasFocus: Boolean) {
    if (hasFocus) {
      setClearIconVisible(text!!.isNotEmpty())
    } else {
      setClearIconVisible(false)
    }
    focusChangeListener?.onFocusChange(v, hasFocus)
  }

  private fun setClearIconVisible(visible: Boolean) {
    clearDrawable?.setVisible(visible, false)
    visibleChangeListener?.onVisibleChanged(visible)
  }


  interface VisibleChangeListener {
    fun onVisibleChanged(isVisible: Boolean)
  }

}
