package com.brisazo.vision.vsnapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.MainActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.ActivityChannelHelper;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/**
 * J04: at the start the install query answers a plain install, the channel report goes to the
 * server, and only then does the home tab ask for its channels and hot searches.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedStartTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void homeTabLoadsItsChannelsOnceTheInstallQueryAnswers() throws Exception {
        // a fresh process: the channel is not reported yet
        ActivityChannelHelper.INSTANCE.getChannelSentLiveData().setValue(false);
        Application app = QuoteAppStart.afterConsent();
        // what the splash screen does after consent with a stored (visitor) token
        ActivityChannelHelper.INSTANCE.refreshUserInfo();
        AppScreen.open(MainActivity.class, new Intent(app, MainActivity.class));

        AppScreen.waitFor(() -> !server.api().received("v2/category/list").isEmpty());
        assertTrue(server.api().received("search/recommendation/kwd").size() > 0);
        // reported from the install query's answer (no attribution), with the packaged channel
        JsonObject report = server.api().kept("userChannels").get(0);
        assertEquals("", report.get("openInstallCode").getAsString());
        assertEquals("1", report.get("marketCode").getAsString());
    }
}
