/*
 * Runs the app under Robolectric against a local server and reports on it. Before the single test,
 * the class setup starts the server on the app's fixed IM and MQTT ports. The test launches the
 * app, adds a screenshot path when an activity came up, and prints the report. The server is
 * closed after the class, and the main method lets the same test run as a command.
 */
package com.brisazo.vision.vsnapp.start;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

import localserver.LocalServer;

/** The start command: the app from its manifest under Robolectric; prints what is on screen and writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static LocalServer server;

    @BeforeClass
    public static void serve() throws IOException {
        server = AppStart.serve(LocalServer.APP_IM_PORT, LocalServer.APP_MQTT_PORT);
    }

    @AfterClass
    public static void stop() throws IOException {
        server.close();
    }

    @Test
    public void start() throws Exception {
        StringBuilder report = new StringBuilder("Servers: " + server.httpUrl() + " (IM " + server.imPort
                + ", quotes " + server.quotePort + ", MQTT " + server.mqttPort + ")\n");
        Activity activity = AppStart.launch(report);
        // The launch can yield no activity. The report, including whatever launch appended to it,
        // is still printed, just without a screenshot.
        if (activity != null) {
            report.append("Screenshot: ").append(AppStart.screenshot(activity, new File("target/start.png")).getAbsolutePath()).append('\n');
        }
        System.out.print(report);
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 when the test passed and 1 on any failure, so a calling script can
        // tell the two apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
