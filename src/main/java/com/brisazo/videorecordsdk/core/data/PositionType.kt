/*
 * Selects whether a sticker's position is measured against the video or the view.
 */
package com.brisazo.videorecordsdk.core.data

/**
 * 贴纸的放置类型
 */
enum class PositionType {
    VIDEO,
    VIEW
}
