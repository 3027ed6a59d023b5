/*
 * A TextView that passes every constructor through to the three-argument one. That constructor
 * sets the typeface from iconfont/iconfont.ttf through FontCache, and a failed load hands null to
 * the setter.
 */
package com.brisazo.vision.iconfont

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class IconFontView : TextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        typeface = FontCache.loadTypeface("iconfont/iconfont.ttf", this.context)
    }
}
