/*
 * Checks that getPinFirst gives the upper-case first pinyin letter of a Chinese name, or the first
 * letter of a Latin one.
 */
package com.brisazo.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinFormatterTest {

    @Test
    public void groupsByTheFirstPinyinLetter() {
        assertEquals("Z", new PinyinFormatter().getPinFirst("张三"));
        assertEquals("L", new PinyinFormatter().getPinFirst("lisa"));
        // A name that starts with a digit has no letter, so it falls into the '#' group.
        assertEquals("#", new PinyinFormatter().getPinFirst("3号"));
    }
}
