/*
 * Holds text, an array of image strings and a voice string. equals and hashCode are overridden so
 * two instances whose arrays hold the same elements compare equal.
 */
package com.brisazo.data.video

import java.util.Arrays

data class Content(
        var text: String = "",
        var images: Array<String> = arrayOf(),
        var voice: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || Content::class.java != other::class.java) return false
        other as Content
        if (text != other.text) return false
        // A data class alone would compare the arrays by reference; Arrays.equals compares them
        // element by element.
        if (!Arrays.equals(images, other.images)) return false
        if (voice != other.voice) return false
        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        // Arrays.hashCode keeps the hash consistent with the content-based equals.
        result = 31 * result + Arrays.hashCode(images)
        result = 31 * result + voice.hashCode()
        return result
    }
}
