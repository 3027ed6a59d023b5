/*
 * Two course listing states, mapped by Gson from Chinese labels.
 */
package com.brisazo.elderwand.httpprovider.data.enums;

import com.google.gson.annotations.SerializedName;

/**
 * 课程状态
 */
public enum  CourseState {

    @SerializedName("上架")
    PUTAWAY,
    @SerializedName("下架")
    SOLDOUT,
}
