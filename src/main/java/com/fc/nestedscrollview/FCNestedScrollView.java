/*
 * Extends NestedScrollView with start and end signals for scrolling, plus any number of scroll
 * change listeners. Each scroll change goes out to those listeners. The first change after a rest
 * also fires onScrollStart, and every change restarts a timer. When no change arrives within the
 * delay, endCheck clears the flag and fires onScrollEnd.
 */
package com.fc.nestedscrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * NestedScrollView that reports when scrolling starts and, once no scroll change has come for a
 * short while, when it ends.
 */
public class FCNestedScrollView extends NestedScrollView {
    private static final long END_DELAY_MS = 100;
    /**
     * Copy-on-write lists let a listener add or remove listeners while it is being called, without
     * disturbing the loop in progress.
     */
    private final CopyOnWriteArrayList<OnScrollStateListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<NestedScrollView.OnScrollChangeListener> scrollChangeListeners = new CopyOnWriteArrayList<>();
    private boolean scrolling;
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
            for (OnScrollStateListener listener : listeners) {
                listener.onScrollEnd();
            }
        }
    };

    public FCNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public FCNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FCNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollStateListener(OnScrollStateListener listener) {
        // A null listener, or one already added, is ignored, so each listener is called once per
        // event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnScrollStateListener(OnScrollStateListener listener) {
        listeners.remove(listener);
    }

    /** Told of every scroll change, beside the one listener NestedScrollView keeps. */
    public void addOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        if (listener != null && !scrollChangeListeners.contains(listener)) {
            scrollChangeListeners.add(listener);
        }
    }

    public void removeOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        scrollChangeListeners.remove(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (NestedScrollView.OnScrollChangeListener listener : scrollChangeListeners) {
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
        // The flag limits onScrollStart to once per run of changes, until endCheck resets it.
        if (!scrolling) {
            scrolling = true;
            for (OnScrollStateListener listener : listeners) {
                listener.onScrollStart();
            }
        }
        // Dropping the pending check before posting it again pushes the end back: changes at 0, 40
        // and 90 ms give a single onScrollEnd at about 190 ms.
        removeCallbacks(endCheck);
        postDelayed(endCheck, END_DELAY_MS);
    }
}
