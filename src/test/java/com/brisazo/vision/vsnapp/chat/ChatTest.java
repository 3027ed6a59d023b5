package com.brisazo.vision.vsnapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.allen.library.SuperTextView;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.chat.adapter.RightChatEmotionImageViewHolder;
import com.brisazo.vision.vsnapp.chat.adapter.RightChatImageViewHolder;
import com.brisazo.vision.vsnapp.me.LoginHelper;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.me.notice.NoticeActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity;
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData;
import com.brisazo.vision.vsnapp.utils.AppUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import localserver.LocalServerRule;

import com.brisazo.data.chat.ChatUser;

/**
 * The 1:1 chat with a user shows the conversation the server keeps; a text sent from its input panel reaches the server, shows, is in the
 * history when the chat opens again, and makes the chat a row of the chat list; set on top from its 设置, it stays first when 消息中心 opens again.
 * The other user's picture and link card and the user's own picture show beside their sender's avatar; a tap on the link card opens the link.
 * The input's tools open inside the window each time: 电话 after a call placed from it, then 照片; a text typed after is sent.
 * ☺ opens the stickers: emoji of the first tab, its last row too, go into the input; a sticker of the last row of 股小牛炒股 and of
 * 股小牛拜年 is sent and shows as the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void chatShowsTheConversation() throws Exception {
        MineFragmentTest.logIn();
        ChatUser user = new ChatUser("a1", "财经老王", null, null, null, null);
        ChatActivity activity = AppScreen.open(ChatActivity.class, ChatActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), user));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "你好，欢迎提问");

        // the online config's answer (nothing here asks the config service): review safe mode off, so a sent text shows as a row
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("examineSafeModel", "0").commit();
        ((EditText) activity.findViewById(R.id.et_reply)).setText("请问银行股怎么看");
        activity.findViewById(R.id.btn_send).performClick();
        AppScreen.waitFor(() -> server.api().kept("chatHistory").stream().anyMatch(c -> "a1".equals(c.get("to").getAsString())
                && "请问银行股怎么看".equals(c.getAsJsonObject("content").get("text").getAsString())));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "请问银行股怎么看");

        // the conversation opened again reads the sent text back from the server's history
        ChatActivity again = AppScreen.open(ChatActivity.class, ChatActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), user));
        AppScreen.waitForText(() -> again.getWindow().getDecorView(), "请问银行股怎么看");

        // 消息中心's chat list has the conversation's row, named for the user, with the text sent last
        View chats = AppScreen.open(NoticeActivity.class, NoticeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null)).getWindow().getDecorView();
        View row = (View) AppScreen.waitForText(() -> chats, "财经老王").getParent();
        AppScreen.waitForText(() -> row, "请问银行股怎么看");

        // 设置 -> 置顶聊天, then a later chat with another user: 消息中心 opened again shows the chat set on top first
        again.findViewById(R.id.tv_title_right).performClick();
        ChatSettingActivity settings = AppScreen.open(ChatSettingActivity.class, shadowOf(again).getNextStartedActivity());
        CheckBox top = ((SuperTextView) settings.findViewById(R.id.super_text)).getCheckBox();
        AppScreen.waitFor(top::isEnabled);
        top.performClick();
        AppScreen.waitFor(() -> server.api().kept("sessionTops").size() == 1);
        ChatActivity other = AppScreen.open(ChatActivity.class, ChatActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                new ChatUser("88", "本地作者", null, null, null, null)));
        ((EditText) other.findViewById(R.id.et_reply)).setText("年报先看哪张表");
        other.findViewById(R.id.btn_send).performClick();
        AppScreen.waitFor(() -> server.api().kept("chatSessions").size() == 2);
        View reopened = AppScreen.open(NoticeActivity.class, NoticeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null)).getWindow().getDecorView();
        TextView later = AppScreen.waitForText(() -> reopened, "本地作者");
        TextView onTop = AppScreen.waitForText(() -> reopened, "财经老王");
        int[] laterAt = new int[2];
        int[] onTopAt = new int[2];
        later.getLocationOnScreen(laterAt);
        onTop.getLocationOnScreen(onTopAt);
        assertTrue(onTopAt[1] < laterAt[1]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesAndLinkCardsShowBesideTheAvatar() throws Exception {
        // consent given at the start (uploads need it)
        AppUtil.INSTANCE.setPrivacyAgreed(true);
        QuoteAppStart.afterConsent();
        MineFragmentTest.logIn();
        // a member of staff, who may call the other user: the tools hold 电话; an author, who may send voice
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("tgId", "tg1");
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("isAuthor", 1);
        LoginHelper.INSTANCE.fetchUserInfo(null);
        AppScreen.waitFor(UserHelper.INSTANCE::hasTgId);
        server.api().seed("phoneRelations", JsonParser.parseString("{\"tgId\": \"tg1\", \"userId\": \"88\", \"isHasRelation\": true, \"isHasPhone\": true}").getAsJsonObject());
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("examineSafeModel", "0").commit();
        ChatActivity activity = AppScreen.open(ChatActivity.class, ChatActivity.Companion.createIntent(app, new ChatUser("88", "本地作者", null, null, null, null)));
        View root = activity.getWindow().getDecorView();
        // the other user's picture and link card, from the history the server keeps
        View card = (View) AppScreen.waitForText(() -> root, "年报三张表怎么读").getParent();
        View picture = activity.findViewById(R.id.iv_message);
        assertTrue(picture.isShown() && AppScreen.rowOf(picture).findViewById(R.id.avatar).isShown());
        assertTrue(AppScreen.rowOf(card).findViewById(R.id.avatar).isShown());
        // a tap on the card opens the link
        AppScreen.tapWhereShown(root, card);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(((WebViewData) web.getParcelableExtra(WebViewActivity.Companion.getWebDataKey())).getUrl().endsWith("/news/annual-report"));

        // 电话 of the tools: 拨打电话 with a number picked asks the server to place the call and closes the numbers
        AppScreen.tapWhereShown(root, activity.findViewById(R.id.icon_add));
        AppScreen.tapWhereShown(root, AppScreen.rowOf(AppScreen.waitForText(() -> root, "电话")));
        PhoneNumberDialogFragment numbers = AppScreen.waitForFragment(activity.getSupportFragmentManager(), PhoneNumberDialogFragment.class);
        View sheet = numbers.getDialog().getWindow().getDecorView();
        AppScreen.tapWhereShown(sheet, AppScreen.rowOf(AppScreen.waitForText(() -> sheet, "02160000001")));
        AppScreen.tapWhereShown(sheet, sheet.findViewById(R.id.click_call));
        AppScreen.waitFor(() -> !numbers.isAdded());
        assertEquals(1, server.api().kept("phoneCalls").size());
        // the tools opened again lie inside the window: 电话 there opens the numbers again
        AppScreen.tapWhereShown(root, activity.findViewById(R.id.icon_add));
        // (a tool takes one tap in 2 s of the wall clock)
        Thread.sleep(2000);
        AppScreen.tapWhereShown(root, AppScreen.rowOf(AppScreen.waitForText(() -> root, "电话")));
        PhoneNumberDialogFragment numbersAgain = AppScreen.waitForFragment(activity.getSupportFragmentManager(), PhoneNumberDialogFragment.class);
        AppScreen.tapWhereShown(numbersAgain.getDialog().getWindow().getDecorView(), numbersAgain.getDialog().findViewById(R.id.tv_cancel));
        AppScreen.waitFor(() -> !numbersAgain.isAdded());
        // (the tools close a moment after a tool is tapped)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // a picture of the user's own, picked from 照片 of the input's tools, shows beside the user's avatar
        AppScreen.tapWhereShown(root, activity.findViewById(R.id.icon_add));
        AppScreen.tapWhereShown(root, AppScreen.rowOf(AppScreen.waitForText(() -> root, "照片")));
        File image = new File(app.getCacheDir(), "chart.png");
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppScreen.waitFor(() -> list.findViewHolderForAdapterPosition(0) instanceof RightChatImageViewHolder);
        View own = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(own.findViewById(R.id.iv_message).isShown() && own.findViewById(R.id.avatar).isShown());
        // the picture is sent once its upload ends: the server keeps it before the text below is typed
        AppScreen.waitFor(() -> server.api().kept("chatHistory").stream().anyMatch(c -> c.has("image")));
        // the input bar stays on screen: a text typed there is sent
        AppScreen.tapWhereShown(root, activity.findViewById(R.id.et_reply));
        ((EditText) activity.findViewById(R.id.et_reply)).setText("这张图怎么看");
        AppScreen.tapWhereShown(root, activity.findViewById(R.id.btn_send));
        AppScreen.waitFor(() -> server.api().kept("chatHistory").stream().anyMatch(c -> c.toString().contains("这张图怎么看")));
        // the chat opened again reads the picture back as the user's picture, the row above the text sent after it (the newest)
        ChatActivity again = AppScreen.open(ChatActivity.class, ChatActivity.Companion.createIntent(app, new ChatUser("88", "本地作者", null, null, null, null)));
        RecyclerView history = again.findViewById(R.id.recycler_view);
        AppScreen.waitFor(() -> history.findViewHolderForAdapterPosition(1) instanceof RightChatImageViewHolder);
        View againRoot = again.getWindow().getDecorView();
        // the voice switch, 24 px each way at least, tapped where drawn with the microphone allowed turns the input to hold-to-talk and back
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View voice = again.findViewById(R.id.icon_input_switch);
        assertTrue(voice.getWidth() >= 24 && voice.getHeight() >= 24);
        AppScreen.tapWhereShown(againRoot, voice);
        assertTrue(again.findViewById(R.id.tv_voice_input).isShown());
        AppScreen.tapWhereShown(againRoot, voice);
        assertTrue(again.findViewById(R.id.et_reply).isShown());
        // ☺ opens the stickers: emoji go into the input, a sticker of 股小牛炒股 and one of 股小牛拜年 are sent and show as the user's sticker
        tapAnEmojiThenASticker(again);
        AppScreen.waitFor(() -> server.api().kept("chatHistory").stream().filter(c -> c.has("image") && c.get("image").getAsString().startsWith("picture://")).count() == 2);
        AppScreen.waitFor(() -> history.findViewHolderForAdapterPosition(0) instanceof RightChatEmotionImageViewHolder);
        assertTrue(history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_message).isShown());
    }

    /**
     * The input bar's ☺ is 24 px each way at least; tapped where drawn opens the stickers, the first tab's
     * first emoji tapped at its centre goes into the input, and so does one of its last row once scrolled to;
     * then a cell of the last row of 股小牛炒股 and one of 股小牛拜年, each scrolled to, is tapped: two stickers.
     */
    public static void tapAnEmojiThenASticker(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        View smiley = activity.findViewById(R.id.iv_extra_icon);
        assertTrue(smiley.getWidth() >= 24 && smiley.getHeight() >= 24);
        AppScreen.tapWhereShown(root, smiley);
        ViewPager pager = activity.findViewById(R.id.expression_pager);
        AppScreen.waitFor(() -> pager.isShown() && pager.getHeight() > 0);
        AppScreen.waitFor(() -> pageShown(pager) != null && pageShown(pager).findViewHolderForAdapterPosition(0) != null);
        AppScreen.tapWhereShown(root, pageShown(pager).findViewHolderForAdapterPosition(0).itemView);
        EditText input = activity.findViewById(R.id.et_reply);
        assertTrue(input.getText().toString().contains("[微笑]"));
        tapTheLastCell(root, pager);
        assertTrue(input.getText().toString().contains("[韭菜]"));
        input.setText("");
        for (int tab = 1; tab <= 2; tab++) {
            AppScreen.tapWhereShown(root, ((TabLayout) activity.findViewById(R.id.express_tabs)).getTabAt(tab).getCustomView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pager.computeScroll(); // as a drawn frame, the pages come to rest on the tab's page
            tapTheLastCell(root, pager);
        }
    }

    /** The list of the stickers' page in the window scrolled to its end; its last cell, whole inside the panel, tapped at its centre. */
    private static void tapTheLastCell(View root, ViewPager pager) {
        RecyclerView page = pageShown(pager);
        int last = page.getAdapter().getItemCount() - 1;
        page.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View cell = page.findViewHolderForAdapterPosition(last).itemView;
        Rect shown = new Rect();
        boolean seen = cell.getGlobalVisibleRect(shown);
        assertTrue("cut to " + shown.height() + " of " + cell.getHeight(), seen && shown.height() == cell.getHeight());
        AppScreen.tapWhereShown(root, cell);
    }

    /** The list of the stickers' page that lies in the window. */
    public static RecyclerView pageShown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.rv_recycler_view);
            }
        }
        return null;
    }
}
