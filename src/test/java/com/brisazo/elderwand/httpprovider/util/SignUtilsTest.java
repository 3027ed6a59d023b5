package com.brisazo.elderwand.httpprovider.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Request signing: query and form body become one JSON object, then its keys and the salt are
 * appended and the whole is hashed with MD5.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUtilsTest {

    @Test
    public void signHashesParamsKeysAndSalt() throws Exception {
        String sign = SignUtils.sign("salt", "code=600000&name=a+b", "page=1");
        String expected = "{\"code\":\"600000\",\"name\":\"a+b\",\"page\":\"1\"}code,name,pagesalt";
        assertEquals(md5(expected), sign);
        // no parameters: an empty object and no keys
        assertEquals(md5("{}salt"), SignUtils.sign("salt", "", ""));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
