package com.brisazo.data.main

/**
 * 直播间item
 */
class MainRoom(val title: String?,val image: String?,val jumpUrl: String? ,val isLive: Boolean,var id:Int = 0)
