/*
 * Opens an author's page against the local server and waits for its 课程 tab. It then points the app
 * at a loopback port that was bound and released, so requests to it fail, and taps the tab. The
 * test passes once the album page's progress content stops loading.
 */
package com.brisazo.vision.vsnapp.anchor;

import android.view.View;

import com.belromex.appframework.widget.ProgressContent;
import com.belromex.domain.DomainManager;
import com.belromex.retrofit2.ApiFactory;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

import localserver.LocalServerRule;

/** An author's 课程 tab whose album list cannot be fetched. */
@RunWith(RobolectricTestRunner.class)
public class AuthorAlbumsTabTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** The network drops after the author's page came up: the 课程 tab's spinner ends instead of turning on. */
    @Test
    public void albumsTabStopsLoadingWhenItsRequestFails() throws Exception {
        View root = AppScreen.open(AnchorHomeActivity.class, AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(
                RuntimeEnvironment.getApplication(), "89", true, null)).getWindow().getDecorView();
        View tab = AppScreen.waitForText(() -> root, "课程");

        int closedPort;
        // Port 0 asks the system for a free port; closing the socket at the end of the try leaves
        // that port with no listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        DomainManager.setLocalServer("http://127.0.0.1:" + closedPort + "/");
        // Clears the built services so the tab's request uses the new base address.
        ApiFactory.getInstance().clearServices();
        // The match is the tab's text view; the walk climbs to the nearest ancestor with a click
        // listener.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();

        AppScreen.waitFor(() -> root.findViewById(R.id.anchor_album_load_more_rv) != null);
        // Two parents up from the list is the tab's page, where its progress view is looked up.
        View page = (View) root.findViewById(R.id.anchor_album_load_more_rv).getParent().getParent();
        ProgressContent progress = page.findViewById(R.id.progress_content);
        AppScreen.waitFor(() -> !progress.isLoading());
    }
}
