/*
 * String helpers for decoding base64 images, sizing the '万' unit in counts, cutting text with an
 * ellipsis and parsing live-room JSON into NLiveAnchor. Each failure in decoding or parsing is
 * caught and turned into null.
 */
package com.brisazo.vision.vsnapp.ktx

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Base64
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.brisazo.data.live.H5LiveInfo
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.toNLiveAnchor
import com.brisazo.vision.ktx.safeSubstring
import com.brisazo.vision.vsnapp.VisionApplication
import org.jetbrains.anko.dip

/**
 * 需要注意的是base64解码后图片为空的情况，有可能bitmap为null,若使用bitmap.height可能会出现空指针让程序崩溃
 */
fun String.base64ToBitmap(): Bitmap? {
    var data: Bitmap? = null
    try {
        (if (this.startsWith("data:image")) {
            // For a data URI only the part after the first comma is decoded; a missing comma
            // throws an index error, which the catch turns into null.
            Base64.decode(this.split(",")[1], Base64.DEFAULT)
        } else {
            Base64.decode(this, Base64.DEFAULT)
        }).let {
            data = NBSBitmapFactoryInstrumentation.decodeByteArray(it, 0, it.size)
        }
    } catch (ex: Exception) {
        data = null
    }
    return data
}

/**
 * 把数字单位里的'万'单独设置字体大小，其余都是默认字体大小
 */
fun String.formatCount2SpanWithUnitSize(unitSize: Float = 12f): SpannableStringBuilder {
    val span = SpannableStringBuilder()
    span.append(this)
    if (this.contains("万"))
        span.setSpan(
            AbsoluteSizeSpan(VisionApplication.getInstance().dip(unitSize)),
            span.length - 1,
            span.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    return span
}


fun String.substringWithEllipsis(maxLen: Int): String {
    return if (this.length <= maxLen)
        this
    else //不够省略号
        this.safeSubstring(0, maxLen - 1) + "..."
}


fun String.substringWithEllipsis(start: Int, end: Int): String {
    // The dots are also added when start is above 0, since the piece is then shorter than the
    // source too.
    val sub = this.safeSubstring(start, end)
    return if (sub.length < this.length) //还要加省略号才加,如果end大于源字符串长度则不裁剪直接返回
        "$sub..."
    else
        sub


}

fun String?.toNLiveAnchor(): NLiveAnchor? {
    return try {
        // This return leaves the whole function, so null or blank input yields null without
        // parsing.
        if (this.isNullOrBlank()) return null
        val h5LiveInfo = NBSGsonInstrumentation.fromJson(Gson(), this, H5LiveInfo::class.java)
        h5LiveInfo.toNLiveAnchor()
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}
