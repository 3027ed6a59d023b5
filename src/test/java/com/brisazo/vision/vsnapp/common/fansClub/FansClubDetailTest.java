package com.brisazo.vision.vsnapp.common.fansClub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisazo.data.live.FansClub;
import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.dialog.FansClubListDialog;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.pay.OrderCoinPayTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServerRule;

/**
 * An author's fans club shows the club and its members from the server; joining it checks the
 * user's coins and joins that club through quick pay, its price taken from the coins, after which
 * the page shows the user's level and counts them among the club's members. The page keeps its club when it is made again (a turn of the
 * device). The live room's fans club sheet shows the same club under its name.
 */
@RunWith(RobolectricTestRunner.class)
public class FansClubDetailTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private FansClubDetailActivity open() throws Exception {
        FansClubDetailActivity activity = AppScreen.open(FansClubDetailActivity.class,
                FansClubDetailActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), "a1"));
        TextView name = AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "老王粉丝团（128人）");
        assertEquals(R.id.tv_fans_club_name, name.getId());
        return activity;
    }

    private static void tapJoin(FansClubDetailActivity activity) {
        View join = activity.findViewById(R.id.btn_join_fans_club);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFansClubLinkOpensTheAuthorsClub() throws Exception {
        Intent page = VisionNavigator.getInstance().buildIntent(RuntimeEnvironment.getApplication(), new Intent()
                .putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage("brisazo://com.brisazo.vision/fansClubDetail?authorUid=a1")));
        FansClubDetailActivity activity = AppScreen.open(FansClubDetailActivity.class, page);
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "老王粉丝团（128人）");
    }

    @Test
    public void fansClubShowsTheClubAndItsMembers() throws Exception {
        FansClubDetailActivity activity = open();
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "小李");
    }

    @Test
    public void theClubStaysOpenWhenTheScreenIsRecreated() throws Exception {
        AppStart.sign(RuntimeEnvironment.getApplication());
        ActivityController<FansClubDetailActivity> screen = Robolectric.buildActivity(FansClubDetailActivity.class,
                FansClubDetailActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), "a1")).setup();
        AppScreen.waitForText(() -> screen.get().getWindow().getDecorView(), "老王粉丝团（128人）");

        // a turn of the device makes the screen again from its saved state
        screen.recreate();
        FansClubDetailActivity again = screen.get();
        assertFalse(again.isFinishing());
        AppScreen.waitForText(() -> again.getWindow().getDecorView(), "老王粉丝团（128人）");
    }

    @Test
    public void aUserWhoseCoinsCoverTheClubJoinsItAndSeesTheirLevel() throws Exception {
        // 50 coins, a pay password, and quick pay up to 200 coins
        OrderCoinPayTest.logInWithCoinsAndQuickPay(server, 50.0);
        // another author's club, of 10 coins
        FansClubDetailActivity activity = AppScreen.open(FansClubDetailActivity.class,
                FansClubDetailActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), "89"));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "茅台粉丝团（30人）");

        tapJoin(activity);
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "亲密值 0/100");

        List<JsonObject> joined = server.api().kept("fansClubDetails");
        assertEquals(1, joined.size());
        assertEquals("89", joined.get(0).get("authorUid").getAsString());
        assertEquals(9, joined.get(0).get("productId").getAsInt());
        // the club counts its new member
        assertEquals("茅台粉丝团（31人）", ((TextView) activity.findViewById(R.id.tv_fans_club_name)).getText().toString());
        assertEquals("Lv.1", ((TextView) activity.findViewById(R.id.tv_fans_level)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_join_fans_club).getVisibility());
        assertEquals("加入粉丝团成功", ShadowToast.getTextOfLatestToast());
        // the club's price was taken from the coins the app reads
        assertEquals(40.0, ApiManager.HttpApiFactory.getRelationApi().getUserCountInfo().blockingGet().getData().getCoin(), 0);
        // a member follows the author
        AppScreen.waitFor(() -> !server.api().kept("follows").isEmpty());
        assertEquals("89", server.api().kept("follows").get(0).get("followId").getAsString());
    }

    @Test
    public void aUserShortOfCoinsIsNotJoined() throws Exception {
        MineFragmentTest.logIn();
        FansClubDetailActivity activity = open();

        tapJoin(activity);
        AppScreen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // recharge is switched off by default in the online config: the app says so
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.recharge_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(server.api().received("author/fansClub").isEmpty());
        assertTrue(server.api().received("userPayment/checkPwdExist").isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_join_fans_club).getVisibility());
    }

    @Test
    public void theLiveRoomsFansClubSheetShowsTheClubsMembers() throws Exception {
        // as the live room's fans club manager opens it for the room's author (FansClubDialogManager.showFansClubList)
        FragmentActivity room = AppScreen.host(new Fragment());
        FansClubListDialog sheet = new FansClubListDialog();
        sheet.setFansClubData("21", new Gson().fromJson("{\"authorUid\": \"a1\", \"name\": \"老王粉丝团\", \"fansCount\": 128}", FansClub.class));
        sheet.show(room.getSupportFragmentManager(), FansClubListDialog.class.getName());
        FansClubDetailFragment club = AppScreen.waitForFragment(room.getSupportFragmentManager(), FansClubDetailFragment.class);
        assertEquals(R.id.fragment_container, club.getId());
        View window = sheet.requireDialog().getWindow().getDecorView();
        AppScreen.waitForText(() -> window, "老王粉丝团（128人）");
        AppScreen.waitForText(() -> window, "小李");
    }
}
