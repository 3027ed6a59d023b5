/*
 * Opens the comment permission page for a video content id and checks which of its three choices
 * is ticked. A choice counts as ticked when its text view is selected and its mark is VISIBLE, and
 * as unticked when the text is not selected and the mark is GONE. The first test seeds permission
 * 2 for content 3101 and sees "own" ticked. The second uses 3102, which has no record, and sees
 * "all" ticked. In both, a tap sends the choice, which a fresh page for the same content then
 * shows.
 */
package com.brisazo.vision.vsnapp.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import localserver.LocalServerRule;

/** The comment permission page, opened as a comment's "manage comments" option opens it for the content's author. */
@RunWith(RobolectricTestRunner.class)
public class CommentSettingActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /**
     * Content 3101 is the one the first test seeds.
     */
    private CommentSettingActivity open() {
        return open("3101");
    }

    private CommentSettingActivity open(String contentId) {
        return AppScreen.open(CommentSettingActivity.class,
                CommentSettingActivity.IntentFactory.createIntent(RuntimeEnvironment.getApplication(), "video", contentId));
    }

    /**
     * The unticked check below wants GONE, so an INVISIBLE mark would fail it.
     */
    private static void assertChecked(Activity page, int text, int mark) {
        assertTrue(page.findViewById(text).isSelected());
        assertEquals(View.VISIBLE, page.findViewById(mark).getVisibility());
    }

    private static void assertUnchecked(Activity page, int text, int mark) {
        assertFalse(page.findViewById(text).isSelected());
        assertEquals(View.GONE, page.findViewById(mark).getVisibility());
    }

    @Test
    public void theSavedChoiceIsShownAndAChosenOneIsSentAndShownOnReturn() throws Exception {
        MineFragmentTest.logIn();
        server.api().seed("commentPermissions",
                JsonParser.parseString("{\"contentType\": \"video\", \"contentId\": \"3101\", \"permission\": 2}").getAsJsonObject());
        CommentSettingActivity page = open();
        // The page shows the saved choice only after the server answers, so the test waits for
        // tv_own to be selected.
        AppScreen.waitFor(() -> page.findViewById(R.id.tv_own).isSelected());
        assertChecked(page, R.id.tv_own, R.id.ifv_own_selected);
        assertUnchecked(page, R.id.tv_all, R.id.ifv_all_selected);

        // The tick moves at once on the click; the checks right after it do not wait for the
        // server.
        page.findViewById(R.id.tv_my_fans).performClick();
        assertChecked(page, R.id.tv_my_fans, R.id.ifv_my_fans_selected);
        assertUnchecked(page, R.id.tv_own, R.id.ifv_own_selected);
        // Permission 2 from the seed ticks "own", and a "my fans" pick is sent as 1. Waiting for
        // two kept records gives the page's request time to arrive.
        AppScreen.waitFor(() -> server.api().kept("commentPermissions").size() == 2);
        JsonObject sent = server.api().kept("commentPermissions").get(0);
        assertEquals("video", sent.get("contentType").getAsString());
        assertEquals("3101", sent.get("contentId").getAsString());
        assertEquals(1, sent.get("permission").getAsInt());

        // A new page for the same content reads the choice back from the server, so "my fans"
        // shows ticked.
        CommentSettingActivity again = open();
        AppScreen.waitFor(() -> again.findViewById(R.id.tv_my_fans).isSelected());
        assertUnchecked(again, R.id.tv_own, R.id.ifv_own_selected);
    }

    @Test
    public void aContentNeverSetShowsAllTickedAndAPickReadsBack() throws Exception {
        MineFragmentTest.logIn();
        CommentSettingActivity page = open("3102");
        // With no record for 3102 the page falls back to "all" ticked, and by then its progress
        // view has stopped loading.
        AppScreen.waitFor(() -> page.findViewById(R.id.tv_all).isSelected());
        assertFalse(page.<ProgressContent>findViewById(R.id.progress_content).isLoading());
        assertChecked(page, R.id.tv_all, R.id.ifv_all_selected);
        assertUnchecked(page, R.id.tv_my_fans, R.id.ifv_my_fans_selected);
        assertUnchecked(page, R.id.tv_own, R.id.ifv_own_selected);

        // tapWhereShown taps the view where it is shown instead of calling performClick. The
        // single kept record after it is the first record for 3102.
        AppScreen.tapWhereShown(page.getWindow().getDecorView(), page.findViewById(R.id.tv_own));
        AppScreen.waitFor(() -> server.api().kept("commentPermissions").size() == 1);
        CommentSettingActivity again = open("3102");
        AppScreen.waitFor(() -> again.findViewById(R.id.tv_own).isSelected());
        assertChecked(again, R.id.tv_own, R.id.ifv_own_selected);
        assertUnchecked(again, R.id.tv_all, R.id.ifv_all_selected);
    }
}
