package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.UserHelper

/**
 * A tag shown only when the current user has a Tg id and showing is allowed. It reevaluates on
 * window attach.
 */
class TgTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    //是否可以显示
    private var allowVisible: Boolean = true

    /**
     * The init block runs after allowVisible is initialized, since it is declared above.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_tg_share_tag_layout, this, true)
        updateVisibility()
    }

    fun updateVisibility() {
        // The layout preview skips the UserHelper lookup.
        if (isInEditMode) return
        if (allowVisible) {
            this.setVisible(UserHelper.hasTgId())
        } else {
            // When showing is not allowed, the tag stays hidden whatever the user state.
            this.hide()
        }
    }

    /**
     * Applies immediately, with no need to wait for the next attach.
     */
    fun setIsAllowVisible(isAllowVisible: Boolean) {
        allowVisible = isAllowVisible
        updateVisibility()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateVisibility()
    }


}
