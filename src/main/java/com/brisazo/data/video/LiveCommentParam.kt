/*
 * Holds a live comment request: the content, the paid live id and title, an optional id, and a
 * password that can be set after construction.
 */
package com.brisazo.data.video

data class LiveCommentParam(
    val content: Content,
    val paidLiveId: Int,
    val paidLiveTitle: String,
    val id: Int? = null,
    var password: String? = null
) {
    data class Content(
        var text: String = "",
        var images: Array<String> = arrayOf(),
        var voice: String = "",
        var textColor: String? = null,
        var bgColor: String? = null,
        var bgColorAlpha: Double? = null,
    ) {
        /**
         * Only text, images and voice are compared, so contents that differ only in colour or
         * alpha are equal. The images are compared element by element, not by array reference.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Content

            if (text != other.text) return false
            if (!images.contentEquals(other.images)) return false
            if (voice != other.voice) return false

            return true
        }

        /**
         * Hashes the same three fields that equals compares, so equal contents give equal hashes.
         */
        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + images.contentHashCode()
            result = 31 * result + voice.hashCode()
            return result
        }

        override fun toString(): String {
            // contentToString prints the image elements rather than the array's identity.
            return "Content(text=$text, images=${images.contentToString()}, voice=$voice, textColor=$textColor, bgColor=$bgColor, bgColorAlpha=$bgColorAlpha)"
        }
    }
}
