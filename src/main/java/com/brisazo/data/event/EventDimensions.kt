package com.brisazo.data.event

/**
 *  事件维度信息（包括一级事件与二级事件维度），实体类
 */
data class EventDimensions (
        val id: Int? = null, //事件id
        val eventName: String? = null, //事件名称
        val dayTime: String? = null, // 创建时间
        val putAway: Int? = null, //展示状态
        val applyContent: String? = null, //活动要求
        val dimensionConfigs: List<DimensionConfigs>? = null //一级事件目标列表
)
