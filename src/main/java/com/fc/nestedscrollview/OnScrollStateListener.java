package com.fc.nestedscrollview;

/**
 * Told when a scrolling view starts moving and when it comes to rest.
 */
public interface OnScrollStateListener {
    void onScrollStart();

    void onScrollEnd();
}
