/*
 * Checks the two helpers behind request hashing: turning a RequestBody back into its UTF-8 text,
 * and MD5 of a string as lower-case hex.
 */
package com.brisazo.vision.httpprovider.api;

import static org.junit.Assert.assertEquals;

import com.brisazo.vision.httpprovider.api.util.RequestHasher;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Request hashing: a body is read back as UTF-8 text, and text is hashed with MD5 in lower-case
 * hex (empty text hashes to nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHasherTest {

    @Test
    public void bodyTextAndMd5() throws Exception {
        RequestBody body = RequestBody.create("{\"id\":1}", MediaType.parse("application/json"));
        assertEquals("{\"id\":1}", RequestHasher.INSTANCE.bodyToString(body));

        assertEquals("900150983cd24fb0d6963f7d28e17f72", RequestHasher.INSTANCE.md5("abc"));
        // Empty input is a special case that returns an empty string, not the digest of empty
        // input.
        assertEquals("", RequestHasher.INSTANCE.md5(""));
    }

    @Test
    public void bodyLongerThanOneSegmentIsReadWhole() throws Exception {
        StringBuilder text = new StringBuilder("start:");
        // The loop stops at 6 + 10 * 2000 = 20006 ASCII characters. That is more than two
        // 8192-byte Okio segments, so a read that stops after one segment would fail the equality
        // check.
        while (text.length() < 20000) {
            text.append("0123456789");
        }
        RequestBody body = RequestBody.create(text.toString(), MediaType.parse("application/json"));
        assertEquals(text.toString(), RequestHasher.INSTANCE.bodyToString(body));
    }
}
