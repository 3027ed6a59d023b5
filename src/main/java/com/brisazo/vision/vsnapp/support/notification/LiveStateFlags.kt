package com.brisazo.vision.vsnapp.support.notification

/**
 * @Description 记录当前状态
 */
object LiveStateFlags {
    //是否正在横屏播放
    var isCurrentLandscapePlay:Boolean = false
    //是否在直播中
    var isCurrentLiving:Boolean = false
}
