/*
 * Receives the touch-down event reported by TouchLocationLinearLayout.
 */
package com.brisazo.vision.vsnapp.support.widget;

import android.view.MotionEvent;

public interface TouchLocationCallback {
    void onTouchLocation(MotionEvent event);
}
