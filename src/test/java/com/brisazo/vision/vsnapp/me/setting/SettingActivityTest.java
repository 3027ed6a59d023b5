/*
 * Opens the settings page as a logged-in user and checks logout, the personalized-content switch
 * and the account page. Every test starts the quote module and logs in first. Logout is checked on
 * the settings page itself, and on a mine-tab fragment that is laid out before it and resumed
 * after. The switch test reads what the server keeps. The account tests open the page the account
 * row starts, then check the phone row and the WeChat unbind dialog.
 */
package com.brisazo.vision.vsnapp.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.allen.library.SuperTextView;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.LoginHelper;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServerRule;

/** The settings page, opened as the "mine" tab's service grid opens it: log out, and the switches that send their setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void logoutHidesTheAccountEntriesAndLeavesAVisitor() throws Exception {
        // The quote module is started before login in each test here.
        QuoteAppStart.processStart();
        MineFragmentTest.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // The page is built with its own controller after AppStart.sign. The edit row being
        // visible before logout shows the account entries are there to be hidden.
        AppStart.sign(app);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        View logout = activity.findViewById(R.id.tv_logout_setting);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_edit_setting).getVisibility());

        logout.performClick();
        // Logout finishes after the click returns, so the test waits for the logout row to go.
        // Then the account row must be GONE and UserHelper must report no login.
        AppScreen.waitFor(() -> logout.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.account_relevant).getVisibility());
        assertFalse(UserHelper.INSTANCE.isLoggedIn());
    }

    @Test
    public void logoutLeavesTheMineTabShowingItsLoginEntry() throws Exception {
        QuoteAppStart.processStart();
        MineFragmentTest.logIn();
        // A bare FragmentActivity hosts the fragment the router makes for the mine link. commitNow
        // adds it at once, so its view exists for the lookups below.
        ActivityController<FragmentActivity> tab = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment mine = JumpNavigator.INSTANCE.createFragmentFromUrl(tab.get(), "brisazo://app/mine");
        tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View login = mine.requireView().findViewById(R.id.group_login);
        // While logged in, the login group is GONE. The tab is then paused and stopped, as it
        // would be under the settings page.
        AppScreen.waitFor(() -> login.getVisibility() == View.GONE);
        tab.pause().stop();

        SettingActivity activity = AppScreen.open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        View logout = activity.findViewById(R.id.tv_logout_setting);
        logout.performClick();
        AppScreen.waitFor(() -> logout.getVisibility() == View.GONE);
        activity.finish();
        // Restarting the tab after the settings page finishes makes it show the logged-out state:
        // the login group visible and the user name GONE.
        tab.restart().start().resume();
        AppScreen.waitFor(() -> login.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.requireView().findViewById(R.id.tv_user_name).getVisibility());
    }

    @Test
    public void thePersonalizedContentSwitchSendsItsNewState() throws Exception {
        QuoteAppStart.processStart();
        MineFragmentTest.logIn();
        SettingActivity activity = AppScreen.open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // The CheckBox comes from the SuperTextView. Its state before the click is recorded
        // because the test does not set it.
        CheckBox box = ((SuperTextView) activity.findViewById(R.id.personalized_content_switcher)).getCheckBox();
        boolean before = box.isChecked();

        box.performClick();
        // One kept recommendSwitches record must carry switchType 1 and onOff equal to the flipped
        // state. For example, a box that was checked sends onOff false and ends unchecked.
        AppScreen.waitFor(() -> server.api().kept("recommendSwitches").size() == 1);
        JsonObject sent = server.api().kept("recommendSwitches").get(0);
        assertEquals(1, sent.get("switchType").getAsInt());
        assertEquals(!before, sent.get("onOff").getAsBoolean());
        assertEquals(!before, box.isChecked());
    }

    /** 账号与安全 shows the phone the user logged in with, masked, on its titled phone row. */
    @Test
    public void theAccountPageShowsTheBoundPhone() throws Exception {
        QuoteAppStart.processStart();
        MineFragmentTest.logIn();
        SettingActivity setting = AppScreen.open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // The account row starts AccountRelevantActivity. That started intent is reused to build
        // it with a controller, so it can be destroyed at the end.
        setting.findViewById(R.id.account_relevant).performClick();
        ActivityController<AccountRelevantActivity> account = Robolectric.buildActivity(AccountRelevantActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup();
        View phone = account.get().findViewById(R.id.bind_or_change_phone_num);
        // The row's name label must read 手机号, and the masked number must appear somewhere in the
        // same row.
        assertEquals("手机号", ((TextView) phone.findViewById(R.id.tv_setting_name)).getText().toString());
        assertNotNull(AppScreen.findText(phone, "138****0021"));
        account.pause().stop().destroy();
    }

    /** A bound WeChat's switch, tapped off, asks 是否解除绑定; backing out of that dialog leaves the switch on and tappable. */
    @Test
    public void backingOutOfTheWeChatUnbindDialogKeepsTheSwitchOn() throws Exception {
        QuoteAppStart.processStart();
        MineFragmentTest.logIn();
        // the server holds the user's WeChat as bound, and the app has read it
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("platformWechatBind", true);
        // Waiting on isBindWechat confirms the fetched info has reached UserHelper before the page
        // opens, so the switch starts checked.
        LoginHelper.INSTANCE.fetchUserInfo(null);
        AppScreen.waitFor(() -> UserHelper.INSTANCE.getUser().isBindWechat());
        SettingActivity setting = AppScreen.open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        setting.findViewById(R.id.account_relevant).performClick();
        ActivityController<AccountRelevantActivity> account = Robolectric.buildActivity(AccountRelevantActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup();
        CheckBox box = ((SuperTextView) account.get().findViewById(R.id.stv_bind_wechat)).getCheckBox();
        assertTrue(box.isChecked());

        box.performClick();
        // The tap opens a dialog asking 是否解除绑定, and cancel closes it as backing out would.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(AppScreen.findText(dialog.getWindow().getDecorView(), "是否解除绑定"));
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // After the cancel the box must be both enabled and still checked. Each assert's message
        // names the failure it would report.
        assertTrue("the WeChat switch is disabled", box.isEnabled());
        assertTrue("the WeChat switch shows unbound", box.isChecked());
        account.pause().stop().destroy();
    }
}
