package com.brisazo.vision.vsnapp.me.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.brisazo.data.user.PwdLoginParam;
import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.SplashActivity;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.widget.CleanableEditor;
import com.brisazo.vision.vsnapp.utils.AesHexCipher;
import com.brisazo.vision.vsnapp.utils.AppUtil;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServerRule;

/** The login dialog's account page logs the visitor in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** Opens the login dialog as a page of the app asks for it, goes to its account page and logs in there. */
    private static void logInOnTheAccountPage(String phone, String password) throws Exception {
        AppStart.sign(RuntimeEnvironment.getApplication());
        SplashActivity host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginDialogFragment.Companion.showLoginFragment(host.getSupportFragmentManager(), true, false, 2, null);
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((LoginDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(LoginDialogFragment.class.getSimpleName())).requireView();
        // the SMS page's "account login" entry opens the password page
        page.findViewById(R.id.tv_account_login).performClick();
        View account = (View) page.findViewById(R.id.et_pwd).getParent();
        ((CleanableEditor) account.findViewById(R.id.et_phone)).setText(phone);
        ((CleanableEditor) account.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) account.findViewById(R.id.agreement_check_box)).setChecked(true);
        account.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void passwordLoginSendsTheCipheredPasswordAndHoldsTheUser() throws Exception {
        logInOnTheAccountPage("13800000031", "secret123");

        AppScreen.waitFor(() -> UserHelper.INSTANCE.isLoggedIn());
        JsonObject sent = server.api().kept("accountLogins").get(0);
        // the password goes out as hex of its AES block, never as typed
        assertTrue(sent.get("password").getAsString().matches("[0-9a-f]{32}"));
        assertEquals(AesHexCipher.encryptToHex("secret123"), sent.get("password").getAsString());
        assertEquals(AesHexCipher.encrypt("13800000031"), sent.get("phone").getAsString());
        assertEquals(AppUtil.INSTANCE.getDeviceId(), sent.get("distinctId").getAsString());
        assertEquals(sent.get("phone").getAsString(), UserHelper.INSTANCE.getUser().getPhone());
        assertTrue(UserHelper.INSTANCE.getUser().getNickname().startsWith("用户"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        // the account's password, set by its first login
        ApiManager.HttpApiFactory.getUserApi().pwdLogin(new PwdLoginParam(AesHexCipher.encrypt("13800000032"),
                AesHexCipher.encryptToHex("secret123"), "device-32")).blockingGet();

        logInOnTheAccountPage("13800000032", "wrong4567");

        AppScreen.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserHelper.INSTANCE.isLoggedIn());
    }
}
