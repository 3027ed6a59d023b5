package com.brisazo.elderwand.quote.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.belromex.stock.chart.theme.ChartTheme

class ColoredYAxisRenderer(
    viewPortHandler: ViewPortHandler,
    yAxis: YAxis,
    trans: Transformer
) : u(viewPortHandler, yAxis, trans) {

    override fun e(c: Canvas, fixedPosition: Float, positions: FloatArray, offset: Float) {
        val axis = this.h_5
        // The axis flags decide whether the first and last labels are drawn: from skips index 0
        // and to drops the last index when their flags are false.
        val from = if (axis.v0()) 0 else 1
        val to = if (axis.x0()) axis.q else axis.q - 1

        for (i in from until to) {
            // The paint colour is only changed for indices inside the entries array; otherwise the
            // previous colour carries over.
            if (i >= 0 && i < axis.o.size) {
                val value = axis.o[i]
                // Labels are coloured by sign: positive uses the price colour, negative the down
                // colour, and zero the plain text colour.
                when {
                    value > 0 -> e.color = ChartTheme.defaultTheme.baseStyle.priceColor
                    value < 0 -> e.color = ChartTheme.defaultTheme.baseStyle.downColor
                    else -> e.color = ChartTheme.defaultTheme.priceStyle.textColor
                }
            }

            val text = axis.t(i)
            // positions holds interleaved x,y pairs, so the y of label i is at index i*2+1.
            val y = positions[i * 2 + 1] + offset
            // 防止文字被顶部/底部遮挡
            if (axis.t0()) {
                // lineHeight is the offset less the axis y offset. Labels too near the top are
                // pushed down by 2.5 line heights, and labels below the bottom edge are raised by
                // the same amount. For example, with a lineHeight of 4, the shift is 10 px.
                val lineHeight = offset - axis.e()
                val temp = y - lineHeight * 2.5f
                if (temp < a_4.j()) {
                    c.drawText(text, fixedPosition, y + lineHeight * 2.5f, e)
                } else if (y > a_4.f()) {
                    c.drawText(text, fixedPosition, temp, e)
                } else {
                    c.drawText(text, fixedPosition, y, e)
                }
            }else{
                c.drawText(text, fixedPosition, y, e)
            }
        }
    }
}
