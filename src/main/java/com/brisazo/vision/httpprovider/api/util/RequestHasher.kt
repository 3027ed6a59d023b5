/*
 * Turns an OkHttp RequestBody into text and strings into MD5 hex digests. bodyToString writes the
 * body into an Okio Buffer and reads it back as UTF-8. md5 hashes the UTF-8 bytes and returns
 * lowercase hex.
 */
package com.brisazo.vision.httpprovider.api.util

import android.text.TextUtils

import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import okhttp3.RequestBody

import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import okio.Buffer
import okio.BufferedSink

@NBSInstrumented
object RequestHasher {

    @Throws(IOException::class)
    fun bodyToString(requestBody: RequestBody): String {
        val buffer: BufferedSink = Buffer()
        requestBody.writeTo(buffer)
        return buffer.buffer.readString(Charset.forName("utf-8"))
            .also {
                buffer.close()
            }
    }

    fun md5(string: String): String {
        // Empty input returns an empty string instead of the digest of no bytes.
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        var md5 = ""
        try {
            val digest = MessageDigest.getInstance("MD5")
            val bytes = digest.digest(string.toByteArray(Charsets.UTF_8))
            for (i in bytes.indices) {
                // Masking with 0xFF maps negative bytes to 0..255, so byte -1 gives ff instead of
                // ffffffff. Single-digit results get a leading 0, so each byte adds two characters
                // and the result is 32 long.
                val hexString = Integer.toHexString(0xFF and bytes[i].toInt())
                if (hexString.length == 1) {
                    md5 += "0$hexString"
                } else {
                    md5 += hexString
                }
            }
        } catch (e: NoSuchAlgorithmException) {
            // If MD5 is unavailable, the error is only printed and an empty string is returned.
            e.printStackTrace()
        }
        return md5
    }
}
