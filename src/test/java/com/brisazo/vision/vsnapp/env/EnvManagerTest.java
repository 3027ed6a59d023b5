package com.brisazo.vision.vsnapp.env;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The debug screen's environment switch: production first, a chosen one kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class EnvManagerTest {
    @Test
    public void switchIsKeptAndTellsDevFromProduction() {
        Context context = RuntimeEnvironment.getApplication();
        EnvManager.init(context);
        assertEquals("production", EnvManager.getEnv());
        assertFalse(EnvManager.isDevEnv());

        EnvManager.setEnv("pre_production");
        assertFalse(EnvManager.isDevEnv());
        EnvManager.setEnv("test");
        assertTrue(EnvManager.isDevEnv());

        EnvManager.init(context); // a new start reads the stored choice
        assertEquals("test", EnvManager.getEnv());
    }
}
