package com.brisazo.vision.vsnapp.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.brisazo.vision.vsnapp.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A brisazo:// link before the terms are agreed starts the app from its launcher, marked as a link, and closes. */
@RunWith(RobolectricTestRunner.class)
public class UriSchemeProcessTest {
    @Test
    public void linkStartsTheAppFromItsLauncher() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("brisazo://com.brisazo.vision/mine"));
        UriSchemeProcessActivity activity = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KEY_LINKME_NAVIGATION", false));
        assertTrue(activity.isFinishing());
    }
}
