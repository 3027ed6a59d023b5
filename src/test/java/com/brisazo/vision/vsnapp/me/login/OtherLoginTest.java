/*
 * Checks the login dialog's password, WeChat and one-click ways. Each test opens the dialog
 * through PhoneLoginTest.openLoginDialog with a login type while the local server records
 * requests. Taps go through PhoneLoginTest.tap, so a disabled button swallows them instead of
 * clicking. Each test ends by checking that no login request reached the server, that the user
 * stayed logged out, or that the SMS page took over.
 */
package com.brisazo.vision.vsnapp.me.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.widget.CleanableEditor;
import com.brisazo.vision.vsnapp.utils.AppUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServerRule;

/**
 * The login ways beside the SMS code: the password page up to its cipher (whose key is a
 * placeholder here), WeChat (not installed here) and the carrier's one-click login.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void passwordLoginWaitsForAFullPhoneASixCharacterPasswordAndTheAgreement() throws Exception {
        // Type 1 is the type these tests use to open the password page.
        View page = PhoneLoginTest.openLoginDialog(1);
        CheckBox agreement = page.findViewById(R.id.agreement_check_box);
        agreement.setChecked(true);
        View login = page.findViewById(R.id.tv_login);

        // Three refused taps follow: empty fields, a full phone with a five-character password,
        // then six characters with the agreement unticked.
        PhoneLoginTest.tap(login);
        ((CleanableEditor) page.findViewById(R.id.et_phone)).setText("13800138000");
        ((CleanableEditor) page.findViewById(R.id.et_pwd)).setText("12345");
        PhoneLoginTest.tap(login);
        ((CleanableEditor) page.findViewById(R.id.et_pwd)).setText("123456");
        agreement.setChecked(false);
        PhoneLoginTest.tap(login);

        // ShadowToast keeps only the latest toast, so this checks the last tap's refusal; the
        // empty request log covers the two earlier taps.
        assertEquals(page.getContext().getString(R.string.login_protocol_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(server.api().received("account/login").isEmpty());
    }

    @Test
    public void passwordPageHidesTheLastLoginTipWhenNoLoginWasStored() throws Exception {
        // no way of a last login is stored, as on a fresh install
        AppUtil.INSTANCE.setLastLoginType(-1);
        View page = PhoneLoginTest.openLoginDialog(1);
        // With -1 stored there is no earlier login to name, so the tip is gone.
        assertEquals(View.GONE, page.findViewById(R.id.last_login_tips).getVisibility());
    }

    @Test
    public void weChatLoginNeedsTheAgreementAndReportsWeChatMissing() throws Exception {
        // consent given: the start registers the WeChat SDK
        AppUtil.INSTANCE.setPrivacyAgreed(true);
        View page = PhoneLoginTest.openLoginDialog(2);
        Context context = page.getContext();
        View weChat = page.findViewById(R.id.tv_wechat_login);
        assertNotNull(AppScreen.findText(weChat, "微信登录"));

        PhoneLoginTest.tap(weChat);
        // The agreement is checked before WeChat's presence: an unticked box gets the protocol
        // toast first.
        assertEquals(context.getString(R.string.login_protocol_toast), ShadowToast.getTextOfLatestToast());

        ((CheckBox) page.findViewById(R.id.agreement_check_box)).setChecked(true);
        PhoneLoginTest.tap(weChat);
        // Once the agreement is ticked, the missing-app toast replaces the protocol one, and no
        // oauth request or login follows.
        assertEquals(context.getString(R.string.please_install_wechat), ShadowToast.getTextOfLatestToast());
        assertTrue(server.api().received("oauth/login").isEmpty());
        assertFalse(UserHelper.INSTANCE.isLogin());
    }

    @Test
    public void oneClickLoginFallsBackToTheSmsPageWhenTheCarrierCheckFails() throws Exception {
        // consent given, and the config service's switch for one-click login is on
        AppUtil.INSTANCE.setPrivacyAgreed(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE)
                .edit().putString("aliPhoneAuthEnable", "true").commit();
        // a page of the app asks for a one-click login (type 3)
        View page = PhoneLoginTest.openLoginDialog(3);
        // The SMS page's phone field is present and the one-click button is gone, the fallback
        // when the carrier check fails.
        assertNotNull(page.findViewById(R.id.et_phone_account));
        assertEquals(View.GONE, page.findViewById(R.id.tv_one_login).getVisibility());
    }
}
