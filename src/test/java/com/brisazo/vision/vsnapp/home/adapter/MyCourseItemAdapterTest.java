package com.brisazo.vision.vsnapp.home.adapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.data.CourseStatus;
import com.brisazo.data.main.HomeTrackParams;
import com.brisazo.data.topic.MyCourseItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The 我的课程 rows, as the home module's list shows them. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseItemAdapterTest {

    /** A row on screen listens for activated courses, so its status follows them. */
    @Test
    public void aRowOnScreenHearsOfActivatedCourses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MyCourseItemAdapter adapter = new MyCourseItemAdapter("首页", new HomeTrackParams());
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.replaceData(Collections.singletonList(new MyCourseItem(7, "课程", null, null, null, null,
                CourseStatus.NON_STARTED, "未开始", null, null, null)));
        shadowOf(Looper.getMainLooper()).idle();

        // Delivery itself is EventBus's own; the row on screen must be among its subscribers.
        assertTrue(EventBus.getDefault().isRegistered(list.findViewHolderForAdapterPosition(0)));
    }
}
