package com.brisazo.vision.vsnapp.today;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** The "Today" stock overview shows the server's must-read list. */
@RunWith(RobolectricTestRunner.class)
public class TodayStockOverviewTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private final Context context = RuntimeEnvironment.getApplication();

    // J32 (nothing in the tree starts TodayStockOverviewActivity: no createIntent, page type or
    // caller; it is opened by its class)
    @Test
    public void stockOverviewShowsTheMustReadList() throws Exception {
        View root = AppScreen.open(TodayStockOverviewActivity.class,
                new Intent(context, TodayStockOverviewActivity.class)).getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "降准解读：释放长期资金");
        AppScreen.waitForText(() -> root, "降准落地");
    }
}
