// Stand-in for TinyPinyin (com.github.promeg:tinypinyin), not served by any registry here:
// the pinyin of a Chinese character in capitals without tones, by the platform's ICU Han-Latin
// transliterator; any other character is returned as it is.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.Locale;

public final class Pinyin {
    private static Transliterator sHanToLatin;

    private Pinyin() {
    }

    private static synchronized Transliterator hanToLatin() {
        if (sHanToLatin == null) sHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        return sHanToLatin;
    }

    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) return String.valueOf(c);
        return hanToLatin().transliterate(String.valueOf(c)).trim().toUpperCase(Locale.ROOT);
    }

    public static String toPinyin(String str, String separator) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) b.append(separator);
            b.append(toPinyin(str.charAt(i)));
        }
        return b.toString();
    }
}
