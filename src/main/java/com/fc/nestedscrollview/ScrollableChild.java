package com.fc.nestedscrollview;

/**
 * A view inside a nested scroll container that scrolls content of its own: the container asks it
 * whether it can still scroll in a direction and hands it the rest of a fling.
 */
public interface ScrollableChild {
    boolean canChildScroll(int direction);

    void flingChild(int velocityY);
}
