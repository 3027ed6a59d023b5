package com.brisazo.vision.vsnapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.ActivityChannelHelper;
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        QuoteAppStart.afterConsent();
        // what the splash screen does after consent with a stored (visitor) token
        ActivityChannelHelper.INSTANCE.refreshUserInfo();
        // the home tab, as the main screen makes it from its tab url
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = JumpNavigator.INSTANCE.createFragmentFromUrl(host, "brisazo://app/home");
        assertTrue(String.valueOf(home), home instanceof HomeFragment);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        AppScreen.waitFor(() -> !server.api().received("v2/category/list").isEmpty());
        assertTrue(server.api().received("search/recommendation/kwd").size() > 0);
        // reported from the install query's answer (no attribution), with the packaged channel
        JsonObject report = server.api().kept("userChannels").get(0);
        assertEquals("", report.get("openInstallCode").getAsString());
        assertEquals("1", report.get("marketCode").getAsString());
    }
}
