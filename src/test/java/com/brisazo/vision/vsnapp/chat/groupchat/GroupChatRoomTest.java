package com.brisazo.vision.vsnapp.chat.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.domain.DomainManager;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.chat.ChatTest;
import com.brisazo.vision.vsnapp.chat.groupchat.at.GroupChatAtDialogFragment;
import com.brisazo.vision.vsnapp.chat.groupchat.at.GroupChatAtFragment;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.notice.NoticeActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.message.IMClientProxy;
import com.brisazo.vision.vsnapp.utils.AppUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

import localserver.LocalServerRule;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * In a group chat room a text sent from the input panel reaches the server and shows once; another member's text comes in
 * over the IM socket and shows, as does a picture; an @ typed opens the sheet of the room's members to mention. Another group's notices are
 * its own; a group not joined offers 加入 and reads joined after it, and the chat list names it. A picture the user sends shows on the
 * user's side of the room once the tools close, where a long press on it opens its menu; a sticker tapped is sent and shows there too.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatRoomTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void roomSendsAndReceivesTexts() throws Exception {
        MineFragmentTest.logIn();
        // as MainActivity does at start: the joined rooms, which the IM socket subscribes
        GroupChatUtil.INSTANCE.fetchUnreadCounts();
        AppScreen.waitFor(GroupChatUtil.INSTANCE::isListLoaded);
        GroupChatActivity activity = AppScreen.open(GroupChatActivity.class,
                GroupChatActivity.IntentFactory.newIntent(RuntimeEnvironment.getApplication(), "7"));
        GroupChatFragment room = AppScreen.waitForFragment(activity.getSupportFragmentManager(), GroupChatFragment.class);
        AppScreen.waitFor(() -> room.getLoginUser() != null);

        // the IM socket connects a second after the room's history (IMClientProxy.checkConnection) and subscribes the room
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Field subscribed = IMClientProxy.class.getDeclaredField("subscribed");
        subscribed.setAccessible(true);
        AppScreen.waitFor(() -> {
            try {
                return subscribed.getBoolean(IMClientProxy.INSTANCE);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        ((EditText) activity.findViewById(R.id.et_reply)).setText("我看好银行股");
        activity.findViewById(R.id.btn_send).performClick();
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "我看好银行股");
        AppScreen.waitFor(() -> server.api().kept("roomMessages").stream()
                .anyMatch(m -> "我看好银行股".equals(m.get("content").getAsString()) && "7".equals(m.get("sourceId").getAsString())));

        // another member's text comes in
        memberSends("1", "银行板块午后走强");
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "银行板块午后走强");
        // the server relayed the user's own text too, as its sender's: the room dropped that echo
        assertEquals(1, count(activity.getWindow().getDecorView(), "我看好银行股"));
        // a picture comes in the same way and shows in its own row
        memberSends("2", "http://127.0.0.1/pic.png");
        AppScreen.waitFor(() -> activity.findViewById(R.id.iv_image) != null && activity.findViewById(R.id.iv_image).isShown());

        // an @ typed in the reply opens the room's members to mention, in the sheet's page
        EditText reply = activity.findViewById(R.id.et_reply);
        reply.setText("");
        reply.getText().append("@");
        GroupChatAtDialogFragment at = AppScreen.waitForFragment(room.getChildFragmentManager(), GroupChatAtDialogFragment.class);
        GroupChatAtFragment members = AppScreen.waitForFragment(at.getChildFragmentManager(), GroupChatAtFragment.class);
        assertEquals(R.id.fragment_container, members.getId());
        AppScreen.waitFor(() -> members.requireView().isShown() && members.requireView().getHeight() > 0);
        AppScreen.waitFor(() -> !server.api().received("chat/list/member/7").isEmpty());
        // and lists them
        AppScreen.waitForRow(() -> at.getDialog().getWindow().getDecorView(), "复盘老李");
        at.dismiss();

        // another group's notice list logs in to that group's own room and lists its notices
        View notices = AppScreen.open(GroupChatNoticeListActivity.class, GroupChatNoticeListActivity.IntentLauncher
                .createIntent(RuntimeEnvironment.getApplication(), "8", "8")).getWindow().getDecorView();
        AppScreen.waitForText(() -> notices, "盘中只聊短线机会，不荐股");
        assertNull(AppScreen.findText(notices, "本周五收盘后群内复盘"));

        // a group the user is not in offers 加入; once joined, the room reads joined when opened again
        GroupChatActivity other = AppScreen.open(GroupChatActivity.class,
                GroupChatActivity.IntentFactory.newIntent(RuntimeEnvironment.getApplication(), "8"));
        AppScreen.waitFor(() -> other.findViewById(R.id.join_chat).isShown());
        other.findViewById(R.id.join_chat).performClick();
        AppScreen.waitFor(() -> !other.findViewById(R.id.join_chat).isShown());
        GroupChatActivity again = AppScreen.open(GroupChatActivity.class,
                GroupChatActivity.IntentFactory.newIntent(RuntimeEnvironment.getApplication(), "8"));
        GroupChatFragment joined = AppScreen.waitForFragment(again.getSupportFragmentManager(), GroupChatFragment.class);
        AppScreen.waitFor(() -> joined.getLoginUser() != null);
        assertFalse(again.findViewById(R.id.join_chat).isShown());
        // and the chat list names it
        View chats = AppScreen.open(NoticeActivity.class, NoticeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null)).getWindow().getDecorView();
        AppScreen.waitForText(() -> chats, "短线热点群");
    }

    @Test
    public void aLongPressOnTheUsersOwnPictureOpensItsMenu() throws Exception {
        // consent given at the start (uploads need it)
        AppUtil.INSTANCE.setPrivacyAgreed(true);
        QuoteAppStart.afterConsent();
        MineFragmentTest.logIn();
        GroupChatActivity activity = AppScreen.open(GroupChatActivity.class,
                GroupChatActivity.IntentFactory.newIntent(RuntimeEnvironment.getApplication(), "7"));
        GroupChatFragment room = AppScreen.waitForFragment(activity.getSupportFragmentManager(), GroupChatFragment.class);
        AppScreen.waitFor(() -> room.getLoginUser() != null);
        // a picture picked from 照片 of the input's tools is uploaded and sent to the room
        activity.findViewById(R.id.icon_add).performClick();
        AppScreen.rowOf(AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "照片")).performClick();
        File image = new File(activity.getCacheDir(), "chart.png");
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        AppScreen.waitFor(() -> server.api().kept("roomMessages").stream().anyMatch(m -> "2".equals(m.get("msgType").getAsString())));

        // the tools closed, the room shows it on the user's side; a long press on it opens its menu
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppScreen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder newest = list.findViewHolderForAdapterPosition(0);
            return newest instanceof RightImgHolder && newest.itemView.findViewById(R.id.iv_image).isShown();
        });
        View own = list.findViewHolderForAdapterPosition(0).itemView;
        longPressWhereShown(activity.getWindow().getDecorView(), own.findViewById(R.id.iv_image));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing() && AppScreen.findText(menu.getContentView(), activity.getString(R.string.lw_report)).isShown());
        menu.dismiss();

        // ☺ opens the stickers: emoji go into the input, a sticker of 股小牛炒股 and one of 股小牛拜年 are sent to the room and show on the user's side
        int rows = list.getAdapter().getItemCount();
        ChatTest.tapAnEmojiThenASticker(activity);
        AppScreen.waitFor(() -> server.api().kept("roomMessages").stream().filter(m -> m.get("content").getAsString().startsWith("picture://")).count() == 2);
        AppScreen.waitFor(() -> list.getAdapter().getItemCount() > rows && list.findViewHolderForAdapterPosition(0) instanceof RightImgHolder);
    }

    @Test
    public void aReplyQuotingAnEarlierReplyShowsItsOwnText() throws Exception {
        MineFragmentTest.logIn();
        // another member's reply to the user's text; its content quotes an earlier reply above a divider first
        new OkHttpClient().newCall(new Request.Builder().url(DomainManager.getLocalServer() + "live-api/room/commonSend")
                .post(new FormBody.Builder().add("sourceId", "7").add("roomId", "7").add("thirdUser", "brisazo_88")
                        .add("nickname", "复盘老李").add("msgType", "1").add("content", "@复盘老李:先看银行\n----------\n@本地群友:跟上银行\n----------")
                        .add("atMsgInfo", "{\"nickname\":\"本地群友\",\"msgType\":\"1\",\"content\":\"我看好银行股\"}").build())
                .build()).execute().close();
        GroupChatActivity activity = AppScreen.open(GroupChatActivity.class,
                GroupChatActivity.IntentFactory.newIntent(RuntimeEnvironment.getApplication(), "7"));
        GroupChatFragment room = AppScreen.waitForFragment(activity.getSupportFragmentManager(), GroupChatFragment.class);
        AppScreen.waitFor(() -> room.getLoginUser() != null);
        // the row shows the quoted text, then the reply's own words after the prefix
        TextView reply = AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "「本地群友: 我看好银行股」");
        assertTrue(reply.getText().toString().endsWith("\n跟上银行"));
    }

    /** A finger held on the middle of the view, where it is drawn, until the press is long. */
    private static void longPressWhereShown(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[1] + view.getHeight() <= root.getHeight());
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another member sends as the app does; the server pushes the message to the room over the IM relay. */
    private static void memberSends(String msgType, String content) throws IOException {
        new OkHttpClient().newCall(new Request.Builder().url(DomainManager.getLocalServer() + "live-api/room/commonSend")
                .post(new FormBody.Builder().add("sourceId", "7").add("roomId", "7").add("thirdUser", "brisazo_88")
                        .add("nickname", "复盘老李").add("msgType", msgType).add("content", content).build())
                .build()).execute().close();
    }

    private static int count(View view, String text) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text) ? 1 : 0;
        int n = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), text);
        return n;
    }
}
