package com.fc.nestedscrollview;

/**
 * A child view of a nested-scroll parent that can report whether it still scrolls and take over a
 * fling the parent hands on to it.
 */
public interface ScrollableChild {
    boolean canChildScroll(int direction);

    void flingChild(int velocityY);
}
