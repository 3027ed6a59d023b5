/*
 * Error panel that inflates the vision_error_view layout with this frame as parent, then looks up
 * its error image and error text views.
 */
package com.brisazo.elderwand.camera.support.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.brisazo.elderwand.camera.R
import com.brisazo.vision.ktx.inflate

class VisionErrorView : FrameLayout {

    /**
     * The two-argument constructor, used when inflating from XML, delegates with a default style
     * attribute of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        val root = context.inflate(R.layout.vision_error_view, this, true)
        val errorImage: ImageView = root.findViewById(R.id.error_image)
        val errorText: TextView = root.findViewById(R.id.error_text)
    }

}
