package com.brisazo.data.event

/**
 * 作品维度配置 实体类
 */
data class DimensionConfigs(
    val id: Int? = null,
    val eventId: Int? = null,//事件id
    val dayTime: String? = null,//创建时间
    val dimenseText: String? = null,//维度内容
    val putAway: Int? = null,//展示状态
    val isDelete: Int? = null//是否删除
)
