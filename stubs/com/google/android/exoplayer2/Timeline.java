// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves.
// The windows of what a player has to play; this player is given none, so its timeline is empty.
package com.google.android.exoplayer2;

public class Timeline {
    public static final Timeline EMPTY = new Timeline();

    public int getWindowCount() {
        return 0;
    }

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public Window getWindow(int windowIndex, Window window) {
        throw new IndexOutOfBoundsException("window " + windowIndex + " of " + getWindowCount());
    }

    public static final class Window {
        public boolean isSeekable;
    }
}
