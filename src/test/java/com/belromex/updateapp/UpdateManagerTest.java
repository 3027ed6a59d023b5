/*
 * Tests the update manager against a JDK HttpServer run in the test. One context serves a version
 * config naming 9.9.9, and another serves a 20000-byte file as the package. A check must open the
 * update page with its confirm dialog showing, and a download must report progress up to the full
 * size and write a file of that size. An answer that is not JSON must end in the connection-error
 * toast. Before each test the server starts on a free port, and after it the server is stopped.
 */
package com.belromex.updateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.belromex.updateapp.dialog.ConfirmDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * The config names version 9.9.9 with code 999 and sets forceUpdate, and the first test
     * expects a forced update from it.
     */
    private static final String CONFIG = "{\"versionName\":\"9.9.9\",\"versionCode\":999,\"forceUpdate\":true,"
            + "\"desc\":\"fixes\",\"canUpdate\":true,\"appUrl\":\"http://127.0.0.1/app.apk\"}";
    private HttpServer server;
    /**
     * Its contents are never checked; only its length, 20000 bytes, is compared.
     */
    private final byte[] apk = new byte[20000];

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which base() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/public/versionManagement/config", ex -> {
            byte[] body = CONFIG.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent in the headers before the body.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/app.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    private String base() {
        // The trailing slash lets paths be appended without a leading one.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void aNewerVersionOpensTheUpdatePageWhichAsksFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateManager manager = UpdateManager.getInstance();
        manager.init(app, base() + "public/versionManagement/config", 1, 166, "8.16.1");
        manager.checkUpdateWith(false, 1, 166, "8.16.1");
        Intent started = null;
        // Polls up to 100 times at 50 ms real time, about five seconds. The request runs off the
        // main thread, and the main looper must be idled for a started activity to be recorded.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        // The check's result reaches the page as a serializable extra under "update_result".
        UpdateAppResult result = (UpdateAppResult) started.getSerializableExtra("update_result");
        assertEquals("9.9.9", result.versionName);
        assertTrue(result.forceUpdate && result.needUpdate());

        // Setting up the page from the recorded intent is enough to show its confirmation dialog.
        Robolectric.buildActivity(UpdateActivity.class, started).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theApkIsDownloadedWithProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateManager manager = UpdateManager.getInstance();
        manager.init(app, base() + "public/versionManagement/config", 1, 166, "8.16.1");
        UpdateAppResult result = new UpdateAppResult();
        result.versionName = "9.9.9";
        result.url = base() + "app.apk";
        CountDownLatch done = new CountDownLatch(1);
        AtomicLong progress = new AtomicLong();
        // Only the latest byte count is kept. onFailure does nothing, so a failed download shows
        // up as the ten-second wait timing out.
        manager.startDownloadWithListener(result, new Downloader.DownloadListener() {
            public void onProgress(long already, long total) { progress.set(already); }
            public void onFailure() { }
            public void onSuccess() { done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(apk.length, progress.get());
        // The file behind the manager's package URI must hold every byte served.
        assertEquals(apk.length, new File(manager.getApkUri().getPath()).length());
    }

    @Test
    public void anAnswerThatIsNotJsonIsReportedAsAConnectionError() throws Exception {
        // The extra context answers status 200, so only its HTML body makes the answer unreadable
        // as JSON.
        server.createContext("/busy/config", ex -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        Application app = RuntimeEnvironment.getApplication();
        UpdateManager manager = UpdateManager.getInstance();
        manager.init(app, base() + "busy/config", 1, 166, "8.16.1");
        manager.checkUpdateWith(true, 1, 166, "8.16.1");
        String checking = app.getString(R.string.check_up_tip);
        // Waits while the latest toast is still the checking tip, until another toast replaces it
        // or about five seconds pass.
        for (int i = 0; i < 100 && checking.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.connect_error), ShadowToast.getTextOfLatestToast());
    }
}
