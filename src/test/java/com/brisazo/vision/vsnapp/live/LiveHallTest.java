package com.brisazo.vision.vsnapp.live;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

import androidx.fragment.app.FragmentActivity;

/** The live tab (as the navigator makes it for the live hall) lists the rooms of the server's category. */
@RunWith(RobolectricTestRunner.class)
public class LiveHallTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void liveHallShowsTheCategorysRooms() throws Exception {
        FragmentActivity activity = AppScreen.host(LiveHomeFragment.Companion.newInstance(null));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "财经老王");
        assertEquals("新能源", ((TextView) root.findViewById(R.id.tv_hot_search)).getText().toString());
    }
}
