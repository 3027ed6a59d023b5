/*
 * Tells FollowNotifier.show() which page is asking it to prompt for notifications.
 */
package com.brisazo.vision.vsnapp.support.notification

enum class NotificationPageType {
    HOME,        // 首页推荐页
    LIVE_HALL     // 直播大厅
}
