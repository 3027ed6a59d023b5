/*
 * UrlBuilder extensions that each add one common query parameter and return the same builder, so
 * calls can be chained in any order.
 */
package com.brisazo.vision.vsnapp.ktx

import com.brisazo.vision.ktx.util.UrlBuilder
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.UserHelper

import fc.multi.channel.library.ChannelReader

import org.joda.time.DateTime

/**
 * 通用的请求参数
 */

fun UrlBuilder.withToken() = apply {
    putParam("token", UserHelper.getToken())
}

fun UrlBuilder.withUserId() = apply {
    // A logged-out user, or a logged-in user with a null id, sends an empty userId.
    val userId = if (UserHelper.isLogin()) {
        UserHelper.getUser().userId
    } else {
        ""
    } ?: ""
    putParam("userId", userId)
}

fun UrlBuilder.withClientType() = apply {
    putParam("clienttype", "android")
}

fun UrlBuilder.withChannelId() = apply {
    val channelId = ChannelReader.getChannel(VisionApplication.getInstance())
    putParam("channelId", channelId)
}

fun UrlBuilder.withAppVersion() = apply {
    putParam("appVersion", "8.16.1")
}

fun UrlBuilder.withTimestamp() = apply {
    // Milliseconds since the epoch at the moment of the call.
    putParam("sprTimestamp", DateTime.now().millis.toString())
}

fun UrlBuilder.withBannerId(bannerId: String) = apply {
    putParam("bannerId", bannerId)
}
