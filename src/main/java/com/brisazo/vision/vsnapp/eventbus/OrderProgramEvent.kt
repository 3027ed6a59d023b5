package com.brisazo.vision.vsnapp.eventbus

/**
 * 订阅 节目 事件
 * */
data class OrderProgramEvent(
    val targetId: Int,
    val order: Boolean,
)
