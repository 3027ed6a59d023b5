/*
 * Ends a gift view's removal animation: onAnimationEnd posts a RemoveAnimationRunnable to
 * GiftLayout's shared handler, so the view is detached in a later message rather than inside the
 * animation callback.
 */
package com.garvaren.gift;

import android.view.View;
import android.view.animation.Animation;

class RemoveAnimationListener implements Animation.AnimationListener {
    final GiftLayout layout;
        final View view;

    RemoveAnimationListener(GiftLayout layout, View view) {
        this.layout = layout;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
        layout.handler.post(new RemoveAnimationRunnable(this));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
