/*
 * Checks that starting the app the way the start command does points the domain settings at the
 * local server, creates the app's own Application class and attaches the launched activity's
 * window. Each assertion uses the launch report as its message.
 */
package com.brisazo.vision.vsnapp.start;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts from its manifest the way the start command starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private static localserver.LocalServer server;

    @BeforeClass
    public static void serve() throws java.io.IOException {
        // Passes port 0 for both servers, rather than the fixed ports the start command uses.
        server = AppStart.serve(0, 0);
    }

    @AfterClass
    public static void stop() throws java.io.IOException {
        // The launch stores the server URL in DomainManager's static state, so it is cleared
        // before the server closes.
        com.belromex.domain.DomainManager.setLocalServer(null);
        server.close();
    }

    @Test
    public void startsFromTheManifest() {
        StringBuilder report = new StringBuilder();
        Activity activity = AppStart.launch(report);
        assertEquals(server.httpUrl(), com.belromex.domain.DomainManager.getLocalServer());
        assertTrue(report.toString(), RuntimeEnvironment.getApplication() instanceof com.brisazo.vision.vsnapp.VisionApplication);
        assertTrue(report.toString(), activity.getWindow().getDecorView().isAttachedToWindow());
        // installed with a certificate that is not the app's own: the signature check refuses
        assertTrue(report.toString(), report.toString().contains("Dialog: 签名校验失败"));
    }
}
