// Stand-in for SwipeBack (com.aitangba:swipeback), not served by any registry here:
// keeps the stack of created activities, so a sliding activity knows the one below it.
package com.aitangba.swipeback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private static ActivityLifecycleHelper sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityLifecycleHelper build() {
        if (sInstance == null) sInstance = new ActivityLifecycleHelper();
        return sInstance;
    }

    public static Activity getPreviousActivity() {
        List<Activity> list = build().mActivities;
        return list.size() >= 2 ? list.get(list.size() - 2) : null;
    }

    public static Activity getLatestActivity() {
        List<Activity> list = build().mActivities;
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { mActivities.add(activity); }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { mActivities.remove(activity); }
}
