/*
 * Runs on GiftLayout's shared handler and detaches the listener's view from the listener's layout
 * through removeChildGift.
 */
package com.garvaren.gift;

class RemoveAnimationRunnable implements Runnable {
        final RemoveAnimationListener listener;

    RemoveAnimationRunnable(RemoveAnimationListener listener) {
        this.listener = listener;
    }

    @Override
        public void run() {
            listener.layout.removeChildGift(listener.view);
        }
    }
