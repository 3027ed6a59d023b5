/*
 * Starts the app under Robolectric as a device would and writes each step into a StringBuilder
 * report. serve starts the local server and points DomainManager at its HTTP URL and quote port.
 * sign replaces the package's signatures with a test certificate, and both launch and
 * AppScreen.open call it before building an activity. launch sets up the first launcher or
 * manifest activity whose class loads, follows up to five activities it starts, and notes a dialog
 * still showing; screenshot draws the resulting window to a PNG.
 */
package com.brisazo.vision.vsnapp.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.belromex.domain.DomainManager;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the Application from the manifest, then the launcher activity,
 * following the activities it starts. Used by the start command (StartApp) and its test.
 */
public final class AppStart {
    private AppStart() {
    }

    /** Starts the stand-in for the app's servers and points the app's environment switch at it. */
    static LocalServer serve(int imPort, int mqttPort) throws IOException {
        // The first and third ports are passed as 0, while the IM and MQTT ports come from the
        // caller.
        LocalServer server = LocalServer.start(0, imPort, 0, mqttPort);
        // The app must point at the server before any screen makes requests; the quote port is
        // mapped under the APP_QUOTE_PORT key.
        DomainManager.setLocalServer(server.httpUrl());
        DomainManager.setLocalPorts(java.util.Collections.singletonMap(LocalServer.APP_QUOTE_PORT, server.quotePort));
        return server;
    }

    /** Installs the app signed by this run's own test certificate (not the app's), as a device holds each app's certificate. */
    public static void sign(Application app) throws IOException {
        try (InputStream in = AppStart.class.getResourceAsStream("/start/test-signing.der")) {
            // The shadow package manager's record for this package receives the new signature
            // array, so the package shows one signer, the test certificate.
            PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            info.signatures = new Signature[] {new Signature(in.readAllBytes())};
        }
    }

    /**
     * Returns null instead of throwing when a class is missing or fails to link, so launch can
     * report and skip manifest entries whose classes are not in the build.
     */
    static Class<?> loads(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** Launches the launcher activity (or the first activity of the manifest that is in the build) and returns the one on screen. */
    @SuppressWarnings("unchecked")
    public static Activity launch(StringBuilder report) {
        Application app = RuntimeEnvironment.getApplication();
        report.append("Application: ").append(app.getClass().getName()).append('\n');
        try {
            sign(app);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The launcher intent, limited to this package, is used both to find launcher activities
        // and to build the chosen one.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> candidates = new ArrayList<>();
        // Launcher activities come first in candidates; manifest activities follow, each added
        // only once.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
            candidates.add(info.activityInfo.name);
        }
        try {
            PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pkg.activities != null) {
                for (ActivityInfo a : pkg.activities) {
                    if (!candidates.contains(a.name)) candidates.add(a.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Class<? extends Activity> first = null;
        // The first candidate whose class loads and is an Activity is used, and each one skipped
        // before it is reported.
        for (String name : candidates) {
            Class<?> c = loads(name);
            if (c != null && Activity.class.isAssignableFrom(c)) {
                first = (Class<? extends Activity>) c;
                break;
            }
            report.append("Not in the build yet: ").append(name).append('\n');
        }
        if (first == null) {
            report.append("No activity of the manifest is in the build yet\n");
            return null;
        }
        // Setup runs the activity through its lifecycle, and idling the main looper then runs
        // posted work, such as a start of the next activity.
        Activity activity = Robolectric.buildActivity(first, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        report.append("Launched: ").append(first.getName()).append('\n');
        // follow what the activity starts, as the system would
        for (int hops = 0; hops < 5; hops++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            Class<?> c = loads(next.getComponent().getClassName());
            if (c == null) {
                report.append("Started, not in the build yet: ").append(next.getComponent().getClassName()).append('\n');
                break;
            }
            activity = Robolectric.buildActivity((Class<? extends Activity>) c, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            report.append("Then: ").append(c.getName()).append('\n');
        }
        report.append("On screen: ").append(activity.getClass().getName()).append('\n');
        // A dialog still showing over the last activity is reported by its title.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            report.append("Dialog: ").append(shadowOf(dialog).getTitle()).append('\n');
        }
        return activity;
    }

    /** Draws the activity's window into a PNG. */
    public static File screenshot(Activity activity, File out) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        // A window that has not been laid out (width or height 0) is measured and laid out at 1080
        // by 1920, so there is something to draw.
        if (w == 0 || h == 0) {
            w = 1080;
            h = 1920;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Parent directories are created first so FileOutputStream can open the file; PNG ignores
        // the quality of 100.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
