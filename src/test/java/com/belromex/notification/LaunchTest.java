/*
 * Tests LaunchRouter.resolveIntents, which turns the LaunchRequest from parseRequest into an array
 * of intents. Also tests NotificationCenter.launchIntents, which starts those intents as one stack
 * and returns whether anything was started. One test resolves a two-activity stack and checks what
 * Robolectric recorded as started. The other shows that an empty target resolves to no intents and
 * starts nothing.
 */
package com.belromex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.belromex.notification.launch.LaunchRequest;
import com.belromex.notification.launch.LaunchRouter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Builds a one-entry Bundle under key k so the resolved intent's extra can be checked.
     */
    private static Bundle extra(String value) {
        Bundle b = new Bundle();
        b.putString("k", value);
        return b;
    }

    @Test
    public void routerResolvesAStackAndCenterStartsItInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchRouter router = new LaunchRouter() {
            @Override
            public LaunchRequest parseRequest(Context context, Intent intent) {
                // Three parallel lists, one entry per level from root to top: class names, extras
                // (none for the root) and flags (0 for the root, SINGLE_TOP for the top).
                return new LaunchRequest(Arrays.asList("a.Main", "a.Detail"),
                        Arrays.asList(null, extra("42")), Arrays.asList(0, Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        };
        // One intent per class name, with the component class set and the extras copied in.
        Intent[] intents = router.resolveIntents(app, new Intent());
        assertEquals(2, intents.length);
        assertEquals("a.Detail", intents[1].getComponent().getClassName());
        assertEquals("42", intents[1].getStringExtra("k"));

        assertTrue(NotificationCenter.launchIntents(app, intents));
        // Robolectric records a startActivities stack top first.
        assertEquals("a.Detail", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent root = shadowOf(app).getNextStartedActivity();
        assertEquals("a.Main", root.getComponent().getClassName());
        // The root intent carries FLAG_ACTIVITY_NEW_TASK, which Android requires when starting
        // activities from an application context.
        assertTrue((root.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void nothingToStartWhenTheRequestHasNoTarget() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchRouter router = new LaunchRouter() {
            @Override
            public LaunchRequest parseRequest(Context context, Intent intent) {
                // An empty class name and no extras leave nothing to resolve.
                return new LaunchRequest("", null);
            }
        };
        Intent[] intents = router.resolveIntents(app, new Intent());
        // An empty array makes launchIntents return false and start nothing.
        assertEquals(0, intents.length);
        assertFalse(NotificationCenter.launchIntents(app, intents));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
