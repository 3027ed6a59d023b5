/*
 * Turns two-finger move events into rotation callbacks. On each move with two or more pointers it
 * finds the slope of the line through pointers 0 and 1, turns that slope and the stored previous
 * slope into angles with atan, and reports their difference with the midpoint as pivot. Pointer
 * down and up events reset the stored slope, so a change in which fingers are tracked is not
 * reported as a turn.
 */
package com.brisazo.vision.photoview;

import android.view.MotionEvent;

public class RotationDetector {
    // 单次允许的最大角度变化，超过则忽略该次回调
    private static final double MAX_ROTATION_ANGLE = 120;
    private RotationListener listener;
    //计算所需数据
    private float firstX;
    private float firstY;
    private float secondX;
    private float secondY;
    //前后两个触摸点坐标直线的斜率
    private float currentTangent;
    private float previousTangent;

    public RotationDetector(RotationListener listener) {
        this.listener = listener;
    }

    private float calculateTangent(MotionEvent event) {
        firstX = event.getX(0);
        firstY = event.getY(0);
        secondX = event.getX(1);
        secondY = event.getY(1);

        //斜率 = 对边/邻边
        return (secondY - firstY) / (secondX - firstX);
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentTangent = calculateTangent(event);
                    // atan keeps each angle within -90..90 degrees, so a slope going from 1 to 0
                    // gives 0 - 45 = -45. Equal x values give an infinite slope, which reads as
                    // ±90.
                    double deltaAngle = Math.toDegrees(Math.atan(currentTangent)) - Math.toDegrees(Math.atan(previousTangent));
                    if (Math.abs(deltaAngle) <= MAX_ROTATION_ANGLE)
                        listener.onRotate((float) deltaAngle, (secondX + firstX) / 2, (secondY + firstY) / 2);
                    // Stored even when the change was dropped, so the next move is measured from
                    // the new line.
                    previousTangent = currentTangent;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When pointer 0 or 1 lifts while more remain, base the slope on the two pointers
                // that will hold indices 0 and 1 on the next move.
                if (event.getPointerCount() > 2 && event.getActionIndex() < 2) {
                    int first = event.getActionIndex() == 0 ? 1 : 0;
                    previousTangent = (event.getY(2) - event.getY(first)) / (event.getX(2) - event.getX(first));
                    break;
                }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) previousTangent = calculateTangent(event);
                break;
        }
    }
}
