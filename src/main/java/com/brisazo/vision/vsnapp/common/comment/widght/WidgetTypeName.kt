/*
 * A single shared object in which each name's string value equals its property name.
 */
package com.brisazo.vision.vsnapp.common.comment.widght

/**
 * 组件的类型名称
 */
object WidgetTypeName {
    val video = "video"
    val author = "author"
    val album = "album"
    val videoFullScreen = "videoFullScreen"
    val authorSuspension = "authorSuspension"
}
