package com.brisazo.data.param

/**
 * 禁言参数
 * @param flag 是否为禁言
 * @param type 1、超时禁言。2、永久禁言。3、取消超时/永久禁言。
 * @param userId 被禁言人
 */
class RoomBlockParam(
    var flag: Boolean,
    var type: Int,
    var userId: String?,
    var targetId: String?,
    var targetType: String? = "room"
)
