package com.brisazo.elderwand.quote.similarKline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServerRule;

/** J30: the similar K-line page, started as the app starts it, shows the stock and its similar stocks from the server. */
@RunWith(RobolectricTestRunner.class)
public class SimilarKlineActivityTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void showsTheSimilarKlinesOfTheStock() throws Exception {
        QuoteAppStart.afterConsent();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SimilarKlineActivity.start(from, "SH600000");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SimilarKlineActivity.class.getName(), started.getComponent().getClassName());

        SimilarKlineActivity activity = AppScreen.open(SimilarKlineActivity.class, started);
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "浦发银行");
        AppScreen.waitForText(() -> root, "相似甲股");
    }

    @Test
    public void anotherStockGetsItsOwnSimilarKlines() throws Exception {
        QuoteAppStart.afterConsent();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SimilarKlineActivity.start(from, "SZ000001");
        SimilarKlineActivity activity = AppScreen.open(SimilarKlineActivity.class, shadowOf(from).getNextStartedActivity());
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "平安银行");
        AppScreen.waitForText(() -> root, "相似乙股");
        assertNull(AppScreen.findText(root, "相似甲股"));
    }
}
