/*
 * Both tests parse JSON with the app's shared Gson into a generic Result wrapper and then check
 * what the model's getters derive. The first test covers fallbacks, the item constants and a
 * Parcel round trip. The second test pins Joda's clock so that the relative date wording is fixed.
 */
package com.brisazo.data.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import com.brisazo.data.IVideoItem;
import com.brisazo.data.Result;
import com.brisazo.data.today.ContentHasToday;
import com.brisazo.vision.ktx.GsonProvider;
import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed's video model as the screens get it: parsed by the app's Gson from a Result, read
 * through the item interfaces (missing fields fall back, show-tracking stays local), and passed
 * between screens as a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoParsingTest {

    @Test
    public void parsedVideoReadsThroughItsInterfacesAndSurvivesAParcel() {
        // The payload has no cover field, so getCover below has to fall back to "" rather than
        // return null.
        String json = "{\"code\":0,\"data\":{\"id\":42,\"title\":\"早盘\",\"duration\":90,"
                + "\"author\":{\"userId\":\"u7\",\"nickname\":\"老师\"}}}";
        // The anonymous TypeToken subclass keeps the ShortVideo type argument, so Gson builds data
        // as a ShortVideo and not as a map.
        Result<ShortVideo> result = GsonProvider.getGson().fromJson(json, new TypeToken<Result<ShortVideo>>() {}.getType());
        ShortVideo video = result.getData();

        assertEquals(Long.valueOf(42), video.getId());
        assertEquals("", video.getCover());
        assertEquals(IVideoItem.ITEM_TYPE_VIDEO, video.getItemType());
        assertEquals(IVideoItem.DATA_TYPE_VIDEO, video.getTheDataType());
        assertEquals("u7", video.getAuthorId());
        // The report id is the numeric id 42 turned into a string.
        assertEquals("42", video.getReportId());
        // The flag is set before parcelling, so the assertFalse on the copy shows that it is
        // dropped, not merely left at its default.
        video.setTrackShown(true);

        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        // Rewinds the parcel so that CREATOR reads from the first written value; without this,
        // reading would start after the last one.
        parcel.setDataPosition(0);
        ShortVideo copy = ShortVideo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(Long.valueOf(42), copy.getId());
        assertEquals("早盘", copy.getTitle());
        assertEquals(Integer.valueOf(90), copy.getDuration());
        assertEquals("u7", copy.getAuthorId());
        // show-tracking is not parcelled: the copy starts untracked
        assertFalse(copy.isTrackShown());
    }

    @Test
    public void aVideoAppliedLateYesterdayReadsAsYesterday() {
        String json = "{\"code\":0,\"data\":{\"todaySign\":true,\"applyTime\":\"2026-12-15T23:30:00+08:00\"}}";
        Result<ContentHasToday> result = GsonProvider.getGson().fromJson(json, new TypeToken<Result<ContentHasToday>>() {}.getType());
        // Fixes "now" one hour after applyTime in the same +08:00 offset, just past midnight. The
        // video is under a day old but falls on the previous calendar day.
        DateTimeUtils.setCurrentMillisFixed(DateTime.parse("2026-12-16T00:30:00+08:00").getMillis());
        try {
            assertEquals("昨日", result.getData().getFormattedTime());
        } finally {
            // Restores the system clock so that later tests don't run with a frozen time.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
