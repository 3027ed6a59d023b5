package com.brisazo.vision.vsnapp.square.detail;

import static org.junit.Assert.assertEquals;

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

/** A square topic's page shows the topic the server gives. */
@RunWith(RobolectricTestRunner.class)
public class SquareTopicDetailTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void topicDetailShowsTheTopic() throws Exception {
        Intent intent = SquareTopicDetailActivity.SquareTopicDetailLauncher.createIntent(RuntimeEnvironment.getApplication(), 31, "话题", -1);
        SquareTopicDetailActivity activity = AppScreen.open(SquareTopicDetailActivity.class, intent);
        TextView title = AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "新能源还能追吗");
        assertEquals(R.id.square_detail_topic_title, title.getId());
    }
}
