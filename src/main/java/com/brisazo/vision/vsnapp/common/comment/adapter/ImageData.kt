/*
 * Carries one comment image's id, url, originUrl, width, height and visible flag with value
 * semantics: equals compares all six, so two instances built from the same values are equal, and
 * width and height can be reassigned only from inside the class.
 */
package com.brisazo.vision.vsnapp.common.comment.adapter

class ImageData(val id: Int, val url: String, val originUrl: String, width: Int, height: Int, val visible: Boolean) {
    var width: Int = width
        private set
    var height: Int = height
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ImageData) {
            return false
        }
        return this.id == other.id &&
                this.url == other.url &&
                this.originUrl == other.originUrl &&
                this.width == other.width &&
                this.height == other.height &&
                this.visible == other.visible
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + url.hashCode()
        result = 31 * result + originUrl.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        // visible adds 1 or 0, which keeps hashCode consistent with equals over the same six
        // fields.
        result = 31 * result + if (visible) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ImageData(id=$id, url=$url, originUrl=$originUrl, width=$width, height=$height, visible=$visible)"
    }
}
