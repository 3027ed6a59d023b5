/*
 * Builds a ColorSelectView in a bare AppCompatActivity and fills it with the view's own
 * getColorList. It then passes null to setData. Each step is followed by half a second of
 * main-looper time, so the RecyclerView lays out before its children are counted.
 */
package com.brisazo.vision.vsnapp.live.room.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.vision.vsnapp.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorSelectViewTest {

    /** The strip filled with colours and then given a room without any shows no swatch. */
    @Test
    public void anEmptyListClearsTheStrip() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ColorSelectView view = new ColorSelectView(activity, null);
        activity.setContentView(view);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        // The view's own colour list is used, so the strip has entries to show.
        view.setData(view.getColorList());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(recycler.getChildCount() > 0);

        // Passing null, not an empty list, is the case under test.
        view.setData(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, recycler.getChildCount());
    }
}
