package com.brisazo.vision.vsnapp.me.login;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.SplashActivity;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.widget.CleanableEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** The login dialog's SMS page logs the visitor in with a phone number and code. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void smsLoginLogsTheUserIn() throws Exception {
        // a page of the app asks for a login by phone (type 2)
        AppStart.sign(RuntimeEnvironment.getApplication());
        SplashActivity host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginDialogFragment.Companion.showLoginFragment(host.getSupportFragmentManager(), true, false, 2, null);
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialogFragment dialog = (LoginDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(LoginDialogFragment.class.getSimpleName());
        View page = dialog.requireView();
        ((CleanableEditor) page.findViewById(R.id.et_phone_account)).setText("13800138000");
        ((CleanableEditor) page.findViewById(R.id.et_verify_code)).setText("123456");
        ((CheckBox) page.findViewById(R.id.agreement_check_box)).setChecked(true);
        assertTrue(!UserHelper.INSTANCE.isLogin());

        page.findViewById(R.id.tv_phone_login).performClick();
        AppScreen.waitFor(() -> UserHelper.INSTANCE.isLogin());
        assertNotEquals("visitor", UserHelper.INSTANCE.getToken3());
    }
}
