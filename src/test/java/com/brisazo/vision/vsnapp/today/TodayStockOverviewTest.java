package com.brisazo.vision.vsnapp.today;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Today" stock overview shows the server's must-read list; a tap on a row's content opens it. */
@RunWith(RobolectricTestRunner.class)
public class TodayStockOverviewTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private final Context context = RuntimeEnvironment.getApplication();

    // J32 (nothing in the tree starts TodayStockOverviewActivity: no createIntent, page type or
    // caller; it is opened by its class)
    @Test
    public void stockOverviewShowsTheMustReadList() throws Exception {
        Activity page = AppScreen.open(TodayStockOverviewActivity.class, new Intent(context, TodayStockOverviewActivity.class));
        View root = page.getWindow().getDecorView();
        View content = (View) AppScreen.waitForText(() -> root, "降准解读：释放长期资金").getParent();
        AppScreen.waitForText(() -> root, "降准落地");
        assertTrue(content.getHeight() > 0);
        content.performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
