/*
 * Moves the current player into a new container with a zoom animation from a recorded screen
 * rectangle. getViewAttr captures a source view's on-screen position and size. setTransitionPlayer
 * empties the target container, waits for its next pre-draw pass so its measured size and location
 * are known, then offsets and scales it to overlap the source. It animates back to identity over
 * 300 ms and reparents PlayerManager.getCurrent() into the container.
 */
package com.tencent.liteav.demo.play.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public final class TransitionUtil {

    private static void attachToContainer(ViewGroup container) {
        detachSuperContainer();
        if (container != null) {
            container.addView(PlayerManager.getCurrent(), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private static void detachSuperContainer() {
        // Relies on PlayerManager.getCurrent() being non-null; a view can have only one parent, so
        // it must leave its old container before addView.
        final RelativeLayout view = PlayerManager.getCurrent();
        ViewParent formerContainer = view.getParent();
        if (formerContainer != null && formerContainer instanceof ViewGroup) {
            ((ViewGroup) formerContainer).removeView(view);
        }
    }

    public static ViewAttr getViewAttr(View view) {
        ViewAttr viewAttr = new ViewAttr();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        viewAttr.setX(location[0]);
        viewAttr.setY(location[1]);
        viewAttr.setWidth(view.getWidth());
        viewAttr.setHeight(view.getHeight());
        return viewAttr;
    }

    public static void setTransitionPlayer(ViewGroup container, ViewAttr viewAttr) {
        container.removeAllViews();
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this setup run once rather than on every later
                // draw.
                container.getViewTreeObserver().removeOnPreDrawListener(this);

                int[] location = new int[2];
                container.getLocationOnScreen(location);
                // Offsets are centre to centre: a source at x 0 with width 200 gives fromX 100,
                // and a container at x 0 with width 1080 gives toX 540, so translationX starts at
                // -440 and scaleX at 200 / 1080, about 0.185.
                int toX = location[0] + container.getMeasuredWidth() / 2;
                int toY = location[1] + container.getMeasuredHeight() / 2;

                int fromX = viewAttr.getX() + viewAttr.getWidth() / 2;
                int fromY = viewAttr.getY() + viewAttr.getHeight() / 2;

                container.setTranslationX(fromX - toX);
                container.setTranslationY(fromY - toY);
                container.setScaleX(viewAttr.getWidth() * 1.0f / container.getMeasuredWidth());
                container.setScaleY(viewAttr.getHeight() * 1.0f / container.getMeasuredHeight());

                container.animate()
                        .translationX(0)
                        .translationY(0)
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(300);

                attachToContainer(container);
                return true;
            }
        });
    }
}
