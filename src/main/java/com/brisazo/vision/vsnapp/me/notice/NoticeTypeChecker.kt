package com.brisazo.vision.vsnapp.me.notice

/**
 * The notice types the notice list page (NoticeListV2Activity) opens.
 */
object NoticeTypeChecker {
    private val supportedTypes = setOf(
        "system", "follow", "friend_at", "comment", "like",
        "app_notice_system", "app_notice_welfare", "app_notice_hot", "warning"
    )

    fun isSupportedType(type: String): Boolean = type in supportedTypes
}
