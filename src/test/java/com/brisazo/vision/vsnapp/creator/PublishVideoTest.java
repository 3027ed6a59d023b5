package com.brisazo.vision.vsnapp.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.creator.publish.PublishVideoActivity;
import com.brisazo.vision.vsnapp.creator.publish.PublishVideoFragment;
import com.brisazo.vision.vsnapp.creator.selectvideo.SelectVideoActivity;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.utils.AppUtil;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import localserver.LocalServerRule;

/**
 * J35: a creator picks a video of the device on the select page and publishes it with a title; the
 * cover (the video's first frame) and the video go up through the uploaders (vouchers and files to
 * the server stand-in) and the publish request carries them.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store, holding one video (its file's first frame is a plain picture). */
    public static class DeviceVideos extends ContentProvider {
        static File video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {video.getPath(), video.getName(), 15000L, video.length(), 128, 72});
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

    @Test
    public void pickedVideoIsUploadedAndPublished() throws Exception {
        MineFragmentTest.logIn().setAuthor(1); // a creator's account
        AppUtil.INSTANCE.setPrivacyAgreed(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceVideos.video = folder.newFile("clip.mp4");
        ImageIO.write(new BufferedImage(72, 128, BufferedImage.TYPE_INT_RGB), "png", DeviceVideos.video);
        Robolectric.setupContentProvider(DeviceVideos.class, MediaStore.AUTHORITY);

        SelectVideoActivity select = AppScreen.open(SelectVideoActivity.class,
                SelectVideoActivity.IntentFactory.createIntent(app, null, null));
        RecyclerView videos = select.findViewById(R.id.rv_video);
        AppScreen.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1);
        select.findViewById(R.id.tv_next_action).performClick();

        PublishVideoActivity publish = AppScreen.open(PublishVideoActivity.class, shadowOf(select).getNextStartedActivity());
        PublishVideoFragment page = AppScreen.waitForFragment(publish.getSupportFragmentManager(), PublishVideoFragment.class);
        View root = page.requireView();
        AppScreen.waitFor(() -> page.getCoverPath() != null);

        ((EditText) root.findViewById(R.id.et_title)).setText("我的年报解读");
        root.findViewById(R.id.btn_next).performClick();
        AppScreen.waitForText(() -> root, "100%");
        // the video uploader reports a finished upload a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppScreen.waitFor(publish::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        assertEquals(2, server.api().kept("vodFiles").size());
        JsonObject posted = server.api().kept("videoPublish").get(0);
        assertEquals("我的年报解读", posted.get("title").getAsString());
        assertEquals("video-501", posted.get("videoId").getAsString());
    }
}
