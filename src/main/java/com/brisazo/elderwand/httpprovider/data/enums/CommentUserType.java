/*
 * Comment sender kinds, mapped by Gson from the lowercase JSON strings chat, message, professor
 * and qa.
 */
package com.brisazo.elderwand.httpprovider.data.enums;

import com.google.gson.annotations.SerializedName;

/**
 *  评论消息发送者
 */
public enum  CommentUserType {
    @SerializedName("chat")
    USER,
    @SerializedName("message")
    TEACHER,
    @SerializedName("professor")
    SYSTEM_HINT,
    @SerializedName("qa")
    QA

}
