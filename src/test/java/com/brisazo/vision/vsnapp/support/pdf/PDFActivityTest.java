package com.brisazo.vision.vsnapp.support.pdf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.belromex.domain.DomainManager;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServerRule;

/**
 * A circle post's PDF, opened as the circle list opens it (its link and title), is downloaded from
 * the server into the cache and asks the server for its collect status. Its pages are not
 * checked: PdfRenderer can't open a document here (its PdfProcessor needs Android's own
 * FileDescriptor, NoSuchMethodError getOwnerId$, and the native pdfium), so the page shows its
 * load-failure toast instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void pdfPageDownloadsTheFileAndAsksItsCollectStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = DomainManager.getLocalServer() + "files/circle/report.pdf";
        PDFActivity activity = AppScreen.open(PDFActivity.class, PDFActivity.Launcher.createIntent(app, link, "季度研报"));
        AppScreen.waitForFragment(activity.getSupportFragmentManager(), PDFFragment.class);

        File[] cached = new File[1];
        AppScreen.waitFor(() -> {
            File[] files = new File(app.getCacheDir(), "pdf").listFiles();
            cached[0] = files != null && files.length == 1 ? files[0] : null;
            return cached[0] != null && read(cached[0]).endsWith("%%EOF\n");
        });
        assertTrue(read(cached[0]).startsWith("%PDF-1.4"));

        AppScreen.waitFor(() -> server.api().received("collections/check").size() == 1);
    }

    @Test
    public void aPdfLinkOpensThePageWithItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = DomainManager.getLocalServer() + "files/circle/report.pdf";
        String scheme = "brisazo://com.brisazo.vision/pdf?url=" + Uri.encode(link) + "&title=" + Uri.encode("季度研报");
        Intent page = VisionNavigator.getInstance().buildIntent(app,
                new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage(scheme)));
        PDFActivity activity = AppScreen.open(PDFActivity.class, page);
        assertFalse(activity.isFinishing());
        AppScreen.waitFor(() -> server.api().received("collections/check").size() == 1);
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
