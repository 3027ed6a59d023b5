/*
 * A ConstraintLayout subclass that adds no behaviour of its own and can be inflated from XML.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class MineItemViewHorizontal(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

}
