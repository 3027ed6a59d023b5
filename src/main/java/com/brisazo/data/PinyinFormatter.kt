/*
 * Gives one index letter A to Z for a string, taken from the pinyin of its first character, or '#'
 * otherwise, and caches the result per instance.
 */
package com.brisazo.data

import com.github.promeg.pinyinhelper.Pinyin
import java.util.Locale

class PinyinFormatter {

    var pinyinFirst: String? = null

    companion object {
        const val PINYIN_LETTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    }

    fun getPinFirst(string: String?): String {
        // Any non-empty cached value is returned first, so later calls ignore their argument; for
        // example, once 'A' is stored, every string yields 'A'.
        if (pinyinFirst != null && pinyinFirst!!.isNotEmpty()) {
            return pinyinFirst!!
        }
        if (string == null || string.isEmpty()) {
            pinyinFirst = "#"
            return pinyinFirst!!
        }
        val first = "${string[0]}"
        if (first.isEmpty()) {
            pinyinFirst = "#"
            return pinyinFirst!!
        }
        val pinyin = Pinyin.toPinyin(first[0])
        val upper = pinyin.uppercase(Locale.getDefault())
        if (upper.isEmpty()) {
            pinyinFirst = "#"
            return pinyinFirst!!
        }
        val letter = upper[0]
        pinyinFirst = if (PINYIN_LETTER.contains(letter)) {
            "$letter"
        } else {
            "#"
        }
        return pinyinFirst!!
    }
}
