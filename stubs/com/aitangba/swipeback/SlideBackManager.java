// Stand-in for SwipeBack (com.aitangba:swipeback), not served by any registry here:
// what an activity tells the swipe-back helper: itself, whether it slides back, and whether the
// activity below may show while it does.
package com.aitangba.swipeback;

import android.app.Activity;

public interface SlideBackManager {
    Activity getSlideActivity();

    boolean supportSlideBack();

    boolean canBeSlideBack();
}
