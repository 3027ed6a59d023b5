/*
 * Evaluates a cubic Bezier curve for property animation: the animator's start and end values are
 * the endpoints and the two constructor points are the fixed control points.
 */
package com.brisazo.vision.vsnapp.support.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierPointEvaluator2 implements TypeEvaluator<PointF> {
    private PointF point1;
    private PointF point2;

    public BezierPointEvaluator2(PointF p1, PointF p2) {
        this.point1 = p1;
        this.point2 = p2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float c = 1 - t;
        PointF resultPoint = new PointF();
        // At t = 0 only the start term remains and at t = 1 only the end term, so the path meets
        // both values exactly.
        resultPoint.x = c * c * c * (startValue.x) + 3 * c * c * t * point1.x + 3 * c * t * t * point2.x + t * t * t *(endValue.x);
        resultPoint.y = c * c * c * (startValue.y) + 3 * c * c * t * point1.y + 3 * c * t * t * point2.y + t * t * t *(endValue.y);
        return resultPoint;
    }
}
