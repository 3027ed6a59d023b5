/*
 * Checks the SMS page of the login dialog against the local server. It covers a code login that
 * replaces the "visitor" token and refusals for a short or wrongly started number, a missing code
 * or an unticked agreement. It also covers the picture check that precedes the SMS, the resend
 * countdown, and a wrong code's server message. openLoginDialog signs the app start, hosts the
 * dialog on a splash activity and returns its view. tap sends touch events and drains the main
 * looper, so the click's work has run before the test reads anything. OtherLoginTest shares the
 * package-private helpers.
 */
package com.brisazo.vision.vsnapp.me.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.SplashActivity;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.dialog.PicVerifyDialog;
import com.brisazo.vision.vsnapp.support.widget.CleanableEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServerRule;

/** The login dialog's SMS page: its field checks, the code request's countdown, and the logins they let through. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void smsLoginLogsTheUserIn() throws Exception {
        View page = agreedPageWithPhone();
        type(page, R.id.et_verify_code, "123456");
        // Before the tap the user is still a visitor, so the login below is what changes it.
        assertTrue(!UserHelper.INSTANCE.isLogin());

        tap(page.findViewById(R.id.tv_phone_login));
        AppScreen.waitFor(() -> UserHelper.INSTANCE.isLogin());
        // A login replaces the stored "visitor" token with the server's.
        assertNotEquals("visitor", UserHelper.INSTANCE.getToken3());
    }

    @Test
    public void noCodeIsRequestedWithoutAFullPhoneNumber() throws Exception {
        View page = openLoginDialog(2);
        ((CheckBox) page.findViewById(R.id.agreement_check_box)).setChecked(true);
        View getCode = page.findViewById(R.id.tv_get_code);

        // Three taps, none allowed to reach the captcha or SMS endpoints: an empty field, ten
        // digits, then a field wiped by a wrong first digit.
        tap(getCode);
        type(page, R.id.et_phone_account, "1380013800");
        tap(getCode);
        // a number that does not start with 1 is wiped as it is typed
        type(page, R.id.et_phone_account, "23800138000");
        assertEquals("", ((CleanableEditor) page.findViewById(R.id.et_phone_account)).getText());
        tap(getCode);

        // No picture check dialog appeared, which is the step that comes before any SMS request.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PicVerifyDialog);
        assertTrue(server.api().received("public/captcha").isEmpty());
        assertTrue(server.api().received("sms/verifyCode").isEmpty());
    }

    @Test
    public void aSentCodeLocksTheButtonForAMinute() throws Exception {
        View page = agreedPageWithPhone();
        TextView getCode = page.findViewById(R.id.tv_get_code);

        // the picture check comes first: its code sends the SMS
        tap(getCode);
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof PicVerifyDialog);
        ImageView picture = check.findViewById(R.id.iv_pic_verify);
        // The picture loads asynchronously; each check advances the main looper 20 ms so the
        // image's callback can run and set the drawable.
        AppScreen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return picture.getDrawable() != null;
        });
        ((EditText) check.findViewById(R.id.et_input)).setText("x7k2");
        check.findViewById(R.id.tv_submit).performClick();
        // A disabled button marks the SMS as sent and the countdown started.
        AppScreen.waitFor(() -> !getCode.isEnabled());

        assertEquals(1, server.api().received("public/v2/sms/verifyCode").size());
        assertFalse(check.isShowing());
        assertTrue(getCode.getText().toString().startsWith("重新发送("));
        // During the countdown the button is disabled, so this tap opens no second picture check
        // and the captcha count stays at one.
        tap(getCode);
        assertEquals(1, server.api().received("public/captcha").size());

        // 61 seconds takes the clock past the minute, so the countdown ends and the label returns
        // to its start text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals(page.getContext().getString(R.string.get_verify_code), getCode.getText().toString());
    }

    @Test
    public void noLoginIsSentWithoutACodeOrTheAgreement() throws Exception {
        View page = agreedPageWithPhone();
        View login = page.findViewById(R.id.tv_phone_login);

        tap(login);
        type(page, R.id.et_verify_code, "123456");
        ((CheckBox) page.findViewById(R.id.agreement_check_box)).setChecked(false);
        tap(login);

        assertEquals(page.getContext().getString(R.string.login_protocol_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(server.api().received("sms/login").isEmpty());
        assertFalse(UserHelper.INSTANCE.isLogin());
    }

    @Test
    public void aWrongCodeKeepsTheVisitorAndShowsTheServersMessage() throws Exception {
        View page = agreedPageWithPhone();
        type(page, R.id.et_verify_code, "000000");

        tap(page.findViewById(R.id.tv_phone_login));
        AppScreen.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The wrong code did reach the server once; the refusal came from its answer, and the
        // token stays "visitor".
        assertEquals(1, server.api().received("sms/login").size());
        assertFalse(UserHelper.INSTANCE.isLogin());
        assertEquals("visitor", UserHelper.INSTANCE.getToken3());
    }

    /** A page of the app asks for a login of the type (2: by phone); the dialog opens. */
    static View openLoginDialog(int loginType) throws Exception {
        AppStart.sign(RuntimeEnvironment.getApplication());
        SplashActivity host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The app's start is signed before this host is built, and the dialog is shown with the
        // given type on the splash's fragment manager.
        LoginDialogFragment.Companion.showLoginFragment(host.getSupportFragmentManager(), true, false, loginType, null);
        // Draining the main looper runs the pending show, so the lookup by the class's simple name
        // finds the attached fragment.
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialogFragment dialog = (LoginDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(LoginDialogFragment.class.getSimpleName());
        return dialog.requireView();
    }

    /** The SMS page with a full phone number typed and the agreement ticked. */
    private static View agreedPageWithPhone() throws Exception {
        View page = openLoginDialog(2);
        type(page, R.id.et_phone_account, "13800138000");
        ((CheckBox) page.findViewById(R.id.agreement_check_box)).setChecked(true);
        return page;
    }

    private static void type(View page, int field, String text) {
        ((CleanableEditor) page.findViewById(field)).setText(text);
    }

    /** A finger's tap: a disabled button takes it without a click. */
    static void tap(View view) {
        // DOWN and UP at (1, 1), 50 ms apart, go through dispatchTouchEvent; unlike performClick,
        // this lets a disabled view consume them without running its click listener.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling runs work the click posted, so toasts, dialogs and requests exist before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
