package com.brisazo.vision.vsnapp.support.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brisazo.vision.vsnapp.SplashActivity;
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage;
import com.brisazo.vision.vsnapp.support.navigation.PageType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push notification's click opens its relay page: the app starts at the page the push names, marked as a push, and the relay closes. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {
    private final boolean agreed = SplashActivity.SplashActivityCompanion.getProtocolAgreed();

    @After
    public void restoreConsentFlag() {
        // a cold start from a push marks the terms agreed for the process
        SplashActivity.SplashActivityCompanion.setProtocolAgreed(agreed);
    }

    @Test
    public void pushClickStartsTheAppAtItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = new Intent(app, CSPushActivity.class)
                .putExtra("scheme", "brisazo://app/liveRoomDetail?id=21")
                .putExtra("eventType", "live_start");
        CSPushActivity relay = Robolectric.buildActivity(CSPushActivity.class, click).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KEY_NOTIFICATION_NAVIGATION", false));
        JumpMessage jump = next.getParcelableExtra("JumpMessage");
        assertEquals(PageType.LIVE_DETAIL, jump.getType());
        assertEquals("21", jump.getParam().get("id"));
        assertEquals("true", jump.getParam().get("isPush"));
        assertTrue(relay.isFinishing());
    }
}
