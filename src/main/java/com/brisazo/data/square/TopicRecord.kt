package com.brisazo.data.square

/**
 * 专题
 */
data class TopicRecord(
    var id: Int? = 0,
    var onOff: Boolean = false,
    var template: Template?,
    var name: String?,
    var videoTitle: String?
)
