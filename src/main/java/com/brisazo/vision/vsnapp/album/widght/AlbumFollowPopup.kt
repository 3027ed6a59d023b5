/*
 * Shows a guide popup at the bottom of a window. It has a close button that dismisses it and an
 * image whose clicks go to the callback property. Construction inflates the layout and wires both
 * click listeners, so callback can be set at any time before the image is tapped.
 */
package com.brisazo.vision.vsnapp.album.widght

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.brisazo.vision.coreui.SafePopupWindow
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.vsnapp.R

/**
 * 专辑系统引导popup
 */
class AlbumFollowPopup(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : SafePopupWindow(context, attrs, defStyleAttr) {
    private var layoutView: View? = null
    private var closeButton: IconFontView? = null
    private var subImage: ImageView? = null
    var callback: (() -> Unit)? = null
    /**
     * For creating the popup from code; it passes no attributes and a zero style.
     */
    constructor(context: Context) : this(context, null, 0) {

    }

    init {
        layoutView = LayoutInflater.from(context).inflate(R.layout.popwindows_album_follow, null)
        this.contentView = layoutView
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        width = LinearLayout.LayoutParams.MATCH_PARENT
        initViews(context)
    }

    private fun initViews(context: Context) {
        closeButton = layoutView?.findViewById<IconFontView>(R.id.cancel)
        subImage = layoutView?.findViewById<ImageView>(R.id.sub_img)
        // Not focusable and not outside-touchable, so touches outside the popup do not dismiss it
        // and the window underneath keeps focus.
        isOutsideTouchable = false
        isFocusable = false
        setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent))
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popSpecHeight = contentView.measuredHeight
        val popSpecWidth = contentView.measuredWidth
        closeButton?.setOnClickListener {
            dismiss()
        }
        subImage?.setOnClickListener {
            // Does nothing while callback is null.
            callback?.invoke()
        }
    }


    fun showAtBottom(parent: View) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
