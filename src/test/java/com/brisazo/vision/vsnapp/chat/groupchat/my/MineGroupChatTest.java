package com.brisazo.vision.vsnapp.chat.groupchat.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belromex.domain.DomainManager;
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatUtil;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServerRule;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * My group chats, opened by its link: the joined and hot rooms the server
 * lists; a message another member sends to a joined room comes in over the IM socket and moves
 * that room to the top with the message.
 */
@RunWith(RobolectricTestRunner.class)
public class MineGroupChatTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void aRelayedMessageMovesItsRoomToTheTop() throws Exception {
        MineFragmentTest.logIn();
        // as MainActivity does at start: the joined rooms, which the IM socket subscribes
        GroupChatUtil.INSTANCE.fetchUnreadCounts();
        AppScreen.waitFor(GroupChatUtil.INSTANCE::isListLoaded);
        Application app = RuntimeEnvironment.getApplication();
        Intent link = VisionNavigator.getInstance().buildIntent(app,
                new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage("brisazo://app/myGroupChat")));
        MineGroupChatActivity activity = AppScreen.open(MineGroupChatActivity.class, link);
        MineGroupChatFragment page = AppScreen.waitForFragment(activity.getSupportFragmentManager(), MineGroupChatFragment.class);
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "短线热点群");
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "价值投资交流群");

        // another member sends as the app does; the server pushes it to the room over the IM relay, which
        // reaches this screen once its socket (made again after an earlier test's relay) has joined room 7
        for (int i = 0; i < 10 && !"银行板块午后走强".equals(page.getJoinedAdapter().getData().get(0).getLastMsg()); i++) {
            new OkHttpClient().newCall(new Request.Builder().url(DomainManager.getLocalServer() + "live-api/room/commonSend")
                    .post(new FormBody.Builder().add("sourceId", "7").add("roomId", "7").add("thirdUser", "brisazo_88")
                            .add("nickname", "复盘老李").add("msgType", "1").add("content", "银行板块午后走强").build())
                    .build()).execute().close();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "银行板块午后走强");
        assertEquals("7", page.getJoinedAdapter().getData().get(0).getChatId());
    }
}
