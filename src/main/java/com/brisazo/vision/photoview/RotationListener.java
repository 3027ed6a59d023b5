package com.brisazo.vision.photoview;

/**
 * Receives the rotation change per move event, not a running total.
 */
interface RotationListener {

    /**
     * angle 旋转角度
     * pivotX, pivotY 旋转中心点
     */
    void onRotate(float angle, float pivotX, float pivotY);
}
