/*
 * Holds nullable share point, level and daily-task values.
 */
package com.brisazo.data.share

class ContinuedShareInfo(
    var point: Int?,
    var level1: Int?,
    var level2: Int?,
    var level3: Int?,
    // 用于判断是否有分享专题的每日任务
    var hasDailyTask: Int?
)
