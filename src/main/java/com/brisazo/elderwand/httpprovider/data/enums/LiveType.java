/*
 * Programme kinds. PROGRAMME and COURSE have no @SerializedName, so Gson matches them by constant
 * name.
 */
package com.brisazo.elderwand.httpprovider.data.enums;

import com.google.gson.annotations.SerializedName;

/**
 *  节目类型
 */
public enum  LiveType {
    @SerializedName("直播")
    LIVE,
    @SerializedName("录播")
    RECORDED,
    PROGRAMME,
    COURSE

}
