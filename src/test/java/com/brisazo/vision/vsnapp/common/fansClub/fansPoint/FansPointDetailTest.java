/*
 * Opens the points page of club "a2" through its IntentFactory, waits for the served rows, then
 * checks the header texts, the colours of gained and lost points, the one list request and the
 * promote button's launch of the author's page. A second page, for "a1", proves each page asks for
 * and lists its own club's rows only.
 */
package com.brisazo.vision.vsnapp.common.fansClub.fansPoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import localserver.LocalServerRule;

/**
 * A member's points page of one fans club: the title names the club, the header shows the
 * member's level and progress to the next one, each change of points is listed with its sign and
 * day, and the promote button opens the author's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FansPointDetailTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /**
     * The header is read right after the waits below, so those waits must come first: only once
     * the title and a list row show has the response been bound.
     */
    @Test
    public void aMemberSeesTheirLevelAndEachChangeOfPoints() throws Exception {
        FansPointDetailActivity activity = AppScreen.open(FansPointDetailActivity.class,
                FansPointDetailActivity.IntentFactory.createIntent(RuntimeEnvironment.getApplication(), "a2"));
        View page = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> page, "观看直播");

        AppScreen.waitForText(() -> page, "小张粉丝团亲密值明细");
        // Worked numbers: at LV3 the member holds 150 of the 400 points that reach the next level,
        // LV4.
        assertEquals("LV3", text(activity, R.id.tv_current_level));
        assertEquals("150/400", text(activity, R.id.tv_intimacy));
        assertEquals("LV4", text(activity, R.id.tv_next_level));
        TextView gained = AppScreen.waitForText(() -> page, "+10");
        assertEquals(R.id.tv_point_detail, gained.getId());
        // The colour is resolved through the activity, so it is compared with the same themed
        // value the adapter sets on the row.
        assertEquals(activity.getColor(R.color.fans_point_increase), gained.getCurrentTextColor());
        TextView lost = AppScreen.waitForText(() -> page, "-5");
        assertEquals(activity.getColor(R.color.fans_point_decrease), lost.getCurrentTextColor());
        AppScreen.waitForText(() -> page, "2024-05-02");
        // Exactly one request: a second one would mean the page loaded twice or paged on. Its URL
        // is also the assertion message, so a failure prints the whole query.
        List<String> asked = server.api().received("fans/getPointDetail");
        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("authorUid=a2") && asked.get(0).contains("page=1") && asked.get(0).contains("limit=20"));

        activity.findViewById(R.id.btn_fans_action).performClick();
        // Runs main-looper tasks that fall due within 100 ms, so a launch the click posts with a
        // short delay is already recorded when the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnchorHomeActivity.class.getName(), next.getComponent().getClassName());
        // The author page is keyed by the club's author id, the same id the points page was opened
        // with.
        assertEquals("a2", next.getStringExtra("ANCHOR_ID"));

        // another club's page lists that club's own changes
        View other = AppScreen.open(FansPointDetailActivity.class,
                FansPointDetailActivity.IntentFactory.createIntent(RuntimeEnvironment.getApplication(), "a1")).getWindow().getDecorView();
        AppScreen.waitForText(() -> other, "赠送礼物");
        // A null from findText means no row holds that text, so a2's rows did not leak into a1's
        // page.
        assertNull(AppScreen.findText(other, "观看直播"));
    }

    /**
     * Casts without checking: an id that is not a TextView fails here with a ClassCastException.
     */
    private static String text(FansPointDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
