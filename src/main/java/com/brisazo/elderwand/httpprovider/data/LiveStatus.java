/*
 * Gson model of one room's live status: the JSON keys room, type and status fill roomId, roomType
 * and type, while isLive is read under its own name.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;
import com.brisazo.elderwand.httpprovider.data.enums.LiveRoomType;
import com.brisazo.elderwand.httpprovider.data.enums.LiveType;

public class LiveStatus {
    /**
     * 关联id
     */
    @SerializedName("room")
    public String roomId;
    /**
     * 直播间属性
     */
    @SerializedName("type")
    public LiveRoomType roomType;
    /**
     * 直播状态
     */
    @SerializedName("status")
    public LiveType type;
    public boolean isLive;
}
