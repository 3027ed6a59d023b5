package com.brisazo.flutter.patch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The custom fonts the app preloads for Flutter, stored under the font directory by their file name. */
@RunWith(RobolectricTestRunner.class)
public class PatchUtilsTest {

    @Test
    public void aFontUrlIsStoredUnderItsFileName() {
        // as AppInitializer.preloadFonts asks for it: the name has no directories, which the font directory lacks
        assertEquals("Alibaba-PuHuiTi-Medium.ttf",
                PatchUtils.INSTANCE.getFileNameFromUrl("https://static.example/flutter/font/Alibaba-PuHuiTi-Medium.ttf"));
    }
}
