/*
 * Registers itself with the application on the first getInstance call and keeps a count of started
 * activities. The first start turns foreground on and notifies every listener. A stop that brings
 * the count to zero turns it off, unless the activity is stopping for a configuration change.
 * Listeners sit in a copy-on-write list, so they can be added or cleared while a notification loop
 * runs.
 */
package com.brisazo.elderwand.quote;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app's last started activity stops (background) and when the first
 * one starts again (foreground), counting activity starts and stops of the application.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Created on the first getInstance call; later calls ignore their application argument.
     */
    private static ForegroundTracker instance;

    private final CopyOnWriteArrayList<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Never goes below zero: onActivityStopped decrements only a positive count, so a stop without
     * a matching start is absorbed.
     */
    private int startedCount = 0;
    private boolean foreground = false;

    public static synchronized ForegroundTracker getInstance(Application application) {
        if (instance == null) {
            instance = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void register(ForegroundListener listener) {
        // Duplicates are skipped, so a listener is notified once per change; only unregisterAll
        // removes listeners.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterAll() {
        listeners.clear();
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Example: starting A makes the count 1 and fires foreground; starting B over A makes it 2
        // with no callback; stopping A gives 1, and stopping B gives 0 and fires background.
        if (!foreground) {
            foreground = true;
            for (ForegroundListener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        // A stop for a configuration change is followed by the new activity's start.
        if (startedCount == 0 && foreground && !activity.isChangingConfigurations()) {
            // During a rotation the count reaches 0 but foreground stays true. The new activity's
            // start then raises the count to 1 without a foreground callback.
            foreground = false;
            for (ForegroundListener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
