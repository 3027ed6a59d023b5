package com.brisazo.vision.vsnapp.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisazo.data.Result;
import com.brisazo.data.user.TokenData;
import com.brisazo.data.user.User;
import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServerRule;

/** The "mine" tab, built from its bottom-bar url, shows the user who logged in by phone. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** Logs in as the phone login page does: the sms login's token, then the user info. */
    public static User logIn() throws InterruptedException {
        return logIn("13800000021");
    }

    /** As above, as the user of that phone (another phone: a second user). */
    public static User logIn(String phone) throws InterruptedException {
        Result<TokenData> token = ApiManager.HttpApiFactory.getUserApi()
                .smsLogin(phone, "1234", "", "device-21").blockingGet();
        UserHelper.INSTANCE.saveTokenData(token.getData());
        LoginHelper.INSTANCE.fetchUserInfo(null);
        AppScreen.waitFor(() -> UserHelper.INSTANCE.isLoggedIn() && phone.equals(UserHelper.INSTANCE.getUser().getPhone()));
        return UserHelper.INSTANCE.getUser();
    }

    /** Finds what to tap in the "mine" tab's view. */
    public interface Entry {
        View find(View mine) throws InterruptedException;
    }

    /** Taps an entry of the "mine" tab, built from its bottom-bar url, and answers the screen it starts. */
    public static Intent tapEntry(Entry entry) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = JumpNavigator.INSTANCE.createFragmentFromUrl(activity, "brisazo://app/mine");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        entry.find(fragment.requireView()).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Intent tapEntry(int id) throws InterruptedException {
        return tapEntry(mine -> mine.findViewById(id));
    }

    /** Taps the item of the service grid that shows the label. */
    public static Intent tapService(int label) throws InterruptedException {
        return tapEntry(mine -> {
            return AppScreen.rowOf(AppScreen.waitForText(() -> mine, mine.getContext().getString(label)));
        });
    }

    @Test
    public void mineTabShowsTheLoggedInUser() throws Exception {
        User user = logIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = JumpNavigator.INSTANCE.createFragmentFromUrl(activity, "brisazo://app/mine");
        assertTrue(fragment instanceof MineFragment);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView name = fragment.requireView().findViewById(R.id.tv_user_name);
        AppScreen.waitFor(() -> user.getNickname().contentEquals(name.getText()));
        assertTrue(user.getNickname().startsWith("用户"));
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.group_login).getVisibility());
        // the user's counts carry no point task: no "task complete" tick
        TextView coin = fragment.requireView().findViewById(R.id.tv_coin_num);
        AppScreen.waitFor(() -> coin.getText().toString().endsWith("谷粒"));
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.ifv_complete_score).getVisibility());
    }
}
