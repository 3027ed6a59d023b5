/*
 * Two Robolectric checks run with the local server rule: one opens the announcement page for
 * programme "71" and waits for the server's programme title to appear in its window; the other
 * sets a programme to not-started and checks that getProgramStatus still reports NON_START while
 * the Joda clock advances during the call.
 */
package com.brisazo.vision.vsnapp.live.room;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brisazo.data.live.LiveProgram;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.joda.time.DateTimeUtils;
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

    @Test
    public void aProgrammeNotStartedWithoutRelaxEndStaysNotStarted() {
        LiveProgram program = new LiveProgram();
        program.setStatus(LiveProgram.STATUS_NON_START);
        // a clock that moves on each read
        long[] clock = {1797206400000L};
        // Each read returns the current value and then adds one millisecond, so any two clock
        // reads inside getProgramStatus see different instants.
        DateTimeUtils.setCurrentMillisProvider(() -> clock[0]++);
        try {
            assertEquals(LiveProgram.ProgramStatus.NON_START, program.getProgramStatus());
        } finally {
            // Joda's millis provider is global, so restoring the system clock in finally keeps the
            // counting clock out of later tests, even when the assertion fails.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
