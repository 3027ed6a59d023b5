/*
 * Comment content types, mapped by Gson from Chinese labels in JSON to eight constants, one for
 * each label.
 */
package com.brisazo.elderwand.httpprovider.data.enums;

import com.google.gson.annotations.SerializedName;

/**
 *  评论类型
 */
public enum  CommentType {
    @SerializedName("图片")
    IMAGE,
    @SerializedName("文字")
    TEXT,
    @SerializedName("语音")
    VOICE,
    @SerializedName("视频")
    VIDEO,
    @SerializedName("节目")
    PROGRAM,
    @SerializedName("直播")
    LIVE,
    @SerializedName("产品")
    PRODUCT,
    @SerializedName("问答")
    QUESTION_AND_ANSWER
}
