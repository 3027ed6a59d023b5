/*
 * Holds one sticker overlay: its name and path, its type, the display window from startTime to
 * endTime, and an optional animation config. Its placement is given as centre, scale and rotation,
 * measured against the view or the video as positionType selects. By default the reference is the
 * view, the centre is 0,0, the scale is 1 and there is no rotation.
 */
package com.brisazo.videorecordsdk.core.data

import com.brisazo.videorecordsdk.core.data.enums.PasterType

class PasterInfo {
    var name: String? = null
    var pasterPath: String? = null

    /**
     * 贴纸的类型
     */
    var pasterType: PasterType? = null

    /**
     * 播放开始时间
     */
    var startTime: Long = 0

    /**
     * 播放结束时间
     */
    var endTime: Long = 0

    /**
     * 动态贴纸配置
     */
    var animatePasterConfig: AnimatePasterConfig? = null

    /**
     * 贴纸位置参照的类型（视频或视图）
     */
    var positionType: PositionType = PositionType.VIEW

    /**
     * 素材中心的x轴
     */
    var viewCenterX = 0f

    /**
     * 素材中心的y轴
     */
    var viewCenterY = 0f

    /**
     * 素材图片的缩放比例
     */
    var imageScale = 1.0f

    /**
     * 素材旋转角度
     */
    var imageRotation = 0f
}
