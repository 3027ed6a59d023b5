/*
 * Opens the prizes screen through the app's router, the way its link would, then checks each
 * prize's state label and what a tap on it does. open builds the intent from the link's jump
 * message, asserts it targets MyPrizeActivity, and waits for the expired prize's text, so each
 * test starts with the list loaded. state finds a prize's row by its name and reads the status
 * view from two levels up.
 */
package com.brisazo.vision.vsnapp.me.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.dialog.ContactCustomerDialog;
import com.brisazo.vision.vsnapp.dialog.PrizeDetailDialog;
import com.brisazo.vision.vsnapp.me.FeedbackActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import localserver.LocalServerRule;

/**
 * The user's prizes (the /myPrize link): each prize with its state as the server gives it, and a
 * tap on the state doing what that state allows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPrizeTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /**
     * If the router resolves the link to another activity the test fails on the component check,
     * before any screen is opened.
     */
    private Activity open() throws Exception {
        Intent jump = new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage("brisazo://app/myPrize"));
        Intent intent = VisionNavigator.getInstance().buildIntent(RuntimeEnvironment.getApplication(), jump);
        assertEquals(MyPrizeActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = AppScreen.open(MyPrizeActivity.class, intent);
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "过期红包");
        return activity;
    }

    /** The state text of the prize's row. */
    private static TextView state(Activity activity, String prize) throws Exception {
        View row = AppScreen.waitForText(() -> activity.getWindow().getDecorView(), prize);
        // The name's view sits two parents below the view holding tv_prize_status. That layout
        // depth must hold for this lookup to find the status.
        return ((View) row.getParent().getParent()).findViewById(R.id.tv_prize_status);
    }

    @Test
    public void eachPrizeShowsItsState() throws Exception {
        Activity activity = open();

        assertEquals("已领取", state(activity, "定制水杯").getText().toString());
        assertEquals("待领取", state(activity, "100积分").getText().toString());
        assertEquals("已发放", state(activity, "会员体验卡").getText().toString());
        assertEquals("已失效", state(activity, "过期红包").getText().toString());
        // The one winning/records request must ask for page 1 with a limit of 20, so the four
        // prizes all come in that first page.
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "2024-05-01 10:00");
        List<String> asked = server.api().received("winning/records");
        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("page=1") && asked.get(0).contains("limit=20"));
    }

    @Test
    public void tappingAPrizeDoesWhatItsStateAllows() throws Exception {
        Activity activity = open();

        // an expired prize does nothing
        Dialog before = ShadowDialog.getLatestDialog();
        // The latest dialog was kept before the tap so assertSame can show the expired prize
        // opened none, and no activity started either.
        state(activity, "过期红包").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a received thing shows where it was sent
        state(activity, "定制水杯").performClick();
        // Idling after each tap lets a posted dialog or start reach the shadows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog detail = ShadowDialog.getLatestDialog();
        // A received prize opens a PrizeDetailDialog whose address view carries the delivery
        // address with its label.
        assertTrue(detail instanceof PrizeDetailDialog);
        assertEquals("收货地址：上海浦东新区1号", ((TextView) detail.findViewById(R.id.tv_prize_address)).getText().toString());
        detail.dismiss();

        // a prize to claim with no page of its own asks the user to contact the service
        state(activity, "100积分").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The prize to claim with no page opens a ContactCustomerDialog. It is dismissed before
        // the next tap.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContactCustomerDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // a prize with a page opens it
        state(activity, "会员体验卡").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is the prize's own page, which in this data is FeedbackActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }
}
