package com.brisazo.vision.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that zooms with two fingers (up to the max scale) and pans while zoomed. Zooming works on
 * an image matrix taken from what the current scale type shows; reset returns to that scale type.
 */
public class PhotoView extends AppCompatImageView {
    private float maxScale = 3f;
    private float currentScale = 1f;
    private final Matrix zoomMatrix = new Matrix();
    private ScaleType restoreScaleType;
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = currentScale * detector.getScaleFactor();
                // Never smaller than the fitted image, never beyond the max scale.
                target = Math.max(1f, Math.min(target, maxScale));
                float factor = target / currentScale;
                if (factor == 1f) {
                    return true;
                }
                startZoom();
                currentScale = target;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = Math.max(1f, maxScale);
    }

    /**
     * Back to the unzoomed image in the scale type it had before zooming.
     */
    public void reset() {
        currentScale = 1f;
        dragging = false;
        if (restoreScaleType != null) {
            ScaleType type = restoreScaleType;
            restoreScaleType = null;
            setScaleType(type);
        }
    }

    public void resetScale() {
        reset();
    }

    /**
     * Sets the view's size in pixels; a negative value fills the parent.
     */
    public void resize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.width = width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
        lp.height = height < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height;
        setLayoutParams(lp);
    }

    private void startZoom() {
        if (restoreScaleType == null) {
            restoreScaleType = getScaleType();
            // The zoom continues from exactly what the scale type shows now.
            zoomMatrix.set(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (restoreScaleType != null && scaleType != ScaleType.MATRIX) {
            // A new scale type ends the zoom.
            restoreScaleType = null;
            currentScale = 1f;
        }
        super.setScaleType(scaleType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        boolean zoomed = currentScale > 1f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoomed && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(zoomMatrix);
                    dragging = true;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        if (zoomed || event.getPointerCount() > 1 || dragging) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        // Unzoomed single taps and long presses go to the click listeners.
        return super.onTouchEvent(event);
    }
}
