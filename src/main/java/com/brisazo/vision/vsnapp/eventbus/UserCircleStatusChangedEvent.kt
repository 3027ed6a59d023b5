package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.circle.CircleUserStatus

/**
 * 用户在圈子里的状态发生变化
 * */
data class UserCircleStatusChangedEvent(val circleId: String, val userStatus: CircleUserStatus)
