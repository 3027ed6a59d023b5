package com.brisazo.vision.vsnapp.support.navigation;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A jump message under "JumpMessage" becomes the intent of its page type. */
@RunWith(RobolectricTestRunner.class)
public class VisionNavigatorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent[] intentsFor(String url) {
        // For an unknown path the message is typed UN_KNOW, not null, so it is the navigator that
        // returns no intents.
        Intent in = new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage(url));
        return VisionNavigator.getInstance().buildIntents(app, in);
    }

    @Test
    public void pageOpensItsActivityWithTheMessage() {
        Intent[] intents = intentsFor("brisazo://app/videoDetail?id=7");
        assertEquals(1, intents.length);
        assertEquals("com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity", intents[0].getComponent().getClassName());
        JumpMessage message = intents[0].getParcelableExtra("JumpMessage");
        assertEquals("7", message.getParam().get("id"));
        // Built from the application context, so the page starts in a new task.
        assertNotEquals(0, intents[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void tabPagesGoToMainAndHostedPagesToNavigationActivity() {
        Intent main = intentsFor("brisazo://app/mine")[0];
        assertEquals("com.brisazo.vision.vsnapp.MainActivity", main.getComponent().getClassName());
        assertEquals(PageType.MINE, main.getSerializableExtra("navigateType"));
        // The showFloatBtn parameter in the query still leaves the square page hosted by
        // NavigationActivity.
        Intent hosted = intentsFor("brisazo://app/square?showFloatBtn=true")[0];
        assertEquals("com.brisazo.vision.vsnapp.support.navigation.NavigationActivity", hosted.getComponent().getClassName());
        assertEquals(PageType.SQUARE, hosted.getSerializableExtra("navigation_type"));
    }

    @Test
    public void liveLinkOpensTheLiveRoomOfItsId() {
        Intent live = intentsFor("brisazo://app/liveRoomDetail?id=21")[0];
        assertEquals("com.brisazo.vision.vsnapp.live.room.LiveRoomActivity", live.getComponent().getClassName());
        // The id from the query is read back as a string extra under room_id.
        assertEquals("21", live.getStringExtra("room_id"));
        // a page the app declares, so starting it finds its activity
        assertNotNull(app.getPackageManager().resolveActivity(live, 0));
    }

    @Test
    public void unknownPagesAndMissingMessagesGiveNoIntent() {
        assertEquals(0, intentsFor("brisazo://app/noSuchPage").length);
        // buildIntent, the single-intent form, returns null when the intent has no JumpMessage
        // extra at all.
        assertNull(VisionNavigator.getInstance().buildIntent(app, new Intent()));
    }
}
