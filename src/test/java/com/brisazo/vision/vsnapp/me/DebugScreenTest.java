package com.brisazo.vision.vsnapp.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.TestActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** J48: five taps on the "mine" tab's header open the debug screen, only in a debuggable build. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void headerTapsOpenTheDebugScreenOnlyWhenDebuggable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment mine = JumpNavigator.INSTANCE.createFragmentFromUrl(activity, "brisazo://app/mine");
        // commitNow adds the fragment at once, so requireView has a view on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View header = mine.requireView().findViewById(R.id.layout_top);

        // Clearing the bit keeps the application's other flags as they are.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        for (int i = 0; i < 5; i++) header.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        for (int i = 0; i < 5; i++) header.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());

        TestActivity debug = AppScreen.open(TestActivity.class, started);
        // The check passes whichever of the three environments is the current one, as long as one
        // of them is selected.
        assertTrue(debug.findViewById(R.id.btn_product_env).isSelected()
                || debug.findViewById(R.id.btn_pre_product_env).isSelected()
                || debug.findViewById(R.id.btn_test_env).isSelected());
    }
}
