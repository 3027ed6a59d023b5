package com.brisazo.vision.vsnapp.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** The settings page, opened as the "mine" tab's service grid opens it, logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void logoutHidesTheAccountEntriesAndLeavesAVisitor() throws Exception {
        QuoteAppStart.processStart();
        MineFragmentTest.logIn();
        Application app = RuntimeEnvironment.getApplication();
        AppStart.sign(app);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        View logout = activity.findViewById(R.id.tv_logout_setting);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_edit_setting).getVisibility());

        logout.performClick();
        AppScreen.waitFor(() -> logout.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.account_relevant).getVisibility());
        assertFalse(UserHelper.INSTANCE.isLoggedIn());
    }
}
