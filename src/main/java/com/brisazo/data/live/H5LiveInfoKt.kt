/*
 * Converts an H5LiveInfo into an NLiveAnchor by building a nested map and round-tripping it
 * through Gson JSON.
 */
@file:JvmName("H5LiveInfoKt")

package com.brisazo.data.live

import com.google.gson.Gson

fun H5LiveInfo.toNLiveAnchor(): NLiveAnchor? {
    val liveInfoMap = hashMapOf<String, Any?>()
    liveInfoMap["userId"] = authorId
    liveInfoMap["id"] = roomId
    liveInfoMap["author"] = mapOf("rewardPermission" to rewardPermission)
    liveInfoMap["fansClub"] = mapOf("onOff" to fansClubOnOff, "isJoined" to fansClubJoined)
    // A non-null paidLiveTitle always wins over roomTitle.
    liveInfoMap["title"] = paidLiveTitle ?: roomTitle
    liveInfoMap["defaultSelectedGift"] = giftId
    liveInfoMap["h5liveType"] = liveType
    liveInfoMap["h5liveStatus"] = liveStatus
    liveInfoMap["paidLiveId"] = paidLiveId
    liveInfoMap["paidLiveTitle"] = paidLiveTitle
    // Default Gson leaves null map entries out of the JSON, and any exception is printed and
    // returns null.
    return try {
        Gson().fromJson(Gson().toJson(liveInfoMap), NLiveAnchor::class.java)
    }catch (e : Exception){
        e.printStackTrace()
        null
    }
}
