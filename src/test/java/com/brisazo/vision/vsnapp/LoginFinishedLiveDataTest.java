/*
 * Checks two rules of the login-result LiveData under Robolectric. An observer attached through a
 * resumed owner receives only the first published result and is then removed. A result published
 * before anyone observes is not delivered to a later observer. Each publish is followed by idling
 * the main looper so queued deliveries run before the assertions.
 */
package com.brisazo.vision.vsnapp;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login gates wait on LoginFinishedLiveData with one-shot LoginFinishedObservers. */
@RunWith(RobolectricTestRunner.class)
public class LoginFinishedLiveDataTest {

    /** A page that is on screen. */
    private static final class Page implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        Page() {
            // LiveData delivers only to owners that are at least STARTED, so the page goes
            // straight to RESUMED; left in its initial state it would receive nothing.
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    private static LoginFinishedObserver recorder(List<Boolean> results) {
        return new LoginFinishedObserver() {
            @Override
            public void onLoginFinished(@NonNull NullableBooleanWrapper value) {
                // Appends each delivered value in order, so the list's size is the number of
                // deliveries.
                results.add(value.getValue());
            }
        };
    }

    @Test
    public void aWaitingGateGetsOneResultThenStopsObserving() {
        LoginFinishedLiveData liveData = LoginFinishedLiveData.Companion.getInstance();
        List<Boolean> results = new ArrayList<>();
        liveData.observe(new Page(), recorder(results));

        LoginFinishedLiveData.Companion.publish(true);
        // Runs the first publish's queued delivery before the second publish, so the observer
        // should already have detached and the list stay at one entry.
        shadowOf(Looper.getMainLooper()).idle();
        LoginFinishedLiveData.Companion.publish(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertTrue(results.get(0));
        assertFalse(liveData.hasObservers());
    }

    @Test
    public void aResultPublishedBeforeTheGateOpensIsNotReplayed() {
        LoginFinishedLiveData liveData = LoginFinishedLiveData.Companion.getInstance();
        LoginFinishedLiveData.Companion.publish(true);
        shadowOf(Looper.getMainLooper()).idle();

        List<Boolean> results = new ArrayList<>();
        Page page = new Page();
        liveData.observe(page, recorder(results));
        // Any replay of the earlier true would arrive during this idle; an empty list while the
        // observer is still registered shows it was not replayed.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(results.isEmpty());
        assertTrue(liveData.hasObservers());
        // Detaches this page's observer so it is not left on the instance.
        liveData.removeObservers(page);
    }
}
