/*
 * Checks how click events are built: with the analytics SDK disabled, the event is only written to
 * the log, and "$"-prefixed events get "$"-prefixed property keys.
 */
package com.brisazo.vision.sensorsdata;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Analytics: a click is tracked with its title and event name; with the SDK off it only goes to the log. */
@RunWith(RobolectricTestRunner.class)
public class TrackHelperTest {
    @Test
    public void clickEventCarriesTitleNameAndProperties() {
        // Disabled, the helper only logs the event under its tag. The finally block turns it back
        // on because the helper is a singleton that later tests share.
        SensorsDataHelper.INSTANCE.setEnabled(false);
        try {
            Map<String, Object> extra = new HashMap<>();
            extra.put("tab", 2);
            // A property with a null value is left out of the event entirely.
            extra.put("missing", null);
            TrackHelper.trackAutoAppClick("Home", "tab_click", extra);
            // Other log lines may share the tag, so the check picks the first line that carries
            // this event's name.
            String logged = ShadowLog.getLogsForTag("SensorsDataHelper").stream().map(log -> log.msg)
                    .filter(msg -> msg.contains("\"eventname\":\"tab_click\"")).findFirst().orElse("");
            assertTrue(logged.contains("AutoAppClick"));
            assertTrue(logged.contains("\"title\":\"Home\""));
            assertTrue(logged.contains("\"eventname\":\"tab_click\""));
            // The integer 2 comes out as the string "2", so property values end up as strings.
            assertTrue(logged.contains("\"tab\":\"2\""));
            assertFalse(logged.contains("missing"));
        } finally {
            SensorsDataHelper.INSTANCE.setEnabled(true);
        }
    }

    @Test
    public void dollarEventsGetDollarKeys() throws Exception {
        JSONObject properties = new SensorsDataHelper.EventBuilder("$AppClick")
                .setTitle("Me").setEventName("avatar").getEventData().getProperties();
        assertEquals("Me", properties.getString("$title"));
        assertEquals("avatar", properties.getString("$eventname"));
        // Exactly two properties: the title and the event name are the only ones added, both under
        // "$" keys.
        assertEquals(2, properties.length());
    }
}
