package com.brisazo.vision.vsnapp.support.navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** brisazo:// deep links: page type from the path, parameters from the query. */
@RunWith(RobolectricTestRunner.class)
public class BrisazoUrlRouterTest {
    @Test
    public void parsesPathAndQuery() {
        // The query is also split on the HTML-escaped "&amp;", giving from=push as its own
        // parameter.
        JumpMessage message = BrisazoUrlRouterKt.getJumpMessage("brisazo://app/videoDetail?id=42&amp;from=push");
        assertEquals(PageType.VIDEO_DETAIL, message.getType());
        assertEquals("42", message.getParam().get("id"));
        assertEquals("push", message.getParam().get("from"));
    }

    @Test
    public void otherSchemesBlankAndUnknownPaths() {
        assertNull(BrisazoUrlRouterKt.getJumpMessage("https://app/videoDetail?id=1"));
        assertNull(BrisazoUrlRouterKt.getJumpMessage(" "));
        // A brisazo link with an unknown path still gives a message, typed UN_KNOW, while a bare
        // host with no path gives AWARE.
        assertEquals(PageType.UN_KNOW, BrisazoUrlRouterKt.getJumpMessage("brisazo://app/noSuchPage").getType());
        assertEquals(PageType.AWARE, BrisazoUrlRouterKt.getJumpMessage("brisazo://app").getType());
    }

    @Test
    public void tabPagesMatchTheirTwins() {
        assertTrue(BrisazoUrlRouterKt.isSameType(PageType.HOME, PageType.INDEX));
        assertTrue(BrisazoUrlRouterKt.isSameType(PageType.QUOTATION, PageType.ROOT_QUOTATION));
        assertTrue(BrisazoUrlRouterKt.isSameType(PageType.HOT, PageType.SQUARE));
        assertFalse(BrisazoUrlRouterKt.isSameType(PageType.HOME, PageType.SQUARE));
        // A null second type gives false rather than an exception.
        assertFalse(BrisazoUrlRouterKt.isSameType(PageType.WEB, null));
    }
}
