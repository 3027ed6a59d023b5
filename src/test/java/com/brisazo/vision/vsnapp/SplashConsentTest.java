/*
 * Drives a first start while the first-launch privacy flag is set. The splash screen shows the
 * consent fragment and starts nothing. A tap on its agree button then clears the flag and starts
 * the main activity.
 */
package com.brisazo.vision.vsnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.brisazo.vision.vsnapp.protocol.GuideProtocolFragment;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.utils.AppUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** The first start asks for privacy consent; agreeing goes on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashConsentTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void agreeingToThePrivacyTermsOpensTheMainScreen() throws Exception {
        AppStart.sign(RuntimeEnvironment.getApplication());
        // Asserted first, so a set-aside flag fails here rather than later as a missing consent
        // fragment.
        assertTrue(AppUtil.INSTANCE.isFirstLaunchPrivacy());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Stays null if no consent fragment is attached, and the click below would then throw.
        GuideProtocolFragment consent = null;
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuideProtocolFragment) consent = (GuideProtocolFragment) f;
        }
        // Nothing may start before consent is given.
        assertNull(shadowOf(splash).getNextStartedActivity());

        consent.requireView().findViewById(R.id.tv_agree_button).performClick();
        // Lets the click's queued work run before the flag and the started intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppUtil.INSTANCE.isFirstLaunchPrivacy());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
