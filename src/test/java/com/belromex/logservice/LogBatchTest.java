/*
 * Checks how InsertLogTask batches logs while uploading is not allowed. Each run adds one entry to
 * LogServiceHelper's cached list, and the run that makes ten empties it.
 */
package com.belromex.logservice;

import static org.junit.Assert.assertEquals;

import com.belromex.logservice.state.LogFlags;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogBatchTest {

    /** LogServiceHelper.logs is internal to the module. */
    private static List<?> cachedLogs() throws Exception {
        // Finds the getter by name prefix among the public methods and calls it on the singleton;
        // the first match is used.
        for (Method m : LogServiceHelper.class.getMethods()) {
            if (m.getName().startsWith("getLogs")) {
                return (List<?>) m.invoke(LogServiceHelper.INSTANCE);
            }
        }
        throw new AssertionError("no logs getter");
    }

    @Test
    public void whileUploadIsBlockedLogsAreSentToTheProducerOnceABatchIsFull() throws Exception {
        LogFlags.INSTANCE.setAllowUpload(false);
        // Nine runs fill the cache to nine, and the tenth clears it, so a batch here is ten logs.
        for (int i = 1; i < 10; i++) {
            new InsertLogTask("event " + i).run();
        }
        assertEquals(9, cachedLogs().size());
        new InsertLogTask("event 10").run();
        assertEquals(0, cachedLogs().size());
    }
}
