package com.garvaren.videorecordsdk.utils

import java.security.MessageDigest

/**
 * A file name for what an address downloads: the MD5 of the address in hex, so one address
 * always lands in one file.
 */
object UrlNameUtils {
    @JvmStatic
    fun toFileName(url: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((url ?: "").toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
