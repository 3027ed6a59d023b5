package com.brisazo.vision.vsnapp.me.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.data.user.User;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.BigImageActivity;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.setting.SettingActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator;
import com.brisazo.vision.vsnapp.utils.AppUtil;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import localserver.LocalServerRule;

/**
 * The profile page, opened from the "mine" tab's settings, saves a new nickname that the tab then
 * shows; a new avatar is uploaded to the object storage (on this machine) and its url saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyInfoActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void newNicknameGoesToTheServerAndTheMineTab() throws Exception {
        QuoteAppStart.processStart();
        MineFragmentTest.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // the config service's answer, kept where the app reads it: profile changes without review
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("examineSafeModel", "0").commit();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment mine = JumpNavigator.INSTANCE.createFragmentFromUrl(host, "brisazo://app/mine");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // the settings entry is the last of the service grid
        RecyclerView grid = mine.requireView().findViewById(R.id.rv_service_list);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        TextView setting = AppScreen.waitForText(() -> grid, app.getString(R.string.mine_setting));
        grid.findContainingItemView(setting).performClick();
        SettingActivity settings = AppScreen.open(SettingActivity.class, shadowOf(host).getNextStartedActivity());
        settings.findViewById(R.id.tv_edit_setting).performClick();
        ModifyInfoActivity page = AppScreen.open(ModifyInfoActivity.class, shadowOf(settings).getNextStartedActivity());

        page.findViewById(R.id.btn_edit).performClick();
        ((EditText) page.findViewById(R.id.et_name)).setText("改名的老张");
        ((EditText) page.findViewById(R.id.et_brief)).setText("价值投资");
        page.findViewById(R.id.tv_save).performClick();

        TextView name = mine.requireView().findViewById(R.id.tv_user_name);
        AppScreen.waitFor(() -> "改名的老张".contentEquals(name.getText()));
        JsonObject sent = server.api().kept("profileUpdates").get(0);
        assertEquals("改名的老张", sent.get("nickname").getAsString());
        assertEquals("价值投资", sent.get("brief").getAsString());
        // the user's info read next (as the app's start reads it) holds them
        User read = HttpApiFactory.INSTANCE.getRelationApi().getUserInfo("").blockingGet().getData();
        assertEquals("改名的老张", read.getNickname());
        assertEquals("价值投资", read.getBrief());
        // the page is back in view mode with the saved name
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_edit).getVisibility());
        assertEquals("改名的老张", ((EditText) page.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void newAvatarIsUploadedAndItsUrlSaved() throws Exception {
        // consent given at the start (uploads need it), then what the start runs after it
        AppUtil.INSTANCE.setPrivacyAgreed(true);
        Application app = QuoteAppStart.afterConsent();
        User user = MineFragmentTest.logIn();
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("examineSafeModel", "0").commit();
        ModifyInfoActivity page = AppScreen.open(ModifyInfoActivity.class, new Intent(app, ModifyInfoActivity.class));
        page.findViewById(R.id.btn_edit).performClick();
        page.findViewById(R.id.avatar_container).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BigImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the avatar page answers the cropped image it picked
        File image = new File(app.getCacheDir(), "avatar.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", image);
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("selected_image_path", image.getPath()));
        // the page saves no profile without a brief
        ((EditText) page.findViewById(R.id.et_brief)).setText("价值投资");
        page.findViewById(R.id.tv_save).performClick();

        AppScreen.waitFor(() -> !server.api().kept("profileUpdates").isEmpty());
        JsonObject stored = server.api().kept("ossFiles").get(0);
        assertEquals(image.length(), stored.get("size").getAsLong());
        String avatar = server.api().kept("profileUpdates").get(0).get("avatar").getAsString();
        assertTrue(avatar, avatar.endsWith("/android/" + user.getUserId() + "/" + stored.get("file").getAsString()));
    }
}
