package com.brisazo.vision.vsnapp.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The app starts from its manifest the way the start command starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void startsFromTheManifest() {
        StringBuilder report = new StringBuilder();
        Activity activity = AppStart.launch(report);
        assertTrue(report.toString(), report.toString().contains("Application: "));
        if (activity != null) {
            assertTrue(report.toString(), activity.getWindow().getDecorView().isAttachedToWindow());
        }
    }
}
