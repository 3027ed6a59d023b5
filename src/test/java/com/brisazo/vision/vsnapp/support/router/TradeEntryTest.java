/*
 * Starts the router, then drives the navigation module from a bare activity and reads back the
 * intents Robolectric records instead of launching them. A web address passed to openPage must
 * give an intent for WebViewActivity that carries the same address inside its WebViewData extra.
 * An app-scheme link passed to openWebPage must resolve to the activity the link names.
 */
package com.brisazo.vision.vsnapp.support.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.vision.vsnapp.follow.RouterManager;
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity;
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData;
import com.brisazo.visionapp.router.AppNavigationModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The quote module's trade entries (/app/trade/main, /app/trade/td/open), through the router as the
 * app registers it: a web address opens the web page, an app link the page it names.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeEntryTest {
    @Test
    public void tradeEntriesOpenTheWebPageOrTheLinkedPage() {
        // Called first so that the navigation module fetched below goes through the router set up
        // here.
        RouterManager.INSTANCE.initialize();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        AppNavigationModule.Companion.getModule().openPage(activity, "http://127.0.0.1/trade/main");
        // getNextStartedActivity removes the intent it returns, so the later read gets only the
        // start caused by the second call.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The address is not a plain string extra: it travels in a parcelable WebViewData under
        // the activity's own key.
        WebViewData data = web.getParcelableExtra(WebViewActivity.Companion.getWebDataKey());
        assertEquals("http://127.0.0.1/trade/main", data.getUrl());

        AppNavigationModule.Companion.getModule().openWebPage(activity, "brisazo://app/videoRankList");
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The target is checked by its fully qualified name only, so moving or renaming that
        // activity breaks this line without any compile error.
        assertEquals("com.brisazo.vision.vsnapp.rankingList.RankingListActivity", page.getComponent().getClassName());
    }
}
