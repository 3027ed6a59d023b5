package com.brisazo.vision.vsnapp.me.adapter

/**
 *@describe：服务条目
 */
class ServiceItem(
    val type: ServiceType,
    val iconTitle: String,
    val iconText: String,
    var redPoint: Boolean = false
)
