package com.brisazo.vision.vsnapp.live.room;

import android.content.Intent;
import android.view.View;

import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** A replay opened as the anchor's replay list opens it (room and tape ids): its panel shows the server's tape and anchor. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayBackTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void replayShowsTheTapeOfTheRoom() throws Exception {
        Intent intent = LivePlayBackActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, "30021", "501");
        LivePlayBackActivity activity = AppScreen.open(LivePlayBackActivity.class, intent);
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "早盘复盘回放");
        AppScreen.waitForText(() -> root, "复盘老李");
    }
}
