/*
 * Applies grayscale display driven by online flags: one path swaps the activity content
 * FrameLayout for GrayFrameLayout during inflation, and the other puts a desaturating paint on a
 * single view.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.widget.GrayFrameLayout

object GrayscaleViewHelper {

    /**
     * 创建特定View对象进行创建，如果不满足创建需求，则返回null
     */
    fun createView(name: String, context: Context, attrs: AttributeSet): View? {
        try {
            if (OnlineConfigFlags.isGrayModel(context)) {
                if ("FrameLayout" == name) {
                    val attrCount = attrs.attributeCount
                    for (i in 0 until attrCount) {
                        val attrName = attrs.getAttributeName(i)
                        val attrValue = attrs.getAttributeValue(i)
                        if ("id" == attrName) {
                            // An id attribute arrives as "@" plus a decimal resource id, which is
                            // parsed and then resolved by name; an unparseable or unknown id
                            // throws, the exception is swallowed, and the null result lets normal
                            // inflation proceed.
                            val id = Integer.parseInt(attrValue.substring(1))
                            if ("android:id/content" == context.resources.getResourceName(id)) {
                                return GrayFrameLayout(context, attrs)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * 主页面背景置灰
     */
    fun setGrayscale(view: View, grayscale: Boolean = true) {
        try {
            if (OnlineConfigFlags.isOnlyHomeGrayModel(view.context)) {
                val mPaint = Paint()
                val cm = ColorMatrix()
                // Saturation 0 renders the view gray and 1 restores full color through the
                // hardware layer's paint; when the home-only flag is off, nothing is changed, even
                // for a restore request.
                cm.setSaturation(if (grayscale) 0f else 1f)
                mPaint.colorFilter = ColorMatrixColorFilter(cm)
                view.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint)
            }
        } catch (e: Exception) {
        }
    }

}
