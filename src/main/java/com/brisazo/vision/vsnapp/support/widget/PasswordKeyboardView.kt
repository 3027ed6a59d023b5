/*
 * Builds a numeric keypad as a three-column grid and sends each key press to a linked
 * PasswordView. The grid position of a tapped key is turned into a digit or a delete code and
 * passed to inputKey. setPasswordView must be called to link the display; until then, presses are
 * dropped silently through the safe call.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.brisazo.vision.vsnapp.R

import kotlinx.android.synthetic.main.password_key_borad.view.*

class PasswordKeyboardView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    private var passwordView: PasswordView? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        setupKeyboard()
    }

    private fun setupKeyboard() {
        LayoutInflater.from(context).inflate(R.layout.password_key_borad, this)
        recycler_view.layoutManager = GridLayoutManager(context, 3)
        recycler_view.adapter = PasswordKeyboardAdapter().apply {
            setOnItemClickListener(object : PasswordKeyboardAdapter.OnItemClickListener {
                // Position 9 matches no branch, so it sends nothing. The value -1 sent for
                // position 11 is the negative key that PasswordView reads as delete.
                override fun onItemClick(index: Int) {
                    // 0..8 为数字 1..9，10 为数字 0，11 为删除
                    if (index <= 8) {
                        passwordView?.inputKey(index + 1)
                    } else if (index == 10) {
                        passwordView?.inputKey(0)
                    } else if (index == 11) {
                        passwordView?.inputKey(-1)
                    }
                }
            })
        }
    }

    fun setPasswordView(passwordView: PasswordView) {
        this.passwordView = passwordView
    }
}
