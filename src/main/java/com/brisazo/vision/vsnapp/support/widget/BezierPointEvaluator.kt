/*
 * Interpolates a PointF along a quadratic curve that bends toward a fixed control point, for use
 * as an animator's evaluator.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.TypeEvaluator
import android.graphics.PointF
import kotlin.math.pow

class BezierPointEvaluator(controllPoint: PointF) : TypeEvaluator<PointF> {

    /**
     * 贝塞尔的控制点
     */
    private val controlPoint = controllPoint

    override fun evaluate(t: Float, startValue: PointF, endValue: PointF): PointF {
        // At t = 0.5 the weights are 0.25, 0.5 and 0.25, so start (0,0), control (10,20) and end
        // (20,0) give (10,10).
        val x = (1 - t).pow(2) * startValue.x + 2 * t * (1 - t) * controlPoint.x + t.pow(2) * endValue.x
        val y = (1 - t).pow(2) * startValue.y + 2 * t * (1 - t) * controlPoint.y + t.pow(2) * endValue.y
        return PointF(x, y)
    }
}
