package com.brisazo.vision.vsnapp.live.room;

import android.app.Activity;

import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** J08: a room's programme notice opens its announcement page (as the room's programme entry does), which shows the server's programme. */
@RunWith(RobolectricTestRunner.class)
public class LiveAnnouncementTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void theAnnouncementPageShowsTheProgramme() throws Exception {
        Activity page = AppScreen.open(LiveAnnouncementActivity.class,
                LiveAnnouncementActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "71"));
        AppScreen.waitForText(() -> page.getWindow().getDecorView(), "晚间策略");
    }
}
