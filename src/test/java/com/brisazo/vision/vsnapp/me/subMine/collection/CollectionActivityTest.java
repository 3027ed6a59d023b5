package com.brisazo.vision.vsnapp.me.subMine.collection;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServerRule;

/** My collections, opened from the "mine" tab's collect entry: an empty list shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** The "all" tab's list of the collection page that the mine tab opened for the logged-in user. */
    private CollectionFragment openFromMineTab() throws InterruptedException {
        MineFragmentTest.logIn();
        Intent started = MineFragmentTest.tapEntry(R.id.group_collect);
        assertEquals(CollectionActivity.class.getName(), started.getComponent().getClassName());
        CollectionActivity page = AppScreen.open(CollectionActivity.class, started);
        return AppScreen.waitForFragment(page.getSupportFragmentManager(), CollectionFragment.class);
    }

    private static boolean showsHint(ViewGroup state, String hint) {
        for (int i = 0; i < state.getChildCount(); i++) {
            View child = state.getChildAt(i);
            if (child instanceof TextView && hint.contentEquals(((TextView) child).getText()) && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void noCollectionsShowsTheEmptyState() throws Exception {
        CollectionFragment list = openFromMineTab();
        ProgressContent state = list.requireView().findViewById(R.id.progress_content);
        String empty = state.getContext().getString(R.string.af_progress_empty);
        AppScreen.waitFor(() -> showsHint(state, empty));
    }
}
