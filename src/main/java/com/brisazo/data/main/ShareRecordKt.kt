/*
 * String constants for share target types and share channels, compiled into a Java class named
 * ShareRecordKt so that Java callers reach them as static fields.
 */
@file:JvmName("ShareRecordKt")

package com.brisazo.data.main

const val TARGET_TYPE_TOPIC = "topic" // 话题
const val TARGET_TYPE_ARTICLE = "article" // 文章
const val TARGET_TYPE_CIRCLE = "circle"
const val TARGET_TYPE_POINT = "point" // 观点
const val TARGET_TYPE_ROOM = "room"
const val TARGET_TYPE_AUTHOR = "author" // 作者
const val TARGET_TYPE_THEME = "theme"
const val TARGET_TYPE_VIDEO = "video" // 短视频

const val WECHAT_CHANNEL = "wechat"
const val WECHATMOMENTS_CHANNEL = "wechatMoments"
const val COPYURL_CHANNEL = "copyUrl"
