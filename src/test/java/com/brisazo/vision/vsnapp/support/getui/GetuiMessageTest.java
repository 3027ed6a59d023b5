/*
 * Parses a push payload with Gson and checks how its flags and its jump come out. The sound,
 * lights and vibrate getters read the body's string values, and the extra's jump link goes through
 * the URL router to a page type and parameters.
 */
package com.brisazo.vision.vsnapp.support.getui;

import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter;
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage;
import com.brisazo.vision.vsnapp.support.navigation.PageType;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A push payload: its effects come from the body's exact "true" texts, its page from the extra's jump. */
@RunWith(RobolectricTestRunner.class)
public class GetuiMessageTest {
    @Test
    public void payloadGivesEffectsAndJump() {
        GetuiMessage message = new Gson().fromJson("{\"displayType\":\"notification\","
                + "\"body\":{\"title\":\"Live\",\"playSound\":\"true\",\"playLights\":\"TRUE\"},"
                + "\"extra\":{\"jump\":\"brisazo://app/videoDetail?id=9\",\"badge\":3}}", GetuiMessage.class);
        assertTrue(message.isPlaySound());
        // "TRUE" in upper case does not count, and the absent playVibrate reads as false.
        assertFalse(message.isPlayLights());
        assertFalse(message.isPlayVibrate());
        assertEquals(3, message.getExtra().getBadge());
        JumpMessage jump = BrisazoUrlRouter.INSTANCE.getJumpMessage(message.getExtra().getJump());
        assertEquals(PageType.VIDEO_DETAIL, jump.getType());
        // Query values come back as strings, so the id is "9", not 9.
        assertEquals("9", jump.getParam().get("id"));
    }
}
