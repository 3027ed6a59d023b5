/*
 * Builds a GiftLayout from a synthetic attribute set (two rows, strategy 1), gives it an adapter
 * that keeps the supplied view untouched, and sends gifts through a started GiftController.
 * Progress is observed only through the views. shown collects the primary keys of row children the
 * controller has flagged enabled, and await polls that set while pumping the main looper until a
 * predicate holds or six seconds pass. The controller is released in finally, whatever the
 * outcome.
 */
package com.garvaren.gift;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garvaren.gift.adapter.BaseGiftAdapter;
import com.garvaren.gift.model.GiftItem;
import com.garvaren.gift.model.GiftPriority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gift animation queue with two rows that only make room for a higher priority: the lowest and
 * oldest gift gives way, an equal one waits in the cache and comes on when a shown gift expires.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftQueueTest {

    /**
     * The layout's children are rows, and each row's children carry their GiftItem as tag; a key
     * is collected only when the controller's enabled flag is set on that view.
     */
    private static Set<String> shown(GiftLayout layout) {
        Set<String> keys = new HashSet<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) layout.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View view = row.getChildAt(j);
                if (GiftController.getViewEnabledFlag(view)) {
                    keys.add(((GiftItem) view.getTag()).getPrimaryKey());
                }
            }
        }
        return keys;
    }

    /**
     * The loop measures wall-clock time and sleeps between idles so timed work in the controller
     * has real time to pass. On timeout it still returns the final set, so callers must assert on
     * the result.
     */
    private static Set<String> await(GiftLayout layout, Predicate<Set<String>> done) throws Exception {
        long end = System.currentTimeMillis() + 6000;
        while (!done.test(shown(layout)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle so that work posted just before the loop ended is reflected in the returned
        // set.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(layout);
    }

    private static GiftItem<String> gift(String user, GiftPriority priority) {
        // The asserts use keys such as "c_rose", so the primary key of these items joins the user
        // and the gift name with an underscore.
        GiftItem<String> gift = new GiftItem<>(user, "rose");
        gift.setPriority(priority);
        return gift;
    }

    @Test
    public void higherPriorityTakesTheRowOfTheOldestLowestAndCachedGiftsFollow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter returns the convert view unchanged, so row views are whatever this layout
        // inflates; max_gift of 2 is what gives the two rows asserted below.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gift_item_layout, "@layout/load_more_normal")
                .addAttribute(R.attr.max_gift, "2")
                .addAttribute(R.attr.gift_strategy, "1")
                .build();
        GiftLayout layout = new GiftLayout(activity, attrs);
        layout.setGiftAdapter(new BaseGiftAdapter<GiftItem<String>>(activity) {
            @Override
            public View createGiftView(View convertView, GiftItem<String> gift) {
                // Returning the supplied view as is means the test depends only on the tag and
                // enabled flag the controller sets on it.
                return convertView;
            }

            @Override
            public void updateGiftView(View view, GiftItem<String> oldGift, GiftItem<String> newGift) {
            }

            @Override
            public void recycleGiftView(View view, GiftItem<String> gift) {
            }
        });
        assertEquals(2, layout.getChildCount());

        GiftController<GiftItem<String>> controller = new GiftController<>();
        controller.setLayout(layout);
        controller.start();
        try {
            controller.sendGift(gift("a", GiftPriority.MIN));
            assertEquals(1, await(layout, s -> s.size() == 1).size());
            controller.sendGift(gift("b", GiftPriority.MIN));
            assertEquals(2, await(layout, s -> s.size() == 2).size());

            // Both rows hold MIN gifts. "a" was shown first, so as the oldest of the equal lowest
            // it gives way to MAX, which leaves {b_rose, c_rose}.
            controller.sendGift(gift("c", GiftPriority.MAX));
            Set<String> afterMax = await(layout, s -> s.contains("c_rose"));
            assertEquals(new HashSet<>(java.util.Arrays.asList("b_rose", "c_rose")), afterMax);

            controller.sendGift(gift("d", GiftPriority.MIN));
            // Absence can't be awaited with a predicate, so a fixed pause lets the controller act
            // before checking that "d" is not shown.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // "d" only equals "b", the lowest shown priority, so it does not displace anything and
            // waits in the cache.
            assertTrue(!shown(layout).contains("d_rose"));

            // b has been shown longest; when its two seconds are up, d comes out of the cache.
            Set<String> later = await(layout, s -> s.contains("d_rose"));
            assertTrue(later.contains("d_rose"));
            // "b" has left the shown set, so "d" came on in its place and "c" stayed.
            assertTrue(!later.contains("b_rose"));
        } finally {
            controller.release();
        }
    }
}
