package com.brisazo.vision.vsnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.appframework.widget.ProgressContent;
import com.belromex.domain.DomainManager;
import com.brisazo.data.follow.FollowParam;
import com.brisazo.data.live.JoinFansClubData;
import com.brisazo.data.main.ThemeParams;
import com.brisazo.data.today.TodayTagEventData;
import com.brisazo.data.video.ShortVideo;
import com.brisazo.vision.customfont.FontFaces;
import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.ktx.CacheDirKtKt;
import com.brisazo.vision.ktx.FileUtils;
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity;
import com.brisazo.vision.vsnapp.album.AlbumListActivity;
import com.brisazo.vision.vsnapp.album.all.AllAlbumListActivity;
import com.brisazo.vision.vsnapp.album.fragment.AlbumVideoDetailDescribeFragment;
import com.brisazo.vision.vsnapp.album.fragment.AlbumVideoDetailFragment;
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity;
import com.brisazo.vision.vsnapp.anchor.TitleTypefaceView;
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity;
import com.brisazo.vision.vsnapp.community.CommunityActivity;
import com.brisazo.vision.vsnapp.community.topic.CommunityTopicActivity;
import com.brisazo.vision.vsnapp.community.topic.CommunityTopicFlowFragment;
import com.brisazo.vision.vsnapp.follow.FollowVideoListFragment;
import com.brisazo.vision.vsnapp.home.AlmightyTopicActivity;
import com.brisazo.vision.vsnapp.home.ChoiceHomeActivity;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.news.marketnews.MarketNewsListFragment;
import com.brisazo.vision.vsnapp.square.KeyBoardV2Fragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;
import com.brisazo.vision.vsnapp.tag.TagHomeActivity;
import com.brisazo.vision.vsnapp.tag.video.TagFlowVideoFragment;
import com.brisazo.vision.vsnapp.today.TodayListActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fc.recycleview.LoadMoreCombinationAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import localserver.LocalServerRule;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The content screens, opened the way the app opens them, show what the server stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private final Context context = RuntimeEnvironment.getApplication();

    private static ShortVideo video(long id) {
        // as a list hands it on: the video the server gave, with its play address
        return HttpApiFactory.INSTANCE.getRelationApi().getVideoInfo(id, null, null).blockingGet().getData();
    }

    // J04: a theme page, as the 基金 tab's link opens it
    @Test
    public void choiceThemeShowsItsRecommendedVideos() throws Exception {
        Intent link = VisionNavigator.getInstance().buildIntents(context,
                new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage("brisazo://app/theme?id=337&type=6")))[0];
        AppStart.sign(RuntimeEnvironment.getApplication());
        ActivityController<ChoiceHomeActivity> page = Robolectric.buildActivity(ChoiceHomeActivity.class, link).setup();
        View root = page.get().getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "基金");
        AppScreen.waitForText(() -> root, "短视频：读懂年报");
        // left as a user leaves it: its quote subscriber goes off the EventBus, which the later tests share
        page.pause().stop().destroy();
    }

    // J04: a theme's 点评 module lists its points (an emoji of a point's text drawn as an image)
    @Test
    public void themePointModuleListsItsPoints() throws Exception {
        server.api().seed("activityThemes", JsonParser.parseString("{\"id\": 339, \"title\": \"观点专题\", \"structure\": [{\"moduleType\": \"RECOMMEND_POINT\","
                + " \"data\": {\"id\": 5, \"title\": \"推荐观点\", \"list\": [{\"id\": 61, \"content\": {\"text\": \"半导体周期见底了[微笑]\"},"
                + " \"user\": {\"userId\": \"u7\", \"nickname\": \"观点作者\"}}]}}]}").getAsJsonObject());
        ThemeParams theme = new ThemeParams();
        theme.setId("339");
        theme.setType(6);
        View root = AppScreen.open(AlmightyTopicActivity.class, AlmightyTopicActivity.Launcher.createIntent(context, theme)).getWindow().getDecorView();
        TextView point = AppScreen.waitForText(() -> root, "半导体周期见底了");
        assertEquals(1, ((Spanned) point.getText()).getSpans(0, point.length(), ImageSpan.class).length);
        AppScreen.waitForText(() -> root, "观点作者");
    }

    // J05: the server answers the video asked for, and none for an id it does not have
    @Test
    public void videoDetailShowsTheVideo() throws Exception {
        View root = AppScreen.open(VideoDetailActivity.class,
                VideoDetailActivity.Companion.createIntent(context, video(502L), null, false, -1, null)).getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "茅台年报三个看点");
        assertNull(AppScreen.findText(root, "短视频：读懂年报"));
        assertNull(video(9999L));
    }

    // J05: a like from the video's page reaches the server; the video opened again shows it liked, its count one up
    @Test
    public void aLikedVideoShowsItsNewCount() throws Exception {
        MineFragmentTest.logIn();
        View root = AppScreen.open(VideoDetailActivity.class,
                VideoDetailActivity.Companion.createIntent(context, video(502L), null, false, -1, null)).getWindow().getDecorView();
        TextView likes = root.findViewById(R.id.tv_comment_like_num);
        AppScreen.waitForText(() -> likes, "30");
        root.findViewById(R.id.view_like_container).performClick();
        AppScreen.waitForText(() -> likes, "31");
        AppScreen.waitFor(() -> server.api().kept("videoLikes").size() == 1);
        View again = AppScreen.open(VideoDetailActivity.class,
                VideoDetailActivity.Companion.createIntent(context, video(502L), null, false, -1, null)).getWindow().getDecorView();
        AppScreen.waitForText(() -> again.findViewById(R.id.tv_comment_like_num), "31");
        assertTrue(video(502L).isDigged());
    }

    // J06 (the comment page: the video page opened at its comments; VideoCommentActivity is another version's, out of the build)
    @Test
    public void videoCommentsShowTheServersCommentAndPostOne() throws Exception {
        VideoDetailActivity activity = AppScreen.open(VideoDetailActivity.class,
                VideoDetailActivity.Companion.createIntent(context, video(501L), null, true, -1, null));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "讲得很清楚，受益匪浅");
        // a user logged in by phone writes one through the comment keyboard; the server takes it
        // (in the app's default review mode the page then says so instead of listing it)
        MineFragmentTest.logIn();
        root.findViewById(R.id.hint_send_container).performClick();
        KeyBoardV2Fragment keyboard = AppScreen.waitForFragment(activity.getSupportFragmentManager(), KeyBoardV2Fragment.class);
        ((EditText) keyboard.requireView().findViewById(R.id.et_input)).setText("我也来说两句");
        keyboard.requireView().findViewById(R.id.tv_send).performClick();
        String sent = context.getString(R.string.send_success_for_safe_mode);
        AppScreen.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // sending does not put the page's load error over the comments
        assertNull(AppScreen.findText(root, context.getString(R.string.af_progress_error)));
    }

    // J06: a comment holding an emoji and a picture shows, the emoji drawn as an image in its text; its picture, tapped,
    // opens the picture preview, whose 保存 saves the picture to the device's pictures
    @Test
    public void aCommentWithAnEmojiShows() throws Exception {
        MineFragmentTest.logIn();
        ApiManager.HttpApiFactory.getCircleApi().postComment(RequestBody.create("{\"targetType\": \"video\", \"targetId\": 501,"
                + " \"content\": {\"text\": \"说得好[微笑]\", \"images\": [\"" + DomainManager.getLocalServer() + "ad/start.png\"], "
                + "\"imageWidth\": [48], \"imageHeight\": [48]}}",
                MediaType.parse("application/json"))).blockingGet();
        View root = AppScreen.open(VideoDetailActivity.class,
                VideoDetailActivity.Companion.createIntent(context, video(501L), null, true, -1, null)).getWindow().getDecorView();
        TextView comment = AppScreen.waitForText(() -> root, "说得好");
        assertEquals(1, ((Spanned) comment.getText()).getSpans(0, comment.length(), ImageSpan.class).length);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView image = AppScreen.rowOf(comment).findViewById(R.id.iv_image);
        AppScreen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return image.getDrawable() != null && image.getHeight() > 0;
        });
        // scrolled to, as the user scrolls the page down to it
        image.requestRectangleOnScreen(new Rect(0, 0, image.getWidth(), image.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppScreen.tapWhereShown(root, image);
        View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ImageView picture = preview.findViewById(R.id.pv_picture);
        AppScreen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return picture.getDrawable() != null;
        });
        AppScreen.tapWhereShown(preview, preview.findViewById(R.id.v_save));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(context.getContentResolver()).getInsertStatements().stream().anyMatch(i -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(i.getUri())));
    }

    // J06: a picture the preview cannot write (its pictures folder taken by a plain file) is not handed back as saved,
    // so the preview does not say 保存成功
    @Test
    public void aPictureThatCannotBeWrittenIsNotSaved() throws Exception {
        File pictures = CacheDirKtKt.getPicturesDir(context);
        File[] kept = pictures.listFiles();
        if (kept != null) for (File f : kept) f.delete();
        assertTrue(pictures.delete() && pictures.createNewFile());
        try {
            assertNull(FileUtils.saveImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), context));
        } finally {
            pictures.delete();
        }
    }

    // J12 (follow.*: 关注, its videos): a user's followed-videos page holds its video list, which shows the followed authors' videos only;
    // a card's heart and count, tapped where drawn, like the video and count it, and its 全屏 opens the video with its comments
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followedVideosPageShowsTheFollowedAuthorsVideos() throws Exception {
        MineFragmentTest.logIn();
        ApiManager.HttpApiFactory.getRelationApi().follow(new FollowParam("88", true)).blockingGet();
        Activity host = AppScreen.host(FollowVideoListFragment.Companion.create());
        View root = host.getWindow().getDecorView();
        View card = AppScreen.rowOf(AppScreen.waitForRow(() -> root, "短视频：读懂年报"));
        assertNull(AppScreen.findText(root, "茅台年报三个看点"));

        AppScreen.tapWhereShown(root, card.findViewById(R.id.like_icon_layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppScreen.waitFor(() -> server.api().kept("videoLikes").size() == 1);
        assertEquals("1", ((TextView) card.findViewById(R.id.like_count)).getText().toString());
        AppScreen.tapWhereShown(root, card.findViewById(R.id.btn_full_screen));
        assertTrue(shadowOf(host).getNextStartedActivity().getBooleanExtra("key_show_comment", false));
    }

    // J12: with the author's column and its subscribers
    @Test
    public void authorHomeShowsTheAuthor() throws Exception {
        View root = AppScreen.open(AnchorHomeActivity.class,
                AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(context, "88", true, null)).getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "本地作者");
        assertTrue(AppScreen.waitForText(() -> root, "执业编号: S0001").isShown());
        AppScreen.waitForText(() -> root, "25人已订阅");
    }

    // J12: the author page's follow button, the app started as the splash starts it, follows the author and the page shows it
    @Test
    public void theAuthorPageFollowsTheAuthor() throws Exception {
        MineFragmentTest.logIn();
        AnchorHomeActivity page = AppScreen.open(AnchorHomeActivity.class,
                AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(context, "88", true, null));
        View root = page.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "本地作者");
        // the splash screen names the task whose top page the follow starts from
        VisionApplication.Companion.getInstance().setActivityIndex(page.getTaskId());
        page.findViewById(R.id.bt_attention_state).performClick();
        AppScreen.waitForText(() -> root, "已关注");
        assertEquals("88", server.api().kept("follows").get(0).get("followId").getAsString());
    }

    // J12: the author page's fans-club card counts the club's members, a user who joined among them;
    // 加入, drawn at the page's left edge, opens the club to a tap at its centre, while a drag from that
    // edge takes the page back; a member's card opens the club from its 查看粉丝团
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAuthorsFansClubCardCountsANewMember() throws Exception {
        AnchorHomeActivity page = AppScreen.open(AnchorHomeActivity.class,
                AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(context, "89", true, null));
        View before = page.getWindow().getDecorView();
        AppScreen.waitForText(() -> before, "粉丝团（30）");
        AppScreen.tapWhereShown(before, before.findViewById(R.id.btn_join));
        assertEquals("89", shadowOf(page).getNextStartedActivity().getStringExtra("key_author_id"));
        long now = SystemClock.uptimeMillis();
        float y = before.getHeight() / 2f;
        before.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, y, 0));
        before.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, before.getWidth() * 0.6f, y, 0));
        before.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, before.getWidth() * 0.6f, y, 0));
        assertTrue(page.isFinishing());

        MineFragmentTest.logIn();
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("coin", 10.0);
        ApiManager.HttpApiFactory.getRelationApi().joinFansClub(new JoinFansClubData("89", null, 9)).blockingGet();
        AnchorHomeActivity memberPage = AppScreen.open(AnchorHomeActivity.class,
                AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(context, "89", true, null));
        View after = memberPage.getWindow().getDecorView();
        AppScreen.waitForText(() -> after, "粉丝团（31）");
        AppScreen.tapWhereShown(after, AppScreen.findText(after, "查看粉丝团"));
        assertEquals("89", shadowOf(memberPage).getNextStartedActivity().getStringExtra("key_author_id"));
    }

    // J12: an author's page has a tab for each kind of item the server holds for that author (none for
    // the kinds it holds none of), and each tab lists that author's items as rows of its list
    @Test
    public void authorsTabsListTheirItems() throws Exception {
        View root = AppScreen.open(AnchorHomeActivity.class,
                AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(context, "89", true, null)).getWindow().getDecorView();
        tapTab(root, "视频");
        AppScreen.waitForRow(() -> root, "标签视频：茅台提价");
        tapTab(root, "课程");
        AppScreen.waitForRow(() -> root, "茅台与白酒专题");
        tapTab(root, "动态");
        AppScreen.waitForRow(() -> root, "关注了本地作者");
        assertNull(AppScreen.findText(root, "回放"));

        View mini = AppScreen.open(AnchorHomeActivity.class,
                AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(context, "u8", true, null)).getWindow().getDecorView();
        tapTab(mini, "小视频");
        AppScreen.waitForRow(() -> mini, "小视频：看懂K线");
        // an author without a practice number shows none
        TextView number = AppScreen.findText(mini, "执业编号");
        assertTrue(number == null || !number.isShown());
    }

    // J12: a dynamic the server sends without a text of its own (a like of a video) still shows its video in the author's 动态
    @Test
    public void anAuthorsDynamicWithoutTextShows() throws Exception {
        server.api().seed("userDynamics", JsonParser.parseString("{\"dataType\": \"userDynamics\", \"userId\": \"89\", \"nickname\": \"茅台研究员\", \"id\": 903, "
                + "\"eventType\": \"like\", \"createdAt\": \"2026-12-16T09:30:00+08:00\", \"target\": {\"video\": {\"id\": 502, \"title\": \"短视频：看懂现金流\", \"isValid\": true}}}").getAsJsonObject());
        View root = AppScreen.open(AnchorHomeActivity.class,
                AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(context, "89", true, null)).getWindow().getDecorView();
        tapTab(root, "动态");
        AppScreen.waitForRow(() -> root, "短视频：看懂现金流");
    }

    private static void tapTab(View root, String name) throws InterruptedException {
        View tab = AppScreen.waitForText(() -> root, name);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
    }

    // J12: the page shows the author asked for, and closes when the server has no such author
    @Test
    public void authorHomeShowsTheAuthorAskedForOrClosesWhenThereIsNone() throws Exception {
        View root = AppScreen.open(AnchorHomeActivity.class,
                AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(context, "89", true, null)).getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "茅台研究员");
        assertNull(AppScreen.findText(root, "本地作者"));
        // an author without a column shows none
        assertNull(AppScreen.findText(root, "人已订阅"));

        AnchorHomeActivity missing = AppScreen.open(AnchorHomeActivity.class,
                AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(context, "9999", true, null));
        AppScreen.waitFor(missing::isFinishing);
        assertEquals("找不到这个用户了", ShadowToast.getTextOfLatestToast());
    }

    // J13
    @Test
    public void albumDetailShowsTheAlbumsPrice() throws Exception {
        View root = AppScreen.open(AlbumDetailActivity.class,
                AlbumDetailActivity.Launcher.newIntent(context, "31", "本地专辑", null, null, null)).getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "199.5");
        // its author's card reads the author and the author's counts
        AppScreen.waitForText(() -> root, "本地作者");
        AppScreen.waitForText(() -> root, "12 粉丝");
        AppScreen.waitForText(() -> root, "40 获赞");
    }

    // J13: the album's description, once shown, stays shown when its loading ends
    @Test
    public void albumDescriptionStaysShownWhenLoadingEnds() throws Exception {
        AlbumDetailActivity page = AppScreen.open(AlbumDetailActivity.class,
                AlbumDetailActivity.Launcher.newIntent(context, "31", "本地专辑", null, null, null));
        AppScreen.waitForText(() -> page.getWindow().getDecorView(), "本地作者");
        AlbumVideoDetailDescribeFragment describe = ((AlbumVideoDetailFragment) page.getSupportFragmentManager()
                .findFragmentByTag("AlbumVideoDetailFragment")).getPagerAdapter().getDescribeFragment();
        ProgressContent content = describe.requireView().findViewById(R.id.detail_des_progress_content);
        AppScreen.waitFor(content::isShowingContent);
        describe.hideLoading();
        assertTrue(content.isShowingContent());
    }

    // J12: an author page's tab title takes the custom font when selected and the plain one when left
    @Test
    public void authorTabTitleTakesTheCustomFontWhenSelected() {
        TitleTypefaceView title = new TitleTypefaceView(context, context, true);
        title.onSelected(0, 2);
        assertEquals(FontFaces.INSTANCE.getAlibabaPuhuitiTypeface(context), title.getTypeface());
        title.onDeselected(0, 2);
        assertEquals(Typeface.defaultFromStyle(Typeface.NORMAL), title.getTypeface());
    }

    // J13: an album-list link lists the albums of the list it names, each a row of the list
    @Test
    public void albumListLinkShowsTheListsAlbums() throws Exception {
        Intent link = VisionNavigator.getInstance().buildIntent(context,
                new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage("brisazo://app/albumList?id=2&title=白酒专题")));
        View root = AppScreen.open(AlbumListActivity.class, link).getWindow().getDecorView();
        AppScreen.waitForRow(() -> root, "茅台与白酒专题");
        assertNull(AppScreen.findText(root, "银行股估值课"));

        // a paid album's row reads its price
        Intent paid = VisionNavigator.getInstance().buildIntent(context,
                new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage("brisazo://app/albumList?id=1&title=估值")));
        View list = AppScreen.open(AlbumListActivity.class, paid).getWindow().getDecorView();
        AppScreen.waitForRow(() -> list, "专辑价 99谷粒");
    }

    // J13: the latest albums, pulled down to refresh, are asked for again and the refresh header closes
    @Test
    public void latestAlbumsPulledToRefreshCloseTheRefresh() throws Exception {
        AllAlbumListActivity page = AppScreen.open(AllAlbumListActivity.class,
                AllAlbumListActivity.AlbumIntentFactory.createIntent(context, "最新专辑"));
        View root = page.getWindow().getDecorView();
        AppScreen.waitForRow(() -> root, "茅台与白酒专题");
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        int asked = server.api().received("album/latest").size();
        assertTrue(refresh.autoRefresh());
        AppScreen.waitFor(() -> server.api().received("album/latest").size() > asked);
        AppScreen.waitFor(() -> !refresh.isRefreshing());
    }

    // J31 (the fragment MarketNewsListActivity and the navigator's MARKET_NEWS page host): the
    // recommend switch lists the recommended news only
    @Test
    public void marketNewsListShowsTheNews() throws Exception {
        View root = AppScreen.host(MarketNewsListFragment.Factory.newInstance("市场快讯")).getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "央行开展逆回购操作");
        root.findViewById(R.id.iv_recommend).performClick();
        AppScreen.waitFor(() -> AppScreen.findText(root, "央行开展逆回购操作") == null);
        AppScreen.waitForText(() -> root, "券商板块集体走强");
    }

    // J31: a like on a news item, tapped on its heart and count where the row shows them, reaches the view-point like of the news' id
    @Test
    public void marketNewsLikeReachesTheNewsItem() throws Exception {
        MineFragmentTest.logIn();
        View root = AppScreen.host(MarketNewsListFragment.Factory.newInstance("市场快讯")).getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "央行开展逆回购操作");
        AppScreen.tapWhereShown(root, root.findViewById(R.id.like_action));
        AppScreen.waitFor(() -> server.api().kept("pointLikes").size() == 1);
        assertEquals("1", server.api().kept("pointLikes").get(0).get("pointId").getAsString());
        assertTrue(server.api().kept("pointLikes").get(0).get("flag").getAsBoolean());
        // 市场快讯 reopened still counts the like
        View again = AppScreen.host(MarketNewsListFragment.Factory.newInstance("市场快讯")).getWindow().getDecorView();
        AppScreen.waitForText(() -> again, "央行开展逆回购操作");
        AppScreen.waitForText(() -> again.findViewById(R.id.like_action), "1");
        assertEquals(context.getString(R.string.icon_liked), ((TextView) again.findViewById(R.id.ifv_like)).getText().toString());
    }

    // J32 (the page TodayListActivity, which hosts the list as the live home's today tab does)
    @Test
    public void todayListShowsTheTagAndItsVideos() throws Exception {
        TodayTagEventData tag = new Gson().fromJson("{\"tagId\": \"t1\", \"tagName\": \"今日必读\"}", TodayTagEventData.class);
        View root = AppScreen.open(TodayListActivity.class, TodayListActivity.Companion.newIntent(context, tag)).getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "盘前必读：三件大事");
        AppScreen.waitForText(() -> root, "今日必看：降准解读");
        // another tag's page shows that tag and its own rows
        TodayTagEventData event = new Gson().fromJson("{\"tagId\": \"t9\", \"tagName\": \"降准\"}", TodayTagEventData.class);
        View other = AppScreen.open(TodayListActivity.class, TodayListActivity.Companion.newIntent(context, event)).getWindow().getDecorView();
        AppScreen.waitForText(() -> other, "降准落地：银行股怎么走");
        AppScreen.waitForText(() -> other, "央行全面降准0.5个百分点");
        assertNull(AppScreen.findText(other, "今日必看：降准解读"));
    }

    // J32: the tag and its videos, once shown, have no empty hint over them
    @Test
    public void todayListShowsTheTagWithNoEmptyHintOverIt() throws Exception {
        TodayTagEventData tag = new Gson().fromJson("{\"tagId\": \"t1\", \"tagName\": \"今日必读\"}", TodayTagEventData.class);
        TodayListActivity page = AppScreen.open(TodayListActivity.class, TodayListActivity.Companion.newIntent(context, tag));
        View root = page.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "盘前必读：三件大事");
        AppScreen.waitForText(() -> root, "今日必看：降准解读");
        assertTrue(((ProgressContent) page.findViewById(R.id.root_progress_content)).isShowingContent());
        TextView empty = AppScreen.findText(root, context.getString(R.string.af_progress_empty));
        assertTrue(empty == null || !empty.isShown());
    }

    // J38
    @Test
    public void tagHomeShowsTheTag() throws Exception {
        View root = AppScreen.open(TagHomeActivity.class,
                TagHomeActivity.Launcher.createIntent(context, "12")).getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "# 新能源 #");
        AppScreen.waitForText(() -> root, "128人");
        AppScreen.waitForText(() -> root, "标签视频：锂电龙头");

        // another tag's page names that tag
        View other = AppScreen.open(TagHomeActivity.class,
                TagHomeActivity.Launcher.createIntent(context, "27")).getWindow().getDecorView();
        AppScreen.waitForText(() -> other, "# 贵州茅台 #");
        AppScreen.waitForText(() -> other, "56人");
    }

    // J38: a UGC tag's page holds its videos in the waterfall flow (TagFlowVideoFragment, hosted by the tag page for such a tag), each a card of the flow;
    // J15: so does the community page, as its link opens it, with the community's videos; a card's like,
    // tapped where drawn, reaches the server, and its author opens the author's page
    @Test
    public void videoFlowsListTheirVideos() throws Exception {
        View root = AppScreen.host(TagFlowVideoFragment.Factory.newInstance("12")).getWindow().getDecorView();
        AppScreen.waitForRow(() -> root, "标签视频：锂电龙头");

        Intent link = VisionNavigator.getInstance().buildIntents(context,
                new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage("brisazo://app/community")))[0];
        CommunityActivity page = AppScreen.open(CommunityActivity.class, link);
        View community = page.getWindow().getDecorView();
        View card = AppScreen.rowOf(AppScreen.waitForRow(() -> community, "小视频：看懂K线"));
        tapsTheCardsLikeAndAuthor(community, card, page, "u8");
    }

    private void tapsTheCardsLikeAndAuthor(View root, View card, Activity page, String author) throws Exception {
        AppScreen.tapWhereShown(root, card.findViewById(R.id.click_like));
        // the like is sent once the heart's bounce has ended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppScreen.waitFor(() -> server.api().kept("videoLikes").size() == 1);
        AppScreen.tapWhereShown(root, card.findViewById(R.id.click_avatar));
        assertEquals(author, shadowOf(page).getNextStartedActivity().getStringExtra("ANCHOR_ID"));
    }

    // J38: a video's topic opens the topic page, with the topic and its videos; a card's like and author work as in the community's flow
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void communityTopicShowsTheTopicAndItsVideos() throws Exception {
        CommunityTopicActivity page = AppScreen.open(CommunityTopicActivity.class,
                CommunityTopicActivity.Companion.createIntent(context, 31, "新能源还能追吗"));
        View root = page.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "56人关注");
        tapsTheCardsLikeAndAuthor(root, AppScreen.rowOf(AppScreen.waitForText(() -> root, "话题视频：电池产能")), page, "u7");
        // the loaded topic and videos show without the empty hint over them
        TextView empty = AppScreen.findText(root, "暂无数据");
        assertTrue(empty == null || !empty.isShown());
    }

    // J38: the topic's second page fails (the connection is gone): its first page stays listed, its footer tells of the failure, no full-page error
    @Test
    public void aCommunityTopicWhoseSecondPageFailsKeepsItsFirstPage() throws Exception {
        CommunityTopicActivity page = AppScreen.open(CommunityTopicActivity.class,
                CommunityTopicActivity.Companion.createIntent(context, 31, "新能源还能追吗"));
        View root = page.getWindow().getDecorView();
        TextView first = AppScreen.waitForRow(() -> root, "话题视频：电池产能");
        CommunityTopicFlowFragment flow = AppScreen.waitForFragment(page.getSupportFragmentManager(), CommunityTopicFlowFragment.class);
        server.api().stop();
        // the footer asks for the next page, as at the list's end
        LoadMoreCombinationAdapter<?> footer = flow.getLoadMoreAdapter();
        footer.startLoading();
        AppScreen.waitFor(footer::isLoadFailed);
        assertTrue(first.isShown());
        assertFalse(((ProgressContent) flow.requireView().findViewById(R.id.progress_content)).isShowingError());
    }

    // J12: a mini video nobody has liked shows no like count on its card
    @Test
    public void aMiniVideoWithNoLikesShowsNoCount() throws Exception {
        server.api().seed("authorVideos", JsonParser.parseString("{\"userId\": \"u8\", \"isVertical\": 1, \"page\": 1, \"id\": 803, \"title\": \"小视频：量价关系\", \"duration\": 40, "
                + "\"diggCount\": 0, \"play\": {\"url\": \"http://127.0.0.1/v/803.mp4\"}, \"author\": {\"userId\": \"u8\", \"nickname\": \"小视频老周\"}}").getAsJsonObject());
        View mini = AppScreen.open(AnchorHomeActivity.class,
                AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(context, "u8", true, null)).getWindow().getDecorView();
        tapTab(mini, "小视频");
        View card = AppScreen.rowOf(AppScreen.waitForRow(() -> mini, "小视频：量价关系"));
        assertTrue(!card.findViewById(R.id.tv_like_count).isShown());
    }
}
