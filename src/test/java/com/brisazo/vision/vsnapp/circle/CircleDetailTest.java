package com.brisazo.vision.vsnapp.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.data.circle.CircleUserStatus;
import com.brisazo.data.user.User;
import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.httpprovider.api.ApiService2;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity;
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.pay.OrderCoinPayTest;
import com.brisazo.vision.vsnapp.pay.reward.RewardDialogFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.pdf.PDFActivity;
import com.brisazo.vision.vsnapp.support.sharesdk.CircleBillShareFragment;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import localserver.LocalServerRule;

/**
 * A circle's page shows the circle asked for, as the server gives it, and closes when there is none; a joined circle reads
 * joined. Its members row and its settings' 成员列表 row open the circle's member list, the author's its own members page;
 * a post's 打赏 opens the reward sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void circleDetailShowsTheCircle() throws Exception {
        Intent intent = CircleDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "8", null);
        CircleDetailActivity activity = AppScreen.open(CircleDetailActivity.class, intent);
        TextView name = AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "价值投资圈");
        assertEquals(R.id.tv_circle_name, name.getId());
        assertEquals("财经老王", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // its first tab lists the circle's posts
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "本周关注银行股的分红");
        // without the empty hint over the circle or its posts
        TextView empty = AppScreen.findText(activity.getWindow().getDecorView(), "暂无数据");
        assertTrue(empty == null || !empty.isShown());

        // its members row opens the circle's member list
        activity.findViewById(R.id.cl_members).performClick();
        showsMembers(AppScreen.open(CircleMembersActivity.class, shadowOf(activity).getNextStartedActivity()), CircleMembersFragment.class);

        // its share button draws the circle's poster
        activity.findViewById(R.id.ifv_share).performClick();
        CircleBillShareFragment bill = AppScreen.waitForFragment(activity.getSupportFragmentManager(), CircleBillShareFragment.class);
        AppScreen.waitForText(bill::requireView, "创建于");
    }

    @Test
    public void theCircleAskedForIsShownAndAMissingOneClosesThePage() throws Exception {
        // the paid circle sold by the year (a period of 12 months)
        server.api().seed("circleHomepages", JsonParser.parseString("{\"qId\": \"9\", \"id\": 9, \"quanziInfo\": {\"id\": 9, \"title\": \"付费研究圈\","
                + " \"type\": \"1\", \"entranceInfo\": {\"amount\": 199, \"period\": 12}}}").getAsJsonObject());
        CircleDetailActivity activity = AppScreen.open(CircleDetailActivity.class,
                CircleDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "9", null));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "付费研究圈");
        // its join panel reads how long a subscription lasts
        assertTrue(AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "按年订阅，有效期1年").isShown());

        CircleDetailActivity missing = AppScreen.open(CircleDetailActivity.class,
                CircleDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "77", null));
        AppScreen.waitFor(missing::isFinishing);
        assertEquals("学习班不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidPostIsListedWithTheCirclesPostsAndShownOnItsOwnPage() throws Exception {
        User me = MineFragmentTest.logIn();
        ApiService2 api = ApiManager.HttpApiFactory.getCircleApi();
        // as the circle's publish page sends it (PublishPresenter.sendDynamic)
        String id = api.postCircleDynamic(Map.of("content", Map.of("text", "付费动态：三只银行股"),
                "", "8", "contentType", "text", "type", "chargeable", "price", 10)).blockingGet().getData().getId();
        // kept under its own circle only
        assertTrue(api.getCircleDynamicList("9", "all", null, 1, 20).blockingGet().getData().getList().stream().noneMatch(d -> id.equals(d.getId())));
        // the user counts as joined once the join is kept
        assertEquals(CircleUserStatus.NONE, api.getCircleDynamicList("8", "all", null, 1, 20).blockingGet().getData().getQuanziInfo().getUserStatus());
        api.joinCircle("8").blockingGet();
        assertEquals(CircleUserStatus.NORMAL, api.getCircleDynamicList("8", "all", null, 1, 20).blockingGet().getData().getQuanziInfo().getUserStatus());

        CircleDetailActivity circle = AppScreen.open(CircleDetailActivity.class,
                CircleDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "8", null));
        // under its poster's name
        View listed = AppScreen.rowOf(AppScreen.waitForText(() -> circle.getWindow().getDecorView(), "付费动态：三只银行股"));
        AppScreen.waitForText(() -> listed, me.getNickname());
        // a member's page offers no join, but the publish button; the user's circles list it as joined
        assertFalse(circle.findViewById(R.id.tv_apply_join_circle_bottom).isShown());
        assertTrue(circle.findViewById(R.id.iv_publish).isShown());
        assertEquals("价值投资圈", api.getMyCircleInfo().blockingGet().getData().getMyJoin().get(0).getTitle());

        CircleDynamicDetailActivity post = AppScreen.open(CircleDynamicDetailActivity.class,
                CircleDynamicDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), id, null));
        AppScreen.waitForText(() -> post.getWindow().getDecorView(), "付费动态：三只银行股");
        AppScreen.waitForText(() -> post.getWindow().getDecorView(), me.getNickname());
        // a comment on it: the reopened page counts what it lists
        api.postComment(RequestBody.create("{\"targetType\": \"quanziPosts\", \"targetId\": " + id + ", \"content\": {\"text\": \"分红率不错\"}}",
                MediaType.parse("application/json"))).blockingGet();
        CircleDynamicDetailActivity reopened = AppScreen.open(CircleDynamicDetailActivity.class,
                CircleDynamicDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), id, null));
        AppScreen.waitForText(() -> reopened.getWindow().getDecorView(), "分红率不错");
        AppScreen.waitForText(() -> reopened.getWindow().getDecorView(), "评论1");
    }

    /**
     * A member taps another member's paid post: the pay sheet reads the price, its own title and 关闭, and, with no coins,
     * its pay button says so; a finger's tap where that button stands leads to recharging, and 关闭 closes the sheet.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPaidPostOpensItsPaySheet() throws Exception {
        MineFragmentTest.logIn();
        ApiManager.HttpApiFactory.getCircleApi().joinCircle("8").blockingGet();
        server.api().seed("circlePosts", JsonParser.parseString("{\"id\": \"802\", \"qId\": \"8\", \"userId\": \"a1\", \"nickname\": \"财经老王\","
                + " \"contentType\": \"text\", \"content\": {\"text\": \"付费：银行股清单\"}, \"type\": \"chargeable\", \"price\": 10, \"status\": \"审核通过\"}").getAsJsonObject());
        CircleDetailActivity circle = AppScreen.open(CircleDetailActivity.class,
                CircleDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "8", null));
        AppScreen.rowOf(AppScreen.waitForText(() -> circle.getWindow().getDecorView(), "付费：银行股清单")).performClick();

        RewardDialogFragment sheet = AppScreen.waitForFragment(circle.getSupportFragmentManager(), RewardDialogFragment.class);
        View decor = sheet.requireDialog().getWindow().getDecorView();
        AppScreen.waitForText(() -> decor, "查看付费内容");
        AppScreen.waitForText(() -> decor, "需支付 10 谷粒");
        TextView pay = sheet.requireView().findViewById(R.id.pay_action);
        AppScreen.waitFor(() -> "余额不足，请充值".equals(pay.getText().toString()));
        // the tip step is not this sheet's: its 打赏 stays hidden
        assertFalse(sheet.requireView().findViewById(R.id.reward_action).isShown());
        AppScreen.tapWhereShown(decor, pay);
        // recharging is off unless the online config turns it on: the sheet says so
        assertEquals(circle.getString(R.string.recharge_tip), ShadowToast.getTextOfLatestToast());

        View close = sheet.requireView().findViewById(R.id.pay_close);
        assertEquals("关闭", ((TextView) close).getText().toString());
        AppScreen.tapWhereShown(decor, close);
        AppScreen.waitFor(() -> sheet.getDialog() == null || !sheet.getDialog().isShowing());
    }

    /** The circle's settings entry opens the circle's settings, whose rows say what they open and open it. */
    @Test
    public void aMembersSettingsRowsOpenTheirPages() throws Exception {
        MineFragmentTest.logIn();
        CircleDetailActivity circle = AppScreen.open(CircleDetailActivity.class,
                CircleDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "8", null));
        AppScreen.waitForText(() -> circle.getWindow().getDecorView(), "价值投资圈");
        View setting = circle.findViewById(R.id.ifv_setting);
        assertEquals("设置", ((TextView) setting).getText().toString());
        setting.performClick();
        CircleSettingActivity settings = AppScreen.open(CircleSettingActivity.class, shadowOf(circle).getNextStartedActivity());
        View card = AppScreen.waitForText(() -> settings.getWindow().getDecorView(), "我的名片");
        ((View) card.getParent()).performClick();
        assertEquals(CircleCardActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        ((View) AppScreen.findText(settings.getWindow().getDecorView(), "成员列表").getParent()).performClick();
        showsMembers(AppScreen.open(CircleMembersActivity.class, shadowOf(settings).getNextStartedActivity()), CircleMembersLeaguerFragment.class);
    }

    /** The circle's author finds the 成员列表 row in the settings too: it opens the members page the author manages. */
    @Test
    public void theAuthorsSettingsOpenTheMembersPageTheAuthorManages() throws Exception {
        User me = MineFragmentTest.logIn();
        // a circle the user created
        server.api().seed("circleHomepages", JsonParser.parseString("{\"qId\": \"8\", \"id\": 8, \"quanziInfo\": {\"id\": 8, "
                + "\"title\": \"价值投资圈\", \"ownerNickname\": \"" + me.getNickname() + "\", \"belongTo\": \"" + me.getUserId() + "\"}}").getAsJsonObject());
        CircleDetailActivity circle = AppScreen.open(CircleDetailActivity.class,
                CircleDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "8", null));
        AppScreen.waitForText(() -> circle.getWindow().getDecorView(), "价值投资圈");
        circle.findViewById(R.id.ifv_setting).performClick();
        CircleSettingActivity settings = AppScreen.open(CircleSettingActivity.class, shadowOf(circle).getNextStartedActivity());
        View members = AppScreen.waitForText(() -> settings.getWindow().getDecorView(), "成员列表");
        ((View) members.getParent()).performClick();
        showsMembers(AppScreen.open(CircleAuthorMembersActivity.class, shadowOf(settings).getNextStartedActivity()), CircleAuthorMembersFragment.class);
    }

    /** A circle nobody is listed in: its members page ends its loading on the empty hint. */
    @Test
    public void aCircleWithNoMembersShowsTheEmptyStateOnItsMembersPage() throws Exception {
        CircleMembersActivity page = AppScreen.open(CircleMembersActivity.class,
                CircleMembersActivity.Launcher.newIntent(RuntimeEnvironment.getApplication(), "10", null, null));
        Fragment list = AppScreen.waitForFragment(page.getSupportFragmentManager(), CircleMembersFragment.class);
        AppScreen.waitFor(() -> !server.api().received("quanzi/10/members/list").isEmpty());
        ProgressContent state = list.requireView().findViewById(R.id.progress_content);
        AppScreen.waitFor(() -> !state.isLoading());
        assertTrue(AppScreen.waitForText(list::requireView, "暂无数据").isShown());
    }

    /** On the members page the author manages, another member's row carries no author tag. */
    @Test
    public void theAuthorsMembersPageTagsNoOtherMemberAsTheAuthor() throws Exception {
        User me = MineFragmentTest.logIn();
        // a circle the user created
        server.api().seed("circleHomepages", JsonParser.parseString("{\"qId\": \"8\", \"id\": 8, \"quanziInfo\": {\"id\": 8, "
                + "\"title\": \"价值投资圈\", \"ownerNickname\": \"" + me.getNickname() + "\", \"belongTo\": \"" + me.getUserId() + "\"}}").getAsJsonObject());
        CircleDetailActivity circle = AppScreen.open(CircleDetailActivity.class,
                CircleDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "8", null));
        AppScreen.waitForText(() -> circle.getWindow().getDecorView(), "价值投资圈");
        circle.findViewById(R.id.ifv_setting).performClick();
        CircleSettingActivity settings = AppScreen.open(CircleSettingActivity.class, shadowOf(circle).getNextStartedActivity());
        ((View) AppScreen.waitForText(() -> settings.getWindow().getDecorView(), "成员列表").getParent()).performClick();
        CircleAuthorMembersActivity page = AppScreen.open(CircleAuthorMembersActivity.class, shadowOf(settings).getNextStartedActivity());
        showsMembers(page, CircleAuthorMembersFragment.class);
        View member = AppScreen.rowOf(AppScreen.findText(page.getWindow().getDecorView(), "茅台研究员"));
        assertFalse(member.findViewById(R.id.tv_circle_author).isShown());
    }

    /** A member's tap on a post's 打赏, where it is drawn, opens the reward sheet: its gifts stand side by side in its list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostsRewardSheetShowsItsGiftsSideBySide() throws Exception {
        // 50 coins and quick pay up to 200 coins
        OrderCoinPayTest.logInWithCoinsAndQuickPay(server, 50.0);
        ApiManager.HttpApiFactory.getCircleApi().joinCircle("8").blockingGet();
        server.api().seed("circlePosts", JsonParser.parseString("{\"id\": \"803\", \"qId\": \"8\", \"userId\": \"a1\", \"nickname\": \"财经老王\","
                + " \"contentType\": \"text\", \"content\": {\"text\": \"银行股分红点评\"}, \"allowReward\": true, \"status\": \"审核通过\"}").getAsJsonObject());
        CircleDetailActivity circle = AppScreen.open(CircleDetailActivity.class,
                CircleDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "8", null));
        View reward = AppScreen.rowOf(AppScreen.waitForText(() -> circle.getWindow().getDecorView(), "银行股分红点评")).findViewById(R.id.ll_reward);
        reward.requestRectangleOnScreen(new Rect(0, 0, reward.getWidth(), reward.getHeight()), true);
        AppScreen.tapWhereShown(circle.getWindow().getDecorView(), reward);
        Dialog rewardSheet = ShadowDialog.getLatestDialog();
        View sheet = rewardSheet.getWindow().getDecorView();
        View flower = (View) AppScreen.waitForText(() -> sheet, "鲜花").getParent();
        View thumb = (View) AppScreen.waitForText(() -> sheet, "大拇指").getParent();
        AppScreen.waitFor(() -> thumb.getWidth() > 0);
        assertTrue(flower.getTop() == thumb.getTop() && flower.getRight() <= thumb.getLeft() && thumb.getRight() <= ((View) thumb.getParent()).getWidth());

        // 鲜花 given once the sheet knows the user's coins (a tap before that only asks for them again):
        // the post's row, reopened, counts the reward
        AppScreen.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(rewardSheet, "countInfo") != null);
        AppScreen.tapWhereShown(sheet, sheet.findViewById(R.id.tv_commit));
        AppScreen.waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        CircleDetailActivity again = AppScreen.open(CircleDetailActivity.class,
                CircleDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "8", null));
        View post = AppScreen.rowOf(AppScreen.waitForText(() -> again.getWindow().getDecorView(), "银行股分红点评"));
        assertEquals("1", ((TextView) post.findViewById(R.id.tv_reward_count)).getText().toString());

        // the post's own page offers 打赏 too: tapped where it is drawn, it opens the reward sheet
        CircleDynamicDetailActivity page = AppScreen.open(CircleDynamicDetailActivity.class,
                CircleDynamicDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "803", null));
        TextView offer = page.findViewById(R.id.split_with_friends_button);
        AppScreen.waitFor(() -> offer != null && offer.isShown() && offer.getWidth() > 0);
        assertEquals("打赏", offer.getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();
        AppScreen.tapWhereShown(page.getWindow().getDecorView(), offer);
        AppScreen.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AppScreen.waitForText(() -> ShadowDialog.getLatestDialog().getWindow().getDecorView(), "鲜花");
    }

    /** A member opens a post from the circle's list: on its page a tap on its PDF card opens the PDF, on a video post's cover the video full screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostsPageOpensItsPdfAndItsVideo() throws Exception {
        MineFragmentTest.logIn();
        ApiManager.HttpApiFactory.getCircleApi().joinCircle("8").blockingGet();
        // each post is the circle's newest when it is opened: the top of the list
        server.api().seed("circlePosts", JsonParser.parseString("{\"id\": \"805\", \"qId\": \"8\", \"userId\": \"a1\", \"nickname\": \"财经老王\", \"contentType\": \"video\","
                + " \"content\": {\"text\": \"银行股视频解读\", \"video\": {\"id\": 501, \"title\": \"银行股视频解读\", \"duration\": 90}}, \"status\": \"审核通过\"}").getAsJsonObject());
        CircleDynamicDetailActivity videoPost = openPost("银行股视频解读");
        View cover = videoPost.findViewById(R.id.iv_video_img);
        AppScreen.waitFor(cover::isShown);
        AppScreen.tapWhereShown(videoPost.getWindow().getDecorView(), cover);
        Intent videoOpened = shadowOf(videoPost).getNextStartedActivity();
        assertEquals(ImmersiveVideoActivity.class.getName(), videoOpened.getComponent().getClassName());
        assertEquals(501L, ((SeamLessPlay) videoOpened.getParcelableExtra("key_seamless_play")).getVideoId());

        server.api().seed("circlePosts", JsonParser.parseString("{\"id\": \"804\", \"qId\": \"8\", \"userId\": \"a1\", \"nickname\": \"财经老王\", \"contentType\": \"pdf\","
                + " \"content\": {\"text\": \"年报点评\"}, \"pdfOssLink\": \"{server}/files/circle/report.pdf\", \"linkTitle\": \"年报.pdf\", \"status\": \"审核通过\"}").getAsJsonObject());
        CircleDynamicDetailActivity pdfPost = openPost("年报点评");
        View pdf = AppScreen.waitForText(() -> pdfPost.getWindow().getDecorView(), "PDF");
        AppScreen.tapWhereShown(pdfPost.getWindow().getDecorView(), pdf);
        Intent pdfOpened = shadowOf(pdfPost).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), pdfOpened.getComponent().getClassName());
        assertTrue(pdfOpened.getStringExtra("pdf").endsWith("/files/circle/report.pdf"));
        assertEquals("年报.pdf", pdfOpened.getStringExtra("pdf_name"));
    }

    /** The circle's page opened, the post's text tapped where it is drawn: its own page. */
    private static CircleDynamicDetailActivity openPost(String text) throws InterruptedException {
        CircleDetailActivity circle = AppScreen.open(CircleDetailActivity.class,
                CircleDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "8", null));
        AppScreen.tapWhereShown(circle.getWindow().getDecorView(), AppScreen.waitForText(() -> circle.getWindow().getDecorView(), text));
        CircleDynamicDetailActivity post = AppScreen.open(CircleDynamicDetailActivity.class, shadowOf(circle).getNextStartedActivity());
        AppScreen.waitForText(() -> post.getWindow().getDecorView(), text);
        return post;
    }

    /** The members page holds its list in its container, on screen, and lists the circle's members under its title bar. */
    private void showsMembers(FragmentActivity page, Class<? extends Fragment> list) throws InterruptedException {
        Fragment shown = AppScreen.waitForFragment(page.getSupportFragmentManager(), list);
        assertEquals(R.id.fragment_container, shown.getId());
        AppScreen.waitFor(() -> shown.requireView().isShown() && shown.requireView().getHeight() > 0);
        AppScreen.waitFor(() -> !server.api().received("quanzi/8/members/list").isEmpty());
        // its rows in the window, under the page's title bar
        Rect row = new Rect(), title = new Rect();
        assertTrue(AppScreen.waitForRow(shown::requireView, "茅台研究员").getGlobalVisibleRect(row)
                && page.findViewById(R.id.title_bar).getGlobalVisibleRect(title) && row.top >= title.bottom);
    }
}
