/*
 * Holds its own copies of a view's base, view, content and image rects, pivot, scale and scale
 * type. The constructor copies each rect and point into separate instances, so later changes to
 * the passed objects leave the snapshot unchanged.
 */
package com.brisazo.vision.photoview;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class ViewStateSnapshot {
    RectF baseRect = new RectF();
    RectF viewRect = new RectF();
    RectF contentRect = new RectF();
    PointF pivotPoint = new PointF();
    RectF imageRect = new RectF();

    float scale;
    ImageView.ScaleType scaleType;

    public ViewStateSnapshot(RectF baseRect, RectF viewRect, RectF contentRect, RectF imageRect, PointF pivotPoint, float originalScale, float scale, ImageView.ScaleType scaleType) {
        this.baseRect.set(baseRect);
        this.viewRect.set(viewRect);
        this.contentRect.set(contentRect);
        this.scaleType = scaleType;
        this.scale = scale;
        this.imageRect.set(imageRect);
        this.pivotPoint.set(pivotPoint);
    }
}
