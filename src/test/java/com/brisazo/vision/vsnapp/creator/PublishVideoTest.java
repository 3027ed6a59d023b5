package com.brisazo.vision.vsnapp.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.data.video.MediaVideoData;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.creator.publish.PublishVideoActivity;
import com.brisazo.vision.vsnapp.creator.publish.PublishVideoFragment;
import com.brisazo.vision.vsnapp.creator.selectvideo.SelectVideoActivity;
import com.brisazo.vision.vsnapp.creator.vote.VideoVoteDialogFragment;
import com.brisazo.vision.vsnapp.creator.vote.VideoVoteSelectTimeActivity;
import com.brisazo.vision.vsnapp.newtag.NewTagHomeFragment;
import com.brisazo.vision.vsnapp.newtag.group.NewTagGroupListFragment;
import com.brisazo.vision.vsnapp.newtag.tag.NewTagFragment;
import com.brisazo.vision.vsnapp.square.topic.SelectTopicActivity;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.utils.AppUtil;
import com.belromex.appframework.widget.ProgressContent;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import localserver.LocalServerRule;

/**
 * J35: a creator picks a video of the device on the select page and publishes it with a title, a
 * vote (its popup time picked on the video), a square topic and a tag group with one of its tags;
 * the cover (the video's first frame) and the video go up through the uploaders (vouchers and files
 * to the server stand-in) and the publish request carries them all.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store, holding the videos, newest first (each file's first frame is a plain picture). */
    public static class DeviceVideos extends ContentProvider {
        static final List<File> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File video : videos) {
                cursor.addRow(new Object[] {video.getPath(), video.getName(), 15000L, video.length(), 128, 72});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Whether the view stands whole inside the window. */
    private static boolean shownWhole(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** A creator's select page, its grid holding the device's videos of these names. */
    private SelectVideoActivity openSelectPage(String... names) throws Exception {
        MineFragmentTest.logIn().setAuthor(1); // a creator's account
        AppUtil.INSTANCE.setPrivacyAgreed(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceVideos.videos.clear();
        for (String name : names) {
            File video = folder.newFile(name);
            ImageIO.write(new BufferedImage(72, 128, BufferedImage.TYPE_INT_RGB), "png", video);
            DeviceVideos.videos.add(video);
        }
        Robolectric.setupContentProvider(DeviceVideos.class, MediaStore.AUTHORITY);

        SelectVideoActivity select = AppScreen.open(SelectVideoActivity.class,
                SelectVideoActivity.IntentFactory.createIntent(app, null, null));
        RecyclerView videos = select.findViewById(R.id.rv_video);
        AppScreen.waitFor(() -> videos.getChildCount() == names.length);
        return select;
    }

    /** The player, 下一步 and the grid stand in the window: the video tapped in the grid is the one 下一步 takes to the publish page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoTappedInTheGridGoesOnToThePublishPage() throws Exception {
        SelectVideoActivity select = openSelectPage("new.mp4", "old.mp4");
        View window = select.getWindow().getDecorView();
        AppScreen.tapWhereShown(window, ((RecyclerView) select.findViewById(R.id.rv_video)).getChildAt(1));
        AppScreen.tapWhereShown(window, select.findViewById(R.id.tv_next_action));

        Intent publish = shadowOf(select).getNextStartedActivity();
        assertEquals(PublishVideoActivity.class.getName(), publish.getComponent().getClassName());
        MediaVideoData video = publish.getParcelableExtra("key_local_data");
        assertEquals("old.mp4", new File(video.getFilePath()).getName());
    }

    /** The vote's title typed key by key keeps the space the creator puts between its words. */
    @Test
    public void voteTitleKeepsASpaceTypedBetweenWords() throws Exception {
        SelectVideoActivity select = openSelectPage("clip.mp4");
        select.findViewById(R.id.tv_next_action).performClick();
        PublishVideoActivity publish = AppScreen.open(PublishVideoActivity.class, shadowOf(select).getNextStartedActivity());
        PublishVideoFragment page = AppScreen.waitForFragment(publish.getSupportFragmentManager(), PublishVideoFragment.class);

        page.requireView().findViewById(R.id.cl_vote_container).performClick();
        View vote = AppScreen.waitForFragment(page.getChildFragmentManager(), VideoVoteDialogFragment.class).requireView();
        EditText title = vote.findViewById(R.id.et_vote_title);
        for (char key : "A股 年报行情".toCharArray()) {
            title.append(String.valueOf(key));
        }

        assertEquals("A股 年报行情", title.getText().toString());
    }

    @Test
    public void pickedVideoIsPublishedWithVoteTopicAndTags() throws Exception {
        SelectVideoActivity select = openSelectPage("clip.mp4");
        select.findViewById(R.id.tv_next_action).performClick();

        PublishVideoActivity publish = AppScreen.open(PublishVideoActivity.class, shadowOf(select).getNextStartedActivity());
        PublishVideoFragment page = AppScreen.waitForFragment(publish.getSupportFragmentManager(), PublishVideoFragment.class);
        View root = page.requireView();
        AppScreen.waitFor(() -> page.getCoverPath() != null);
        // the title bar on top; the cover and preview rows scroll into the window
        assertEquals(0, root.findViewById(R.id.title_bar).getTop());
        for (int row : new int[] {R.id.ll_add_cover, R.id.ll_preview_video}) {
            View view = root.findViewById(row);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(view.getResources().getResourceEntryName(row), shownWhole(view));
        }

        // the vote: title, two options and its popup time, picked on the video's own page
        root.findViewById(R.id.cl_vote_container).performClick();
        View vote = AppScreen.waitForFragment(page.getChildFragmentManager(), VideoVoteDialogFragment.class).requireView();
        ((EditText) vote.findViewById(R.id.et_vote_title)).setText("年报行情看好吗");
        ((EditText) vote.findViewById(R.id.et_vote_option1)).setText("看好");
        ((EditText) vote.findViewById(R.id.et_vote_option2)).setText("不看好");
        vote.findViewById(R.id.cl_select_time).performClick();
        VideoVoteSelectTimeActivity time = AppScreen.open(VideoVoteSelectTimeActivity.class, shadowOf(publish).getNextStartedActivity());
        time.findViewById(R.id.vote_time_button).performClick();
        vote.findViewById(R.id.tv_commit).performClick();
        AppScreen.waitForText(() -> root, "年报行情看好吗");
        // opened again, the vote is read back from the server to be edited
        Thread.sleep(600); // the vote entry takes one click per half second of the real clock
        root.findViewById(R.id.cl_vote_container).performClick();
        VideoVoteDialogFragment edit = AppScreen.waitForFragment(page.getChildFragmentManager(), VideoVoteDialogFragment.class);
        AppScreen.waitFor(() -> "年报行情看好吗".contentEquals(((EditText) edit.requireView().findViewById(R.id.et_vote_title)).getText()));
        edit.requireView().findViewById(R.id.tv_commit).performClick();
        AppScreen.waitFor(() -> server.api().received("api/vote/" + server.api().kept("votes").get(0).get("voteId").getAsString()).size() == 1);

        // the topic: a row of the square's topic list answers the page
        root.findViewById(R.id.cl_topic_container).performClick();
        ShadowActivity.IntentForResult topicRequest = shadowOf(publish).getNextStartedActivityForResult();
        SelectTopicActivity topics = AppScreen.open(SelectTopicActivity.class, topicRequest.intent);
        TextView topicRow = AppScreen.waitForText(() -> topics.findViewById(R.id.load_more_recycle_view), "#年报季#");
        ((View) topicRow.getParent()).performClick();
        assertTrue(topics.isFinishing());
        shadowOf(publish).receiveResult(topicRequest.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        AppScreen.waitForText(() -> root, "#年报季");

        // the tags: a group of the tag sheet, then a tag of that group
        root.findViewById(R.id.cl_tag_container).performClick();
        NewTagHomeFragment sheet = AppScreen.waitForFragment(page.getChildFragmentManager(), NewTagHomeFragment.class);
        NewTagFragment tagPage = AppScreen.waitForFragment(sheet.getChildFragmentManager(), NewTagFragment.class);
        AppScreen.waitFor(tagPage::isResumed);
        AppScreen.waitFor(((ProgressContent) tagPage.requireView())::isShowingContent);
        tagPage.requireView().findViewById(R.id.cl_tag_group_container).performClick();
        View groups = AppScreen.waitForFragment(sheet.getChildFragmentManager(), NewTagGroupListFragment.class).requireView();
        ((View) AppScreen.waitForText(() -> groups, "财报").getParent()).performClick();
        sheet.requireView().findViewById(R.id.tv_right_text).performClick(); // 确认
        ((View) AppScreen.waitForText(() -> tagPage.requireView().findViewById(R.id.recycler_view), "年报解读").getParent()).performClick();
        Thread.sleep(600); // the sheet's button takes one click per half second of the real clock
        sheet.requireView().findViewById(R.id.tv_right_text).performClick(); // 完成

        ((EditText) root.findViewById(R.id.et_title)).setText("我的年报解读");
        root.findViewById(R.id.btn_next).performClick();
        AppScreen.waitForText(() -> root, "100%");
        assertTrue(shownWhole(root.findViewById(R.id.publish_progress))); // the upload prompt, seen as it runs
        // the video uploader reports a finished upload a second later (scheduled from its upload thread)
        for (int i = 0; i < 100 && !publish.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(publish.isFinishing());

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        assertEquals(2, server.api().kept("vodFiles").size());
        JsonObject posted = server.api().kept("videoPublish").get(0);
        assertEquals("我的年报解读", posted.get("title").getAsString());
        assertEquals("video-501", posted.get("videoId").getAsString());
        assertEquals(server.api().kept("votes").get(0).get("voteId").getAsInt(), posted.get("voteId").getAsInt());
        assertEquals(41, posted.get("topicId").getAsInt());
        assertEquals("[\"g5\",\"t51\"]", posted.get("tagIds").toString());
    }
}
