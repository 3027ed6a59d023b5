/*
 * Checks the skin manager singleton under its default skin. A listener added twice is told once,
 * the skin name is empty, no skin is active, and a colour id resolves to the app's own resource
 * colour.
 */
package com.belromex.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.belromex.skin.listener.SkinChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    @Test
    public void applyingTheDefaultSkinTellsEachListenerOnceAndUsesTheAppColors() {
        Application app = RuntimeEnvironment.getApplication();
        SkinManager manager = SkinManager.getInstance();
        manager.init(app);
        List<String> names = new ArrayList<>();
        SkinChangeListener listener = config -> names.add(config.skinName);
        manager.addListener(listener);
        // A second add of the same listener must not bring a second call, so names holds one
        // entry.
        manager.addListener(listener);
        manager.applySkin();
        // The listener is removed because the singleton outlives this test.
        manager.removeListener(listener);
        assertEquals(1, names.size());
        assertEquals("", names.get(0));
        assertFalse(manager.isSkinActive());
        int id = android.R.color.holo_red_dark;
        assertEquals(app.getResources().getColor(id), manager.getColor2(id));
    }
}
