/*
 * String constants naming the dataType values TodayHotTopic recognizes when converting its untyped
 * data.
 */
@file:JvmName("TodayHotTopicKt")

package com.brisazo.data.square

const val TODAY_TOPIC_TYPE_ACTIVE_USER = "activeUser"
const val TODAY_TOPIC_TYPE_HOT_STOCK = "hotStock"
const val TODAY_TOPIC_TYPE_HOT_TOPICS = "hotTopics"
const val TODAY_TOPIC_TYPE_HOT_COLUMN = "hotColumn"
