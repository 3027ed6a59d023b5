package com.brisazo.vision.vsnapp.me.noticev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** The message centre's notice lists (system notices, comments), as the router opens them. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListV2Test {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void systemNoticesShowTheServersNotices() throws Exception {
        NoticeListV2Activity activity = AppScreen.open(NoticeListV2Activity.class,
                NoticeListV2Activity.Companion.createIntent(RuntimeEnvironment.getApplication(), "system"));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "系统维护通知：今晚升级");
    }

    @Test
    public void commentNoticesShowWhoCommentedOnWhat() throws Exception {
        NoticeListV2Activity activity = AppScreen.open(NoticeListV2Activity.class,
                NoticeListV2Activity.Companion.createIntent(RuntimeEnvironment.getApplication(), "comment"));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "评论了视频: 讲得很清楚");
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "财经小李");
        // the like notices are another list's
        assertNull(AppScreen.findText(activity.getWindow().getDecorView(), "财经小赵"));
        assertEquals(1, server.api().received("v4/messages").size());
        String asked = server.api().received("v4/messages").get(0);
        assertTrue(asked, asked.contains("eventTypes=comment"));
    }
}
