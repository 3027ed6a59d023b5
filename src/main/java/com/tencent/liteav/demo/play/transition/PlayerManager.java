/*
 * Static registry of up to two SuperPlayerView instances, a first and a second floor, shared
 * across the app. getCurrent prefers the second floor when it is set and falls back to the first;
 * releaseAll releases the second floor, then the first, and clears both slots.
 */
package com.tencent.liteav.demo.play.transition;

import com.tencent.liteav.demo.play.SuperPlayerView;

public class PlayerManager {
    public static SuperPlayerView FIRST_FLOOR;
    public static SuperPlayerView SECOND_FLOOR;

    public static SuperPlayerView getCurrent() {
        if (getSecondFloor() != null){
            return getSecondFloor();
        }
        return getFirstFloor();
    }

    public static SuperPlayerView getFirstFloor() {
        return FIRST_FLOOR;
    }

    public static void setFirstFloor(SuperPlayerView superPlayerView) {
        FIRST_FLOOR = superPlayerView;
    }

    public static SuperPlayerView getSecondFloor() {
        return SECOND_FLOOR;
    }

    public static void setSecondFloor(SuperPlayerView superPlayerView) {
        SECOND_FLOOR = superPlayerView;
    }

    /**
     * Nulling each slot after its release keeps getCurrent from handing out a released view.
     */
    public static void releaseAll() {
        if (SECOND_FLOOR != null) {
            SECOND_FLOOR.release();
            SECOND_FLOOR = null;
        }
        if (FIRST_FLOOR != null) {
            FIRST_FLOOR.release();
            FIRST_FLOOR = null;
        }
    }
}
