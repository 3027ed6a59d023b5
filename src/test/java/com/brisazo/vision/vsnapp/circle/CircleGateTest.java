/*
 * Checks two gate rules on circle data. CircleDynamic objects are built straight from JSON with
 * Gson, so the fields given in each string are all that needPurchase sees.
 * CircleInfoKt.isSameStatus is compared with a null status and with a different status.
 */
package com.brisazo.vision.vsnapp.circle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisazo.data.circle.CircleDynamic;
import com.brisazo.data.circle.CircleInfoKt;
import com.brisazo.data.circle.CircleUserStatus;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The circle's gates as the server's JSON sets them: a paid post stays locked until bought, and
 * a user with no status counts as not joined.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleGateTest {

    private final Gson gson = new Gson();

    @Test
    public void paidPostIsLockedUntilBought() {
        // Each post is parsed from a JSON literal, so a field left out of the string, such as
        // isPurchased on the free post, is simply unset.
        CircleDynamic unbought = gson.fromJson("{\"id\":\"1\",\"type\":\"chargeable\",\"isPurchased\":false}", CircleDynamic.class);
        CircleDynamic bought = gson.fromJson("{\"id\":\"2\",\"type\":\"chargeable\",\"isPurchased\":true}", CircleDynamic.class);
        CircleDynamic free = gson.fromJson("{\"id\":\"3\",\"type\":\"free\"}", CircleDynamic.class);
        // Only the chargeable post with isPurchased false needs a purchase. A bought chargeable
        // post does not, and neither does a free post that has no isPurchased field.
        assertTrue(unbought.needPurchase());
        assertFalse(bought.needPurchase());
        assertFalse(free.needPurchase());
    }

    @Test
    public void missingStatusCountsAsNotJoined() {
        // A null status matches NONE and nothing else, so comparing a user's status with NONE
        // treats a missing status as not joined.
        assertTrue(CircleInfoKt.isSameStatus(CircleUserStatus.NONE, null));
        assertFalse(CircleInfoKt.isSameStatus(CircleUserStatus.NORMAL, null));
        // A present but different status, here EXPIRED, does not match NORMAL either.
        assertFalse(CircleInfoKt.isSameStatus(CircleUserStatus.NORMAL, CircleUserStatus.EXPIRED));
    }
}
