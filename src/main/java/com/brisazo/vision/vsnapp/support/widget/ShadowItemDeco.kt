/*
 * Item decoration drawn over a RecyclerView that needs a LinearLayoutManager, because the cast
 * fails otherwise. When the first item sits at the very top, it shows an optional external shadow
 * view. Otherwise it hides that view and paints a thin gradient bar along both the top and bottom
 * edges. Both paints are made lazily on the first draw.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication

/**
 * desc: RecyclerView 顶部与底部的渐变阴影
 * */
class ShadowItemDeco(private var shadowView: View? = null): RecyclerView.ItemDecoration() {

    /**
     * Pixel offset of the first child's top that counts as scrolled to the top. It stays 0 here.
     */
    private var topThreshold: Int = 0

    private var topShadowPaint: Paint? = null
    private var bottomShadowPaint: Paint? = null

    /**
     * Bar thickness: 2 dp converted to pixels through the application context.
     */
    private var shadowHeight: Int = DensityUtils.dp2px(VisionApplication.getInstance(), 2f)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (topShadowPaint == null && bottomShadowPaint == null) {
            topShadowPaint = Paint().apply {
                // Gradients run top to bottom, darker at the outer edge. The bottom gradient is
                // positioned using the parent height seen on the first draw, and it is not
                // recreated if that height later changes.
                shader = LinearGradient(
                    0f, 0f, 0f, shadowHeight.toFloat(),
                    Color.parseColor("#30000000"), Color.parseColor("#10000000"),
                    Shader.TileMode.CLAMP
                )
            }
            bottomShadowPaint = Paint().apply {
                shader = LinearGradient(
                    0f, parent.height.toFloat() - shadowHeight, 0f, parent.height.toFloat(),
                    Color.parseColor("#10000000"), Color.parseColor("#30000000"),
                    Shader.TileMode.CLAMP
                )
            }
        }
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        // Position 0 being the first visible item means a child exists at index 0, which the
        // non-null assertion relies on. Its top equalling topThreshold means the list is fully
        // scrolled up.
        if (firstPosition == 0 && layoutManager.getChildAt(0)!!.top == topThreshold) {
            // 显示阴影view
            shadowView?.visibility = View.VISIBLE
        } else {
            // 绘制渐变
            shadowView?.visibility = View.GONE
            c.drawRect(0f, 0f, parent.width.toFloat(), shadowHeight.toFloat(), topShadowPaint!!)
            c.drawRect(0f, parent.height.toFloat() - shadowHeight, parent.width.toFloat(), parent.height.toFloat(), bottomShadowPaint!!)
        }
    }
}
